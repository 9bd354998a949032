/*
 * Opens the settings screen from the sliding menu. It toggles the menu before clearing the
 * fragment's data, the reverse of the Account and Cinema entries, then calls back() and starts
 * ConfigActivity with CLEAR_TOP.
 */
package br.eti.faces.ingresso.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.eti.faces.ingresso.activity.ConfigActivity;

class ConfigClickListener implements View.OnClickListener {
	 final SlidingMenuFragment slidingMenuFragment;

	 ConfigClickListener(SlidingMenuFragment slidingMenuFragment){
	  this.slidingMenuFragment = slidingMenuFragment;
	 }

	  @Override
	  public void onClick(View v) {
		  
		  slidingMenuFragment.toggle();
		  slidingMenuFragment.cleanData();
		  
		  Intent itMap = new Intent()
						 .setClass(slidingMenuFragment.getActivity(), ConfigActivity.class);
		  
		  Bundle bMap = new Bundle();
		  itMap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		  slidingMenuFragment.back();
		  
		  // Nothing is ever put into bMap, so putExtras adds no extras and ConfigActivity receives
		  // none from here.
		  itMap.putExtras(bMap);
		  slidingMenuFragment.startActivity(itMap);
				

	  }
	 }
