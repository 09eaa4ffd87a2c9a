/*
 * Collects small top-level Android helpers: view visibility toggles, dp and pixel conversion,
 * input checks that flag bad fields and show a top toast, OK and yes/no dialogs, keyboard hiding,
 * drawable-to-bitmap rendering, relative "time ago" text, single-file zipping and Play services
 * checks. The functions keep no shared state except the millisecond constants and the system
 * display metrics they read. The two validation helpers report failures through showToastOnTop.
 * Each dialog helper does nothing when given a null context or message.
 */
package com.jalberix.wiatag

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.VectorDrawable
import android.net.InetAddresses
import android.os.Build
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Time units in milliseconds used by getFormattedTimeAgo, so DAY is 86,400,000.
 */
private const val SECOND = 1000L
private const val MINUTE = 60 * SECOND
private const val HOUR = 60 * MINUTE
private const val DAY = 24 * HOUR

/**
 * Compares the default locale's three-letter country code with that of Locale.US on every read, so
 * a locale change is picked up; it is false when the default locale has no country.
 */
val isUSMeasureSystem: Boolean
    get() = Locale.getDefault().isO3Country.equals(Locale.US.isO3Country, ignoreCase = true)

fun ViewGroup._inflate(layoutRes: Int, attachToRoot: Boolean = false) =
        LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

fun View.setVisibilityVisibleOrGone(isVisible: Boolean) {
    visibility = if (isVisible) {
        View.VISIBLE
    } else {
        View.GONE
    }
}

/**
 * Multiplies by the system density and truncates toward zero, e.g. 10 dp at density 2.75 gives
 * 27.5, returned as 27.
 */
fun dpToPx(dp: Float): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

/**
 * Exact inverse of dpToPx with no rounding, e.g. 27 px at density 2.75 gives about 9.82 dp.
 */
fun pxToDp(px: Int): Float {
    return px / Resources.getSystem().displayMetrics.density
}

/**
 * Formats with Locale.US so the decimal separator is a dot that toFloat can parse, e.g. 3.14159f
 * becomes "3.14" and then 3.14f; with decimals 0 the text has no dot at all.
 */
fun Float.round(decimals: Int = 2): Float = "%.${decimals}f".format(Locale.US, this).replace(",", ".").toFloat()

fun setVisible(isVisible: Boolean, vararg views: View) {
    views.forEach {
        it.visibility = if (isVisible) { View.VISIBLE } else { View.GONE }
    }
}

/**
 * Runs f only when the receiver is non-null; being inline, a return inside f returns from the
 * caller.
 */
inline fun <T : Any> T?.notNull(f: (it: T) -> Unit) {
    if (this != null) f(this)
}

/**
 * Accepts the host if it is a numeric address or matches the WEB_URL pattern, so plain host names
 * pass too. On API 29 and later InetAddresses also accepts IPv6 literals, while the older branch's
 * IP_ADDRESS pattern covers IPv4 only.
 */
fun checkUrlRegex(host: String, context: Context, showToast: Boolean = true): Boolean {
    var isIp: Boolean
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        isIp = InetAddresses.isNumericAddress(host)
        if (!isIp) {
            isIp = Patterns.WEB_URL.matcher(host).matches()
        }
    } else {
        isIp = Patterns.IP_ADDRESS.matcher(host).matches()
        if (!isIp) {
            isIp = Patterns.WEB_URL.matcher(host).matches()
        }
    }

    if (!isIp && showToast) {
        showToastOnTop(context, context.getString(R.string.host_format_is_incorrect))
    }

    return isIp
}

/**
 * Checks every field rather than stopping at the first failure, so all blank fields and all fields
 * over 30 characters get the red background at once. Valid fields are left untouched, and an empty
 * list returns true.
 */
fun checkEditTextsNotBlank(views: List<EditText>, context: Context, showToast: Boolean = true): Boolean {
    var isChecked = true
    views.forEach {
        if (it.text.isBlank() || it.text.toString().length > 30) {
            it.background = ContextCompat.getDrawable(context, R.drawable.edit_text_background_red)
            isChecked = false
        }
    }

    if (!isChecked && showToast) {
        showToastOnTop(context, context.getString(R.string.please_fill_required_fields))
    }

    return isChecked
}

/**
 * Silently does nothing if either argument is null; the toast sits at the top of the screen, 100
 * px down.
 */
fun showToastOnTop(
    context: Context?,
    text: String?
) {
    if (context != null && text != null) {
        val toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.TOP, 0, 100)
        toast.show()
    }
}

/**
 * Linkify turns web addresses, emails and phone numbers in the message into link spans. The dialog
 * cannot be cancelled, so only OK closes it.
 */
fun showOkDialog(
    context: Context?,
    message: String?,
    title : String? = null,
    onPositiveButton: () -> Unit = {}
) {
    if (context != null && message != null) {
        var msg = SpannableString(message)
        Linkify.addLinks(msg, Linkify.ALL)

        val okDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setTitle(if (title.isNullOrEmpty()) "" else title)
            .setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, which ->
                when (which) {
                    Dialog.BUTTON_POSITIVE -> {
                        onPositiveButton()
                    }
                }
            }.create()
        okDialog.show()
        // The message TextView exists only after show(), and without LinkMovementMethod the link
        // spans would not respond to taps.
        okDialog.findViewById<TextView>(android.R.id.message)?.movementMethod = LinkMovementMethod.getInstance()
    }
}

/**
 * Returns the shown dialog so the caller can dismiss it, or null when context or message is null.
 * Each callback runs only for its own button, so dismissing by back press or outside tap (when
 * isCancelable) runs neither.
 */
fun showYesNoDialog(
    context: Context?,
    message: String?,
    title: String?,
    onPositiveButton: () -> Unit = {},
    onNegativeButton: () -> Unit = {},
    positiveTextId: Int = android.R.string.ok,
    negativeTextId: Int = android.R.string.cancel,
    isCancelable: Boolean = true
): AlertDialog? {
    if (context != null && message != null) {
        val okDialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setTitle(if (title.isNullOrEmpty()) "" else title)
            .setMessage(message)
            .setPositiveButton(positiveTextId) { _, which ->
                when (which) {
                    Dialog.BUTTON_POSITIVE -> {
                        onPositiveButton()
                    }
                }
            }
            .setNegativeButton(negativeTextId) { _, which ->
                when (which) {
                    Dialog.BUTTON_NEGATIVE -> {
                        onNegativeButton()
                    }
                }
            }
            .setCancelable(isCancelable)
            .create()
        okDialog.show()
        return okDialog
    }

    return null
}

fun hideKeyboard(activity: Activity) {
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    var view = activity.currentFocus
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
        view = View(activity)
    }
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The cast throws ClassCastException for any resource that is not a VectorDrawable. The bitmap
 * takes the drawable's intrinsic size, and setBounds makes draw fill that whole bitmap.
 */
fun vectorDrawableToBitmap(context: Context, drawableRes: Int) =
    (ContextCompat.getDrawable(context, drawableRes) as VectorDrawable).run {
        Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888).also { bitmap ->
            val canvas = Canvas(bitmap)
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }
    }

/**
 * Negative intervals (location time ahead of device time) are clamped to 0. Each branch truncates,
 * e.g. 5,400,000 ms is at least HOUR and under DAY, so hours_ago is formatted with "1".
 */
fun getFormattedTimeAgo(context: Context, deviceTimeInMs: Long, locationTimeInMs: Long): String {
    val appRes = context.resources

    val interval = (deviceTimeInMs - locationTimeInMs).let { if (it < 0) 0L else it }
    val intervalString: String
    when {
        interval < MINUTE -> intervalString = String.format(appRes.getString(R.string.seconds_ago), (interval / SECOND).toString())
        interval < HOUR -> intervalString = String.format(appRes.getString(R.string.minutes_ago), (interval / MINUTE).toString())
        interval < DAY -> intervalString = String.format(appRes.getString(R.string.hours_ago), (interval / HOUR).toString())
        else -> intervalString = String.format(appRes.getString(R.string.days_ago), (interval / DAY).toString())
    }

    return intervalString
}

/**
 * Renders the drawable at intrinsic size, then scales it so its height equals maxHeight in dp and
 * the aspect ratio is kept. For example, a 200x100 image with maxHeight 24 at density 2 becomes
 * 96x48. A missing resource fails at the !!.
 */
fun resizeResourceByHeight(context: Context, res: Int, maxHeight: Float): Bitmap {
    val bitmapDrawable = AppCompatResources.getDrawable(context, res)!!
    val bmp = (bitmapDrawable).run {
        Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888).also { bitmap ->
            val canvas = Canvas(bitmap)
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
        }
    }
    val ratio = bmp.width.toFloat() / bmp.height
    val finalHeight = dpToPx(maxHeight)
    val finalWeight = (finalHeight * ratio).toInt()

    return Bitmap.createScaledBitmap(bmp, finalWeight, finalHeight, true)
}

/**
 * Writes one entry, named after the source file, to filesDir as name.zip; FileOutputStream
 * truncates any existing zip, so old contents are replaced. Any exception is printed and null is
 * returned.
 */
fun zipFile(context: Context, file: File): File? {
    try {
        val zippedFile = File(context.filesDir, file.name + ".zip")
        if (zippedFile.exists()) {
            try {
                zippedFile.createNewFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }
        }

        val fos = FileOutputStream(zippedFile)
        val zipOut = ZipOutputStream(fos)

        //Create a buffer for reading and writing data from and to zip file
        val bufferSize = 1024
        val buffer = ByteArray(bufferSize)
        var read = 0

        val fis = FileInputStream(file)
        val ze = ZipEntry(file.name)

        zipOut.putNextEntry(ze)
        // read returns -1 at end of file, which ends the loop; each chunk of up to 1024 bytes is
        // copied as read.
        while (fis.read(buffer).also { read = it } > 0) {
            zipOut.write(buffer, 0, read)
        }
        fis.close()

        zipOut.closeEntry()
        //Close the zip file
        zipOut.close()

        return zippedFile
    } catch (ex: Exception) {
        ex.printStackTrace()
    }

    return null
}

/**
 * A null context throws at the !! rather than returning false.
 */
fun isGooglePlayServicesAvailable(context: Context?): Boolean {
    val apiAvailability = GoogleApiAvailability.getInstance()
    val resultCode = apiAvailability.isGooglePlayServicesAvailable(context!!)

    return resultCode == ConnectionResult.SUCCESS
}

/**
 * On failure it shows the Play services resolution dialog and returns false at once; the dialog's
 * outcome comes back to the activity with request code 10.
 */
fun isGooglePlayServicesAvailableWithDialog(activity: Activity?): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(activity!!)
    if (result != ConnectionResult.SUCCESS) {
        // 10 is the request code passed to the error dialog
        googleAPI.getErrorDialog(activity, result, 10)!!.show()
        return false
    }
    return true
}
