/*
 * Static entry point of the SDK. Each request method hands its input object straight to one
 * service class and passes any result or declared exception back unchanged, with no catching or
 * retrying here. getConfiguration returns the single Configuration instance, whose setters change
 * the API key, base URL and timeout held in its static fields.
 */
package com.dalvadex.nektria.yieldmanagersdk.Application;

import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Read.TimeWindowCollection;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.ConfirmOrder;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.RetrieveGrid;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.SendLocation;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Config.Configuration;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.MissingApiKeyException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerClientException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerServerException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerTimeoutException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Service.Location.SendLocationService;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Service.Order.ConfirmOrderService;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Service.TimeWindow.RetrieveGridService;

import java.io.IOException;

import org.json.JSONException;

public class YieldManagerClient {
    /**
     * Returns the time windows that RetrieveGridService builds for the given range, location and
     * weight.
     */
    public static TimeWindowCollection retrieveGrid(RetrieveGrid retrieveTimeWindows) throws IOException, MissingApiKeyException, JSONException, YieldManagerTimeoutException, YieldManagerServerException, YieldManagerClientException {
        return RetrieveGridService.execute(retrieveTimeWindows);
    }

    /**
     * Sends the confirmation as a PUT keyed by the order number and returns nothing, so success
     * shows only as no exception being thrown.
     */
    public static void confirmOrder(ConfirmOrder confirmOrder) throws MissingApiKeyException, YieldManagerServerException, JSONException, YieldManagerTimeoutException, YieldManagerClientException, IOException {
        ConfirmOrderService.execute(confirmOrder);
    }

    /**
     * Posts the address, postal code and elevator flag of the location.
     */
    public static void sendLocation(SendLocation sendLocation) throws MissingApiKeyException, YieldManagerServerException, JSONException, YieldManagerTimeoutException, YieldManagerClientException, IOException {
        SendLocationService.execute(sendLocation);
    }

    public static Configuration getConfiguration() {
        return Configuration.getInstance();
    }
}
