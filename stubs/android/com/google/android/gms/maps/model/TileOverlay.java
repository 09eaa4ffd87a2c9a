// Stand-in for Google Maps' TileOverlay (com.google.android.gms.maps.model): a layer of tiles the
// map keeps until it is removed or the map is cleared. Nothing is drawn; getTileProvider lets a
// test read where the tiles would come from.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {

    private final List<TileOverlay> owner;
    private final TileProvider tileProvider;

    /** Made by GoogleMap.addTileOverlay, which hands in its overlay list. */
    public TileOverlay(List<TileOverlay> owner, TileOverlayOptions options) {
        this.owner = owner;
        this.tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public void remove() {
        owner.remove(this);
    }
}
