/* Stand-in for Google Play Services (com.google.android.gms), not served here: only what Killer Checkers calls. */
package com.google.android.gms.common;

public class ConnectionResult {
	public static final int SUCCESS = 0;
}
