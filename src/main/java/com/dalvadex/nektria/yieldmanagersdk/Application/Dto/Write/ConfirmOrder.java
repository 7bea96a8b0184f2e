/*
 * Carries what is needed to confirm an order: the chosen time range, the delivery location, the
 * weight, the order number and an optional count of product lines.
 */
package com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write;

import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.TimeRange;

public class ConfirmOrder {
    private TimeRange timeRange;
    private SendLocation location;
    private String orderNumber;
    private int productLines;
    private int weight;

    public ConfirmOrder(TimeRange timeRange, SendLocation location, int weight, String orderNumber, int productLines) {
        this.timeRange = timeRange;
        this.location = location;
        this.weight = weight;
        this.orderNumber = orderNumber;
        this.productLines = productLines;
    }

    /**
     * Weight comes before the order number in this form. It stores -1 for product lines, which
     * ConfirmOrderService treats as not given and leaves out of the request body.
     */
    public ConfirmOrder(TimeRange timeRange, SendLocation location, int weight, String orderNumber) {
        this(timeRange, location, weight, orderNumber, -1);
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

    public String getOrderNumber() {
        return this.orderNumber;
    }

    public int getProductLines() {
        return this.productLines;
    }
}
