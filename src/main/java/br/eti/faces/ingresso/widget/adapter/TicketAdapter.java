/*
 * Shows an order's tickets as list rows and opens a document popup from each row. getView fills
 * each row with movie, session icons, cinema, room, sector, date, time, seat, ticket type and the
 * ticket's image. It reads the session-wide data from the Order it was built with. Per-ticket data
 * comes from the Tickets list taken from that order. Tapping a row's document icon calls
 * showPopup, which builds an AlertDialog listing the order's documents in two columns. When the
 * order has no documents, that dialog shows two placeholder entries instead.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.model.Documento;
import br.eti.faces.ingresso.model.Order;
import br.eti.faces.ingresso.model.Ticket;
import br.eti.faces.ingresso.model.Tickets;
import br.eti.faces.ingresso.util.Data;

import java.util.List;

public class TicketAdapter  extends BaseAdapter {

    private Context context;
	/**
	 * Captured once in the constructor from order.getTickets(). getCount, getItem and getView all
	 * index into this same list, so positions must stay in step with the order's tickets.
	 */
	private Tickets items;
    private LayoutInflater inflater;
	private Order order;

    /**
     * Caches a row's child views so a recycled row can be rebound without new findViewById
     * lookups. It is stored on the row view through setTag.
     */
    static class Holder {
    	TextView cinema;
    	ImageView alvara;
        TextView sala;
        TextView setor;
        TextView assento;
        TextView tipoAssento;
        TextView filme;
        TextView data;
        TextView sessao;
        ImageView qr;
        LinearLayout linearSeat;
        LinearLayout linearType;
        TextView seloMeia;
    }

    public TicketAdapter( Context context, Order order) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = order.getTickets();
        this.order = order;
        this.context = context;
    }

    /**
     * A new row is inflated and its views are looked up only when convertView is null. Otherwise
     * the Holder stored in the recycled view's tag is reused. The fields below are then
     * overwritten for the ticket at position.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
    	Holder holder = new Holder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ticket, parent, false);
            holder.cinema = (TextView) convertView.findViewById(R.id.cinema);
            holder.alvara = (ImageView) convertView.findViewById(R.id.alvara_img);
            holder.sala = (TextView) convertView.findViewById(R.id.sala);
            holder.setor = (TextView) convertView.findViewById(R.id.setor);
            holder.assento = (TextView) convertView.findViewById(R.id.seat);
            holder.tipoAssento = (TextView) convertView.findViewById(R.id.seattype);
            holder.filme = (TextView) convertView.findViewById(R.id.filme);
            holder.data = (TextView) convertView.findViewById(R.id.data);
            holder.sessao = (TextView) convertView.findViewById(R.id.sessao);
            holder.qr = (ImageView) convertView.findViewById(R.id.codigoBarras);
            holder.linearSeat = (LinearLayout) convertView.findViewById(R.id.linearLayout6);
            holder.linearType = (LinearLayout) convertView.findViewById(R.id.linearTipoSessaoTicket);
            holder.seloMeia = (TextView) convertView.findViewById(R.id.selo_meia);
			// The tag set here is what the else branch reads back when the list recycles this row.
			convertView.setTag(holder);

        } else { 
        	holder = (Holder) convertView.getTag();
        }
        // Any exception while binding is caught and dropped. The row is then returned with only
        // the fields set before the exception.
        try{
        Ticket tkt = items.get(position);
        	
            holder.filme.setText(this.order.getMovie().getName());
            
            Tickets tickets = this.order.getTickets();
            // Recycled rows keep the icons added for an earlier ticket, so they are cleared before
            // the legend and session icons are added again.
            holder.linearType.removeAllViews();
            
            
         	// The legend icon is added only when the legend type is a non-empty string. It always
         	// goes before the session-type icons.
         	if(!tickets.getLegendType().equals("")){
         		ImageView img1 = new ImageView(context);
         		img1.setImageResource(tickets.getImagemTipoLegenda());
         		holder.linearType.addView(img1);
         	}
         		
            // Each session-type image resource becomes its own ImageView, padded 10 px on the left
            // so that adjacent icons do not touch.
            if(tickets.getSessionType() != null){
         
            	List <Integer> tipos =  tickets.getImagensTipoSessao();
         		
         		for (Integer type:tipos ) {
         			ImageView img1 = new ImageView(context);
         			img1.setImageResource((int) (type));
         			holder.linearType.addView(img1);
					img1.setPadding(10, 0, 0, 0);
         		}
         	}
         
            // Values set on the ticket take priority. For example, a ticket whose theater is null
            // shows the order's theater name, and a null room falls back to the room held by the
            // Tickets list.
            holder.cinema.setText ((tkt.getTheater() != null) ? tkt.getTheater() : this.order.getTheater().getName());
            holder.sala.setText((tkt.getRoom() != null) ? tkt.getRoom() : items.getRoom());
            // Each bind sets a fresh listener on the document icon. The listener opens the dialog
            // built by showPopup.
            holder.alvara.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showPopup(context);
					
				}
			});
            // The sector is chosen in two steps: first the order's sector object, then the sector
            // string on the Tickets list. Either one is used only when it is non-empty and its
            // name is not "cinema", ignoring case. If neither qualifies, the sector text is
            // hidden.
            if(order.getSector() != null && !"".equals(order.getSector().getId()) && !"cinema".equalsIgnoreCase(order.getSector().getName())){
            	holder.setor.setVisibility(View.VISIBLE);
            	holder.setor.setText(order.getSector().getName());
            }else if(order.getTickets().getSector() != null && !"".equals(order.getTickets().getSector()) && !"cinema".equalsIgnoreCase(order.getTickets().getSector())){
                holder.setor.setVisibility(View.VISIBLE);
                holder.setor.setText(order.getTickets().getSector());
            }else{
            	// The text is cleared as well as hidden, so a recycled row does not keep another
            	// ticket's sector.
            	holder.setor.setText("");
            	holder.setor.setVisibility(View.GONE);
            }

            
            // Both date and time come from the session's single date value, formatted by Data: the
            // first call gives the day text, the second the hours and minutes.
            holder.data.setText(Data.getDataEEEE(order.getSession().getDate(), this.context));
            holder.sessao.setText(Data.getHHMM(order.getSession().getDate(), this.context));

            if ( tkt.getSeat() != null ) {
                String s;
                // A seat subtype of "V" adds a fixed suffix to the ticket-type name shown in the
                // row.
                if ("V".equals(tkt.getSeat().getSubtype())) {
                    s = tkt.getTicketType().getName() + " (D'Box)";
                } else {
                    s = tkt.getTicketType().getName();
                }
                // With a non-empty seat id, the seat block is shown. Without one, the block is
                // made INVISIBLE, which keeps its space in the layout, while the type name is
                // still shown. In both cases the half-price seal appears only when the type text
                // contains "meia", ignoring case.
                if(tkt.getSeat().getId() != null && !tkt.getSeat().getId().equals("")){
                    holder.linearSeat.setVisibility(View.VISIBLE);
                    holder.assento.setText( tkt.getSeat().getId() );
                    holder.tipoAssento.setText(s);
                    if(s.toLowerCase().contains("meia")){
                        holder.seloMeia.setVisibility(View.VISIBLE);
                    } else {
                        holder.seloMeia.setVisibility(View.GONE);
                    }
                }else {
                    holder.linearSeat.setVisibility(View.INVISIBLE);
                    holder.assento.setText( "" );
                    holder.tipoAssento.setText(s);
                    if(s.toLowerCase().contains("meia")){
                        holder.seloMeia.setVisibility(View.VISIBLE);
                    } else {
                        holder.seloMeia.setVisibility(View.GONE);
                    }
                }
            } else {
                // When the ticket has no seat at all, every seat field is blanked and the
                // half-price seal is hidden, so nothing carries over from a recycled row.
                holder.linearSeat.setVisibility(View.INVISIBLE);
                holder.assento.setText( "" );
                holder.tipoAssento.setText( "" );
                holder.seloMeia.setVisibility(View.GONE);
            }
            
            holder.qr.setImageBitmap( tkt.getTicketImage() );
        
        }catch(Exception ex){
        	ex.getMessage();
        }
       


		return convertView;

	}

    public List<Ticket> getItems() {
        return items;
    }
	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Ticket getItem(int position) {
		return items.get(position);
	}

	/**
	 * Every row reports id 0.
	 */
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	/**
	 * Builds the document dialog in two columns. Entries at odd indices go to linearAlvara and
	 * even ones to linearBomb. Indices 0 and 1 supply the column headers; with one entry the second
	 * column keeps the layout's header.
	 */
	private void showPopup(Context context){
		LayoutInflater factory = LayoutInflater.from(context);
        final View view = factory.inflate(R.layout.popup_alvara, null);
        int i=0;
		TextView numeroDoc;
		TextView validade;
		int j =0;
		// The "number" and "validity" labels are italicised once here. The same spans are then
		// joined with each document's values through TextUtils.concat.
		SpannableString spanDoc = new SpannableString(context.getResources().getString(R.string.number));
		spanDoc.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, spanDoc.length(), 0);
		SpannableString spanValidate = new SpannableString(context.getResources().getString(R.string.validate));
		spanValidate.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC), 0, spanValidate.length(), 0);
		LinearLayout layout =  (LinearLayout) view.findViewById(R.id.alvara_documento);
		LinearLayout layout1 =  (LinearLayout) view.findViewById(R.id.alvara_bomb);
		LinearLayout linearAlvara = (LinearLayout) view.findViewById(R.id.linear_doc);
		LinearLayout linearBomb = (LinearLayout) view.findViewById(R.id.linear_bomb);
		// With at least one document, both column headers come from the first two documents'
		// types, and every document gets a room title, a number and a validity line.
		if( order.getDocuments().size() != 0){

			TextView txDoc = (TextView) view.findViewById(R.id.txtdoc);
			if (order.getDocuments().size() > 1) txDoc.setText(order.getDocuments().get(1).getTipo());
			TextView txtbomb = (TextView) view.findViewById(R.id.txtbomb);
			txtbomb.setText(order.getDocuments().get(0).getTipo());
			
			for(j =0; j<order.getDocuments().size();j++){
				TextView text = new TextView(context);
				// The room title prefers the order's room object and falls back to the room string
				// on the Tickets list.
				SpannableString spanString = new SpannableString((order.getRoom() != null) ? order.getRoom().getName() : order.getTickets().getRoom());
				spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spanString.length(), 0);
				// Only the first ten characters of the validity are kept and split on '-'. They
				// are read as year-month-day and rewritten as day/month/year. A validity shorter
				// than ten characters, or with fewer than three parts, throws here.
				String dateString = (order.getDocuments().get(j).getValidade().substring(0,10));
				String[] selectedGridDate = dateString.split("-");
				 numeroDoc = new TextView(context);
				 validade = new TextView(context);
				numeroDoc.setText(TextUtils.concat(spanDoc, ": "+order.getDocuments().get(j).getNumero()));
				validade.setText(TextUtils.concat(spanValidate, ": "+ selectedGridDate[2]+"/"+selectedGridDate[1]+"/"+selectedGridDate[0]));
				text.setText(spanString);
					// The first entry of each column, indices 0 and 1, gets 5 px of top padding on
					// its room title. Later entries keep their existing top padding.
					if(j <=1){
						text.setPadding(7, 5, text.getPaddingRight(), text.getPaddingBottom());
						numeroDoc.setPadding(15, numeroDoc.getPaddingTop(), text.getPaddingRight(), text.getPaddingBottom());
						validade.setPadding(15, validade.getPaddingTop(), text.getPaddingRight(), text.getPaddingBottom());
					}else{
					
						text.setPadding(7, text.getPaddingTop(), text.getPaddingRight(), text.getPaddingBottom());
						numeroDoc.setPadding(15, numeroDoc.getPaddingTop(), text.getPaddingRight(), text.getPaddingBottom());
						validade.setPadding(15, validade.getPaddingTop(), text.getPaddingRight(), text.getPaddingBottom());
					}
					
				if(j%2 != 0){
					linearAlvara.addView(text);
					linearAlvara.addView(numeroDoc);
					linearAlvara.addView(validade);
				}else{
					linearBomb.addView(text);
					linearBomb.addView(numeroDoc);
					linearBomb.addView(validade);
				}
				i++;	
			}
			j++;
		}else{
			// With no documents, both columns still get a room title followed by a fixed notice.
			// Here k is 0 for linearBomb and 1 for linearAlvara, the same odd/even split used
			// above.
			for(int k =0;k<2;k++){
				
				TextView text = new TextView(context);
				SpannableString spanString = new SpannableString((order.getRoom() != null) ? order.getRoom().getName() : order.getTickets().getRoom());
				spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spanString.length(), 0);
				
				text.setPadding(7, text.getPaddingTop(), text.getPaddingRight(), text.getPaddingBottom());
				text.setText(spanString);
				
				TextView notInform = new TextView(context);
				notInform.setText("Não informado pelo estabelecimento");
				notInform.setPadding(15, notInform.getPaddingTop(), notInform.getPaddingRight(), notInform.getPaddingBottom());
				if(k%2 != 0){
					linearAlvara.addView(text);
					linearAlvara.addView(notInform);
				}else{
					linearBomb.addView(text);
					linearBomb.addView(notInform);
				}
			}
		}
        // The Ok button's listener does nothing, so pressing it only closes the dialog.
        new AlertDialog.Builder(context)
        .setView(view)
        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {}
		}).show();
	}

}
