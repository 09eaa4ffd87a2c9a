/*
 * View holder for a date separator row; bind and bindSticky both write the timestamp into the
 * single text view, formatted through formatDate.
 */
package com.jalberix.chat.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalberix.chat.R
import com.jalberix.chat.base.Bindable
import com.jalberix.chat.formatDate

class DateHolder(view: View) : RecyclerView.ViewHolder(view), Bindable<Long> {

    private val dateTextView = view.findViewById<View>(R.id.dateTextView) as TextView

    var isFirstVisibleItem: Boolean = false

    init {
        // Overrides the false default, so every new holder starts flagged as the first visible
        // item.
        isFirstVisibleItem = true
    }

    override fun bind(data: Long) {
        bindSticky(data)
    }

    fun bindSticky(data: Long) {
        dateTextView.text = formatDate(itemView.context, data)
    }
}
