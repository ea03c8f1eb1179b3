/*
 * Shows one region fragment at a time in the activity's content area: NorthAmerica on a fresh
 * start, then NorthAmerica or SouthAmerica as the options menu picks. Every switch goes through
 * show, which removes the map fragments by id and replaces the content in one transaction.
 */
package com.dorlevel.stormdetector;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager brings back the previous fragment itself, so showing
		// one again would add a second.
		if (savedInstanceState == null)
			show(new NorthAmerica());
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.north_america:
			show(new NorthAmerica());
			return true;
		case R.id.south_america:
			show(new SouthAmerica());
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// A region's map fragment stays in this fragment manager: remove it too, or its id repeats
	private void show(Fragment region) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		for (int id : new int[] { R.id.map_northamerica, R.id.map_southamerica }) {
			Fragment map = fm.findFragmentById(id);
			if (map != null)
				ft.remove(map);
		}
		ft.replace(android.R.id.content, region).commit();
	}
}
