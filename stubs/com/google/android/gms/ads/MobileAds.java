// Stand-in for play-services-ads' MobileAds: initialisation does nothing (no ad is served here).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context) {
    }
}
