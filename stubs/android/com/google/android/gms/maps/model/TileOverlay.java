// Stand-in for Google Maps' TileOverlay (com.google.android.gms.maps.model): a layer of tiles on the
// map. Nothing is drawn.
package com.google.android.gms.maps.model;

public final class TileOverlay {

    /** Made by GoogleMap.addTileOverlay. */
    public TileOverlay() {
    }

    public void remove() {
    }
}
