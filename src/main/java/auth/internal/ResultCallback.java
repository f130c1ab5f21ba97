package auth.internal;

/**
 * A single-method interface, so a lambda can implement it.
 */
public interface ResultCallback {
    void onResult(v4.b_2 next);
}
