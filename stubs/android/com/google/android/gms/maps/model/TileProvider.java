// Stand-in for Google Maps' TileProvider (com.google.android.gms.maps.model): gives the image of a
// tile, NO_TILE when there is none, or null when it can't be had now.
package com.google.android.gms.maps.model;

public interface TileProvider {

    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
