/*
 * Checked exception whose message joins the given response body text and numeric code.
 */
package com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception;

public class YieldManagerClientException extends Exception {
    public YieldManagerClientException(String body, int code) {
        super("Client exception: " + body + " code: " + code);
    }
}
