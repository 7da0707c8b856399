// Stand-in for the ads SDK's InterstitialAd (the ad service is not rebuilt): loadAd fills at once,
// and show opens the AdActivity placeholder and uses up the fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.content.Intent;

public final class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			context.startActivity(new Intent(context, AdActivity.class));
		}
	}
}
