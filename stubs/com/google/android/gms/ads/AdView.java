// Stand-in for Google Mobile Ads' banner AdView (play-services-ads, not served in a usable
// version): a FrameLayout that never shows an ad. loadAd() reports failure (LoadAdError code 3,
// no fill) to the listener set at that moment, posted to the main looper. Java, like the SDK, so
// Kotlin callers can write either `adView.adListener = ...` or `adView.setAdUnitId(...)`.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class AdView extends FrameLayout {
    @NonNull
    private String adUnitId = "";
    @Nullable
    private AdSize adSize;
    @Nullable
    private AdListener adListener;

    public AdView(@NonNull Context context) {
        super(context);
    }

    public AdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Empty until set. */
    @NonNull
    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(@NonNull String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Nullable
    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(@Nullable AdSize adSize) {
        this.adSize = adSize;
    }

    @Nullable
    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(@Nullable AdListener adListener) {
        this.adListener = adListener;
    }

    /** No ad service: the listener (if any) hears onAdFailedToLoad on the main looper. */
    public void loadAd(@NonNull AdRequest adRequest) {
        // The SDK throws IllegalStateException when the ad size or ad unit ID is unset at loadAd.
        // This stub checks neither and never uses the request.
        final AdListener listener = adListener;
        if (listener == null) return;
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onAdFailedToLoad(
                        new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No ad service in this build")));
    }
}
