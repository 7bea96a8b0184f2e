/*
 * Checked exception with a fixed message and no further detail.
 */
package com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception;

public class YieldManagerServerException extends Exception {
    public YieldManagerServerException() {
        super("Server error");
    }
}
