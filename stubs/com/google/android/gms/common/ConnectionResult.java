// Stand-in for Google Play services (common): why a client could not connect.
package com.google.android.gms.common;

public class ConnectionResult {
}
