/*
 * Callback with one method, onResult, which receives an InternalTokenResult.
 */
package auth.internal;

public interface ResultCallback {
    void onResult(com.google.firebase.internal.InternalTokenResult result);
}
