/* Stand-in for Google Play Services (com.google.android.gms), not served here: only what Killer Checkers calls. */
package com.google.android.gms.common;

import android.os.Bundle;

public interface GooglePlayServicesClient {
	interface ConnectionCallbacks {
		void onConnected(Bundle pConnectionHint);

		void onDisconnected();
	}

	interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult pResult);
	}
}
