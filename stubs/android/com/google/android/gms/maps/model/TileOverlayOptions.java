// Stand-in for Google Maps' TileOverlayOptions (com.google.android.gms.maps.model).
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    /**
     * The provider is not kept, so no overlay made from these options ever asks it for a tile.
     */
    public TileOverlayOptions tileProvider(TileProvider tileProvider) {
        return this;
    }
}
