/*
 * Loads images into views with Glide in four ways: plain, as a bitmap reported to a listener, as a
 * cropped thumbnail, and fitted for full screen. cancel clears a view's request.
 */
package com.jalberix.chat.images

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * ImagesLoader on Glide; each load is tied to its view, so a new load or cancel on the same view
 * drops the earlier one.
 */
class GlideImagesLoader : ImagesLoader {

    override fun load(url: String, imageView: ImageView) {
        // Glide.with(view) ties the request to the lifecycle of the view's screen, so the request
        // stops when that screen is destroyed.
        Glide.with(imageView)
            .load(url)
            .into(imageView)
    }

    override fun load(url: String, imageView: ImageView, loadingListener: OnCompleteLoadingListener) {
        Glide.with(imageView)
            .asBitmap()
            .load(url)
            .listener(object : RequestListener<Bitmap> {
                override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                    loadingListener.onLoadingComplete(url, imageView, null)
                    // Returning false leaves error handling to Glide; the listener only sees a
                    // null bitmap.
                    return false
                }

                override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                    loadingListener.onLoadingComplete(url, imageView, resource)
                    // The listener runs before the target gets the resource, and false lets Glide
                    // still put the bitmap into imageView.
                    return false
                }
            })
            .into(imageView)
    }

    override fun loadThumbnail(url: String, imageView: ImageView) {
        Glide.with(imageView)
            .load(url)
            .thumbnail(THUMBNAIL_SIZE_MULTIPLIER)
            .centerCrop()
            .into(imageView)
    }

    override fun loadFullScreen(url: String, imageView: ImageView) {
        Glide.with(imageView)
            .load(url)
            .fitCenter()
            .into(imageView)
    }

    override fun cancel(imageView: ImageView) {
        Glide.with(imageView).clear(imageView)
    }

    companion object {
        private const val THUMBNAIL_SIZE_MULTIPLIER = 0.25f
    }
}
