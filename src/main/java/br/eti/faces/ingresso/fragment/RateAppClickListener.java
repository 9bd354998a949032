package br.eti.faces.ingresso.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;

import java.util.List;

class RateAppClickListener implements View.OnClickListener {
	 final SlidingMenuFragment slidingMenuFragment;

	 RateAppClickListener(SlidingMenuFragment slidingMenuFragment){
	  this.slidingMenuFragment = slidingMenuFragment;
	 }

	  @Override
	  public void onClick(View v) {
			
			slidingMenuFragment.toggle();
			Uri uri = Uri.parse("market://details?id=" + slidingMenuFragment.getActivity().getApplicationContext().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			
			// Only open the store page if some app can handle it
			boolean mProductsFound = false;            
	        PackageManager pm = slidingMenuFragment.getActivity().getPackageManager();
	        // An empty result means no activity can take the intent, and startActivity would then
	        // throw ActivityNotFoundException; the size check prevents that, and the click then
	        // only closes the menu.
	        List<ResolveInfo> list =  pm.queryIntentActivities(goToMarket, 0);
			
	        if (list.size() > 0){
	        	mProductsFound = true;
	        }
	        if(mProductsFound){
			slidingMenuFragment.startActivity(goToMarket);
	        }

	  }
	 }
