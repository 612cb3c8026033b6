// Stand-in for Google Mobile Ads' InterstitialAdLoadCallback (play-services-ads, not served in a
// usable version): what InterstitialAd.load reports. Here only onAdFailedToLoad is ever called.
package com.google.android.gms.ads.interstitial;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAdLoadCallback {
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
