// Stand-in for the ad SDK's interstitial: a load finishes later on the main looper, as the
// SDK's does; showing writes one log line.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private boolean loaded;
	public InterstitialAd(Context context) {}
	public void setAdUnitId(String adUnitId) {}
	public void loadAd(AdRequest adRequest) {
		loaded = false;
		new Handler(Looper.getMainLooper()).post(() -> loaded = true);
	}
	public boolean isLoaded() { return loaded; }
	public void show() { Log.i("InterstitialAd", "Interstitial shown"); }
}
