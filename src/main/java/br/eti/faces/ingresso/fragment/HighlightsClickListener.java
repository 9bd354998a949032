/*
 * Opens the highlights screen from the sliding menu. It toggles the menu, clears the fragment's
 * data, calls back() and starts HighlightsActivity with CLEAR_TOP.
 */
package br.eti.faces.ingresso.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.eti.faces.ingresso.activity.HighlightsActivity;

class HighlightsClickListener implements View.OnClickListener {
	 final SlidingMenuFragment slidingMenuFragment;

	 HighlightsClickListener(SlidingMenuFragment slidingMenuFragment){
	  this.slidingMenuFragment = slidingMenuFragment;
	 }

	  @Override
	  public void onClick(View v) {
		  
		  slidingMenuFragment.toggle();
		  slidingMenuFragment.cleanData();
		  
		  Intent itMap = new Intent()
						 .setClass(slidingMenuFragment.getActivity(), HighlightsActivity.class);
		  
		  Bundle bMap = new Bundle();
		  itMap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  slidingMenuFragment.back();
		  
		  // bMap is empty, so putExtras adds no extras to the intent.
		  itMap.putExtras(bMap);
		  slidingMenuFragment.startActivity(itMap);
				

	  }
	 }
