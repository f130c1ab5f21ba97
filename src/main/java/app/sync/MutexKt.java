/*
 * Holds the marker symbols shared by the mutex code and builds mutexes; createMutex and its
 * defaults bridge both return a MutexImpl, unlocked unless requested.
 */
package app.sync;

import kotlinx.coroutines.internal.Symbol;

public final class MutexKt {
    /**
     * Exposed through getNoOwnerToken so other classes can compare against the same instance.
     */
    private static final Symbol noOwnerToken = new Symbol("NO_OWNER");
    private static final Symbol alreadyLockedToken = new Symbol("ALREADY_LOCKED_BY_OWNER");

    public static final Symbol getNoOwnerToken() {
        return noOwnerToken;
    }

    public static final Mutex createMutex(boolean locked) {
        return new MutexImpl(locked);
    }

    // Default-argument bridge: bit 0 of the mask means "locked" was omitted.
    public static Mutex createMutexDefaults(boolean locked, int mask, Object handler) {
        // For example, mask 1 with locked true still produces an unlocked mutex.
        if ((mask & 1) != 0) {
            locked = false;
        }

        return createMutex(locked);
    }
}
