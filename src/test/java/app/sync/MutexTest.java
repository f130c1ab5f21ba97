/*
 * Calls the Mutex suspend functions straight from Java with hand-made Continuations, so a lock
 * call either returns Unit at once or returns COROUTINE_SUSPENDED and later reports through
 * resumeWith. The first test queues twenty waiters behind one owner and checks first-in-first-out
 * handoff on each unlock; the second goes through the default-argument bridges.
 */
package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MutexTest {

    /** Lockers wait in order (more than one segment of them) and each gets the lock when the one before unlocks. */
    @Test
    public void waitingLockersResumeInTurnOnUnlock() {
        Mutex mutex = MutexKt.createMutex(false);
        assertSame(kotlin.Unit.INSTANCE, mutex.lock("first", resumeInto(new ArrayList<>(), "first")));
        List<String> resumed = new ArrayList<>();
        String[] owners = new String[20];
        for (int i = 0; i < 20; i++) {
            owners[i] = "w" + i;
            // Every lock after the first must suspend, and each continuation adds its owner's name
            // to resumed only when the lock reaches it.
            assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), mutex.lock(owners[i], resumeInto(resumed, owners[i])));
        }
        // tryLock never joins the queue; it just fails while the lock is held.
        assertFalse(mutex.tryLock("other"));
        assertTrue(resumed.isEmpty());

        // Unlocking hands the lock straight to the oldest waiter, so only w0 is resumed.
        mutex.unlock("first");
        assertEquals(List.of("w0"), resumed);
        // After the handoff, first no longer owns the lock, so unlocking under that owner again
        // throws.
        assertThrows(IllegalStateException.class, () -> mutex.unlock("first"));
        // Each unlock in queue order passes the lock on, w0 to w1 and so on, until w19 unlocks
        // with nobody left waiting.
        for (int i = 0; i < 20; i++) {
            mutex.unlock(owners[i]);
        }
        assertEquals(20, resumed.size());
        assertEquals("w19", resumed.get(19));
        // Succeeds only because the drained queue left the lock free.
        assertTrue(mutex.tryLock(null));
    }

    /** Unlocking a free lock fails; the default-argument bridges mean "unlocked" and "no owner". */
    @Test
    public void unlockOfFreeLockFails() {
        // The mask 1 marks the first argument as omitted, so its default applies instead of the
        // true passed, and the lock starts unlocked.
        Mutex mutex = MutexKt.createMutexDefaults(true, 1, null);
        assertThrows(IllegalStateException.class, () -> Mutex.MutexDefaultsKt.unlockDefaults(mutex, "x", 1, null));
        assertTrue(Mutex.MutexDefaultsKt.tryLockDefaults(mutex, "x", 1, null));
        // Without the bridge, true really creates a held lock.
        assertFalse(MutexKt.createMutex(true).tryLock(null));
    }

    /**
     * resumeWith ignores the result and only appends name, so the list records the order in which
     * waiters were resumed.
     */
    private static Continuation<kotlin.Unit> resumeInto(List<String> resumed, String name) {
        return new Continuation<kotlin.Unit>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
                resumed.add(name);
            }
        };
    }
}
