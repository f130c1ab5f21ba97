// Stand-in for play-services-ads' LoadAdError: the error every load reports (no ad is served here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
