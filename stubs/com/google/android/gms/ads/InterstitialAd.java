// Stand-in for the Google Mobile Ads SDK (not served by Maven Central): MainActivity only holds a field of this type.
package com.google.android.gms.ads;

public class InterstitialAd {
}
