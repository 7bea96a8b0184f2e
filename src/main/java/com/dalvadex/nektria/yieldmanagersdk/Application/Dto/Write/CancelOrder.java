/*
 * Holds the number of an order to cancel; it is set in the constructor and only read afterwards.
 */
package com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write;

public class CancelOrder {
    private String orderNumber;

    public CancelOrder(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }
}
