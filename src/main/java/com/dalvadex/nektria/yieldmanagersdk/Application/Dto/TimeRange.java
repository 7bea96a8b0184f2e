package com.dalvadex.nektria.yieldmanagersdk.Application.Dto;

/**
 * Start and end of a time range, kept as the ISO-8601 strings that the API sends and receives.
 */
public class TimeRange {
    private String startTime;
    private String endTime;

    /**
     * Both strings are kept as given, with no parsing and no check that the start comes before the
     * end.
     */
    public TimeRange(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }
}
