// Stand-in for Google Play services (maps.model): a marker put on the map.
package com.google.android.gms.maps.model;

public class Marker {
}
