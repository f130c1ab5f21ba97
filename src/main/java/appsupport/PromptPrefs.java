/*
 * Lazily created single instance that wraps a private preferences file holding a boolean prompt
 * flag and an integer counter. Until written, the flag reads as true and the count as 0. Every
 * write is committed synchronously with commit.
 */
package appsupport;

import android.content.Context;
import android.content.SharedPreferences;

public class PromptPrefs {
    private SharedPreferences prefs;
    private static final String promptKey = StringDecoder.decode("", "");
    private static final String countKey = StringDecoder.decode("", "");

    private PromptPrefs(Context context)
    {
        prefs = context.getSharedPreferences(StringDecoder.decode("", ""),Context.MODE_PRIVATE);
    }

    /**
     * The first caller's context opens the file, and contexts passed on later calls are ignored.
     */
    public static PromptPrefs getInstance(Context context)
    {
        if (instance == null)
            instance = new PromptPrefs(context);
        return instance;
    }

    public boolean isFlagSet()
    {
        return prefs.getBoolean(promptKey, true);
    }

    public int getCount()
    {
        return prefs.getInt(countKey, 0);
    }

    /**
     * Example: a stored 2 becomes 3, and with nothing stored, 0 becomes 1.
     */
    public void incrementCount()
    {
        int value = getCount();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(countKey,value + 1);
        editor.commit();
    }

    /**
     * Removing the key makes getCount fall back to 0.
     */
    public void resetCount()
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(countKey);
        editor.commit();
    }

    public void setFlag(boolean value)
    {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(promptKey,value);
        editor.commit();
    }

    private static PromptPrefs instance;
}
