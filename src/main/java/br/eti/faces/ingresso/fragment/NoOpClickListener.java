/*
 * Click listener whose onClick does nothing. It holds the fragment like the other menu listeners,
 * but ignores both the fragment and the clicked view.
 */
package br.eti.faces.ingresso.fragment;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	 final SlidingMenuFragment slidingMenuFragment;

	 NoOpClickListener(SlidingMenuFragment slidingMenuFragment){
	  this.slidingMenuFragment = slidingMenuFragment;
	 }

	  @Override
	  public void onClick(View v) {
	   // Do nothing
	  
	  }
	 }
