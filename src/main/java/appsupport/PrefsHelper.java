/*
 * Reads and writes string values in one named preferences file. Both methods open it through the
 * application context held by Apps.instance and ignore the context argument.
 */
package appsupport;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdelor.kasdalillocation.Apps;

public class PrefsHelper {
	public static String prefsName = StringDecoder.decode("", "");
	/**
	 * Shared by both methods: getIntPref reloads it on every call, while setStringPref loads it
	 * only if it is still null.
	 */
	public static SharedPreferences prefs = null;
	static String sharedKey = StringDecoder.decode("", "");
	/**
	 * Integers are stored as strings. A missing key falls back to a default string, and any value
	 * that fails to parse gives 0.
	 */
	public static int getIntPref(String key,Context context)
	{
			int value = 0;
    		Context c = Apps.instance;
    		prefs =  c.getSharedPreferences(prefsName, 0);
    		try
    		{
    			String pref = prefs.getString(key, StringDecoder.decode("", ""));
    			value =  Integer.parseInt(pref);
    		}catch(Exception ex)
    		{
    			value = 0;
    		}
    		return value;
	}
    public static void setStringPref(String key, String value,Context context)
    {
            Context c = Apps.instance;
            if(prefs==null)
            	prefs =  c.getSharedPreferences(prefsName, 0);
            SharedPreferences.Editor prefEdit = prefs.edit();
            prefEdit.putString(key, value);
            prefEdit.commit();
            String log = StringDecoder.decode("", "");
            log+=value;
    }
}
