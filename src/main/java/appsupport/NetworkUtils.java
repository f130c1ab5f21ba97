/*
 * Offers two static network helpers. downloadText fetches a URL's response body as a string.
 * isConnected reports whether any network the system lists is in the connected state.
 */
package appsupport;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkUtils {
    /**
     * Returns null when the response code is not 200 or when any exception occurs. Once a
     * connection is opened, the finally block disconnects it on every path.
     */
    public static String downloadText(String urlString) {
        String content = null;
        HttpURLConnection con = null;
        try {
            URL url = new URL(urlString);
            con = (HttpURLConnection) url.openConnection();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = con.getInputStream();
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int ch;
                // Copies the body into memory one byte at a time. new String(bytes) then decodes
                // it with the platform default charset.
                while ((ch = is.read()) != -1) {
                    baos.write(ch);
                }
                byte[] bytes = baos.toByteArray();
                content = new String(bytes);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (con != null) con.disconnect();
        }
        return content;
    }

    /**
     * Returns false when the system service is missing, the network list is null, or no entry is
     * CONNECTED. Returns true as soon as it finds the first connected entry.
     */
    public static boolean isConnected(Activity activity)
    {
        boolean connected = false;
        ConnectivityManager cm = (ConnectivityManager)activity.getSystemService(StringDecoder.decode("", ""));
        if(cm == null)
            return connected;
        NetworkInfo[] inf = cm.getAllNetworkInfo();
        if(inf !=null)
            for (int i = 0; i < inf.length; i++)
                if (inf[i].getState() == NetworkInfo.State.CONNECTED)
                    return true;
        return connected;
    }
}
