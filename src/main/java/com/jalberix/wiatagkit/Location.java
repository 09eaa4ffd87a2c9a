package com.jalberix.wiatagkit;

import unnamed.ProtoLocation;

public class Location {
    public ProtoLocation pb;

    /**
     * Arguments are passed as longitude first, then latitude. Speed is truncated, so 10 m/s
     * becomes 36 km/h and 2.9 m/s becomes 10.
     */
    public Location(double lat, double lng, double alt, float speed, short code, byte constellation) {
        // speed is converted from m/s to km/h
        this.pb = new ProtoLocation(lng, lat, alt, (short) (int) (speed * 3.6), code, constellation);
    }


}
