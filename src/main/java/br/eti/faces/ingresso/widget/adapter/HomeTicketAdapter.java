/*
 * Adapts an order's tickets to a list, where the count equals the number of tickets. Only position
 * 0 builds a voucher view, and it summarises the whole order: the first ticket's room, session
 * time and date, movie, count per ticket type, total price, seat list and locator. Any other
 * position returns convertView exactly as passed in. The Holder in the view tag caches the
 * voucher's text views between calls.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.Ticket;
import br.eti.faces.ingresso.util.Data;

import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

public class HomeTicketAdapter  extends BaseAdapter{
	private List<Ticket> items;
	private Order order;
	LayoutInflater inflater;
	private Context context;
	int i = 0;
	
	public HomeTicketAdapter(Context context, Order order) {
		this.inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.items = order.getTickets();
		this.order = order;
		this.context = context;
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions other than 0 skip all binding and return convertView unchanged.
        if(position ==0 ){
        Holder holder;
        
        if (convertView == null) {
        	holder = new Holder();
            
            convertView = inflater.inflate(R.layout.hometicketvoucher, parent, false);
            
            holder.cinema = (TextView) convertView.findViewById(R.id.cinema);
            holder.sessao = (TextView) convertView.findViewById(R.id.sessao);
            holder.assento = (TextView) convertView.findViewById(R.id.assentos);
            holder.filme = (TextView) convertView.findViewById(R.id.filme);
            holder.data = (TextView) convertView.findViewById(R.id.data);
            holder.codigo = (TextView) convertView.findViewById(R.id.locator);
            holder.valor = (TextView) convertView.findViewById(R.id.valor);
            holder.ingresso = (TextView) convertView.findViewById(R.id.ingresso);
            
            convertView.setTag(holder);
        	} else {
        	holder = (Holder)convertView.getTag();
        	}
        Ticket tkt = items.get(position);
        holder.cinema.setText(tkt.getRoom());
        holder.sessao.setText(Data.getHHMM(order.getSession().getDate(),context));
        holder.filme.setText(order.getMovie().getName());
        
        // One pass counts tickets per type name and sums their prices. For example, Inteira 20.0,
        // Inteira 20.0 and Meia 10.0 give {Inteira=2, Meia=1} and soma 50.0.
        Hashtable<String, Integer> tp = new Hashtable<String, Integer>();
        
        double soma = 0;
        
        for(Ticket t : order.getTickets()) {
        	soma += t.getTicketType().getPrice();

        	if(tp.containsKey(t.getTicketType().getName())) {
        		int v = tp.get(t.getTicketType().getName());
        		v++;
        		tp.put(t.getTicketType().getName(), v);
        	} else {
        		tp.put(t.getTicketType().getName(), 1);
        	}
        }
        
        // "R$ " is a literal prefix, and the decimal separator follows the default locale, so 50.0
        // prints as "R$ 50.00" or "R$ 50,00".
        DecimalFormat formater = new DecimalFormat("R$ 0.00");
        String s = context.getString(R.string.label_tickets);
        // Hashtable key order is unspecified, so the order of types in the text can vary. Each
        // entry appends the count, the trimmed name and ", ", giving for example the label
        // followed by "2 Inteira, 1 Meia, ".
        Enumeration<String> e = tp.keys();
        
        while(e.hasMoreElements()) {
        	String k = e.nextElement();
        	s += String.valueOf(tp.get(k)) + " " + k.trim() + ", ";
        }
        
        holder.ingresso.setText(s);
        holder.valor.setText(formater.format(soma));
      
        String a = context.getString(R.string.label_seats);
        // Seat ids are appended with ", ". A ticket with an empty seat id resets the whole string
        // to empty, and later seats are then appended without the label. For example, A1, "" and
        // B2 give "B2, ".
        for(Ticket t : order.getTickets()) {
        	if(!t.getSeat().getId().equals("")) {
        		a += t.getSeat().getId() + ", ";
        	} else
        		a = "";
        }
        
        // The seat text is blank whenever the displayed ticket itself has an empty seat id.
        if(tkt.getSeat().getId().equals(""))
        	holder.assento.setText("");
        else
        	holder.assento.setText(a); 
        
        holder.data.setText(Data.getDataEEEE(order.getSession().getDate(),context));
        holder.codigo.setText(order.getLocator());
        }
        return convertView;
    }

	public List<Ticket> getItems() {
		return this.items;
	}
	

	@Override
	public int getCount() {
		// There is no null check here, unlike a guarded count, so items must be non-null.
		return items.size();
	}

	@Override
	public Ticket getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	static class Holder {
		TextView cinema;
		TextView sessao;
		TextView assento;
		TextView filme;
		TextView data;
		TextView codigo;
		TextView valor;
		TextView ingresso;
		Button btnEmail;
		TextView assentoLabel;
	}
}
