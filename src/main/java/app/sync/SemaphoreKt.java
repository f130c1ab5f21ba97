package app.sync;

import kotlinx.coroutines.internal.Symbol;

// Constants of the waiter segments: slots per SemaphoreSegment and the mark of a cancelled waiter's slot.
public final class SemaphoreKt {
    private static final int SLOTS_PER_SEGMENT = 16;
    private static final Symbol CANCELLED = new Symbol("CANCELLED");

    public static final int getSlotsPerSegment() {
        return SLOTS_PER_SEGMENT;
    }

    public static final Symbol getCancelled() {
        return CANCELLED;
    }
}
