/*
 * Keeps SDK settings in static fields behind a lazily created single instance. The setters are
 * instance methods reached through getInstance, while the getters are static and need no instance.
 */
package com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Config;

import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.MissingApiKeyException;

public class Configuration {
    private static Configuration configuration = null;
    /**
     * The setter takes milliseconds, so the default is one second.
     */
    private static int timeOut = 1000;
    private static String baseUrl = "https://production.sdk-host.example/api/v1";
    private static String apiKey;

    protected Configuration() {
    }

    public static Configuration getInstance() {
        if (configuration == null) {
            configuration = new Configuration();
        }

        return configuration;
    }

    public void setTimeOut(int milliseconds) {
        timeOut = milliseconds;
    }

    public void setUrl(String url) {
        baseUrl = url;
    }

    public void setApiKey(String key) {
        apiKey = key;
    }

    public static int getTimeOut() {
        return timeOut;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Throws until setApiKey has been given a non-null key, because there is no default key.
     */
    public static String getApiKey() throws MissingApiKeyException {
        if (apiKey == null) {
            throw new MissingApiKeyException();
        } else {
            return apiKey;
        }
    }
}
