/*
 * Fetches the delivery time windows for a request by posting it as JSON and turning the returned
 * JSON array into a TimeWindowCollection. execute is the entry point: buildRequest shapes the
 * RetrieveGrid into the body, the shared YieldManagerHttpClient sends it, and buildResponse maps
 * each returned object onto a TimeWindow. HTTP error statuses never reach the parsing step,
 * because the client raises them as exceptions before returning.
 */
package com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Service.TimeWindow;

import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Read.TimeWindow;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Read.TimeWindowCollection;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.TimeRange;
import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write.RetrieveGrid;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.MissingApiKeyException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerClientException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerServerException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.Exception.YieldManagerTimeoutException;
import com.dalvadex.nektria.yieldmanagersdk.Infrastructure.connection.YieldManagerHttpClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RetrieveGridService {
    /**
     * The path is relative to the configured base URL, and the client joins the two by plain
     * string concatenation.
     */
    private static String generateTimeWindowsUrl = "/time-windows/generate";

    public static TimeWindowCollection execute(RetrieveGrid retrieveTimeWindows) throws MissingApiKeyException, JSONException, YieldManagerTimeoutException, YieldManagerServerException, IOException, YieldManagerClientException {

        YieldManagerHttpClient client = YieldManagerHttpClient.getClient();
        // Any 4xx, 5xx, timeout or connection failure is raised here as an exception, so the code
        // below only sees responses with a status below 400.
        Response response = client.post(generateTimeWindowsUrl,buildRequest(retrieveTimeWindows));

        // A response body can be read only once, so it is kept as a string for both the empty
        // check and the parse.
        String resStr = response.body().string();

        // An empty body yields an empty collection rather than a parse failure.
        if(resStr.isEmpty()) return new TimeWindowCollection();

        return buildResponse(new JSONArray(resStr));
    }

    /**
     * Every key read here is mandatory: a missing or mistyped field throws JSONException, and no
     * partial collection is returned.
     */
    private static TimeWindowCollection buildResponse(JSONArray jsonArray) throws JSONException {
        TimeWindowCollection timeWindowCollection = new TimeWindowCollection();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonTimeWindow = jsonArray.getJSONObject(i);

            List<String> postalCodes = new ArrayList<>();
            JSONArray jsonpostalCodes = jsonTimeWindow.getJSONArray("postalCodes");
            for (int j = 0; j < jsonpostalCodes.length(); j++) {
                // Each entry is stored through toString, so a numeric postal code such as 8001
                // becomes "8001".
                postalCodes.add(jsonpostalCodes.get(j).toString());
            }

            TimeRange timeRange = new TimeRange(
                    jsonTimeWindow.getJSONObject("timeRange").getString("startTime"),
                    jsonTimeWindow.getJSONObject("timeRange").getString("endTime")
            );

            // The argument order must match the TimeWindow constructor, and the four capacity
            // fields are read as ints.
            timeWindowCollection.add(
                    new TimeWindow(
                            jsonTimeWindow.getString("id"),
                            jsonTimeWindow.getString("name"),
                            jsonTimeWindow.getString("shiftId"),
                            timeRange,
                            jsonTimeWindow.getString("state"),
                            jsonTimeWindow.getInt("usedCapacity"),
                            jsonTimeWindow.getInt("totalCapacity"),
                            postalCodes,
                            jsonTimeWindow.getInt("orderCapacityThreshold"),
                            jsonTimeWindow.getInt("orderMaxCapacity")
                    )
            );
        }
        return timeWindowCollection;
    }

    /**
     * location and timeRange are dereferenced without checks, so both must be set on the request.
     */
    private static JSONObject buildRequest(RetrieveGrid retrieveTimeWindows) throws JSONException {

        JSONObject jsonLocation = new JSONObject();
        jsonLocation.put("address", retrieveTimeWindows.getLocation().getAddress());
        jsonLocation.put("postalCode", retrieveTimeWindows.getLocation().getPostalCode());
        jsonLocation.put("elevator", retrieveTimeWindows.getLocation().getElevator());

        // The coordinates object is sent only when it is present; otherwise the key is left out
        // entirely.
        if(retrieveTimeWindows.getLocation().getCoordinates() !=null ){
            JSONObject jsonCoordinates = new JSONObject();
            jsonCoordinates.put("latitude", retrieveTimeWindows.getLocation().getCoordinates().getLatitude());
            jsonCoordinates.put("longitude", retrieveTimeWindows.getLocation().getCoordinates().getLongitude());

            jsonLocation.put("coordinates", jsonCoordinates);
        }

        JSONObject jsonTimeRange = new JSONObject();
        jsonTimeRange.put("startTime", retrieveTimeWindows.getTimeRange().getStartTime());
        jsonTimeRange.put("endTime", retrieveTimeWindows.getTimeRange().getEndTime());

        JSONObject body = new JSONObject();
        body.put("location", jsonLocation);
        body.put("weight", retrieveTimeWindows.getWeight());
        body.put("timeRange", jsonTimeRange);

        // The value -1 marks product lines as unset, so the field is omitted; any other value,
        // including 0, is sent.
        if(retrieveTimeWindows.getProductLines() != -1)
            body.put("productLines", retrieveTimeWindows.getProductLines());

        return body;
    }
}
