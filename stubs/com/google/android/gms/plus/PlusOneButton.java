/* Stand-in for Google Play Services (com.google.android.gms), not served here: only what Killer Checkers calls. */
package com.google.android.gms.plus;

import android.content.Context;
import android.view.View;

/** No +1 service here: a plain view. */
public class PlusOneButton extends View {
	public PlusOneButton(final Context pContext) {
		super(pContext);
	}

	/** Nothing to show: the view takes no room in the bar. */
	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		this.setMeasuredDimension(0, 0);
	}

	/**
	 * Ignores both arguments, unlike Play Services, which sets the button up with them.
	 */
	public void initialize(final String pUrl, final int pActivityRequestCode) {
	}
}
