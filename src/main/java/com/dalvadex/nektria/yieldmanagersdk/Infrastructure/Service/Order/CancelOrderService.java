/*
 * Cancels an order by sending a delete request for its number through the client returned by
 * YieldManagerHttpClient.getClient(); nothing is returned to the caller.
 */
package com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Service.Order;

import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.CancelOrder;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.MissingApiKeyException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerClientException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerServerException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerTimeoutException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.connection.YieldManagerHttpClient;

import java.io.IOException;

public class CancelOrderService {
    /**
     * Path prefix that the order number is appended to directly, so order number 42 gives
     * /orders/42.
     */
    private static String deleteOrderUrl = "/orders/";

    public static void execute(CancelOrder order) throws MissingApiKeyException, YieldManagerTimeoutException, YieldManagerServerException, YieldManagerClientException, IOException {
        YieldManagerHttpClient httpClient = YieldManagerHttpClient.getClient();
        // The delete result is closed straight away without being read; a null order number makes
        // the path /orders/null.
        httpClient.delete(deleteOrderUrl + order.getOrderNumber()).close();
    }
}
