/*
 * Callback contract for reporting that dragging a RecyclerView view holder has begun.
 */
package com.jalberix.wiatag.presentation.screens.settings

import androidx.recyclerview.widget.RecyclerView

interface OnDragStartListener {
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder)
}
