/*
 * Checks each public call against recorded HTTP traffic: a test queues a canned response, makes
 * the call, then takes the recorded request to check method, path, API-key header and JSON body,
 * and finally checks how the answer or error maps back. Recorded requests come out in arrival
 * order, so every call that reaches the server needs one matching take, or a later test would read
 * a stale request. By status, a 4xx answer with a JSON message becomes a client exception, while a
 * 403 with a plain-text body and a 503 become server exceptions. A missing key fails before
 * sending, and slow headers raise a timeout.
 */
package com.dalvadex.nektria.yieldmanagersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Read.TimeWindowCollection;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.TimeRange;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.CancelOrder;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.ConfirmOrder;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.Coordinates;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.RetrieveGrid;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.SendLocation;
import com.dalvadex.nektria.yieldmanagersdk.Application.YieldManagerClient;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.MissingApiKeyException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerClientException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerServerException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerTimeoutException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Service.Order.CancelOrderService;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each public call against one MockWebServer: the HTTP client reads the base URL once, and
 * Robolectric keeps the SDK's classes loaded across the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class YieldManagerClientTest {
    /**
     * Static so that the one server and the URL it was given stay the same for every test; it is
     * never shut down.
     */
    private static MockWebServer server;

    /**
     * Has coordinates, so it also shows which calls send them and which drop them.
     */
    private final SendLocation location = new SendLocation("Gran Via 1", "28013", true, new Coordinates(40.42, -3.70));
    private final TimeRange range = new TimeRange("2026-12-14T09:00:00+01:00", "2026-12-14T11:00:00+01:00");

    @Before
    public void pointAtServer() throws Exception {
        // Only the first test starts the server and sets the URL; later tests reuse its port.
        if (server == null) {
            server = new MockWebServer();
            server.start();
            YieldManagerClient.getConfiguration().setUrl(server.url("/api/v1").toString());
        }
        // Reset before every test because errorsComeOutAsTheSdkExceptions clears the key.
        YieldManagerClient.getConfiguration().setApiKey("test-key");
    }

    /**
     * Waits up to 5 seconds; if nothing arrived, takeRequest returns null and getMethod throws,
     * which fails the test.
     */
    private RecordedRequest take(String method, String path) throws Exception {
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals(method, request.getMethod());
        // The path includes the base prefix, so this also checks that calls append their path to
        // the configured URL.
        assertEquals("/api/v1" + path, request.getPath());
        assertEquals("test-key", request.getHeader("X-API-ID"));
        return request;
    }

    /**
     * postalCode is spliced in raw, so the caller passes a quoted string or a bare number; for
     * example, 28014 yields postalCodes [28014].
     */
    private static String window(String id, String state, Object postalCode) {
        return "{\"id\":\"" + id + "\",\"name\":\"W" + id + "\",\"shiftId\":\"s1\","
                + "\"timeRange\":{\"startTime\":\"09:00\",\"endTime\":\"10:00\"},\"state\":\"" + state + "\","
                + "\"usedCapacity\":3,\"totalCapacity\":10,\"postalCodes\":[" + postalCode + "],"
                + "\"orderCapacityThreshold\":2,\"orderMaxCapacity\":5}";
    }

    @Test
    public void retrieveGridPostsTheRequestAndMapsTheWindows() throws Exception {
        // The second window is closed and has a numeric postal code.
        server.enqueue(new MockResponse().setBody("[" + window("1", "open", "\"28013\"") + "," + window("2", "closed", 28014) + "]"));

        // Argument 7 goes out as weight and 2 as productLines, as the body checks below confirm.
        TimeWindowCollection grid = YieldManagerClient.retrieveGrid(new RetrieveGrid(range, location, 7, 2));

        JSONObject body = new JSONObject(take("POST", "/time-windows/generate").getBody().readUtf8());
        JSONObject sentLocation = body.getJSONObject("location");
        assertEquals("Gran Via 1", sentLocation.getString("address"));
        assertEquals("28013", sentLocation.getString("postalCode"));
        assertTrue(sentLocation.getBoolean("elevator"));
        assertEquals(40.42, sentLocation.getJSONObject("coordinates").getDouble("latitude"), 0);
        assertEquals(-3.70, sentLocation.getJSONObject("coordinates").getDouble("longitude"), 0);
        assertEquals(7, body.getInt("weight"));
        assertEquals("2026-12-14T09:00:00+01:00", body.getJSONObject("timeRange").getString("startTime"));
        assertEquals("2026-12-14T11:00:00+01:00", body.getJSONObject("timeRange").getString("endTime"));
        assertEquals(2, body.getInt("productLines"));

        assertEquals(2, grid.size());
        assertEquals("W1", grid.get(0).getName());
        assertEquals("s1", grid.get(0).getShiftId());
        assertEquals("10:00", grid.get(0).getTimeRange().getEndTime());
        assertEquals(3, grid.get(0).getUsedCapacity());
        assertEquals(10, grid.get(0).getTotalCapacity());
        assertEquals(2, grid.get(0).getOrderCapacityThreshold());
        assertEquals(5, grid.get(0).getOrderMaxCapacity());
        // The bare number 28014 comes back as the string "28014".
        assertEquals("28014", grid.get(1).getPostalCodes().get(0));
        // Only window 2 has state closed, so the filtered collection holds exactly that one.
        TimeWindowCollection closed = grid.getClosedTimeWindows();
        assertEquals(1, closed.size());
        assertEquals("2", closed.get(0).getId());

        // An empty body maps to an empty collection, and the three-argument RetrieveGrid leaves
        // productLines out of the body.
        server.enqueue(new MockResponse());
        assertTrue(YieldManagerClient.retrieveGrid(new RetrieveGrid(range, location, 7)).isEmpty());
        assertFalse(new JSONObject(take("POST", "/time-windows/generate").getBody().readUtf8()).has("productLines"));
    }

    @Test
    public void confirmOrderPutsTheOrderSendingProductLinesOnlyWhenGiven() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"orderNumber\": \"A12\"}"));
        // A location built without coordinates sends no coordinates key, and the four-argument
        // ConfirmOrder sends no productLines.
        YieldManagerClient.confirmOrder(new ConfirmOrder(range, new SendLocation("Gran Via 1", "28013", false), 4, "A12"));
        // The order number becomes the last path segment of the PUT.
        RecordedRequest first = take("PUT", "/orders/A12");
        JSONObject body = new JSONObject(first.getBody().readUtf8());
        assertEquals("28013", body.getJSONObject("location").getString("postalCode"));
        assertFalse(body.getJSONObject("location").has("coordinates"));
        assertEquals(4, body.getInt("weight"));
        assertEquals("2026-12-14T09:00:00+01:00", body.getJSONObject("timeRange").getString("startTime"));
        assertFalse(body.has("productLines"));

        server.enqueue(new MockResponse());
        // The five-argument form adds productLines, here 3.
        YieldManagerClient.confirmOrder(new ConfirmOrder(range, location, 4, "A13", 3));
        RecordedRequest second = take("PUT", "/orders/A13");
        assertEquals(3, new JSONObject(second.getBody().readUtf8()).getInt("productLines"));
        // The first answer was closed, so its connection went back to the pool and carried the second.
        assertEquals(first.getSequenceNumber() + 1, second.getSequenceNumber());
    }

    @Test
    public void sendLocationPostsOnlyAddressPostalCodeAndElevator() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(201));
        YieldManagerClient.sendLocation(location);
        JSONObject body = new JSONObject(take("POST", "/locations").getBody().readUtf8());
        assertEquals("Gran Via 1", body.getString("address"));
        assertEquals("28013", body.getString("postalCode"));
        assertTrue(body.getBoolean("elevator"));
        // Exactly three keys means the coordinates of this location are dropped for this call.
        assertEquals(3, body.length());
    }

    @Test
    public void cancelOrderDeletesTheOrderAndReportsAnUnknownOne() throws Exception {
        // A 204 with no body must return without an exception.
        server.enqueue(new MockResponse().setResponseCode(204));
        CancelOrderService.execute(new CancelOrder("A12"));
        take("DELETE", "/orders/A12");

        server.enqueue(new MockResponse().setResponseCode(404).setBody("{\"message\": \"Order not found\"}"));
        // The message is built as "Client exception: " plus the server's message, then " code: "
        // plus the status, so the 404 gives the string checked here.
        assertEquals("Client exception: Order not found code: 404", assertThrows(YieldManagerClientException.class, () -> CancelOrderService.execute(new CancelOrder("A12"))).getMessage());
        take("DELETE", "/orders/A12");
    }

    @Test
    public void errorsComeOutAsTheSdkExceptions() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(400).setBody("{\"message\": \"postalCode is required\"}"));
        assertEquals("Client exception: postalCode is required code: 400", assertThrows(YieldManagerClientException.class, () -> YieldManagerClient.sendLocation(location)).getMessage());
        take("POST", "/locations");
        // A 403 whose body is not JSON comes out as a server exception, not a client one.
        server.enqueue(new MockResponse().setResponseCode(403).setBody("Forbidden"));
        assertThrows(YieldManagerServerException.class, () -> YieldManagerClient.sendLocation(location));
        take("POST", "/locations");
        server.enqueue(new MockResponse().setResponseCode(503).setBody("{\"message\": \"down\"}"));
        assertThrows(YieldManagerServerException.class, () -> YieldManagerClient.sendLocation(location));
        take("POST", "/locations");

        // If the request count stays the same, the missing key was caught before any HTTP request
        // went out.
        int requests = server.getRequestCount();
        YieldManagerClient.getConfiguration().setApiKey(null);
        assertThrows(MissingApiKeyException.class, () -> YieldManagerClient.sendLocation(location));
        assertEquals(requests, server.getRequestCount());
    }

    @Test
    public void anAnswerSlowerThanTheConfiguredTimeoutRaisesTimeout() throws Exception {
        // Only the response headers are delayed, by 1.5 s, so the call must give up before they
        // arrive; the request was still recorded, so take finds it.
        server.enqueue(new MockResponse().setHeadersDelay(1500, TimeUnit.MILLISECONDS));
        assertThrows(YieldManagerTimeoutException.class, () -> YieldManagerClient.sendLocation(location));
        take("POST", "/locations");
    }
}
