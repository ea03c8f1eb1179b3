/*
 * Runs MainActivity under Robolectric against a local HTTPS stroke server that the JVM reaches as
 * its proxy, so log requests are answered from files under STROKES. A test writes or deletes the
 * current block's log, starts the activity, and waits with settle or pick until background loads
 * and their main-thread results have run. It then reads what the fragment's GoogleMap recorded.
 * All tests share the STROKES folder and the one server started for the class.
 */
package com.dorlevel.stormdetector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.MarkerOptions;

import org.blitzortung.StrokeServer;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.concurrent.Semaphore;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	// The stroke logs the stand-in server serves; -Dstrokes=FOLDER serves your own
	static final File STROKES = new File(System.getProperty("strokes", "target/strokes"));

	@BeforeClass
	public static void startStrokeServer() throws IOException {
		// The build's key store: the stand-in's key, the app's trust
		for (String store : new String[] { "javax.net.ssl.keyStore", "javax.net.ssl.trustStore" }) {
			// One store serves as the server's key store and the client's trust store, so the
			// server's certificate is trusted. These must be set before the first
			// SSLContext.getDefault call, which reads them once.
			System.setProperty(store, "target/strokes.p12");
			System.setProperty(store + "Password", "strokes");
		}
		// The server answers 401 unless the Basic header matches CustomAuthenticator's pair, so
		// both sides use these constants.
		int port = StrokeServer.start(STROKES, CustomAuthenticator.USER, CustomAuthenticator.PASSWORD);
		// HTTPS connections that honour these JVM-wide proxy settings open a CONNECT tunnel to the
		// server, whatever host they name.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + port);
	}

	// Writes the log of the current block of a region, one stroke a position "lat;lng"; none, no log
	static void log(String region, String... positions) throws IOException {
		ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
		// The minute is floored to a 20-minute block: minute 47 gives 47 / 20 * 20 = 40, so the
		// file is 40.log. %< reuses now for month, day and hour.
		File file = new File(STROKES, String.format("%s/Protected/Strokes/%tY/%<tm/%<td/%<tH/%02d.log",
				region, now, now.getMinute() / 20 * 20));
		file.getParentFile().mkdirs();
		StringBuilder lines = new StringBuilder();
		for (String position : positions)
			lines.append("2026-12-17 23:21:04.123456789 pos;" + position + ";0 str;0.0 typ;0 dev;123 sta;1;2\n");
		// With no positions the block's file is deleted, because an earlier test's log may still
		// be in the shared folder, and the server then answers 404.
		if (positions.length == 0)
			file.delete();
		else
			Files.write(file.toPath(), lines.toString().getBytes());
	}

	/**
	 * Fails with a ClassCastException or NullPointerException when no MapFragment holds that id.
	 */
	static GoogleMap map(Activity activity, int id) {
		return ((MapFragment) activity.getFragmentManager().findFragmentById(id)).getMap();
	}

	// Waits for the logs and their markers
	static Activity settle(Activity activity) {
		Semaphore read = new Semaphore(0);
		// AsyncTask.execute uses the serial default executor, so this release runs only after
		// every task queued before it has finished.
		AsyncTask.execute(read::release);
		read.acquireUninterruptibly();
		// The main looper then runs the work those tasks posted back to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static Activity pick(Activity activity, int item) {
		shadowOf(activity).clickMenuItem(item);
		// Idling commits the fragment transaction from show, so the new region's load is queued
		// before settle waits.
		shadowOf(Looper.getMainLooper()).idle();
		return settle(activity);
	}

	static void assertStrokes(GoogleMap map, double... latLngs) {
		// Values come as latitude and longitude pairs in marker order; an odd trailing value is
		// ignored.
		assertEquals(latLngs.length / 2, map.markers.size());
		for (int i = 0; i < latLngs.length / 2; i++) {
			MarkerOptions marker = map.markers.get(i);
			assertEquals(latLngs[2 * i], marker.position.latitude, 0);
			assertEquals(latLngs[2 * i + 1], marker.position.longitude, 0);
			assertTrue(marker.flat);
			assertFalse(marker.draggable);
			assertEquals(R.drawable.stroke, marker.icon.resourceId);
		}
	}

	// The README's start command
	@Test
	public void startsOnTheNorthAmericaMap() {
		Activity activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof NorthAmerica);
		GoogleMap map = map(settle(activity), R.id.map_northamerica);
		assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.mapType);
		assertTrue(map.myLocationEnabled);
		assertFalse(map.getUiSettings().zoomControlsEnabled);
		// The markers depend on whatever STROKES holds for the current block, so they are printed,
		// not asserted.
		for (MarkerOptions marker : map.markers)
			System.out.println("stroke at " + marker.position.latitude + ", " + marker.position.longitude);
	}

	// The screen is up before the log
	@Test
	public void northAmericaMarksEachStrokeOfTheBlock() throws IOException {
		log("Data_3", "12.345;-67.890", "40.5;-100.25");
		Semaphore busy = new Semaphore(0);
		// Blocking the serial executor keeps the app's log load pending until release, so the
		// markers below are read before any load.
		AsyncTask.execute(busy::acquireUninterruptibly);
		Activity activity = Robolectric.setupActivity(MainActivity.class);
		boolean later = map(activity, R.id.map_northamerica).markers.isEmpty();
		// Released before the assertion, so a failure does not leave the executor blocked for
		// later tests.
		busy.release();
		assertTrue(later);
		assertStrokes(map(settle(activity), R.id.map_northamerica), 12.345, -67.890, 40.5, -100.25);
	}

	@Test
	public void southAmericaMarksTheStrokesOfData5() throws IOException {
		log("Data_5", "-23.5;-46.625", "-34.6;-58.4");
		Activity activity = pick(Robolectric.setupActivity(MainActivity.class), R.id.south_america);
		assertStrokes(map(activity, R.id.map_southamerica), -23.5, -46.625, -34.6, -58.4);
	}

	@Test
	public void switchesRegionsBackAndForth() throws IOException {
		log("Data_3", "30.25;-90.5");
		log("Data_5", "-10.5;-50.25");
		Activity activity = Robolectric.setupActivity(MainActivity.class);
		// The second round shows each region again after it was removed once, which needs show to
		// drop the old map fragments.
		for (int round = 0; round < 2; round++) {
			assertStrokes(map(pick(activity, R.id.south_america), R.id.map_southamerica), -10.5, -50.25);
			assertStrokes(map(pick(activity, R.id.north_america), R.id.map_northamerica), 30.25, -90.5);
		}
	}

	@Test
	public void offlineShowsTheNotice() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		TextView text = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.offline_text);
		assertEquals(View.VISIBLE, text.getVisibility());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.offline), text.getText().toString());
	}

	@Test
	public void centresOnTheLastKnownLocation() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(45.5);
		location.setLongitude(-73.5);
		// Simulated after create but before start, so a last known location exists once start and
		// resume run.
		shadowOf(controller.get().getSystemService(LocationManager.class)).simulateLocation(location);
		GoogleMap map = map(controller.start().resume().visible().get(), R.id.map_northamerica);
		assertEquals(45.5, map.camera.target.latitude, 0);
		assertEquals(-73.5, map.camera.target.longitude, 0);
		assertEquals(4, map.camera.zoom, 0);
	}

	@Test
	public void noKnownLocationLeavesTheCamera() {
		// The stub map's camera stays null until moveCamera is called, so null means the camera
		// was never moved.
		assertNull(map(Robolectric.setupActivity(MainActivity.class), R.id.map_northamerica).camera);
	}

	@Test
	public void adRowHoldsATestBanner() {
		ViewGroup row = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.adView);
		AdView adView = (AdView) row.getChildAt(0);
		assertEquals(AdSize.SMART_BANNER, adView.adSize);
		assertTrue(adView.request.testDevices.contains(AdRequest.DEVICE_ID_EMULATOR));
	}

	// No log for the block (404): no markers, the screen stays up
	@Test
	public void missingLogLeavesTheMapEmpty() throws IOException {
		log("Data_3");
		Activity activity = settle(Robolectric.setupActivity(MainActivity.class));
		assertFalse(activity.isFinishing());
		assertTrue(map(activity, R.id.map_northamerica).markers.isEmpty());
	}
}
