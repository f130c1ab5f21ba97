package app.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;

import appsupport.ContactItem;
import appsupport.ContactViewHolder;
import appsupport.ContactsAdapter;

import com.valdelor.kasdalillocation.FragmentHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 11, the result list. SearchFragment itself cannot be created in any host: its remembered
 * country code (hidden key "") is the "" Apps stores, so onCreateView asks getCountryIso for the
 * telephony service under its hidden name "" and gets null (NullPointerException).
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    @Test
    public void resultRowCallsTextsAndHandsTheNumberOnForOpening() {
        Activity activity = Robolectric.buildActivity(FragmentHost.class).setup().get();
        String number = "+213 555-12-34";
        ContactsAdapter adapter = new ContactsAdapter(activity,
                Collections.singletonList(new ContactItem("1", "Omar", number, "Algeria", "213")));
        List<String> actions = new ArrayList<>();
        adapter.setClickListener((position, action) -> actions.add(position + " " + action));
        ContactViewHolder row = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(row, 0);
        assertEquals("Omar", row.nameView.getText().toString());

        // every hidden prefix is "", which every number contains: the number is used as it stands
        row.callButton.performClick();
        assertEquals(number, shadowOf(activity).getNextStartedActivity().getData().toString());
        row.smsButton.performClick();
        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(number, sms.getStringExtra(""));
        // and it "starts with" "": its first character is cut before the separators are stripped
        row.dialerButton.performClick();
        assertEquals("[800000000 , 900000000 2135551234]", actions.toString());
    }
}
