package app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;
import com.wuxiaolong.pullloadmorerecyclerview.PullLoadMoreRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the search tab of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    private MainActivity main;

    private void openSearchTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer) instanceof SearchFragment);
        shadowOf(main).clearNextStartedActivities();
    }

    private void search(String text) {
        ((EditText) main.findViewById(R.id.keypcontactsearch)).setText(text);
        main.findViewById(R.id.searchbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String sharedText() {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // the share intent's extra keys are hidden strings, so "" at run time
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra("");
    }

    @Test
    public void typedNumberEndsOnTheEmptyView() {
        openSearchTab();
        search("0551234567");
        // the connectivity check asks for the service its hidden name ("") names: none, so no lookup task starts
        assertEquals(main.getString(R.string.interneturcnotconnected), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.empty_view).getVisibility());
        assertNull(((PullLoadMoreRecyclerView) main.findViewById(R.id.recyclerlist)).getRecyclerView().getAdapter());
        assertTrue(main.findViewById(R.id.searchbtn).isEnabled());
    }

    @Test
    public void emptyInputAsksForInputAndShareIconSharesTheApp() {
        openSearchTab();
        search("");
        assertEquals(main.getString(R.string.interneturcinputany), ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.share_us).performClick();
        assertTrue(sharedText().contains(main.getPackageName()));
    }

    @Test
    public void fourthSearchIsBlockedBySharingPromptUntilShared() {
        openSearchTab();
        for (int i = 0; i < 3; i++) search("Samir");
        int dialogs = ShadowDialog.getShownDialogs().size();
        int toasts = ShadowToast.shownToastCount();
        search("Samir");
        assertEquals(toasts, ShadowToast.shownToastCount());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        assertEquals(main.getString(R.string.warningstring),
                ((TextView) prompt.findViewById(android.R.id.title)).getText().toString());

        prompt.findViewById(android.R.id.button1).performClick();
        assertTrue(sharedText().contains(main.getPackageName()));
        search("Samir");
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
    }
}
