// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common): the result
// codes that GoogleApiAvailability answers.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
