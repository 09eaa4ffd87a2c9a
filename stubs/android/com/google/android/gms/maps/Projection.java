// Stand-in for Google Maps' Projection (com.google.android.gms.maps): turns points of the world into
// pixels of the map view and back, for the camera at the time it was made. Web Mercator, with
// 256 dp tiles, the camera target in the middle of the padded view and the map turned by the
// camera bearing; tilt is not drawn and is ignored.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final double worldSize;
    private final double centerX;
    private final double centerY;

    Projection(CameraPosition camera, int width, int height, float density, int[] padding) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.worldSize = 256.0 * density * Math.pow(2.0, camera.zoom);
        this.centerX = (padding[0] + width - padding[2]) / 2.0;
        this.centerY = (padding[1] + height - padding[3]) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = worldX(location.longitude) - worldX(camera.target.longitude);
        if (dx > worldSize / 2) dx -= worldSize;
        if (dx < -worldSize / 2) dx += worldSize;
        double dy = worldY(location.latitude) - worldY(camera.target.latitude);
        double theta = Math.toRadians(camera.bearing);
        double sx = dx * Math.cos(theta) + dy * Math.sin(theta);
        double sy = -dx * Math.sin(theta) + dy * Math.cos(theta);
        return new Point((int) Math.round(centerX + sx), (int) Math.round(centerY + sy));
    }

    /**
     * Takes two doubles and is not public, unlike Google Maps, whose fromScreenLocation takes a
     * Point.
     */
    LatLng fromScreenLocation(double x, double y) {
        double sx = x - centerX;
        double sy = y - centerY;
        double theta = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(theta) - sy * Math.sin(theta);
        double dy = sx * Math.sin(theta) + sy * Math.cos(theta);
        double wx = worldX(camera.target.longitude) + dx;
        double wy = worldY(camera.target.latitude) + dy;
        double longitude = wx / worldSize * 360.0 - 180.0;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize))));
        return new LatLng(latitude, longitude);
    }

    public VisibleRegion getVisibleRegion() {
        LatLng[] corners = {
                fromScreenLocation(0, 0), fromScreenLocation(width, 0),
                fromScreenLocation(0, height), fromScreenLocation(width, height)
        };
        double south = 90, west = 180, north = -90, east = -180;
        for (LatLng corner : corners) {
            south = Math.min(south, corner.latitude);
            north = Math.max(north, corner.latitude);
            west = Math.min(west, corner.longitude);
            east = Math.max(east, corner.longitude);
        }
        // Only the bounding box is made. Google Maps' VisibleRegion also carries the four corner
        // points.
        return new VisibleRegion(new LatLngBounds(new LatLng(south, west), new LatLng(north, east)));
    }

    private double worldX(double longitude) {
        return (longitude + 180.0) / 360.0 * worldSize;
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
