package br.eti.faces.ingresso.fragment;

import android.content.Intent;
import android.view.View;

import br.eti.faces.ingresso.activity.WebViewActivity;

/**
 * Opens the customer-service page (WebViewActivity) without the toggle, cleanData or CLEAR_TOP steps that most other menu
 * items use.
 */
class AtendimentoClickListener implements View.OnClickListener {
	final SlidingMenuFragment slidingMenuFragment;

	 AtendimentoClickListener(SlidingMenuFragment slidingMenuFragment){
	  this.slidingMenuFragment = slidingMenuFragment;
	 }

	  @Override
	  public void onClick(View v) {

		Intent itMap = new Intent().setClass(slidingMenuFragment.getActivity(), WebViewActivity.class);
		slidingMenuFragment.back();
		slidingMenuFragment.startActivity(itMap);
				

	  }
	 }
