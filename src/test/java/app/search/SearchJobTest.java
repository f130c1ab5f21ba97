package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.valdelor.kasdalillocation.FragmentHost;
import com.valdelor.kasdalillocation.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 11: the search tab, hosted outside MainActivity (which cannot be created). The fourth
 * search's sharing prompt casts the activity to MainActivity, so it is not reached here.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    private FragmentHost host;

    private void search(String text) {
        ((EditText) host.findViewById(R.id.keypcontactsearch)).setText(text);
        host.findViewById(R.id.searchbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void typedNumberEndsOnTheEmptyView() {
        host = FragmentHost.show(new SearchFragment());
        search("0551234567");
        // the connectivity check asks for the service its hidden name ("") names: none, so no lookup task starts
        assertEquals(host.getString(R.string.interneturcnotconnected), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, host.findViewById(R.id.empty_view).getVisibility());
        assertNull(((PullLoadMoreRecyclerView) host.findViewById(R.id.recyclerlist)).getRecyclerView().getAdapter());
        assertTrue(host.findViewById(R.id.searchbtn).isEnabled());
    }

    @Test
    public void emptyInputAsksForInputAndShareIconSharesTheApp() {
        host = FragmentHost.show(new SearchFragment());
        search("");
        assertEquals(host.getString(R.string.interneturcinputany), ShadowToast.getTextOfLatestToast());
        host.findViewById(R.id.share_us).performClick();
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the share intent's extra keys are hidden strings, so "" at run time
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra("");
        assertTrue(text.contains(host.getPackageName()));
    }
}
