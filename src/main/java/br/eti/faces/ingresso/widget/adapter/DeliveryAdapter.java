/*
 * Lists delivery types as rows of icon and name, and separately holds one selected DeliveryType
 * through setDelivery and getDelivery. The row views and the current item are kept in adapter
 * fields, so after getView they refer to the last row bound.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.DeliveryType;

import java.util.List;

public class DeliveryAdapter  extends BaseAdapter{
	private List<DeliveryType> items;
	LayoutInflater inflater;
	private Context context;
	private TextView name;
	private DeliveryType delivery;
	private RelativeLayout relative;
	private ImageView imgChecked;
	private ImageView imgTipo;
	private TextView textDelivery;
	/**
	 * Starts as an empty DeliveryType, so getDelivery returns a non-null value before setDelivery
	 * is called.
	 */
	private DeliveryType deliverySelected = new DeliveryType();
	
	public DeliveryAdapter(Context context, List<DeliveryType> objects, DeliveryType deliverySelected) {
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.items = objects;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
      
            if (convertView == null) {
            
            convertView = inflater.inflate(R.layout.delivery_item, parent, false);
        	}           
            
            // Look up the views of this row, since a recycled convertView is not always the last one inflated
            name = (TextView)convertView.findViewById(R.id.name);
            imgTipo = (ImageView)convertView.findViewById(R.id.image);
            imgChecked = (ImageView)convertView.findViewById(R.id.checked);
            textDelivery = (TextView)convertView.findViewById(R.id.text_delivery);
        	
        	  	// getResource() is used as a drawable resource id for the row icon.
        	  	delivery = items.get(position);
        	  
        	  	imgTipo.setImageResource(delivery.getResource());
           		// The check mark and delivery text are hidden on every row, whatever delivery is
           		// currently selected.
           		imgChecked.setVisibility(View.GONE);
           		textDelivery.setVisibility(View.GONE);
           		name.setText(delivery.getName());
        return convertView;
    }

	public List<DeliveryType> getItems() {
		return this.items;
	}

  @Override
  public int getCount() {
	  return items.size();
  }

  @Override
  public DeliveryType getItem(int position) {
	  return items.get(position);
  }

  @Override
  public long getItemId(int position) {
	  
	  // All rows share id 0, so a row is identified by its position.
	  return 0;
  }
  
  /**
   * Stores the chosen delivery without redrawing rows; it does not change what getView shows.
   */
  public void setDelivery(DeliveryType delivery){
	  this.deliverySelected = delivery;
  }
  
  public DeliveryType getDelivery(){
	  return deliverySelected;
  }
}
