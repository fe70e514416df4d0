package com.google.android.gms.common;

// Stand-in of Google Play services' ConnectionResult (play-services-base), which no registry the
// build reaches serves: why a GoogleApiClient failed to connect. The stand-in's client always
// connects, so it is only the type of OnConnectionFailedListener's argument.
public class ConnectionResult {
}
