/*
 * Carries the input for asking which time windows are available: a time range, a location, a
 * weight and an optional count of product lines.
 */
package com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write;

import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.TimeRange;

public class RetrieveGrid {
    private TimeRange timeRange;
    private SendLocation location;
    private int weight;
    private int productLines;

    public RetrieveGrid(TimeRange timeRange, SendLocation location, int weight, int productLines) {
        this.timeRange = timeRange;
        this.location = location;
        this.weight = weight;
        this.productLines = productLines;
    }

    /**
     * Stores -1 for product lines, the same value that ConfirmOrderService treats as not given.
     */
    public RetrieveGrid(TimeRange timeRange, SendLocation location, int weight) {
        this(timeRange, location, weight, -1);
    }

    public TimeRange getTimeRange() {
        return this.timeRange;
    }

    public SendLocation getLocation() {
        return this.location;
    }

    public int getWeight() {
        return this.weight;
    }

    public int getProductLines() {
        return this.productLines;
    }
}
