// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only what MainActivity uses.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
	void onRewardedVideoAdLoaded();
	void onRewardedVideoAdOpened();
	void onRewardedVideoStarted();
	void onRewardedVideoAdClosed();
	void onRewarded(RewardItem _reward);
	void onRewardedVideoAdLeftApplication();
	void onRewardedVideoAdFailedToLoad(int _errorCode);
	void onRewardedVideoCompleted();
}
