/*
 * Feeds a grid of seat images, each cell an ImageView showing the seat's drawable stretched to a
 * width and height held by the adapter. Cells start square at the given size; cellResize changes
 * the size and notifies observers so the grid rebinds its cells at the new dimensions.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import br.eti.faces.ingresso.widget.SeatView;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<SeatView> seats;
	private int width;
	private int height;
	
	
	public ImageAdapter(Context context, List<SeatView> seats, int seatsize) {
		this.mContext = context;
		this.seats = seats;
		this.width = seatsize;
		this.height = seatsize;
	}
	
	/**
	 * Returns only the width; after cellResize with unequal sides the height differs from this
	 * value.
	 */
	public int getSizeCell() {
		return width;
	}
	
	public void cellResize (int w,int h) {
		this.width =w;
		this.height = h;
		notifyDataSetChanged();
	}

    public int getCount() {
    	return seats.size();
    }

    public SeatView getItem(int position) {
        return seats.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {

    	ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            imageView = (ImageView) convertView;
        }
        
        
        SeatView seat = seats.get(position);
        imageView.setImageDrawable(seat.getDrawable());
       	// Fresh layout params are set on every call, recycled views included, so each cell picks
       	// up the current size after cellResize.
       	AbsListView.LayoutParams gridView = new AbsListView.LayoutParams(width,height);
		imageView.setLayoutParams(gridView);
        
        return imageView;
    }
}
