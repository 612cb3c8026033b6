// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads, not served in a usable version):
// why an ad did not load. Every load here fails with code 3 (no fill): there is no ad service.
package com.google.android.gms.ads;

import androidx.annotation.NonNull;

public class LoadAdError {
    /** The ad request succeeded but no ad came back: here, always. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    @NonNull
    private final String message;

    public LoadAdError(int code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @NonNull
    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "LoadAdError(code=" + code + ", message=" + message + ")";
    }
}
