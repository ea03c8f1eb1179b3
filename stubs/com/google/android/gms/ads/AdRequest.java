// Stand-in for Google Play services (ads): an ad request with the test devices it names.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";
	public final List<String> testDevices = new ArrayList<String>();

	public static class Builder {
		private final AdRequest request = new AdRequest();

		public Builder addTestDevice(String device) {
			request.testDevices.add(device);
			return this;
		}

		public AdRequest build() {
			return request;
		}
	}
}
