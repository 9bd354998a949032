/*
 * A GridView subclass that only forwards the three standard constructors, so it can be built in
 * code or inflated from layouts.
 */
package br.eti.faces.ingresso.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MovieGridView extends GridView{

	public MovieGridView(Context context) {
		super(context);
	}
	
	public MovieGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
	}
	
	public MovieGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
	}

}
