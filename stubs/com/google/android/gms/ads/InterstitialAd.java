// Stand-in for the ad SDK's interstitial: loading marks it loaded, showing writes one log line.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
	private boolean loaded;
	public InterstitialAd(Context context) {}
	public void setAdUnitId(String adUnitId) {}
	public void loadAd(AdRequest adRequest) { loaded = true; }
	public boolean isLoaded() { return loaded; }
	public void show() { Log.i("InterstitialAd", "Interstitial shown"); }
}
