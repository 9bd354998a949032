/*
 * Opens the recent-orders screen. It toggles the menu, clears the fragment's data, calls back()
 * and starts RecentOrderActivity with CLEAR_TOP and a "date" extra.
 */
package br.eti.faces.ingresso.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.eti.faces.ingresso.activity.RecentOrderActivity;

import java.util.Date;

class RecentOrderClickListener implements View.OnClickListener {
	 final SlidingMenuFragment slidingMenuFragment;

	 RecentOrderClickListener(SlidingMenuFragment slidingMenuFragment){
	  this.slidingMenuFragment = slidingMenuFragment;
	 }

	  @Override
	  public void onClick(View v) {
		slidingMenuFragment.toggle();
		slidingMenuFragment.cleanData();

		Intent itMap = new Intent().setClass(slidingMenuFragment.getActivity(), RecentOrderActivity.class);
		Bundle bMap = new Bundle();
		
		itMap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		slidingMenuFragment.back();

		// The date extra is the moment of the click, so RecentOrderActivity receives the time it
		// was opened from the menu.
		bMap.putSerializable("date", new Date());

		itMap.putExtras(bMap);
		slidingMenuFragment.startActivity(itMap);
				

	  }
	 }
