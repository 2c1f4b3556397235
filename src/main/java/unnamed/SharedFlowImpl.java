package unnamed;

import kotlinx.coroutines.channels.BufferOverflow;

/**
 * Library copy: kotlinx's SharedFlowImpl as MutableSharedFlow builds it: replay, buffer capacity
 * and overflow strategy.
 */
public final class SharedFlowImpl {
    public final int replay;
    public final int bufferCapacity;
    public final BufferOverflow onBufferOverflow;

    public SharedFlowImpl(int replay, int bufferCapacity, BufferOverflow onBufferOverflow) {
        this.replay = replay;
        this.bufferCapacity = bufferCapacity;
        this.onBufferOverflow = onBufferOverflow;
    }
}
