/*
 * Checkbox that marks a theater as a favourite, keeping its checked state in step with the
 * preferred-theater records of DBHelper. setTheater must run before any click, because the click
 * handler reads the theater's id to toggle the stored record.
 */
package br.eti.faces.ingresso.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;

import br.eti.faces.ingresso.R;
import br.eti.faces.ingresso.helper.DBHelper;
import br.eti.faces.ingresso.model.Theater;

public class FavoriteCheckBox extends CheckBox {
    private static final String TAG = "FavoriteCheckBox";

    private Context context;

    private Theater theater;

    public void setTheater(Theater theater) {
        this.theater = theater;

        // first time favorite
        final boolean aux = DBHelper.getInstance(context).isPreferred(
                theater.getId());
        setChecked(aux);
    }

	public void setDrawable(int idDrawable) {
		setButtonDrawable(idDrawable);
	}
    
    public FavoriteCheckBox(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        setButtonDrawable(R.drawable.cinema_favorito);

        setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Each click flips the stored record: a preferred theater is removed, and any
                // other theater is added.
                boolean preferred = DBHelper.getInstance(context).isPreferred(theater.getId());
                
                if (preferred) {
                    DBHelper.getInstance(context).removePreferredTheater(theater.getId());
                }else{
                    DBHelper.getInstance(context).addPreferredTheater(theater);
                }
                
                // Re-reads the database so the box shows the stored state, replacing whatever the
                // CheckBox's own click toggle set.
                setChecked(DBHelper.getInstance(context).isPreferred(theater.getId()));
            }
        });
    }
}
