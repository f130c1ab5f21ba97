// Stand-in for OneSignal's in-app message type (com.onesignal:in-app-messages, which needs the whole OneSignal SDK):
// the type InAppMessageDisplayer.displayMessage takes; the code reads nothing from it.
package com.onesignal.inAppMessages.internal;

public class InAppMessage {
}
