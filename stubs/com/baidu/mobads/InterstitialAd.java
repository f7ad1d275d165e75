// Stand-in for the Baidu Mobads ad SDK: an interstitial that never has an ad ready (no ad network here).
package com.baidu.mobads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private InterstitialAdListener listener;

	public InterstitialAd(Context context) {
	}

	public void setListener(InterstitialAdListener listener) {
		this.listener = listener;
	}

	public boolean isAdReady() {
		return false;
	}

	/**
	 * Does nothing here; the SDK shows a loaded interstitial over the activity.
	 */
	public void showAd(Activity activity) {
	}

	/** Every load fails: there is no ad network. */
	public void loadAd() {
		Log.i("InterstitialAd", "loadAd: no ad network, load failed");
		if (listener != null) {
			listener.onAdFailed("no ad network");
		}
	}
}
