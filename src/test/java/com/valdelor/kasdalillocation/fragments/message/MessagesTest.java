package com.valdelor.kasdalillocation.fragments.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.parse.ParseAnonymousUtils;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.QueryAnswer;
import com.parse.livequery.SubscriptionHandling;
import com.valdelor.kasdalillocation.MainActivity;
import com.valdelor.kasdalillocation.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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

/** Jobs 20-21: conversations (messages tab) and the chat opened from one. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessagesTest {
    private MainActivity main;

    @Before
    public void signedIn() throws Exception {
        if (ParseUser.getCurrentUser() == null) ParseAnonymousUtils.logInInBackground().waitForCompletion();
    }

    @After
    public void restore() throws Exception {
        QueryAnswer.clear();
    }

    /** The messages tab; the app's Message queries get `answer` when one is given, else the server answers. */
    private MsgListFragment conversations(Message... answer) throws Exception {
        if (answer.length > 0) QueryAnswer.set("Message", Arrays.asList(answer));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(6).performClick();
        idle();
        MsgListFragment list = (MsgListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragmentcontainer);
        waitFor(() -> list.listAdapter != null);
        return list;
    }

    /** A message from `from` to the current user, made as the app makes them (its keys are hidden: one key). */
    private static Message received(AppUser from) {
        Message message = new Message();
        message.setSender(from);
        message.setRecipient((AppUser) ParseUser.getCurrentUser());
        return message;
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

    private UCropActivity crop(ShadowActivity.IntentForResult started) {
        UCropActivity screen = Robolectric.buildActivity(UCropActivity.class, started.intent).setup().get();
        screen.findViewById(android.R.id.button1).performClick();
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
        return screen;
    }

    @Test
    public void conversationQueryIsRefusedByTheServer() throws Exception {
        // the or-query on the hidden sender and recipient keys is refused: no conversation
        assertEquals(0, conversations().listAdapter.getItemCount());
    }

    @Test
    public void conversationsAreBuiltFromMessagesAndOneIsDeleted() throws Exception {
        AppUser other = ParseObject.createWithoutData(AppUser.class, "partner1");
        MsgListFragment list = conversations(received(other), received(other));
        QueryAnswer.clear();
        // one row per user, however many messages; the one hidden key holds the recipient: the current user
        waitFor(() -> list.show_ms_list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(1, list.listAdapter.getItemCount());
        assertSame(ParseUser.getCurrentUser(), list.contacts.get(0));

        list.show_ms_list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.conversation_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_enter).performClick();
        // the server refuses the query for the conversation's messages; the row still goes, the dialog closes
        waitFor(() -> !dialog.isShowing());
        assertEquals(0, list.listAdapter.getItemCount());
        assertTrue(list.contacts.isEmpty());
    }

    @Test
    public void chatShowsSendsTextAndImageAndFollowsLiveChanges() throws Exception {
        MsgListFragment list = conversations(received(ParseObject.createWithoutData(AppUser.class, "partner1")));
        waitFor(() -> list.show_ms_list.findViewHolderForAdapterPosition(0) != null);
        list.show_ms_list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        MsgFragment chat = (MsgFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertSame(list.contacts.get(0), SelectedDonorHolder.getInstance().getSelectedUser());
        waitFor(() -> chat.show_message.findViewHolderForAdapterPosition(0) != null);
        QueryAnswer.clear();

        // text: the server refuses the message's hidden keys (105); the save callback clears the field
        chat.send_txt.setText("hello");
        chat.btn_send.performClick();
        waitFor(() -> chat.send_txt.length() == 0);

        // live (the hidden LiveQuery URI cannot connect, so the test hands the subscription its events): a message
        // created on the server is added; a delete reloads the chat, which the server refuses: the list is empty
        Message live = new Message();
        live.saveInBackground().waitForCompletion();
        Method dispatch = SubscriptionHandling.class.getDeclaredMethod("dispatch", SubscriptionHandling.Event.class, ParseObject.class);
        dispatch.setAccessible(true);
        dispatch.invoke(chat.messageSubscription, SubscriptionHandling.Event.CREATE, live);
        idle();
        assertSame(live, chat.messages.get(1));
        assertNotNull(chat.show_message.findViewHolderForAdapterPosition(1));
        dispatch.invoke(chat.messageSubscription, SubscriptionHandling.Event.DELETE, live);
        idle();
        assertTrue(chat.messages.isEmpty());

        // image: picked, then cropped into the app's hidden (empty) file name: the crop error is shown
        File picked = new File(main.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, started.requestCode);
        UCropActivity screen = crop(started);
        assertEquals(UCrop.RESULT_ERROR, shadowOf(screen).getResultCode());
        assertEquals(UCrop.getError(shadowOf(screen).getResultIntent()).getMessage(), ShadowToast.getTextOfLatestToast());

        // cropped into a named file: its upload under the hidden (empty) name is refused (122), the app sends it
        // anyway, that save fails too, and the save callback clears the field
        chat.send_txt.setText("photo");
        UCrop.of(Uri.fromFile(picked), Uri.fromFile(new File(main.getCacheDir(), "cropped.jpg"))).start(main);
        crop(shadowOf(main).getNextStartedActivityForResult());
        waitFor(() -> chat.send_txt.length() == 0);
        assertNull(chat.pendingImage.getUrl());
    }
}
