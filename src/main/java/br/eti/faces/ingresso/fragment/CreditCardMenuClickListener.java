/*
 * Opens the credit-card menu screen. It clears the fragment's data, toggles the menu, calls back()
 * and starts CreditCardMenuActivity with CLEAR_TOP, so an instance already in the task is reused
 * instead of duplicated.
 */
package br.eti.faces.ingresso.fragment;

import android.content.Intent;
import android.view.View;

import br.eti.faces.ingresso.activity.CreditCardMenuActivity;

class CreditCardMenuClickListener implements View.OnClickListener {
	 final SlidingMenuFragment slidingMenuFragment;

	 CreditCardMenuClickListener(SlidingMenuFragment slidingMenuFragment){
	  this.slidingMenuFragment = slidingMenuFragment;
	 }

	  @Override
	  public void onClick(View v) {

		slidingMenuFragment.cleanData();
		slidingMenuFragment.toggle();
		Intent itMap = new Intent().setClass(slidingMenuFragment.getActivity(), CreditCardMenuActivity.class);

		itMap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		slidingMenuFragment.back();

		slidingMenuFragment.startActivity(itMap);
		
	  }
	 }
