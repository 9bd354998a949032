/*
 * Opens the about-us screen from the sliding menu. It builds an explicit intent, calls back() on
 * the owning fragment, then starts the activity, without the toggle, cleanData or CLEAR_TOP steps
 * that other menu entries use.
 */
package br.eti.faces.ingresso.fragment;

import android.content.Intent;
import android.view.View;

import br.eti.faces.ingresso.activity.AboutUsActivity;

class AboutUsClickListener implements View.OnClickListener {
	 final SlidingMenuFragment slidingMenuFragment;

	 AboutUsClickListener(SlidingMenuFragment slidingMenuFragment){
	  this.slidingMenuFragment = slidingMenuFragment;
	 }

	  @Override
	  public void onClick(View v) {

		// getActivity() supplies the context for the explicit intent, so the fragment has to be
		// attached when this click runs.
		Intent itMap = new Intent().setClass(slidingMenuFragment.getActivity(), AboutUsActivity.class);
		slidingMenuFragment.back();
		slidingMenuFragment.startActivity(itMap);
				

	  }
	 }
