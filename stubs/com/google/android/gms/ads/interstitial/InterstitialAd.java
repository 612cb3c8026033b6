// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads, not served in a usable
// version). There is no ad service: load() always reports onAdFailedToLoad (LoadAdError code 3, no
// fill), posted to the main looper, so no InterstitialAd is ever handed out and none ever shows.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(@NonNull Context context, @NonNull String adUnitId,
            @NonNull AdRequest adRequest, @NonNull InterstitialAdLoadCallback loadCallback) {
        // Unlike the SDK, which fetches an ad with them, this stub ignores the context, the unit
        // ID and the request.
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdFailedToLoad(
                new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad service in this build")));
    }

    public abstract void show(@NonNull Activity activity);
}
