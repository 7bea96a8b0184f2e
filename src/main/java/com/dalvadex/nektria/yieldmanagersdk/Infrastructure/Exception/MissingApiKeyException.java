/*
 * Checked exception that Configuration.getApiKey throws while no key is set.
 */
package com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception;

public class MissingApiKeyException extends Exception {
    public MissingApiKeyException() {
        super("Api key is missing");
    }
}
