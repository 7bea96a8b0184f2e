/*
 * Describes a delivery location by address, postal code, elevator flag and optional coordinates.
 */
package com.dalvadex.nektria.yieldmanagersdk.Application.Dto.Write;

public class SendLocation {
    private Coordinates coordinates;
    private String address;
    private String postalCode;
    private boolean elevator;

    /**
     * Leaves coordinates null, so ConfirmOrderService sends no coordinates block for this
     * location.
     */
    public SendLocation(String address, String postalCode, boolean elevator) {
        this.address = address;
        this.postalCode = postalCode;
        this.elevator = elevator;
    }

    public SendLocation(String address, String postalCode, boolean elevator, Coordinates coordinates) {
        this.address = address;
        this.postalCode = postalCode;
        this.elevator = elevator;
        this.coordinates = coordinates;
    }

    public String getAddress() {
        return this.address;
    }

    public String getPostalCode() {
        return this.postalCode;
    }

    /**
     * Returns the primitive flag, so it is false unless true was passed to a constructor.
     */
    public boolean getElevator() {
        return this.elevator;
    }

    public Coordinates getCoordinates() {
        return this.coordinates;
    }
}
