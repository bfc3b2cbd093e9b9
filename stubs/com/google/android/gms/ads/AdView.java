/* Stand-in for Google Play Services (com.google.android.gms), not served here: only what Killer Checkers calls. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** No ad service here: a plain view from the layout that shows nothing. */
public class AdView extends View {
	public AdView(final Context pContext, final AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	/** Nothing to show: the view takes no room in the bar. */
	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		this.setMeasuredDimension(0, 0);
	}

	/**
	 * Loads nothing, unlike Play Services, which requests an ad.
	 */
	public void loadAd(final AdRequest pAdRequest) {
	}
}
