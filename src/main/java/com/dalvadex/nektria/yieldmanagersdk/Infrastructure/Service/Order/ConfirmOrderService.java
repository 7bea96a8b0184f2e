/*
 * Confirms an order by sending a JSON PUT, through the shared HTTP client, to the orders path
 * joined with the order number. The body nests a location object and a time range object beside
 * the weight. Product lines and coordinates appear in it only when they are given.
 */
package com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Service.Order;

import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.ConfirmOrder;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.MissingApiKeyException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerClientException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerServerException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerTimeoutException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.connection.YieldManagerHttpClient;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmOrderService {
    /**
     * The trailing slash lets the order number be appended directly, so order A12 goes to
     * /orders/A12.
     */
    private static String confirmOrderUrl = "/orders/";

    public ConfirmOrderService() {
    }

    public static void execute(ConfirmOrder confirmOrder) throws MissingApiKeyException, JSONException, YieldManagerTimeoutException, YieldManagerServerException, YieldManagerClientException, IOException {
        YieldManagerHttpClient client = YieldManagerHttpClient.getClient();
        // The order number travels only in the path, not in the body, and the returned value is
        // closed without being read.
        client.put(confirmOrderUrl + confirmOrder.getOrderNumber(), buildRequest(confirmOrder)).close();
    }

    /**
     * Location and time range must not be null, since both are dereferenced without checks.
     */
    private static JSONObject buildRequest(ConfirmOrder confirmOrder) throws JSONException {
        JSONObject jsonLocation = new JSONObject();
        jsonLocation.put("address", confirmOrder.getLocation().getAddress());
        jsonLocation.put("postalCode", confirmOrder.getLocation().getPostalCode());
        jsonLocation.put("elevator", confirmOrder.getLocation().getElevator());
        // Coordinates are set only by the four-argument SendLocation constructor; when they are
        // absent, the location object has no coordinates key.
        if (confirmOrder.getLocation().getCoordinates() != null) {
            JSONObject jsonCoordinates = new JSONObject();
            jsonCoordinates.put("latitude", confirmOrder.getLocation().getCoordinates().getLatitude());
            jsonCoordinates.put("longitude", confirmOrder.getLocation().getCoordinates().getLongitude());
            jsonLocation.put("coordinates", jsonCoordinates);
        }

        JSONObject jsonTimeRange = new JSONObject();
        jsonTimeRange.put("startTime", confirmOrder.getTimeRange().getStartTime());
        jsonTimeRange.put("endTime", confirmOrder.getTimeRange().getEndTime());
        // The result has the shape
        // {"location":{...},"weight":12,"timeRange":{"startTime":...,"endTime":...}}, plus
        // productLines when it is set.
        JSONObject body = new JSONObject();
        body.put("location", jsonLocation);
        body.put("weight", confirmOrder.getWeight());
        body.put("timeRange", jsonTimeRange);
        // -1 marks product lines as not given
        if (confirmOrder.getProductLines() != -1) {
            body.put("productLines", confirmOrder.getProductLines());
        }

        return body;
    }
}
