/*
 * Click listener that finishes the TransparentActivity passed to it, closing that screen on any
 * tap.
 */
package br.eti.faces.ingresso.activity;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {

	final TransparentActivity activity;
	
	FinishOnClickListener(final TransparentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
