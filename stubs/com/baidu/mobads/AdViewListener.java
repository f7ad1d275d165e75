// Stand-in for the Baidu Mobads ad SDK: the banner's callbacks, as the activities override them.
package com.baidu.mobads;

import org.json.JSONObject;

public interface AdViewListener {
	void onAdReady(AdView adView);

	void onAdShow(JSONObject info);

	void onAdFailed(String reason);

	void onAdClick(JSONObject info);

	void onAdSwitch();

	void onVideoStart();

	void onVideoFinish();

	void onVideoClickAd();

	void onVideoError();

	void onVideoClickClose();

	void onVideoClickReplay();
}
