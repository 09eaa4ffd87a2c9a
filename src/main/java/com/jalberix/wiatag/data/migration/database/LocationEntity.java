/*
 * Holds one black box row as DatabaseManager read it, unchanged after construction. Flags are
 * tested with hasFlag and single params are pulled from the params JSON with getTextParameter; the
 * raw JSON, cell bytes and image file are returned as stored.
 */
package com.jalberix.wiatag.data.migration.database;

import android.location.Location;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;

/**
 * One row of the old app's black box: a message with its flags, position, battery, mock flag,
 * cell block, params and statuses. Flags: 4 SOS, 16 text, 32 NFC, 64 QR, 128 location message,
 * 256 incoming (from the server), 1024 image.
 */
public class LocationEntity {

    private final long deviceTime;
    private final int flags;
    private final Location location;
    private final int battery;
    private final int mockLocation;
    /**
     * Null when the lbs cell was null; the array is stored and returned without copying.
     */
    private final byte[] lbsData;
    private final String paramsJson;
    private final String statusesJson;
    private final File image;

    public LocationEntity(long deviceTime, int flags, Location location, int battery,
                          int mockLocation, byte[] lbsData, String paramsJson, String statusesJson,
                          File image) {
        this.deviceTime = deviceTime;
        this.flags = flags;
        this.location = location;
        this.battery = battery;
        this.mockLocation = mockLocation;
        this.lbsData = lbsData;
        this.paramsJson = paramsJson;
        this.statusesJson = statusesJson;
        this.image = image;
    }

    public long getDeviceTime() {
        return deviceTime;
    }

    /**
     * Null when the row holds no position.
     */
    public Location getLocation() {
        return location;
    }

    public int getBattery() {
        return battery;
    }

    public int getMockLocation() {
        return mockLocation;
    }

    public byte[] getLbsData() {
        return lbsData;
    }

    public String getParamsJson() {
        return paramsJson;
    }

    public String getStatusesJson() {
        return statusesJson;
    }

    /**
     * Null when the row holds no image path.
     */
    public File getImage() {
        return image;
    }

    /**
     * True only when every bit of flag is set: with flags 20, hasFlag(4) and hasFlag(16) are true
     * but hasFlag(1044) is false; hasFlag(0) is always true.
     */
    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    /**
     * Reads the value of the named param from the params array, each param being
     * {"n": name, "t": type code, "v": value}; null when the param is missing.
     */
    public String getTextParameter(String name) {
        // Null and empty params both return null without parsing.
        if (paramsJson == null || paramsJson.isEmpty()) return null;
        try {
            JSONArray params = new JSONArray(paramsJson);
            for (int i = 0; i < params.length(); i++) {
                JSONObject param = params.optJSONObject(i);
                // The first object whose n equals name and that has a v wins; later duplicates are
                // ignored.
                if (param != null && name.equals(param.optString("n")) && param.has("v")) {
                    return param.getString("v");
                }
            }
        } catch (Exception e) {
            // Malformed JSON, or a v that getString rejects, is printed and ends in null as if the
            // param were missing.
            e.printStackTrace();
        }
        return null;
    }
}
