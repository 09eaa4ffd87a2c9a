// Stand-in for Google Maps' GoogleMap (com.google.android.gms.maps). It draws nothing and fetches
// no tiles: it keeps its map type, markers, camera, padding and zoom limit, which a test can read
// (getMarkers is the stand-in's own), and reports camera moves to the move-started listener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /** The lowest zoom of the map: the world fits in a few tiles. */
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    private final MapView mapView;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final int[] padding = new int[4];
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private float maxZoom = MAX_ZOOM;
    private OnCameraMoveStartedListener onCameraMoveStartedListener;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        this.mapType = type;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        this.trafficEnabled = enabled;
    }

    /** Limits the zoom of the camera from now on, the present camera included. */
    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, maxZoomPreference));
        if (cameraPosition.zoom > maxZoom) {
            cameraPosition = withZoomLimits(cameraPosition);
        }
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        this.onCameraMoveStartedListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition, mapView.getWidth(), mapView.getHeight(),
                mapView.getResources().getDisplayMetrics().density, padding.clone());
    }

    public void moveCamera(CameraUpdate update) {
        moveTo(update.position, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /** Nothing is drawn, so the animation ends at once. */
    public void animateCamera(CameraUpdate update) {
        moveTo(update.position, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    public Marker addMarker(MarkerOptions options) {
        // A marker whose options have no position is accepted with a null position, unlike Google
        // Maps, which throws IllegalArgumentException.
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        return new TileOverlay();
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    /** The markers on the map, oldest first. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<>(markers));
    }

    /** A drag on the map view: the map follows the finger; the first move starts the gesture. */
    void scrollBy(float dx, float dy, boolean gestureStarts) {
        Projection projection = getProjection();
        android.graphics.Point center = projection.toScreenLocation(cameraPosition.target);
        LatLng target = projection.fromScreenLocation(center.x + dx, center.y + dy);
        moveTo(new CameraPosition(target, cameraPosition.zoom, cameraPosition.tilt, cameraPosition.bearing),
                gestureStarts ? OnCameraMoveStartedListener.REASON_GESTURE : 0);
    }

    private void moveTo(CameraPosition position, int reason) {
        if (onCameraMoveStartedListener != null && reason != 0) {
            onCameraMoveStartedListener.onCameraMoveStarted(reason);
        }
        cameraPosition = withZoomLimits(position);
    }

    private CameraPosition withZoomLimits(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(maxZoom, position.zoom));
        return new CameraPosition(position.target, zoom, position.tilt, position.bearing);
    }
}
