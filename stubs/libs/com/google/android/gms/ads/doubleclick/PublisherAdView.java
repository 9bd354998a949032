// Stand-in for Google Play services ads (DFP PublisherAdView): a banner slot; no ad server is
// reachable here, so no ad is ever loaded into it.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public class PublisherAdView extends FrameLayout {

	private AdListener adListener;

	public PublisherAdView(Context context) {
		super(context);
	}

	public PublisherAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(PublisherAdRequest request) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}
}
