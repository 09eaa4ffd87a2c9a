/*
 * Stateless helpers for pixel conversion, visibility, the soft keyboard, tinting, rounded shapes,
 * tappable web addresses and day arithmetic for date headers. findHyperlinks and makeClickableText
 * work as a pair: the offsets from the first must index the same text that is passed to the
 * second.
 */
package com.jalberix.chat

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.format.DateUtils
import android.text.style.URLSpan
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import java.util.Calendar
import kotlin.math.roundToInt
import kotlin.math.roundToLong

// Helpers shared by the chat views, holders and manager.

fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

/**
 * Without its own JVM name, this extension would compile to a static dpToPx(float) that clashes
 * with the top-level function above.
 */
@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = dpToPx(this)

/**
 * Shows the views when show is true, else hides them (GONE).
 */
fun setVisibility(show: Boolean, vararg views: View) {
    val visibility = if (show) View.VISIBLE else View.GONE
    views.forEach { it.visibility = visibility }
}

/**
 * Only VISIBLE counts; INVISIBLE and GONE both give false.
 */
fun isVisible(view: View): Boolean = view.visibility == View.VISIBLE

/**
 * Runs block with the receiver only when it is not null.
 */
inline fun <T> T?.notNull(block: (T) -> Unit) {
    if (this != null) block(this)
}

fun Activity.hideSoftKeyboard() {
    // With nothing focused, the decor view's window token still identifies the window.
    val view = currentFocus ?: window.decorView
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun View.showSoftKeyboard() {
    // The keyboard is shown for a focused view, so focus is taken first.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Tints a mutated copy of the drawable, so other users of the same resource keep their colour.
 */
fun tintColorMutate(drawable: Drawable, color: Int): Drawable {
    val wrapped = DrawableCompat.wrap(drawable.mutate())
    DrawableCompat.setTint(wrapped, color)
    return wrapped
}

/**
 * Rounded rectangle with the same radius in every corner.
 */
fun drawRect(canvas: Canvas, left: Float, top: Float, right: Float, bottom: Float, radius: Int, paint: Paint) {
    canvas.drawRoundRect(RectF(left, top, right, bottom), radius.toFloat(), radius.toFloat(), paint)
}

/**
 * Rectangle whose corners are rounded by radius where the matching flag is true; the flags go
 * top left, top right, bottom right, bottom left.
 */
fun Canvas.drawRect(left: Float, top: Float, right: Float, bottom: Float, radius: Float, roundCorners: BooleanArray, paint: Paint) {
    // Path.addRoundRect takes an x and a y radius per corner, in the same corner order. For
    // example, radius 8 with flags true, true, false, true gives 8,8,8,8,0,0,8,8. roundCorners
    // needs at least four entries.
    val radii = FloatArray(8)
    for (corner in 0 until 4) {
        val r = if (roundCorners[corner]) radius else 0f
        radii[corner * 2] = r
        radii[corner * 2 + 1] = r
    }
    val path = Path()
    path.addRoundRect(RectF(left, top, right, bottom), radii, Path.Direction.CW)
    drawPath(path, paint)
}

/**
 * Finds the web addresses in text, in order.
 */
fun findHyperlinks(text: String): List<Link> {
    val links = arrayListOf<Link>()
    // Matches do not overlap, and each start is inclusive and each end exclusive, as setSpan
    // expects.
    val matcher = Patterns.WEB_URL.matcher(text)
    while (matcher.find()) {
        links.add(Link(matcher.group(), matcher.start(), matcher.end()))
    }
    return links
}

/**
 * Text whose links are coloured with colorRes and open in a browser when tapped.
 */
fun makeClickableText(context: Context, text: String, @ColorRes colorRes: Int, links: List<Link>): Spannable {
    val color = ContextCompat.getColor(context, colorRes)
    val spannable = SpannableString(text)
    links.forEach { link ->
        val url = if (link.text.startsWith("http")) link.text else "http://" + link.text
        val span = object : URLSpan(url) {
            override fun updateDrawState(ds: TextPaint) {
                // super keeps the link underline; only the colour is replaced.
                super.updateDrawState(ds)
                ds.color = color
            }
        }
        // Link offsets must lie within text, so they should come from findHyperlinks on the same
        // string.
        spannable.setSpan(span, link.start, link.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    return spannable
}

/**
 * Date of a day header, e.g. "March 5, 2024".
 */
fun formatDate(context: Context, dateInMillis: Long): String =
    DateUtils.formatDateTime(context, dateInMillis, DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_YEAR)

/**
 * Midnight of the day holding time, in the calendar's time zone.
 */
fun getStartOfDay(cal: Calendar, time: Long): Long {
    // The passed calendar is changed and supplies the time zone; e.g. 15:42:10.500 becomes
    // 00:00:00.000 of the same day.
    cal.timeInMillis = time
    cal.set(Calendar.HOUR_OF_DAY, 0)
    cal.set(Calendar.MINUTE, 0)
    cal.set(Calendar.SECOND, 0)
    cal.set(Calendar.MILLISECOND, 0)
    return cal.timeInMillis
}

/**
 * Whole days from one start of day to another; rounded, so a day of 23 or 25 hours still counts
 * as one.
 */
fun getDaysBetweenDates(startDayInMillis: Long, endDayInMillis: Long): Long =
    ((endDayInMillis - startDayInMillis) / DateUtils.DAY_IN_MILLIS.toDouble()).roundToLong()
