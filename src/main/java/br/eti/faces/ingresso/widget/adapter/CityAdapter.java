/*
 * Lists cities, where a row whose name is a single character acts as a section heading and every
 * other row is a city the user can pick. A city row shows a check mark and a highlight color when
 * its id matches the city stored in Preferences. Tapping a city stores it as the preferred city,
 * opens InterstitialAdActivity and finishes the hosting activity. getPositionForSection lets fast
 * scrolling jump to the first row whose name starts with a given letter.
 */
package br.eti.faces.ingresso.widget.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.activity.CityMenuActivity;
import br.eti.faces.ingresso.activity.InterstitialAdActivity;
import br.eti.faces.ingresso.helper.Preferences;
import br.eti.faces.ingresso.model.City;

import java.util.List;

public class CityAdapter extends ArrayAdapter<City> implements SectionIndexer {
    AlphabetIndexer alphaIndexer;
    private LayoutInflater inflater;
    private List<City> items;
    /**
     * The hosting activity, kept as an Activity so that a click can start the next screen and
     * finish this one.
     */
    private Activity context;

    public CityAdapter(Activity context, int textViewResourceId, List<City> objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = objects;
    }

    /**
     * Holds the heading and name views of one row; it is stored as the view tag so that recycled
     * rows reuse it.
     */
    static class Holder {
        TextView city, headingTV;
        ImageView selected;
        RelativeLayout headingLL, nameLL;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        Holder holder;

        // pega o holder do item salvo no convertView, ou então cria um novo
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.city_item, parent, false);
            holder.city = (TextView) convertView.findViewById(R.id.settingValue);
            holder.selected = (ImageView) convertView.findViewById(R.id.checked);
            holder.headingLL = (RelativeLayout) convertView.findViewById(R.id.headingLL);
            holder.headingTV = (TextView) convertView.findViewById(R.id.headingTV);
            holder.nameLL = (RelativeLayout) convertView.findViewById(R.id.nameLL);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // locais a serem carregados no item
        final City city = items.get(position);
        holder.city.setText(city.getName());
        if (position >= items.size()) {
            return convertView;
        }

        // nomes de uma só letra são cabeçalhos de seção
        if (city != null && city.getName().length() == 1) {
            holder.nameLL.setVisibility(View.GONE);
            holder.headingLL.setVisibility(View.VISIBLE);
            holder.headingTV.setText(city.getName());
            holder.headingLL.getResources().getColor(android.R.color.transparent);
        } else {
            holder.nameLL.setVisibility(View.VISIBLE);
            holder.headingLL.setVisibility(View.GONE);
            holder.city.setText(city.getName());

            // The stored preferred city must not be null and must have an id, since both are read
            // here for every city row.
            City preferredCity = Preferences.getInstance(getContext()).getCity();

            holder.selected.setVisibility(preferredCity.getId().equals(city.getId()) ? View.VISIBLE : View.INVISIBLE);
            holder.city.setTextColor(preferredCity.getId().equals(city.getId()) ? Color.parseColor("#0bb6b0") : Color
                    .parseColor("#000000"));

            View ll = (RelativeLayout) holder.city.getParent();
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The previous preferred city is read before setCity replaces it, so the
                    // activity receives both the old and the new city.
                    if(context instanceof CityMenuActivity){
                        ((CityMenuActivity) context).callEventsDito(
                            Preferences.getInstance(getContext()).getCity(), city);
                    }
                    Preferences.getInstance(getContext()).setCity(city);
                    context.startActivity(new Intent(context, InterstitialAdActivity.class));
                    // The current activity is finished after starting the next screen, so it does
                    // not stay on the back stack.
                    context.finish();
                }
            });
        }
        return convertView;
    }
    /**
     * Itens do array
     * 
     * @return items
     */
    public List<City> getItems() {
        return items;
    }

    private void setSection(LinearLayout header, String label) {
        TextView text = new TextView(context);
        header.setBackgroundColor(0xffaabbcc);
        text.setTextColor(Color.WHITE);
        text.setText(label.substring(0, 1).toUpperCase());

        text.setTextSize(20);
        text.setPadding(5, 0, 0, 0);
        text.setGravity(Gravity.CENTER_VERTICAL);
        header.addView(text);
    }

    @Override
    public int getPositionForSection(int section) {
        // '#' always maps to the first row. Any other section is matched against each name's
        // uppercased first character, and the first match wins. For example, section 'S' over [A,
        // Acre, S, Santos] returns 2, the heading row. No match gives -1.
        if (section == '#') {
            return 0;
        }
        for (int i = 0; i < items.size(); i++) {
            String l = items.get(i).getName();
            char firstChar = l.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0 and getSections returns null, so only
        // getPositionForSection maps values to rows.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }
}
