/*
 * Opens the account screen from the sliding menu. It first clears the fragment's data and toggles
 * the menu, then calls back() and starts the activity.
 */
package br.eti.faces.ingresso.fragment;

import android.content.Intent;
import android.view.View;

import br.eti.faces.ingresso.activity.AccountActivity;

class AccountClickListener implements View.OnClickListener {
	 final SlidingMenuFragment slidingMenuFragment;

	 AccountClickListener(SlidingMenuFragment slidingMenuFragment){
	  this.slidingMenuFragment = slidingMenuFragment;
	 }

	  @Override
	  public void onClick(View v) {

		slidingMenuFragment.cleanData();
		slidingMenuFragment.toggle();
		Intent itMap = new Intent().setClass(slidingMenuFragment.getActivity(), AccountActivity.class);
		// With CLEAR_TOP, an AccountActivity already in the task is brought forward by finishing
		// the activities above it, rather than a second copy being stacked.
		itMap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		slidingMenuFragment.back();
		slidingMenuFragment.startActivity(itMap);
	  }
	 }
