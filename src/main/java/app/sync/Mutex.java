/*
 * Declares a coroutine mutex as seen from Java. lock suspends through a continuation until the
 * lock is taken, tryLock attempts without waiting, and unlock releases. Each call takes an owner
 * object that implementations may match against. The nested class supplies the bridges used when
 * callers omit the owner argument.
 */
package app.sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface Mutex {
    /**
     * The continuation is resumed once the lock is held; the returned Object follows Kotlin's
     * suspend convention, either the result or the suspension marker.
     */
    public Object lock(Object owner, Continuation<? super Unit> continuation);

    public boolean tryLock(Object owner);

    public void unlock(Object owner);

    // Default-argument bridges: bit 0 of the mask means the owner was omitted.
    public static final class MutexDefaultsKt {
        /**
         * A non-null handler marks a super call, which is refused. For example, tryLockDefaults(m,
         * x, 1, null) calls m.tryLock(null) and ignores x.
         */
        public static boolean tryLockDefaults(Mutex mutex, Object owner, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: tryLock");
            } else {
                if ((mask & 1) != 0) {
                    owner = null;
                }

                return mutex.tryLock(owner);
            }
        }

        public static void unlockDefaults(Mutex mutex, Object owner, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unlock");
            } else {
                if ((mask & 1) != 0) {
                    owner = null;
                }

                mutex.unlock(owner);
            }
        }
    }
}
