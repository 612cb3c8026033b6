// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms:play-services-ads), which Maven
// Central serves in no usable version: an empty request, made with new AdRequest.Builder().build().
// There is no ad service here; every load made with it fails (see AdView, InterstitialAd).
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        @NonNull
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
