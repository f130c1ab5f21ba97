package utils;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/** The banner of a screen, through AdLoader. */
public class BannerAdLoader {
    public void load(Context context, AdView adView, LinearLayout layout) {
        new AdLoader().load(context, adView, layout);
    }
}
