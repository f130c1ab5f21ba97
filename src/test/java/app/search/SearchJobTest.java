package app.search;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @Test
    public void explore() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("FRAG " + main.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer));
        System.out.println("SVC " + main.getSystemService(""));
        ((EditText) main.findViewById(R.id.keypcontactsearch)).setText("0551234567");
        main.findViewById(R.id.searchbtn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("EMPTY " + (main.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE));
    }
}
