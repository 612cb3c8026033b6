// Stand-in for Google Mobile Ads' AdSize (play-services-ads, not served in a usable version): the
// sizes the app asks for: BANNER 320x50 dp and MEDIUM_RECTANGLE 300x250 dp.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
