/*
 * Handles the Show menu entry. It clears the fragment's data, stores an event type with id
 * "00000003" and name "Show" on the shared app object, logs "Menu - Show" to Flurry, toggles the
 * menu and opens TheatersActivity with CLEAR_TOP.
 */
package br.eti.faces.ingresso.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import br.eti.faces.ingresso.activity.TheatersActivity;
import br.eti.faces.ingresso.model.EventType;

import com.flurry.android.FlurryAgent;

import java.util.Date;

class ShowClickListener implements View.OnClickListener {
	 final SlidingMenuFragment slidingMenuFragment;

	 ShowClickListener(SlidingMenuFragment slidingMenuFragment){
	  this.slidingMenuFragment = slidingMenuFragment;
	 }

	  @Override
	  public void onClick(View v) {

			  slidingMenuFragment.cleanData();
			  EventType tipo = new EventType();
			  tipo.setId("00000003");
			  tipo.setNome("Show");
			  // The event type goes on app before the launch, so it is already in app state when
			  // TheatersActivity opens.
			  slidingMenuFragment.app.setEventType(tipo);
			  FlurryAgent.logEvent("Menu - Show");
			  slidingMenuFragment.toggle();
			  
			  Intent itMap = new Intent().setClass(slidingMenuFragment.getActivity(), TheatersActivity.class);
			  Bundle bMap = new Bundle();
			  itMap.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			  slidingMenuFragment.back();
			  
			  // This extra must carry the same id as the event type set above.
			  bMap.putString("paramhighlights", "00000003");
			  // The date extra is the current time at the click.
			  bMap.putSerializable("date", new Date());
	
			  itMap.putExtras(bMap);
			  slidingMenuFragment.startActivity(itMap);
			

	  }
	 }
