package com.google.android.gms.common.api;

// Stand-in of Google Play services' Api (play-services-base), which no registry the build reaches
// serves: an API a GoogleApiClient is built with (e.g. LocationServices.API).
public class Api {
}
