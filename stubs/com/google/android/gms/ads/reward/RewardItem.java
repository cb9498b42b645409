// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): only what MainActivity uses.
package com.google.android.gms.ads.reward;

public class RewardItem {
	
	private String type;
	private int amount;
	
	public RewardItem(String _type, int _amount) {
		type = _type;
		amount = _amount;
	}
	
	public String getType() {
		return type;
	}
	
	public int getAmount() {
		return amount;
	}
}
