/*
 * Describes one image by id, name, date added and an optional Uri, with a DiffUtil callback for
 * list diffing.
 */
package com.jalberix.wiatag.data.models

import android.net.Uri

import androidx.recyclerview.widget.DiffUtil

import java.util.Date

data class MediaStoreImage(
        val id: Long,
        val displayName: String,
        val dateAdded: Date,
        val contentUri: Uri? = null
) {
    companion object {
        val DiffCallback: DiffUtil.ItemCallback<MediaStoreImage> = object : DiffUtil.ItemCallback<MediaStoreImage>() {
            // The same id counts as the same item, even if its name or Uri changed.
            override fun areItemsTheSame(oldItem: MediaStoreImage, newItem: MediaStoreImage) =
                    oldItem.id == newItem.id
            // Data-class equality, so all four fields must match.
            override fun areContentsTheSame(oldItem: MediaStoreImage, newItem: MediaStoreImage) =
                    oldItem == newItem
        }
    }
}
