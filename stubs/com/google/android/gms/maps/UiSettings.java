// Stand-in for Google Play services (maps): the map's controls.
package com.google.android.gms.maps;

public class UiSettings {
	public boolean zoomControlsEnabled = true;

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
