/*
 * A coroutine mutex. tryLock takes it when the owner field holds the no-owner token. Otherwise
 * lock parks a Waiter in the next slot of the segment chain and suspends. unlock hands the lock to
 * the oldest waiter not cancelled, or frees it when none is left. State changes happen under the
 * object's monitor, and resumes happen after leaving it.
 */
package app.sync;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.CancellableContinuationImpl;

// Mutex for coroutines: the owner token when held (MutexKt.getNoOwnerToken() when free),
// lockers that must wait queued in the slots of a chain of SemaphoreSegments, first come first served.
final class MutexImpl implements Mutex {
    private static final int MODE_CANCELLABLE = 1;

    private static final class Waiter {
        final Object owner;
        final CancellableContinuationImpl<Unit> cont;

        Waiter(Object owner, CancellableContinuationImpl<Unit> cont) {
            this.owner = owner;
            this.cont = cont;
        }
    }

    /**
     * Null or the holder's owner object while the mutex is held.
     */
    private Object owner;
    private SemaphoreSegment head;
    private SemaphoreSegment tail;
    /**
     * Slots from index dequeued up to enqueued hold waiters that are still queued or cancelled.
     */
    private long enqueued;
    private long dequeued;

    MutexImpl(boolean locked) {
        // Starting locked stores null as the owner, so only unlock(null) passes the owner check.
        owner = locked ? null : MutexKt.getNoOwnerToken();
        head = tail = new SemaphoreSegment(0, null, 1);
    }

    @Override
    public synchronized boolean tryLock(Object owner) {
        if (this.owner != MutexKt.getNoOwnerToken()) {
            // A null owner never triggers this error; it just fails.
            if (owner != null && this.owner == owner) {
                throw new IllegalStateException("This mutex is already locked by the specified owner: " + owner);
            }
            return false;
        }
        this.owner = owner;
        return true;
    }

    @Override
    public Object lock(Object owner, Continuation<? super Unit> continuation) {
        CancellableContinuationImpl<Unit> cont;
        synchronized (this) {
            if (tryLock(owner)) {
                // Returning Unit without suspending tells the caller it has the lock.
                return Unit.INSTANCE;
            }
            cont = new CancellableContinuationImpl<>((Continuation<Unit>) IntrinsicsKt.intercepted(continuation), MODE_CANCELLABLE);
            cont.initCancellability();
            long index = enqueued++;
            // With 16 slots per segment, index 17 maps to slot 1 of the second segment, and index
            // 16, at slot 0, is what opens that segment.
            int slot = (int) (index % SemaphoreKt.getSlotsPerSegment());
            if (slot == 0 && index > 0) {
                SemaphoreSegment next = new SemaphoreSegment(tail.id + 1, tail, 1);
                tail.trySetNext(next);
                tail = next;
            }
            tail.getSlots().set(slot, new Waiter(owner, cont));
            cont.invokeOnCancellation(tail, slot);
        }
        return cont.getResult();
    }

    @Override
    public void unlock(Object owner) {
        while (true) {
            Waiter next;
            Object token;
            synchronized (this) {
                if (this.owner == MutexKt.getNoOwnerToken()) {
                    throw new IllegalStateException("This mutex is not locked");
                }
                if (owner != null && this.owner != owner) {
                    throw new IllegalStateException("This mutex is locked by " + this.owner + ", but " + owner + " is expected");
                }
                next = nextWaiter();
                if (next == null) {
                    this.owner = MutexKt.getNoOwnerToken();
                    return;
                }
                // A null token means the waiter was cancelled. Otherwise ownership moves before
                // the monitor is released, so no tryLock can get in between.
                token = next.cont.tryResume(Unit.INSTANCE, null);
                if (token != null) {
                    this.owner = next.owner;
                }
            }
            if (token != null) {
                // Done outside the monitor, so the woken coroutine is not resumed while the
                // monitor is held.
                next.cont.completeResume(token);
                return;
            }
            owner = null; // that waiter was cancelled: hand the lock to the one after it
        }
    }

    // The first queued locker not cancelled, taken out of its slot; null when none waits.
    private Waiter nextWaiter() {
        while (dequeued < enqueued) {
            long index = dequeued++;
            int slot = (int) (index % SemaphoreKt.getSlotsPerSegment());
            if (slot == 0 && index > 0) {
                head = head.getNext();
                head.cleanPrev();
            }
            // Marking the slot cancelled as it is taken means a cancelled or already taken slot is
            // skipped.
            Object value = head.getSlots().getAndSet(slot, SemaphoreKt.getCancelled());
            if (value instanceof Waiter) {
                return (Waiter) value;
            }
        }
        return null;
    }
}
