/*
 * Callback given the image URI, the target view and the bitmap when loading ends; the view and the
 * bitmap may be null.
 */
package com.jalberix.chat.images

import android.graphics.Bitmap
import android.view.View

interface OnCompleteLoadingListener {
    fun onLoadingComplete(imageUri: String, view: View?,
                                   loadedImage: Bitmap?)
}
