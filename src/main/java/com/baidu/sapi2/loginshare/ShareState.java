/*
 * Holds whether sharing is enabled, true by default, and a timestamp that starts at 0. Only
 * enabled is volatile, so timestamp writes carry no cross-thread visibility guarantee on their
 * own.
 */
package com.baidu.sapi2.loginshare;

public final class ShareState {
    private volatile boolean enabled;
    private long timestamp;
    
    public ShareState() {
        this.enabled = true;
        this.timestamp = 0L;
    }
    
    final void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }
    
    final void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }
    
    final boolean isEnabled() {
        return this.enabled;
    }
    
    final long getTimestamp() {
        return this.timestamp;
    }
}
