/*
 * Wraps OkHttp to send JSON requests to the configured base URL and maps HTTP and network failures
 * onto the SDK's own exceptions. getClient lazily creates one shared instance, whose constructor
 * reads the base URL and timeout and builds the inner client. post, put and delete each build a
 * full URL and a request carrying the API key header, then pass it to sendRequest. sendRequest
 * blocks, throws for status 400 and above, and otherwise returns the open response.
 */
package com.dalvadex.nektria.yieldmanagersdk.Infrastructure.connection;

import android.os.StrictMode;
import android.support.annotation.NonNull;

import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Config.Configuration;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.MissingApiKeyException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerClientException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerServerException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerTimeoutException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class YieldManagerHttpClient extends OkHttpClient {

        /**
         * Created on the first getClient call and reused afterwards.
         */
        private static YieldManagerHttpClient ymClient;
        private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        /**
         * baseUrl and httpClient are static and set only in the constructor, so Configuration
         * changes made after the first getClient call are not picked up.
         */
        private static String baseUrl;
        private static OkHttpClient httpClient;

        private YieldManagerHttpClient() {
            baseUrl = Configuration.getBaseUrl();

            // Requests go through a client built with the configured timeouts, read once here too.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The same value sets both the read and write timeouts, in milliseconds, while the
            // connect timeout keeps OkHttp's default.
            builder.readTimeout(Configuration.getTimeOut(), TimeUnit.MILLISECONDS);
            builder.writeTimeout(Configuration.getTimeOut(), TimeUnit.MILLISECONDS);
            httpClient = builder.build();
        }

        public static YieldManagerHttpClient getClient() {
            if(ymClient == null) {
                ymClient = new YieldManagerHttpClient();
            }
            return ymClient;
        }

    public Response post(String url, JSONObject json) throws MissingApiKeyException, YieldManagerTimeoutException, YieldManagerServerException, YieldManagerClientException, IOException {
        // baseUrl and url are joined as plain strings, so exactly one of them should supply the
        // separating slash, as in a base without a trailing slash plus "/time-windows/generate".
        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl + url).newBuilder();

        String completeUrl = urlBuilder.build().toString();

        RequestBody body = RequestBody.create(JSON, json.toString());
        // The API key is read from Configuration on every request, unlike the base URL.
        Request request = new Request.Builder()
                .url(completeUrl)
                .post(body)
                .header("X-API-ID", Configuration.getApiKey())
                .build();
        return sendRequest(request);
    }


    public Response put(String url, JSONObject json) throws MissingApiKeyException, YieldManagerTimeoutException, YieldManagerServerException, YieldManagerClientException, IOException {

        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl + url).newBuilder();

        String completeUrl = urlBuilder.build().toString();

        RequestBody body = RequestBody.create(JSON, json.toString());
        Request request = new Request.Builder()
                .url(completeUrl)
                .put(body)
                .header("X-API-ID", Configuration.getApiKey())
                .build();

        return sendRequest(request);
    }

    public Response delete(String url) throws MissingApiKeyException, YieldManagerTimeoutException, YieldManagerServerException, YieldManagerClientException, IOException {

        HttpUrl.Builder urlBuilder = HttpUrl.parse(baseUrl + url).newBuilder();

        String completeUrl = urlBuilder.build().toString();

        Request request = new Request.Builder()
                .url(completeUrl)
                .delete()
                .header("X-API-ID", Configuration.getApiKey())
                .build();

        return sendRequest(request);
    }

    @NonNull
    private Response sendRequest(Request request) throws YieldManagerTimeoutException, YieldManagerServerException, YieldManagerClientException, IOException {
        Response response;
        // Allow the synchronous call even when invoked from the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitNetwork().build();
        // This replaces the calling thread's whole policy with one that only permits network
        // access, and it stays in force after the method returns.
        StrictMode.setThreadPolicy(policy);

        try {
            // Runs synchronously through the configured client and blocks the calling thread until
            // a response or timeout.
            response = httpClient.newCall(request).execute();

            // For a 4xx the body must be a JSON object with a message field, so a 404 with
            // {"message":"Not found"} becomes YieldManagerClientException("Not found", 404).
            if(response.code() >= 400 && response.code() < 500) {
                JSONObject object = new JSONObject(response.body().string());
                String messageString = object.getString("message");

                throw new YieldManagerClientException(messageString, response.code());
            } else if(response.code() >= 500){
                // The body is released here because this response is never returned.
                response.close();
                throw new YieldManagerServerException();
            }
        }catch (SocketTimeoutException e) {
            throw new YieldManagerTimeoutException();
        } catch (ConnectException e) {
            // A refused or failed connection is reported the same way as a timeout.
            throw new YieldManagerTimeoutException();
        }  catch (JSONException e) {
            // Reached when a 4xx body is not JSON or lacks message, so a malformed client error
            // surfaces as a server error.
            throw new YieldManagerServerException();
        }

        // The status is below 400 here, and the caller owns the response and must consume or close
        // its body.
        return response;
    }
}
