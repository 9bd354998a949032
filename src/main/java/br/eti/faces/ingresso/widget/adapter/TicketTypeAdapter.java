/*
 * Lists ticket types, each row with the type's name, a price breakdown, a quantity spinner and a
 * line total. Choosing a quantity writes it straight into the TicketType object from the list
 * passed in. It then casts parentContext to TicketTypeActivity and calls recalcula, so that
 * context must be that activity.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.TicketTypeActivity;
import br.eti.faces.ingresso.model.TicketType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TicketTypeAdapter extends BaseAdapter{


	private List<TicketType> items;
	LayoutInflater inflater;
	private Context parentContext;
	private Integer qtd;
	private OnQtdChangeListener onQtdChangeListener;
	
    static class Holder {
        TextView ingresso;
        TextView descricao;
        Spinner listaItens;
        TextView valorItem;
        List <String> quantidade = new ArrayList<String>();
    }

    public interface OnQtdChangeListener {
    	void changeQtd(List<TicketType> qtd);
    }
	
/**
 * The inflater comes from context, while the spinner adapters and the recalcula callback use
 * contextParent.
 */
public TicketTypeAdapter (OnQtdChangeListener onQtdChangeListener, Context contextParent, Context context, List<TicketType> objects) {
	inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	items = objects;
	this.parentContext = contextParent;
	this.onQtdChangeListener=onQtdChangeListener;
}
	 @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
		 final TicketType tkt = items.get(position);
		 final Holder holder;
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.tickettype_item, parent, false);
	            holder = new Holder();
	            holder.descricao =  (TextView)convertView.findViewById(R.id.descricao);
	            holder.ingresso =   (TextView)convertView.findViewById(R.id.ingresso);
				holder.listaItens= (Spinner) convertView.findViewById(R.id.spinner1);
				holder.valorItem = (TextView) convertView.findViewById(R.id.valorTipoTicket);

            } else {
                // A recycled row carries its Holder in its tag. The tag is set further down, after
                // the spinner is bound, on both new and recycled rows.
                holder = (Holder) convertView.getTag(); 
	        }
	        
			// The Holder's option list is rebuilt for each bind. For example, an allowed quantity
			// of 4 gives the five options "0" to "4".
			holder.quantidade.clear();
			for(int i = 0; i <= tkt.getAllowedQtd();i++){
				holder.quantidade.add(i+"");
			}
			TicketTypeSpinnerAdapter adapter = new TicketTypeSpinnerAdapter (parentContext, parentContext, holder.quantidade);
			holder.listaItens.setAdapter(adapter);
			Integer savedQtd = tkt.getQtd();
			// A saved quantity is restored only if it is one of the options. A quantity of 5 with
			// options "0" to "4" leaves the spinner at its default position.
			if (savedQtd != null && savedQtd < holder.quantidade.size()) {
				holder.listaItens.setSelection(savedQtd);
			}
			convertView.setTag(holder);
	 		holder.ingresso.setText(tkt.getName());
	 		String detalheValor = "";
	 		// Each part appears only when it is greater than zero. For example, a positive price
	 		// and fee with zero tax give "price + fee" in their formatted forms.
	 		detalheValor += (tkt.getPrice().doubleValue() > 0) ? tkt.getPriceFormated() : "";
	 		detalheValor += (tkt.getFee().doubleValue() > 0) ? " + " + tkt.getFeeFormated() : "";
	 		detalheValor += (tkt.getTax().doubleValue() > 0) ? " + " + tkt.getTaxFormated() + " " : "";
	 		
	 		holder.descricao.setText(detalheValor);
			final Holder holder1 = holder;
			holder.listaItens.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
			{
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

					
					if(holder1.listaItens.getItemAtPosition(position) != null){
						new TicketType();
						Object i = holder1.listaItens.getItemAtPosition(position);

						// The option text is parsed back to an int and stored on the TicketType in
						// the list, so getItems sees the new quantity.
						tkt.setQtd(Integer.parseInt((String) i));
						DecimalFormat formater = new DecimalFormat("R$ 0.00");
						// The line total is (price + fee + tax) × quantity. For example, 10 + 1.5
						// + 0 with quantity 2 gives 23, shown with the literal "R$ " prefix and
						// two decimals; the decimal separator follows the default locale.
						holder1.valorItem.setText(formater.format((tkt.getPrice().doubleValue()+tkt.getFee().doubleValue()+tkt.getTax().doubleValue())*tkt.getQtd()));
						((TicketTypeActivity)parentContext).recalcula();
					}	
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
	        return convertView;

	 }

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public List<TicketType> getItems() {
        return items; 
    }

	 @Override
	    public int getCount() {
	        return items.size();
	    }

	    @Override
	    public TicketType getItem(int position) {
	        return items.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        // The row position is used as the item id.
	        return position;
	    }

	public void setQuantidade(int quantidade){
		this.qtd = quantidade;
	}
}
