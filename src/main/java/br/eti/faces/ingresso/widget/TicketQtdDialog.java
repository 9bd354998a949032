/*
 * Shows a ticket count as this view's text and lets the user pick a new count from a popup list.
 * initialize must run first, because it builds the popup and its ListView and writes the starting
 * label. showDialog then fills the list and opens the popup. Tapping a row does four things: it
 * stores the count in qtd, rewrites the label with the same wording rules, passes the count to the
 * registered OnSelectQtdListener and closes the popup.
 */
package br.eti.faces.ingresso.widget;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.widget.adapter.TicketQtdAdapter;

import java.util.ArrayList;
import java.util.List;

public class TicketQtdDialog extends TextView {
    @SuppressWarnings("unused")
    private static final String TAG = "TicketQtdDialog";
    private Dialog dialog;
    private Context parent;
    private OnSelectQtdListener onSelectQtdListener;
    private ListView lv;
    private Context context;
    /**
     * Last count picked in the popup. It stays 0 until a row is tapped or setQtd is called.
     */
    private int qtd = 0;

    public interface OnSelectQtdListener {
        public void selectedQtd(int quantity);
    }

    public TicketQtdDialog(Context context) {
        super(context);
        this.context = context;
        setText(R.string.ticket_none);
    }

    public TicketQtdDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setText(R.string.ticket_none);
    }

    public void setOnSelectListener(OnSelectQtdListener onSelectQtdListener) {
        this.onSelectQtdListener = onSelectQtdListener;
    }

    /**
     * Only selecionado affects the label here; quantidade is not used. A value of 0 gives the
     * ticket_none text, 1 gives "1 " plus the singular string, and any other value gives the
     * number plus the plural string.
     */
    public void initialize(Context ctx, final int quantidade, int selecionado) {
        dialog = new Dialog(ctx);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_ticket);
        dialog.setCancelable(true);
        lv = (ListView) dialog.findViewById(R.id.list);
        
        switch(selecionado){
        case 0:
            setText(context.getResources().getString(R.string.ticket_none));
            break;
        case 1:
            setText(selecionado + " " + context.getResources().getString(R.string.ticket));
            break;
        default:
            setText(selecionado + " " + context.getResources().getString(R.string.tickets));
            break;
        }
    }

    public void showDialog(int quantidade, int selecionado){
        List<Integer> tkts = new ArrayList<Integer>();
        // Rows run from 0 up to quantidade, capped at 9. For example, quantidade 5 gives rows 0 to
        // 5 (six rows), and quantidade 12 gives rows 0 to 9 (ten rows).
        for(int i=0; i<= (quantidade > 8 ? 9 : quantidade); i++) { 
         	tkts.add(i);
         }
        lv.setAdapter(new TicketQtdAdapter(context, tkts, selecionado));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // The row position is the count itself, because row i holds the value i.
              setQtd(position);
              switch(position){
              case 0:
                  setText(context.getResources().getString(R.string.ticket_none));
                  break;
              case 1:
                  setText(position + " " + context.getResources().getString(R.string.ticket));
                  break;
              default:
                  setText(position + " " + context.getResources().getString(R.string.tickets));
                  break;
              }
              // The listener is called with no null check, so setOnSelectListener must be called
              // before a row can be tapped.
              onSelectQtdListener.selectedQtd(position);
              dialog.dismiss();
            }
           
        });
        dialog.show();
    }
    
    OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.show();
        }
    };
    
    public void setQtd(int qtd) {
        this.qtd = qtd;
    }
    public int getQtd() {
        return qtd;
    }
}
