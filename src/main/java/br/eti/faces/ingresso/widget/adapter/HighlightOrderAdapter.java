/*
 * Binds a list of orders to reusable list rows. Each row shows the movie name, theater, session
 * date and time, and a horizontal poster loaded through the shared image loader. A Holder kept in
 * each row's view tag caches the child views, so a recycled row is refilled without looking them
 * up again. The payment status decides whether the layoutAnalise panel is shown, and isOpen()
 * decides the row's background and clickability.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.util.Data;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HighlightOrderAdapter extends BaseAdapter {
	private List<Order> items;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private Activity activity;
	private Context contexto;
	
	public HighlightOrderAdapter(Context context, Activity activity, List<Order> objects) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		items = objects;
		this.contexto = context;
		this.activity = activity;
		imageLoader = ImageLoader.getInstance();
		// Stub, empty-URI and failure cases all show the same placeholder drawable, and results
		// are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for
		// ARGB_8888, which halves bitmap memory.
		options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.cartaz000)
		.showImageForEmptyUri(R.drawable.cartaz000)
		.showImageOnFail(R.drawable.cartaz000)
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        
        // Child views are looked up only when a row is first inflated. A recycled row gets its
        // holder back from the tag that was set here.
        if (convertView == null) {
        	holder = new Holder();
        	convertView = inflater.inflate(R.layout.highlight_order_tickets_item, parent, false);
        	holder.movieImage = (ImageView) convertView.findViewById(R.id.ticketimagem);
        	holder.movie = (TextView) convertView.findViewById(R.id.movie);
        	holder.cinema = (TextView) convertView.findViewById(R.id.cinema); 
        	holder.sessao = (TextView) convertView.findViewById(R.id.sessao);
        	holder.hora = (TextView) convertView.findViewById(R.id.horario);
        	holder.layout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
        	// The row's original background is captured once, before any recolouring. A recycled
        	// row that was painted grey can then get it back when it shows a closed order.
        	holder.layoutBackground = holder.layout.getBackground();
        	holder.quantidade = (TextView) convertView.findViewById(R.id.quantidade);
        	holder.layoutAnalise = (LinearLayout) convertView.findViewById(R.id.linearLayout3);
        	convertView.setTag(holder);
        } else {
        	holder = (Holder)convertView.getTag();
        }
        
        Order order = items.get(position);
        holder.movie.setText(order.getMovie().getName());
        holder.cinema.setText(order.getTheater().getName());
        holder.sessao.setText(Data.getDataExtenso(order.getSession().getDate(), contexto));
        holder.hora.setText(Data.getHHMM(order.getSession().getDate(), contexto));
        holder.movieImage.setTag(order.getMovie().getPosterHorizontal());
        imageLoader.displayImage(order.getMovie().getPosterHorizontal(), holder.movieImage, options);
		// The panel is visible only when the status is exactly "R", and a null status hides it.
		// Both branches set visibility, so a recycled row never keeps the previous order's state.
		if ("R".equals(order.getTickets().getStatusPagamento()))
			holder.layoutAnalise.setVisibility(View.VISIBLE);
		else
			holder.layoutAnalise.setVisibility(View.GONE);
        // Open orders get a flat grey background. Other orders get the saved layout background
        // back and are made non-clickable.
        if(order.isOpen())
        	holder.layout.setBackgroundColor(Color.parseColor("#f1f1f1"));
        else {
        	holder.layout.setBackgroundDrawable(holder.layoutBackground);
        	holder.layout.setClickable(false);
        }
		
        return convertView;
    }

	public List<Order> getItems() {
		return this.items;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return items != null ? items.size() : 0;
	}

	@Override
	public Order getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	static class Holder {
		ImageView movieImage;
		TextView movie;
		TextView cinema;
		TextView sessao;
		TextView hora;
		RelativeLayout layout;
		Drawable layoutBackground;
		TextView ticket;
		TextView quantidade;
		LinearLayout layoutAnalise;
	}
}
