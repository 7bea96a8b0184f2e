/*
 * Walks one booking through the SDK and prints each result: it sets the shared static
 * configuration, registers a location, fetches a grid of time windows and keeps the first one not
 * closed, then books an order in that window. It fetches the grid again so the two printouts can
 * be compared, cancels the order, and shows that cancelling an order the server does not know
 * surfaces as a client exception.
 */
package com.dalvadex.nektria.yieldmanagersdk;

import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Read.TimeWindow;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Read.TimeWindowCollection;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.TimeRange;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.CancelOrder;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.ConfirmOrder;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.Coordinates;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.RetrieveGrid;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.SendLocation;
import com.dalvadex.nektria.yieldmanagersdk.Application.YieldManagerClient;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerClientException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Service.Order.CancelOrderService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each SDK call against the API server stand-in in stubs/ and prints what came back:
 * mvn -q test -Dtest=Example [-Dyieldmanager.url=http://localhost:8080/api/v1]
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        // The configuration is static, so it is set before the first request; the default URL
        // applies only when the system property is absent.
        YieldManagerClient.getConfiguration().setUrl(System.getProperty("yieldmanager.url", "http://localhost:8080/api/v1"));
        YieldManagerClient.getConfiguration().setApiKey("demo-key");

        SendLocation location = new SendLocation("Gran Via 1", "28013", true, new Coordinates(40.42, -3.70));
        YieldManagerClient.sendLocation(location);
        System.out.println("sendLocation: sent " + location.getAddress() + ", " + location.getPostalCode());

        // The third argument goes out as the order weight, here 4.
        RetrieveGrid request = new RetrieveGrid(new TimeRange("2026-12-14T09:00:00+01:00", "2026-12-14T12:00:00+01:00"), location, 4);
        TimeWindow open = null;
        // print returns the same collection, so the grid is printed and then scanned in one pass;
        // the null check keeps the first open window rather than the last.
        for (TimeWindow window : print(YieldManagerClient.retrieveGrid(request))) {
            if (open == null && !window.isClosed()) open = window;
        }

        // The order is booked for exactly the time range of the chosen window, with weight 7.
        YieldManagerClient.confirmOrder(new ConfirmOrder(open.getTimeRange(), location, 7, "EX-1"));
        System.out.println("confirmOrder: EX-1 (weight 7) in " + open.getName());
        print(YieldManagerClient.retrieveGrid(request));

        CancelOrderService.execute(new CancelOrder("EX-1"));
        System.out.println("cancelOrder: EX-1 cancelled");
        try {
            // The catch keeps the run going, so the error message prints instead of the test
            // failing.
            CancelOrderService.execute(new CancelOrder("EX-404"));
        } catch (YieldManagerClientException e) {
            System.out.println("cancelOrder EX-404: " + e.getMessage());
        }
    }

    /**
     * Prints the window count, the closed count, then one line per window with used and total
     * capacity.
     */
    private static TimeWindowCollection print(TimeWindowCollection grid) {
        System.out.println("retrieveGrid: " + grid.size() + " windows, " + grid.getClosedTimeWindows().size() + " closed");
        for (TimeWindow window : grid) {
            System.out.println("  " + window.getName() + " " + window.getState() + " " + window.getUsedCapacity() + "/" + window.getTotalCapacity());
        }
        return grid;
    }
}
