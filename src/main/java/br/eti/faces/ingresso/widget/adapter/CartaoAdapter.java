/*
 * Binds a list of saved credit cards to rows that show each card's masked number and brand image.
 * The row whose card number matches the selected card gets a check mark. The selected card comes
 * from the constructor and can be replaced with setCreditCard. Rows only reflect a new selection
 * when getView binds them again.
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
import br.eti.faces.ingresso.model.Creditcard;

import java.util.List;

/**
 * Array adapter para listar os cartões
 *
 */
public class CartaoAdapter extends BaseAdapter {

    LayoutInflater inflater;
    private List<Creditcard> items;
    private Creditcard cartao;
    private Context context;
    /**
     * These view fields, like cartao, are reassigned on every getView call, so they only refer to
     * the last row bound.
     */
    private TextView name;
    private ImageView imgChecked, imgFlag;
    private RelativeLayout relative;
    private Creditcard creditcardSelected;

    /**
     * Construtor da classe
     *
     * @param context     - contexto
     * @param objects     - objetos
     * @param cardIdToSet - cartão selecionado
     */
    public CartaoAdapter(Context context, List<Creditcard> objects, Creditcard cardIdToSet) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        items = objects;
        creditcardSelected = cardIdToSet;
    }

    /**
     * Recupera o view de cada item
     *
     * @param position    - posição no array
     * @param convertView - view
     * @param parent      - parent da view
     * @return view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = inflater.inflate(R.layout.creditcard_item, parent, false);
        }

        name = (TextView) v.findViewById(R.id.settingValue);
        imgFlag = (ImageView) v.findViewById(R.id.cardFlag);
        imgChecked = (ImageView) v.findViewById(R.id.imgChecked);
        relative = (RelativeLayout) v.findViewById(R.id.relativeLayout1);

        cartao = items.get(position);

        // If reading the masked number throws, the stack trace is printed and the row keeps
        // whatever text it had.
        try {
            name.setText(cartao.getMaskedNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }

        imgFlag.setImageResource(cartao.getAssociationDrawableId());

        // Cards are matched by number, not by object identity. When no card is selected, the check
        // mark's visibility is left as it is.
        if (creditcardSelected != null) {
            if (cartao.getNumber().equals(creditcardSelected.getNumber())) {
                imgChecked.setVisibility(View.VISIBLE);
            } else {
                imgChecked.setVisibility(View.GONE);
            }
        }

        return v;
    }

    /**
     * Itens do array
     *
     * @return items
     */
    public List<Creditcard> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Creditcard getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setCreditCard(Creditcard creditcard) {
        this.creditcardSelected = creditcard;
    }

    public Creditcard getCreditCard() {
        return this.creditcardSelected;
    }
}
