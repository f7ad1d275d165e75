// Stand-in for the Baidu Mobads ad SDK: a banner view that never gets an ad (no ad network here).
package com.baidu.mobads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}

	/** No ad is ever shown, so the banner takes no height. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), 0);
	}

	/** The banner's load fails at once: there is no ad network. */
	public void setListener(AdViewListener listener) {
		// Called during setListener itself, whereas the SDK calls listeners once an ad load ends.
		listener.onAdFailed("no ad network");
	}
}
