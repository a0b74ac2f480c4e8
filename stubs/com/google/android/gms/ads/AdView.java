// Stand-in for the ad SDK's banner, which isn't served here: an empty, banner-sized view that loads no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) { super(context); }
	public void setAdUnitId(String adUnitId) {}
	public void setAdSize(AdSize adSize) {}
	public void loadAd(AdRequest adRequest) {}
	public void pause() {}
	public void resume() {}
	public void destroy() {}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (320 * density), (int) (50 * density));
	}
}
