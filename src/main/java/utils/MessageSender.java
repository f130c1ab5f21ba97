package utils;

import com.parse.ParseFile;
import com.parse.ParseInstallation;
import com.parse.ParsePush;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.parse.SendCallback;

import app.model.AppUser;
import app.model.Message;
import appsupport.StringDecoder;

/**
 * Sends a chat message from one user to another: saves the {@link Message}, then pushes it to the
 * recipient's devices.
 */
public class MessageSender {

    private final AppUser to;
    private final AppUser from;

    public MessageSender(AppUser to, AppUser from) {
        this.to = to;
        this.from = from;
    }

    public void send(String text, ParseFile file, SaveCallback saveCallback, SendCallback sendCallback) {
        Message message = new Message();
        message.setSender(from);
        message.setRecipient(to);
        if (file != null) {
            message.setFile(file);
        } else {
            message.setText(text);
        }

        message.saveInBackground(e -> {
            saveCallback.done(e);
            if (e != null) {
                // nothing was saved, so nothing is pushed
                sendCallback.done(e);
                return;
            }
            // the recipient's installations: the sign-in screens store the user on the installation
            ParseQuery<ParseInstallation> installations = ParseInstallation.getQuery();
            installations.whereEqualTo(StringDecoder.decode("", ""), to);
            ParsePush.sendMessageInBackground(text, installations, sendCallback);
        });
    }
}
