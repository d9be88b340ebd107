// Stand-in for the vendor's com.thl.framework EventBus event: the number lock was opened (or not).
package com.thl.framework.event;

public class LockEvent {
    private final boolean openSuccess;

    public LockEvent(boolean openSuccess) { this.openSuccess = openSuccess; }

    public boolean isOpenSuccess() { return openSuccess; }
}
