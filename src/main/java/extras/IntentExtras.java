package extras;

/** Names of the extras the location picker returns, and the title it shows. */
public class IntentExtras {
    public static String locationTitle;

    public static final String addressExtra = "extras.address";
    public static final String latitudeExtra = "extras.latitude";
    public static final String longitudeExtra = "extras.longitude";
}
