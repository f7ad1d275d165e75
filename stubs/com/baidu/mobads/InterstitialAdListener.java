// Stand-in for the Baidu Mobads ad SDK: the interstitial's callbacks, as MainActivity overrides them.
package com.baidu.mobads;

public interface InterstitialAdListener {
	void onAdReady();

	void onAdPresent();

	void onAdFailed(String reason);

	void onAdDismissed();

	void onAdClick(InterstitialAd ad);
}
