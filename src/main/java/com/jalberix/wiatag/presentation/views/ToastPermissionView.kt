/*
 * Shows a rounded card toast asking the user to grant a permission, with an access button and a
 * close icon. initialize inflates the layout, builds the label from the permission, wires both
 * clicks and starts a fade-in. Each click runs its callback and then fades the card out and
 * removes it from its parent.
 */
package com.jalberix.wiatag.presentation.views

import android.Manifest
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx

class ToastPermissionView : CardView {
    private var access: TextView? = null
    private var label: TextView? = null
    private var close: AppCompatImageView? = null
    /**
     * Runs when the close icon is tapped, before the toast dismisses itself.
     */
    var onCancell: () -> Unit= {}
    /**
     * Runs when the access text is tapped, before the toast dismisses itself.
     */
    var funcc:()->Unit= {}
    var permission: String = ""

    constructor(context: Context, permission: String, func:()->Unit={}, onCancel:()->Unit={}) :
            super(context, null, 0) {
        funcc = func
        onCancell = onCancel
        // permission must be set before initialize because the label text is built from it there;
        // the XML constructors skip this, so their permission stays empty.
        this.permission = permission
        initialize()
    }


    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        initialize()
    }

    private fun initialize() {
        val root:ViewGroup = ConstraintLayout(context)
        root._inflate(R.layout.view_toast_permission, true)
        addView(root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        access = root.findViewById(R.id.accessTv)
        label = root.findViewById(R.id.label)
        close = root.findViewById(R.id.close)
        // READ_EXTERNAL_STORAGE and READ_MEDIA_IMAGES share one storage string, and any other
        // permission yields an empty name.
        val permissionName = when(permission){
            Manifest.permission.CAMERA -> context.getString(R.string.camera_permission)
            Manifest.permission.ACCESS_FINE_LOCATION -> context.getString(R.string.location)
            Manifest.permission.READ_EXTERNAL_STORAGE -> context.getString(R.string.storage_permission)
            Manifest.permission.READ_MEDIA_IMAGES -> context.getString(R.string.storage_permission)
            Manifest.permission.CALL_PHONE -> context.getString(R.string.phone_permission)
            else -> ""
        }

        // The readable name is inserted into the request_permission string with String.format.
        label?.text = context.getString(R.string.request_permission).format(permissionName)
        access?.setOnClickListener {
            funcc.invoke()
            closeWithAnimation()

        }
        close?.setOnClickListener {
            onCancell.invoke()
            closeWithAnimation()
        }
        this.radius = dpToPx(14f).toFloat()
        this.backgroundTintList = ContextCompat.getColorStateList(context, R.color.label_primary)
        this.elevation = dpToPx(8f).toFloat()
        this.alpha = 0f
        val params = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.setMargins(dpToPx(12f), 0, dpToPx(12f), dpToPx(8f))
        this.layoutParams = params
        this.animate().alpha(0.9f).duration = 300
    }



    private fun closeWithAnimation() {
        this@ToastPermissionView.animate().alpha(0f).duration = 300
        // Removal waits the same 300 ms as the fade-out; if the view has no ViewGroup parent,
        // nothing is removed.
        this@ToastPermissionView.postDelayed({
            (this@ToastPermissionView.parent as? ViewGroup?)?.removeView(this@ToastPermissionView)
        }, 300)
    }

}
