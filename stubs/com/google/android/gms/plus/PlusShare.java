/* Stand-in for Google Play Services (com.google.android.gms), not served here: only what Killer Checkers calls. */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class PlusShare {
	/** Builds an ACTION_SEND intent with the text, type and stream given. */
	public static class Builder {
		private final Intent mIntent = new Intent(Intent.ACTION_SEND);

		public Builder(final Activity pLaunchingActivity) {
		}

		public Builder setText(final CharSequence pText) {
			this.mIntent.putExtra(Intent.EXTRA_TEXT, pText);
			return this;
		}

		public Builder setType(final String pMimeType) {
			this.mIntent.setType(pMimeType);
			return this;
		}

		public Builder setStream(final Uri pStreamUri) {
			this.mIntent.putExtra(Intent.EXTRA_STREAM, pStreamUri);
			return this;
		}

		public Intent getIntent() {
			return this.mIntent;
		}
	}
}
