// Stand-in for Google Play services (maps): keeps its settings, markers and camera.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public int mapType;
	public boolean myLocationEnabled;
	public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	public CameraUpdate camera;
	private final UiSettings uiSettings = new UiSettings();

	public void setMapType(int type) {
		mapType = type;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * Only records the options and returns an unlinked Marker; the real map draws the marker.
	 */
	public Marker addMarker(MarkerOptions options) {
		markers.add(options);
		return new Marker();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update;
	}
}
