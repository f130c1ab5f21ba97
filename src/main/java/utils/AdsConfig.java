package utils;

/** Switch that turns every banner off. */
public class AdsConfig {
    public static boolean adsDisabled = false;
}
