// Stand-in for Google Mobile Ads' AdListener (play-services-ads, not served in a usable version):
// what a banner reports. Here only onAdFailedToLoad is ever called (there is no ad service).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
    }
}
