/*
 * Contract for loading a URL's image into an ImageView, in plain, thumbnail or full-screen form,
 * with an optional completion callback and per-view cancel.
 */
package com.jalberix.chat.images

import android.widget.ImageView

interface ImagesLoader {
    fun load(url: String, imageView: ImageView)

    fun load(url: String, imageView: ImageView, loadingListener: OnCompleteLoadingListener)

    fun loadThumbnail(url: String, imageView: ImageView)

    fun loadFullScreen(url: String, imageView: ImageView)

    fun cancel(imageView: ImageView)
}
