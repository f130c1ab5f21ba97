/*
 * One node of the linked list of semaphore wait slots. Each segment holds getSlotsPerSegment
 * entries in an atomic array. When a waiter is cancelled, its slot is overwritten with the
 * cancelled marker and the base Segment is told a slot was cleaned, so its bookkeeping can release
 * the segment.
 */
package app.sync;

import java.util.concurrent.atomic.AtomicReferenceArray;

import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.Segment;
import kotlinx.coroutines.internal.Symbol;

final class SemaphoreSegment  extends Segment<SemaphoreSegment> {
    private final AtomicReferenceArray slots;

    @Override
    public int getNumberOfSlots() {
        return SemaphoreKt.getSlotsPerSegment();
    }

    @Override
    public void onCancellation(int index, Throwable cause, CoroutineContext context) {
        Symbol cancelled = SemaphoreKt.getCancelled();
        this.getSlots().set(index, cancelled);
        this.onSlotCleaned();
    }

    @Override
    public String toString() {
        return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + ']';
    }

    public final AtomicReferenceArray getSlots() {
        return this.slots;
    }

    /**
     * The id, previous link and pointer count go straight to Segment; the slot array is sized from
     * the same constant as getNumberOfSlots.
     */
    public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
        super(id, prev, pointers);
        this.slots = new AtomicReferenceArray(SemaphoreKt.getSlotsPerSegment());
    }
}
