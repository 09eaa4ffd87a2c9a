/*
 * Shows a list of WidgetModel items as tappable icons on the map screen, using a beacon row layout
 * for BEACON widgets and a default row layout for all others. Callers pass a new list through
 * updateWidgets or change one widget's in-progress flag through setIsActionInProgress, and both
 * redraw every row. Both view holders read the adapter's context field, which is set only in
 * onAttachedToRecyclerView, so rows can be bound only after the adapter is attached. Icon taps are
 * ignored while the bound widget is in progress, and taps on the attention badge go to a separate
 * listener.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemWidgetOnMapBeaconBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnMapBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.visible
import javax.inject.Inject

class WidgetsOnMapAdapter(
    private val activityContext: Activity,
    onItemClickListener: OnItemClickListener<WidgetModel>,
    onAttentionClickListener: OnItemClickListener<WidgetModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Filled by field injection after the adapter is built; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    private val onItemClickListener: OnItemClickListener<WidgetModel>
    private val onAttentionClickListener: OnItemClickListener<WidgetModel>
    /**
     * Holds the caller's list reference, and setIsActionInProgress changes flags on the elements
     * of that same list.
     */
    private var widgets: List<WidgetModel> = listOf()
    /**
     * Set when the adapter is attached to a RecyclerView; every bind reads it, so binding before
     * attachment throws.
     */
    private lateinit var context: Context

    init {
        this.onAttentionClickListener = onAttentionClickListener
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Replaces the whole list and redraws every row with no diffing, so view types are worked out
     * again for each position.
     */
    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets = widgets
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType comes from getItemViewType, so BEACON widgets get the beacon layout and every
        // other type gets the default one.
        if (viewType == BEACON_ITEM_TYPE) {
            val binding =
                ItemWidgetOnMapBeaconBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            // The beacon holder takes only the attention listener; its icon taps reach the
            // adapter's onItemClickListener because it is an inner class.
            return BeaconViewHolder(binding, onAttentionClickListener)
        }

        val binding = ItemWidgetOnMapBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onItemClickListener, onAttentionClickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder was created for its position's view type, so only one of these two branches
        // runs for a given holder.
        if (holder is ViewHolder) {
            holder.bind(widgets[position])
        }
        if (holder is BeaconViewHolder)
            holder.bind(widgets[position])
    }

    override fun getItemCount(): Int {
        return widgets.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a BEACON widget at position 3 yields 6, and a CHAT widget yields 1.
        return if (widgets[position].widgetType == WidgetModel.Companion.WidgetType.BEACON) BEACON_ITEM_TYPE
        else DEFAULT_ITEM_TYPE
    }

    /**
     * If several widgets share the type, only the last one in the list gets the flag. If none
     * match, nothing changes, but every row is still redrawn.
     */
    fun setIsActionInProgress(type: WidgetModel.Companion.WidgetType, isInProgress: Boolean) {
        widgets.findLast { it.widgetType == type }?.isInProgress = isInProgress
        notifyDataSetChanged()
    }

    inner class ViewHolder(
        val binding: ItemWidgetOnMapBinding,
        onItemClickListener: OnItemClickListener<WidgetModel>?,
        onAttentionClickListener: OnItemClickListener<WidgetModel>?
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Stays null until the first bind. The click lambdas read it at tap time, so a recycled
         * holder reports the widget it currently shows.
         */
        var widget: WidgetModel? = null

        init {
            // Taps are dropped while the widget is in progress. The position passed to the
            // listener is always 0, not the adapter position.
            binding.iconImageView.setOnClickListener { view ->
                if (widget?.isInProgress != true) {
                    widget?.run {
                        onItemClickListener?.onItemClick(this, view, 0)
                    }
                }
            }

            binding.attentionView.setOnClickListener { view ->
                widget?.let { onAttentionClickListener?.onItemClick(it, view, 0) }
            }
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget

            // The widget's icon is used below as both the content and the mask of the ripple.
            val iconRippleDrawable = this.widget?.getIcon(context)

            val outValue = TypedValue()
            val theme = context.theme
            // Passing true resolves references, so resourceId points at the highlight colour
            // resource loaded on the next line.
            theme.resolveAttribute(android.R.attr.colorControlHighlight, outValue, true)
            val colorStateList =
                ColorStateList.valueOf(ContextCompat.getColor(context, outValue.resourceId))
            val newRippleDrawable = RippleDrawable(colorStateList, iconRippleDrawable, iconRippleDrawable)

            // Below Android N the ripple background is not applied, and only the icon's tint mode
            // is changed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                binding.iconImageView.imageTintMode = PorterDuff.Mode.ADD
            else
                binding.iconImageView.background = newRippleDrawable
            // Badge and dot are hidden first because holders are recycled, so a leftover badge
            // from an earlier widget would otherwise stay visible.
            binding.attentionView.gone()
            binding.dotView.gone()

            // When both checks pass, the later setImageResource wins. For example, an SOS widget
            // with an emergency number and neither permission granted ends with ic_attention, not
            // the orange icon.
            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_SOS) {
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
                // Phone permission matters only when an emergency number is set, so an SOS widget
                // without a number never shows the phone badge.
                if (!widget.emergencyNumber.isNullOrEmpty() &&
                    PermissionHelper.isNeedToAskForPermission(activityContext, Manifest.permission.CALL_PHONE)
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention)
                }
            }

            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_POSITION) {
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention)
                }
            }

            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_QR) {
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
                // As with SOS, a missing camera permission overrides the orange location badge
                // with ic_attention.
                if (PermissionHelper.isNeedToAskForPermission(activityContext, Manifest.permission.CAMERA)) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention)
                }
            }

            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_PHOTO) {
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
                // Same order as SEND_QR, so the camera badge wins when both permissions are
                // missing.
                if (PermissionHelper.isNeedToAskForPermission(activityContext, Manifest.permission.CAMERA)) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention)
                }
            }

            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_IMAGE) {
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
            }

            // STATUS widgets show only the orange badge, and only for location permission.
            if (widget.widgetType == WidgetModel.Companion.WidgetType.STATUS &&
                PermissionHelper.isNeedToAskForPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION)
            ) {
                binding.attentionView.visible()
                binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
            }

            if (widget.widgetType == WidgetModel.Companion.WidgetType.CHAT) {
                // The elvis operator binds tighter than the comparison, so a null count counts as
                // 0 and the dot stays hidden.
                if (widget.chatUnreadMessages ?: 0 > 0) {
                    binding.dotView.visible()
                }
            }

            // The icon image is set last, on top of the ripple background set above.
            binding.iconImageView.setImageResource(widget.iconResource)
        }
    }

    /**
     * Beacon rows have no permission badges; the status icon's tint shows the beacon state.
     */
    inner class BeaconViewHolder(
        val binding: ItemWidgetOnMapBeaconBinding,
        onAttentionClickListener: OnItemClickListener<WidgetModel>?
    ) : RecyclerView.ViewHolder(binding.root) {
        var widget: WidgetModel? = null

        init {
            binding.iconImageView.setOnClickListener { view ->
                if (widget?.isInProgress != true) {
                    widget?.run {
                        // This is the adapter's listener, because the constructor takes no item
                        // listener; the in-progress guard works the same as in the default holder.
                        onItemClickListener.onItemClick(this, view, 0)
                    }
                }
            }

            binding.attentionView.setOnClickListener { view ->
                widget?.let { onAttentionClickListener?.onItemClick(it, view, 0) }
            }
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget

            val iconRippleDrawable = this.widget?.getIcon(context)

            val outValue = TypedValue()
            val theme = context.theme
            theme.resolveAttribute(android.R.attr.colorControlHighlight, outValue, true)
            val colorStateList =
                ColorStateList.valueOf(ContextCompat.getColor(context, outValue.resourceId))
            val newRippleDrawable = RippleDrawable(colorStateList, iconRippleDrawable, iconRippleDrawable)
            // Beacon status: 0 shows red, 1 shows green, anything else gray
            when (widget.beaconStatus){
                // Tint is set on every bind, so a recycled row never keeps the previous beacon's
                // colour.
                0 ->
                    binding.beaconStatusView.imageTintList = ColorStateList.valueOf(context.getColorFromResource(R.color.red))
                1 ->
                    binding.beaconStatusView.imageTintList = ColorStateList.valueOf(context.getColorFromResource(R.color.green))
                else ->
                    binding.beaconStatusView.imageTintList = ColorStateList.valueOf(context.getColorFromResource(R.color.gray))
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
                binding.iconImageView.imageTintMode = PorterDuff.Mode.ADD
            else
                binding.iconImageView.background = newRippleDrawable
            // The attention badge is always hidden for beacon rows, so the attention listener set
            // above never fires while the badge is hidden.
            binding.attentionView.gone()
        }
    }

    companion object {
        /**
         * View type ids returned by getItemViewType and checked in onCreateViewHolder; they must
         * stay distinct for the two layouts to be told apart.
         */
        private const val DEFAULT_ITEM_TYPE = 1
        private const val BEACON_ITEM_TYPE = 6

        /**
         * Contravariant in T, so a listener for a supertype of WidgetModel can be passed in. This
         * adapter always passes 0 as the position.
         */
        interface OnItemClickListener<in T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }
}
