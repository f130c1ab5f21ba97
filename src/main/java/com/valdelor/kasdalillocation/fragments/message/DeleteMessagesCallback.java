package com.valdelor.kasdalillocation.fragments.message;

import android.widget.Toast;

import com.parse.FindCallback;
import com.parse.ParseException;

import java.util.List;

import app.model.Message;

class DeleteMessagesCallback implements FindCallback<Message> {
    //Holds a reference to the enclosing object
    final DeleteConversationListener listener;

    DeleteMessagesCallback(DeleteConversationListener dialogListener) {
        listener = dialogListener;
    }

    @Override
    public void done(List<Message> deleted, ParseException e) {
        if (e == null) {
            // Keep the found messages and delete them on the server
            listener.fragment.deletedMessages = deleted;

            for (Message message : deleted) {
                message.deleteInBackground();
            }
        } else {
            // Nothing was deleted: the contact stays in the list
            Toast.makeText(listener.fragment.show_ms_list.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            listener.dialog.dismiss();
            return;
        }

        //Remove corresponding user from list
        listener.fragment.contacts.remove(listener.position);
        //Remove from UI without updating all items
        listener.fragment.listAdapter.notifyItemRemoved(listener.position);

        //Close the dialog when done
        listener.dialog.dismiss();
    }
}
