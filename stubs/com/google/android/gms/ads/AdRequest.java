// Stand-in for the ads SDK's AdRequest (the ad service is not rebuilt): the request that
// QuestionActivity builds and the InterstitialAd stand-in fills at once.
package com.google.android.gms.ads;

public final class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "emulator";

	public static final class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
