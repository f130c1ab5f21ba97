package inappmessaging;

import com.onesignal.inAppMessages.internal.InAppMessage;
import kotlin.coroutines.Continuation;

/**
 * Controls how in-app messages are shown.
 */
public interface InAppMessageDisplayer {
    /**
     * Displays a preview of the provided message.
     *
     * @param previewInAppMessage   message to be previewed
     */
    Object displayPreviewMessage(String previewInAppMessage, final Continuation<? super Boolean> finishCallback);

    /**
     * Displays the provided message to the user.
     *
     * @param messageToDisplay message to be displayed to the user
     */
    Object displayMessage(InAppMessage messageToDisplay, final Continuation<? super Boolean> finishCallback);


    /**
     * Dismisses the message currently displayed to the user.
     */
    void dismissCurrentInAppMessage();
}
