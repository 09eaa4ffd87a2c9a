/*
 * Holds a chat message's text with an optional title and an optional position.
 */
package com.jalberix.wiatagkit;

public class ChatMessage {
    public String message;
    public String title =null;
    public Double latitude=null;
    public Double longitude=null;

    /**
     * Primitive coordinates are boxed on assignment, so this constructor always leaves latitude
     * and longitude non-null.
     */
    public ChatMessage(String message, String title, double latitude, double longitude) {
        this.message = message;
        this.title = title;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Leaves title, latitude and longitude null, and the getters return them as they are.
     */
    public ChatMessage(String message) {
        this.message = message;
    }

}
