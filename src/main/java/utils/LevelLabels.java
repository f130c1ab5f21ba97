package utils;

/** The blood group shown for a donor's level (the index the blood-group switch selects). */
public class LevelLabels {
    private static final String[] labels = {"A+", "A-", "B+", "B-", "AB+", "AB-", "O+", "O-"};

    public String getLabel(int level) {
        if (level < 0 || level >= labels.length) {
            return "";
        }
        return labels[level];
    }
}
