/*
 * Lists dates, each shown through Data.getDataEEEE, and marks the one equal to the date stored in
 * Preferences with a check image and highlight color. The stored date is read again for every row,
 * so a change in Preferences shows up the next time rows are bound.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.util.Data;

import java.util.Date;
import java.util.List;

public class DataAdapter  extends BaseAdapter{
	private List<Date> items;
	private LayoutInflater inflater;
	private Context context;

	public DataAdapter(Context context, List<Date> dates) {
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.items = dates;
		this.context = context;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
        	holder = new Holder();
            
            convertView = inflater.inflate(R.layout.date_list, parent, false);
            
            holder.value = (TextView) convertView.findViewById(R.id.settingValue);
            holder.selected = (ImageView)convertView.findViewById(R.id.checked);
            
            convertView.setTag(holder);
        } else {
        	holder = (Holder) convertView.getTag();
        }
        
        Date data = items.get(position);
        holder.value.setText(Data.getDataEEEE(data, context));
        
        // compareTo returning 0 means both Dates hold the same millisecond, so a stored date even
        // one second off a list entry marks no row. The stored date must be non-null.
        Date selectedDate = Preferences.getInstance(context).getDate();
    	holder.selected.setVisibility(selectedDate.compareTo(data) == 0 ? RelativeLayout.VISIBLE : RelativeLayout.INVISIBLE);
    	// Matching rows turn #0bb6b0 and others black; both branches set the color, so a recycled
    	// row never keeps the previous row's highlight.
    	holder.value.setTextColor(selectedDate.compareTo(data) == 0 ? Color.parseColor("#0bb6b0") : Color.parseColor("#000000"));
    	
        return convertView;
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Date getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public List<Date> getItems() {
		return items;
	}
	
	static class Holder {
		TextView value;
		ImageView selected;
	}
}
