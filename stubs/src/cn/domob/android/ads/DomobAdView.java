// Stand-in for the Domob ad SDK, which no registry serves: a banner view that never has an ad.
// Once shown it tells its listener that the ad failed, so the app collapses the banner.
package cn.domob.android.ads;

import android.content.Context;
import android.view.View;

public class DomobAdView extends View {
	private DomobAdEventListener listener;

	public DomobAdView(Context context, String publisherId, String placementId) {
		super(context);
	}

	public void setAdEventListener(DomobAdEventListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (listener != null) {
			listener.onDomobAdFailed(this, DomobAdManager.ErrorCode.NO_FILL);
		}
	}
}
