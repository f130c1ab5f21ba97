// Replacement for OtpEditText's OnCompleteListener (com.broooapps:otpedittext2, not on Maven Central).
package com.broooapps.otpedittext2;

public interface OnCompleteListener {
    void onComplete(String value);
}
