// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only what MainActivity uses.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public class MobileAds {
	
	public static void initialize(Context _context, String _appId) {
	}
	
	public static RewardedVideoAd getRewardedVideoAdInstance(Context _context) {
		// A new object per call, while the SDK returns one shared instance.
		return new RewardedVideoAd();
	}
}
