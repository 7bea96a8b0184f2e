/*
 * Holds one time window as read back from the service: its identity, owning shift, time range,
 * state, capacity figures and postal codes. It is fixed once built, since only getters follow the
 * constructor.
 */
package com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Read;

import com.dalvadex.nektria.yieldmanagersdk.Application.Dto.TimeRange;

import java.util.List;

public class TimeWindow {
    private String id;
    private String name;
    private String shiftId;
    private TimeRange timeRange;
    private String state;
    private int usedCapacity;
    private int totalCapacity;
    private List<String> postalCodes;
    private int orderCapacityThreshold;
    private int orderMaxCapacity;

    public TimeWindow(String id, String name, String shiftId, TimeRange timeRange, String state, int usedCapacity, int totalCapacity, List<String> postalCodes, int orderCapacityThreshold, int orderMaxCapacity) {
        this.id = id;
        this.name = name;
        this.shiftId = shiftId;
        this.timeRange = timeRange;
        this.state = state;
        this.usedCapacity = usedCapacity;
        this.totalCapacity = totalCapacity;
        this.postalCodes = postalCodes;
        this.orderCapacityThreshold = orderCapacityThreshold;
        this.orderMaxCapacity = orderMaxCapacity;
    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getShiftId() {
        return this.shiftId;
    }

    public TimeRange getTimeRange() {
        return this.timeRange;
    }

    public String getState() {
        return this.state;
    }

    public int getUsedCapacity() {
        return this.usedCapacity;
    }

    public int getTotalCapacity() {
        return this.totalCapacity;
    }

    /**
     * Returns the list held by this object itself, so changes a caller makes to it also show up in
     * this window.
     */
    public List<String> getPostalCodes() {
        return this.postalCodes;
    }

    public int getOrderCapacityThreshold() {
        return this.orderCapacityThreshold;
    }

    public int getOrderMaxCapacity() {
        return this.orderMaxCapacity;
    }

    /**
     * True only when state is exactly "closed". The match is case-sensitive, so "Closed" gives
     * false, and state must not be null because equals is called on it.
     */
    public boolean isClosed() {
        return this.state.equals("closed");
    }
}
