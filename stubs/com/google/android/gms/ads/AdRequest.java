/* Stand-in for Google Play Services (com.google.android.gms), not served here: only what Killer Checkers calls. */
package com.google.android.gms.ads;

/** No ad service here: a request only carries its test devices. */
public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	private AdRequest() {
	}

	public static class Builder {
		public Builder addTestDevice(final String pDeviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
