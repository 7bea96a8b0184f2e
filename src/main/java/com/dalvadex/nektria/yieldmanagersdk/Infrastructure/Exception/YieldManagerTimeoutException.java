/*
 * Checked exception with a fixed message that signals the time out.
 */
package com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception;

public class YieldManagerTimeoutException extends Exception {
    public YieldManagerTimeoutException() {
        super("Time out reached");
    }
}
