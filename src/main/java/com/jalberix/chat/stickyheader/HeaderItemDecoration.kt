/*
 * On every draw, onDrawOver takes the adapter position of the first child and asks the
 * StickyHeader for that row's header. It binds and measures a cached header view, then draws it at
 * the top. If the row touching the header's bottom edge is itself a header, the drawn header
 * shifts up so that its bottom meets that row's top. The header view is never added to the list;
 * it is only drawn, so it takes no touches.
 */
package com.jalberix.chat.stickyheader

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the topmost visible row over the top of the list; the next header pushes
 * it up as it scrolls in.
 */
class HeaderItemDecoration(recyclerView: RecyclerView, private val listener: StickyHeader) : RecyclerView.ItemDecoration() {

    /**
     * One header view is kept per layout and bound again on every draw.
     */
    private var currentHeader: View? = null
    private var currentHeaderLayout = 0

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        val topChild = parent.getChildAt(0) ?: return
        val topChildPosition = parent.getChildAdapterPosition(topChild)
        // A row being removed or animated has no adapter position, so nothing is drawn for that
        // frame.
        if (topChildPosition == RecyclerView.NO_POSITION) {
            return
        }
        val headerPosition = listener.getHeaderPositionForItem(topChildPosition)
        if (headerPosition == RecyclerView.NO_POSITION) {
            return
        }

        val header = getHeaderView(headerPosition, parent)
        listener.bindHeaderData(header, headerPosition)
        // The header is bound before measuring, so its size fits the new data.
        fixLayoutSize(parent, header)

        val childInContact = getChildInContact(parent, header.bottom)
        // The header is laid out at 0,0, so its bottom equals its height.
        if (childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            moveHeader(c, header, childInContact)
        } else {
            drawHeader(c, header)
        }
    }

    private fun getHeaderView(headerPosition: Int, parent: RecyclerView): View {
        val layout = listener.getHeaderLayout(headerPosition)
        var header = currentHeader
        if (header == null || layout != currentHeaderLayout) {
            // Inflating with the parent but without attaching gives the view RecyclerView layout
            // params, which fixLayoutSize reads.
            header = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            currentHeader = header
            currentHeaderLayout = layout
        }
        return header!!
    }

    private fun drawHeader(c: Canvas, header: View) {
        c.save()
        header.draw(c)
        c.restore()
    }

    private fun moveHeader(c: Canvas, currentHeader: View, nextHeader: View) {
        c.save()
        // For example, a header height of 48 and a next-header top of 30 give a shift of -18, so
        // the header spans -18 to 30; at top 48 the shift is 0.
        c.translate(0f, (nextHeader.top - currentHeader.height).toFloat())
        currentHeader.draw(c)
        c.restore()
    }

    /**
     * The row under the bottom edge of the drawn header, if any.
     */
    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // top is inclusive and bottom exclusive, so where two rows touch, the point belongs to
            // the lower one.
            if (child.bottom > contactPoint && child.top <= contactPoint) {
                return child
            }
        }
        return null
    }

    /**
     * The header is not part of the layout, so it is measured and laid out here, as wide as the
     * list.
     */
    private fun fixLayoutSize(parent: ViewGroup, view: View) {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        // UNSPECIFIED height lets the header take its own content height, and getChildMeasureSpec
        // removes the padding and applies the view's width and height params.
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)

        val childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight, view.layoutParams.width)
        val childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom, view.layoutParams.height)

        view.measure(childWidthSpec, childHeightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    interface StickyHeader {

        /**
         * Position of the header row for the row at itemPosition (itself when it is a header).
         */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        fun getHeaderLayout(headerPosition: Int): Int

        fun bindHeaderData(header: View?, headerPosition: Int)

        fun isHeader(itemPosition: Int): Boolean
    }
}
