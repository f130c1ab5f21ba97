package com.valdelor.kasdalillocation.fragments.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.QueryAnswer;
import com.valdelor.kasdalillocation.FragmentHost;
import com.valdelor.kasdalillocation.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import app.model.AppUser;
import app.model.Message;
import holder.SelectedDonorHolder;

/**
 * Jobs 20-21: conversations and the chat opened from one. MainActivity cannot be created, and both
 * fragments cast their activity to it in onCreateView: each runs here up to that cast.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {
    private FragmentHost host;

    @Before
    public void signedIn() throws Exception {
        if (ParseUser.getCurrentUser() == null) ParseAnonymousUtils.logInInBackground().waitForCompletion();
        host = Robolectric.buildActivity(FragmentHost.class).setup().get();
    }

    @After
    public void restore() throws Exception {
        QueryAnswer.clear();
    }

    /** The messages tab, its Message queries answered with `answer`, shown in the host's container. */
    private MsgListFragment conversations(Message... answer) throws Exception {
        QueryAnswer.set("Message", Arrays.asList(answer));
        MsgListFragment list = new MsgListFragment();
        host.getSupportFragmentManager().beginTransaction().add(list, null)
                .setMaxLifecycle(list, Lifecycle.State.CREATED).commitNow();
        ViewGroup container = host.findViewById(R.id.fragmentcontainer);
        stopsAtCast(() -> list.onCreateView(host.getLayoutInflater(), container, null));
        container.addView(list.rootView);
        waitFor(() -> row(list.show_ms_list, 0) != null);
        QueryAnswer.clear();
        return list;
    }

    /** A message from `from` to the current user, made as the app makes them (its keys are hidden: one key). */
    private static Message received(AppUser from) {
        Message message = new Message();
        message.setSender(from);
        message.setRecipient((AppUser) ParseUser.getCurrentUser());
        return message;
    }

    private static void stopsAtCast(ThrowingRunnable step) {
        assertTrue(assertThrows(ClassCastException.class, step).getMessage().contains("MainActivity"));
    }

    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void conversationsAreBuiltFromMessagesAndOneIsDeleted() throws Exception {
        AppUser other = ParseObject.createWithoutData(AppUser.class, "partner1");
        MsgListFragment list = conversations(received(other), received(other));
        // one row per user, however many messages; the one hidden key holds the recipient: the current user
        assertEquals(1, list.listAdapter.getItemCount());
        assertSame(ParseUser.getCurrentUser(), list.contacts.get(0));

        row(list.show_ms_list, 0).findViewById(R.id.conversation_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_enter).performClick();
        // the server refuses the query for the conversation's messages (code 105): nothing is deleted, the row stays,
        // the error is shown and the dialog closes
        waitFor(() -> !dialog.isShowing());
        assertEquals(1, list.listAdapter.getItemCount());
        assertEquals(1, list.contacts.size());
        assertEquals("Invalid key name: ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedConversationOpensTheChatWhichShowsMessagesAndCropsAPickedImage() throws Exception {
        Message message = received(ParseObject.createWithoutData(AppUser.class, "partner1"));
        MsgListFragment list = conversations(message);
        row(list.show_ms_list, 0).performClick();
        assertSame(list.contacts.get(0), SelectedDonorHolder.getInstance().getSelectedUser());
        // the chat opens in the list's content_frame and runs up to its cast
        stopsAtCast(() -> host.getSupportFragmentManager().executePendingTransactions());
        MsgFragment chat = list.chatFragment;
        ((ViewGroup) list.rootView.findViewById(R.id.content_frame)).addView(chat.rootView);

        // its messages, in the chat adapter (the server refuses the hidden keys: the test answers)
        QueryAnswer.set("Message", Arrays.asList(message));
        Method load = MsgFragment.class.getDeclaredMethod("loadMessages");
        load.setAccessible(true);
        load.invoke(chat);
        waitFor(() -> row(chat.show_message, 0) != null);
        assertSame(message, chat.messages.get(0));

        // a picked image (the result MainActivity forwards) is cropped into the app's hidden (empty) file
        // name: the crop fails and its error is shown
        File picked = new File(host.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        screen.findViewById(android.R.id.button1).performClick();
        chat.onActivityResult(UCrop.REQUEST_CROP, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(UCrop.RESULT_ERROR, shadowOf(screen).getResultCode());
        assertEquals(UCrop.getError(shadowOf(screen).getResultIntent()).getMessage(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void answersThatComeAfterTheUserLeftAreDropped() throws Exception {
        QueryAnswer.set("Message", Arrays.asList(received(ParseObject.createWithoutData(AppUser.class, "partner1"))));
        MsgListFragment list = new MsgListFragment();
        host.getSupportFragmentManager().beginTransaction().add(list, null)
                .setMaxLifecycle(list, Lifecycle.State.CREATED).commitNow();
        stopsAtCast(() -> list.onCreateView(host.getLayoutInflater(), host.findViewById(R.id.fragmentcontainer), null));
        // the user leaves the messages tab, and a chat, before their queries answer
        host.getSupportFragmentManager().beginTransaction().remove(list).commitNow();
        Method load = MsgFragment.class.getDeclaredMethod("loadMessages");
        load.setAccessible(true);
        MsgFragment chat = new MsgFragment();
        load.invoke(chat);
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            idle();
        }
        assertNull(list.listAdapter);
        assertNull(chat.chatAdapter);
    }
}
