/*
 * getTile asks readTile first, falls back to the wrapped provider on a miss and then calls
 * writeTile. Both helpers turn any cache error into a miss or a skipped write, so the map keeps
 * drawing.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import com.bumptech.glide.disklrucache.DiskLruCache
import com.google.android.gms.maps.model.Tile
import com.google.android.gms.maps.model.TileProvider
import java.io.DataInputStream
import java.io.DataOutputStream
import java.util.Locale

/**
 * Serves tiles of the wrapped provider from a disk cache, keyed by the layer name (the cache
 * namespace) and the tile's zoom, x and y. A tile not in the cache is taken from the provider and
 * stored; NO_TILE and null answers are passed on and not stored. When the cache can't be used (for
 * one, once it is closed), tiles come from the provider alone.
 */
class GmsCachedTileProvider(
    private val name: String,
    private val provider: TileProvider,
    private val cache: DiskLruCache
) : TileProvider {

    override fun getTile(x: Int, y: Int, zoom: Int): Tile? {
        // Lowercased with Locale.ROOT so the key is the same under every device locale; for
        // example, name OSM, zoom 5, x 10 and y 12 give osm_5_10_12.
        val key = "${name}_${zoom}_${x}_$y".lowercase(Locale.ROOT)
        readTile(key)?.let { return it }
        val tile = provider.getTile(x, y, zoom)
        if (tile != null && tile !== TileProvider.NO_TILE && tile.data != null) {
            writeTile(key, tile)
        }
        return tile
    }

    // Each entry holds the tile width and height, then the image bytes.
    private fun readTile(key: String): Tile? = try {
        // Only file index 0 of an entry is used. A truncated or unreadable entry throws, lands in
        // the catch and counts as a miss, so the tile is fetched again.
        cache.get(key)?.getFile(0)?.let { file ->
            DataInputStream(file.inputStream().buffered()).use { input ->
                val width = input.readInt()
                val height = input.readInt()
                Tile(width, height, input.readBytes())
            }
        }
    } catch (e: Exception) {
        null
    }

    private fun writeTile(key: String, tile: Tile) {
        // edit returns null while another thread writes the same tile; that write is kept.
        val editor = try {
            cache.edit(key)
        } catch (e: Exception) {
            null
        } ?: return
        try {
            // use closes the stream before commit, so the whole entry is written when it is
            // published.
            DataOutputStream(editor.getFile(0).outputStream().buffered()).use { output ->
                output.writeInt(tile.width)
                output.writeInt(tile.height)
                output.write(tile.data)
            }
            editor.commit()
        } catch (e: Exception) {
            // Releases the edit after a failed write, so the key can be edited again later.
            editor.abortUnlessCommitted()
        }
    }
}
