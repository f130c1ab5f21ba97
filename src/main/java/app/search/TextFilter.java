package app.search;

// Filters the titles of the search results: clean() keeps the letters, digits and single spaces of a title
// (drops emoji, symbols and punctuation); a title with nothing left after cleaning is filtered out (isBlocked).
public class TextFilter {

    public static String clean(String title) {
        if (title == null) return "";
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < title.length()) {
            int cp = title.codePointAt(i);
            i += Character.charCount(cp);
            if (Character.isLetterOrDigit(cp) || Character.getType(cp) == Character.NON_SPACING_MARK) {
                out.appendCodePoint(cp);
            } else if (out.length() > 0 && out.charAt(out.length() - 1) != ' ') {
                out.append(' ');
            }
        }
        return out.toString().trim();
    }

    public static boolean isBlocked(String title) {
        return clean(title).isEmpty();
    }
}
