/*
 * Holder for the unread-messages divider row; bind ignores its data, so the layout's text view
 * keeps whatever text it already has.
 */
package com.jalberix.chat.viewholder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.jalberix.chat.R
import com.jalberix.chat.base.Bindable

class UnreadMessagesHolder(view : View) : RecyclerView.ViewHolder(view), Bindable<String> {

    private val textView = view.findViewById<View>(R.id.textView) as TextView

    override fun bind(data: String) { }
}
