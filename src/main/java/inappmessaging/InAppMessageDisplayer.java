package inappmessaging;

import callbacks.ResultCallback;

/**
 * Controls how in-app messages are shown.
 */
public interface InAppMessageDisplayer {
    /**
     * Displays a preview of the provided message.
     *
     * @param previewInAppMessage   message to be previewed
     */
    Object displayPreviewMessage(String previewInAppMessage, final ResultCallback<? super Boolean> finishCallback);

    /**
     * Displays the provided message to the user.
     *
     * @param messageToDisplay message to be displayed to the user
     */
    Object displayMessage(com.onesignal.inAppMessages.internal.a_2 messageToDisplay, final ResultCallback<? super Boolean> finishCallback);


    /**
     * Dismisses the message currently displayed to the user.
     */
    void dismissCurrentInAppMessage();
}
