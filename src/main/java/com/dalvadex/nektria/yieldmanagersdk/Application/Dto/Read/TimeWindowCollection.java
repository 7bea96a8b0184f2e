/*
 * A list of time windows with one filter that picks out the closed ones.
 */
package com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Read;

import java.util.ArrayList;

public class TimeWindowCollection extends ArrayList<TimeWindow> {
    /**
     * Builds a new collection in the original order and leaves this one unchanged; the result is
     * empty when no window is closed.
     */
    public TimeWindowCollection getClosedTimeWindows() {
        TimeWindowCollection closedTimeWindows = new TimeWindowCollection();

        for (TimeWindow timeWindow : this) {
            if (timeWindow.isClosed()) {
                closedTimeWindows.add(timeWindow);
            }
        }

        return closedTimeWindows;
    }
}
