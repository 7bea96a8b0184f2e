/*
 * Sends a location to the service as a JSON POST on the locations path, through the shared HTTP
 * client, and returns nothing.
 */
package com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Service.Location;

import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.SendLocation;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.MissingApiKeyException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerClientException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerServerException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerTimeoutException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.connection.YieldManagerHttpClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SendLocationService {
    private static String sendLocationUrl = "/locations";

    public SendLocationService() {
    }

    public static void execute(SendLocation sendLocation) throws MissingApiKeyException, JSONException, YieldManagerTimeoutException, YieldManagerServerException, YieldManagerClientException, IOException {
        YieldManagerHttpClient client = YieldManagerHttpClient.getClient();
        // The value returned by post is closed at once and never read, so only an exception tells
        // the caller that something went wrong.
        client.post(sendLocationUrl, buildRequest(sendLocation)).close();
    }

    /**
     * Builds a flat object such as {"address":"Main St 1","postalCode":"08001","elevator":true}.
     * Coordinates are not added, even when the location has them.
     */
    private static JSONObject buildRequest(SendLocation sendLocation) throws JSONException {
        JSONObject jsonLocation = new JSONObject();
        jsonLocation.put("address", sendLocation.getAddress());
        jsonLocation.put("postalCode", sendLocation.getPostalCode());
        jsonLocation.put("elevator", sendLocation.getElevator());
        return jsonLocation;
    }
}
