/* Stand-in for Google Play Services (com.google.android.gms), not served here: only what Killer Checkers calls. */
package com.google.android.gms.plus;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesClient;

/** No sign-in service here: the client connects to nothing. */
public class PlusClient {
	private PlusClient() {
	}

	public void connect() {
	}

	public void disconnect() {
	}

	public static class Builder {
		public Builder(final Context pContext, final GooglePlayServicesClient.ConnectionCallbacks pConnectionCallbacks,
				final GooglePlayServicesClient.OnConnectionFailedListener pConnectionFailedListener) {
		}

		public PlusClient build() {
			return new PlusClient();
		}
	}
}
