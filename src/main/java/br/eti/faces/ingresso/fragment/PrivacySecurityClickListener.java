/*
 * Opens the privacy and security screen. It only calls back() and starts the activity, with no
 * menu toggle, no data clearing and no intent flags.
 */
package br.eti.faces.ingresso.fragment;

import android.content.Intent;
import android.view.View;

import br.eti.faces.ingresso.activity.PrivacySecurityActivity;

class PrivacySecurityClickListener implements View.OnClickListener {
	 final SlidingMenuFragment slidingMenuFragment;

	 PrivacySecurityClickListener(SlidingMenuFragment slidingMenuFragment){
	  this.slidingMenuFragment = slidingMenuFragment;
	 }

	  @Override
	  public void onClick(View v) {

		Intent itMap = new Intent().setClass(slidingMenuFragment.getActivity(), PrivacySecurityActivity.class);
		slidingMenuFragment.back();
		slidingMenuFragment.startActivity(itMap);
				

	  }
	 }
