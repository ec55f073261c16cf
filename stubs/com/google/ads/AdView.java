// Stand-in for the ad SDK (not the SDK itself): an empty banner view. It fetches nothing, so no ad
// arrives and the listener is never called.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View implements Ad {

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
	}

	public void setAdListener(AdListener adListener) {
	}

	public void stopLoading() {
	}

	public void destroy() {
	}
}
