/*
 * Checked exception carrying a fixed message that the API key is invalid.
 */
package com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception;

public class InvalidTokenException extends Exception {
    public InvalidTokenException() {
        super("Api key is invalid");
    }
}
