// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): no ad server is reached.
// loadAd finishes on the main looper; show plays the listener's callbacks at once with a reward of 10.
package com.google.android.gms.ads.reward;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	
	private RewardedVideoAdListener listener;
	private boolean loaded = false;
	
	public void setRewardedVideoAdListener(RewardedVideoAdListener _listener) {
		listener = _listener;
	}
	
	/**
	 * Ignores the unit id and request, and it never fails, unlike the SDK, which asks an ad server
	 * and can fail to load.
	 */
	public void loadAd(String _adUnitId, AdRequest _request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				listener.onRewardedVideoAdLoaded();
			}
		});
	}
	
	public boolean isLoaded() {
		return loaded;
	}
	
	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		listener.onRewardedVideoAdOpened();
		listener.onRewardedVideoStarted();
		listener.onRewardedVideoCompleted();
		listener.onRewarded(new RewardItem("coins", 10));
		listener.onRewardedVideoAdClosed();
	}
	
	public void pause(Context _context) {
	}
	
	public void resume(Context _context) {
	}
	
	public void destroy(Context _context) {
	}
}
