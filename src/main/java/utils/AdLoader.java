package utils;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/** Requests the banner of a screen; its layout is hidden when ads are off. */
public class AdLoader {

    /** Requests the banner and shows its layout. */
    public void load(Context context, AdView adView, LinearLayout layout) {
        if (AdsConfig.adsDisabled) {
            layout.setVisibility(View.GONE);
            return;
        }
        layout.setVisibility(View.VISIBLE);
        adView.loadAd(new AdRequest.Builder().build());
    }

    /** Requests the banner; the caller decides when its layout shows. */
    public void loadBanner(Context context, AdView adView, LinearLayout layout) {
        if (AdsConfig.adsDisabled) {
            layout.setVisibility(View.GONE);
            return;
        }
        adView.loadAd(new AdRequest.Builder().build());
    }
}
