/*
 * Shows a map of recent lightning strokes for a second data region, with an ad banner in the
 * layout's adView container. onCreateView builds the banner and the location client and, only when
 * a network is connected, triggers map setup and options-menu support. The map is looked up under
 * R.id.map_southamerica; stroke logs come from the Data_5 directory, chosen by the current
 * 20-minute GMT block. Parsing runs on a background thread and each marker is posted to the UI
 * thread through the offline text view. onStart and onStop connect and disconnect the location
 * client, and onConnected centres the camera on the device's last known position.
 */
package com.dorlevel.stormdetector;

import android.app.Fragment;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class SouthAmerica extends Fragment implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener
{
	AdView adView;
	
	TextView text;
	/**
	 * Non-null also means stroke loading has already been started for this map.
	 */
	private GoogleMap mMap; // Might be null if Google Play services APK is not
							// available.
	LocationClient mLocationClient;
	Location mCurrentLocation;
	/**
	 * lat and lng are the device position from onConnected; inside setUpMap a local String[] lat
	 * shadows this field.
	 */
	double lat, lng, strokeLat, strokeLong;
	LatLng ll;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.activity_storms_southamerica, container, false);
		
		String device = "0123456789ABCDEF";
		
		adView = new AdView(getActivity());
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		LinearLayout layout = rootView.findViewById(R.id.adView);
		layout.addView(adView);

		// The emulator and the device id in device are registered as test devices for this
		// request.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice(device).build();
		adView.loadAd(adRequest);
		
		// Callbacks come to this fragment; connect is deferred to onStart.
		mLocationClient = new LocationClient(getActivity(), this, this);

		// Doubles as the Handler-bearing view that setUpMap posts marker additions through, even
		// while hidden.
		text = rootView.findViewById(R.id.offline_text);

		if (isOnline()) {
			text.setVisibility(View.GONE);
			setUpMapIfNeeded();
			setHasOptionsMenu(true);
		} else {
			text.setText(getString(R.string.offline));
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume without a connectivity check; it does nothing once mMap is set.
		setUpMapIfNeeded();
	}

	/**
	 * Sets up the map if it has not already been instantiated. This ensures
	 * that {@link #setUpMap()} is only called once, when {@link #mMap} is not
	 * null. Also called from {@link #onResume()}.
	 */
	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the map.
		if (mMap == null) {
			// A null getMap result leaves mMap null, so setup is retried on the next resume.
			mMap = ((MapFragment) getFragmentManager().findFragmentById(
					R.id.map_southamerica)).getMap();
			
			if (mMap != null) {
				mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
				mMap.setMyLocationEnabled(true);
				mMap.getUiSettings().setZoomControlsEnabled(false);
				// Off the UI thread
				AsyncTask.execute(() -> setUpMap());
			}
		}
	}

	/**
	 * Loads the current stroke log and adds a marker for each stroke.
	 */
	private void setUpMap() {
		String date_text;
		// Start empty so that any failure before the arrays are filled leaves the marker loop with
		// nothing to do.
		String[] lat = new String[] {};
		String[] long1 = new String[] {};
		
		URL url = null;

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);

		}

		try {
			// Installs a JVM-wide default used by URL connections that are asked for credentials.
			Authenticator.setDefault(new CustomAuthenticator());
			DateTime date = new DateTime();
			date_text = date.datePath();
			MinutesRound min = new MinutesRound();
			// For m = 45 only the 40 <= m < 60 branch matches, giving date_text + "40.log"; since
			// minutes() is 0 to 59, url is never left null.
			int m = min.minutes();
			
			// Pick the log file of the current 20-minute block
			if (m >= 0 && m < 20)
				url = new URL("https://data.blitzortung.org/Data_5/Protected/Strokes/"
						+ date_text + "00.log");
			if (m >= 20 && m < 40)
				url = new URL("https://data.blitzortung.org/Data_5/Protected/Strokes/"
						+ date_text + "20.log");
			if (m >= 40 && m < 60)
				url = new URL("https://data.blitzortung.org/Data_5/Protected/Strokes/"
						+ date_text + "40.log");

			// Line count only, used to presize the arrays below; the log is fetched a second time
			// for parsing.
			Scanner scanner1 = new Scanner(url.openStream());
			int counter = 0;
			while (scanner1.hasNextLine()) {
				counter++;
				scanner1.nextLine();
			}
			scanner1.close();

			Scanner scanner = new Scanner(url.openStream());
			List<String> latList = new ArrayList<String>();
			List<String> longList = new ArrayList<String>();
			while (scanner.hasNextLine()) {
				String line = scanner.nextLine();
				// Columns 3 and 4 after splitting on ";" or whitespace are read as latitude and
				// longitude; a short line throws ArrayIndexOutOfBoundsException, which neither
				// catch handles.
				String[] all = line.split(";|\\s+");

				latList.add(all[3]);
				longList.add(all[4]);
			}

			// toArray fills the presized array when counter equals the list size, otherwise it
			// returns an array of the list's size.
			lat = latList.toArray(new String[counter]);
			long1 = longList.toArray(new String[counter]);

			scanner.close();
		} catch (MalformedURLException e) {
			// Only printed; any arrays already assigned are still drawn below.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		for (int i = 0; i < lat.length; i++) {
			// Values are parsed one at a time into shared fields; a malformed number throws
			// NumberFormatException and stops the loop.
			strokeLat = Double.parseDouble(lat[i]);
			strokeLong = Double.parseDouble(long1[i]);

			// Flat, non-draggable markers using the stroke drawable; adding one must happen on the
			// UI thread, hence the post through text.
			MarkerOptions marker = new MarkerOptions()
					.position(new LatLng(strokeLat, strokeLong)).flat(true)
					.draggable(false)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.stroke));
			// On the UI thread
			text.post(() -> mMap.addMarker(marker));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Asynchronous; onConnected is called once the client is ready.
		mLocationClient.connect();
	}

	/*
	 * Called when the fragment is no longer visible.
	 */
	@Override
	public void onStop() {
		// Disconnecting the client invalidates it.
		mLocationClient.disconnect();
		super.onStop();
	}
	
	/**
	 * Returns true only when there is an active network that reports itself connected; no active
	 * network gives false.
	 */
	public boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();

		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	@Override
	public void onConnected(Bundle bundle) {
		// May be null when no last location is cached, and mMap may still be null, in which case
		// the camera is left alone.
		mCurrentLocation = mLocationClient.getLastLocation();

		if (mCurrentLocation != null && mMap != null) {
			lat = mCurrentLocation.getLatitude();
			lng = mCurrentLocation.getLongitude();
			ll = new LatLng(lat, lng);

			// Moves the camera at once, with no animation, to the device position at zoom level 4.
			mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(ll, 4));
		}
	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
	}
}
