// Stand-in for Google Play services (maps.model): what a marker is made of.
package com.google.android.gms.maps.model;

public class MarkerOptions {
	public LatLng position;
	public boolean flat;
	public boolean draggable;
	public BitmapDescriptor icon;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions flat(boolean flat) {
		this.flat = flat;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		this.draggable = draggable;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
