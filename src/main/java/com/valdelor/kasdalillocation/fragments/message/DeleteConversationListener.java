/*
 * Handles the confirm button of the delete dialog. On click it builds one query for every message
 * exchanged in either direction between the current user and the chosen contact. It passes the
 * result to DeleteMessagesCallback, which deletes those messages, removes the contact at the
 * stored position and dismisses the dialog.
 */
package com.valdelor.kasdalillocation.fragments.message;

import android.view.View;

import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import dialogs.MessageDialog;
import app.model.AppUser;
import app.model.Message;
import appsupport.StringDecoder;

/**
 * Handle delete dialog button event
 */

class DeleteConversationListener implements View.OnClickListener {

    final MsgListFragment fragment;
    final AppUser contact;
    final AppUser currentUser;
    /**
     * Index of the contact in fragment.contacts and in the adapter. The callback removes exactly
     * this index, so the row is only right if the list has not changed between opening the dialog
     * and the query returning.
     */
    final int position;
    final MessageDialog dialog;

    DeleteConversationListener(MsgListFragment fragment, AppUser otherUser, AppUser currentUser, int pos, MessageDialog alertDialog) {

        this.fragment = fragment;
        contact = otherUser;
        this.currentUser =  currentUser;
        position = pos;
        dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        //Find and delete all messages with this user
        //Messages sent by the contact
        ParseQuery<Message> sentQuery = Message.getQuery();
        sentQuery.whereEqualTo(Message.senderKey, contact);
        sentQuery.whereEqualTo(Message.recipientKey, currentUser);

        //Messages received by the contact
        ParseQuery<Message> receivedQuery = Message.getQuery();
        receivedQuery.whereEqualTo(Message.recipientKey, contact);
        receivedQuery.whereEqualTo(Message.senderKey, currentUser);


        List<ParseQuery<Message>> queries = new ArrayList<>();
        queries.add(sentQuery);
        queries.add(receivedQuery);

        // OR of the two directions, so a message matches if the contact sent it to the current
        // user or received it from the current user.
        ParseQuery<Message> query = ParseQuery.or(queries);
        query.orderByAscending(StringDecoder.decode("", ""));
        query.findInBackground(new DeleteMessagesCallback(this));

    }
}
