/*
 * Shows the main-screen widgets under a header, picking a card layout per widget, and sends taps
 * to three listeners: card taps (ignored while the widget's action runs), attention-mark taps and
 * gallery thumbnail taps. updateWidgets and setIsActionInProgress change the state and then rebind
 * every row. Every card holder shares CardViewHolder's bind for title, icon, permission mark and
 * progress, and the beacon and image holders add their own parts on top. Permissions are checked
 * again on every bind, so a rebind picks up newly granted ones.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid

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
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.databinding.ItemWidgetHeaderBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnGridBeaconBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnGridMaxBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnGridMiniBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnGridMiniEmptyBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnGridSendImageBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.haveStoragePermission
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.visible
import javax.inject.Inject

/**
 * Widgets of the main screen in a two-column grid. Position 0 is the header, so position 1 shows
 * widgets[0]; WidgetsGridFragment.CustomSpanSizeLookup relies on the same shift. Extended widgets
 * take the large card (the image widget its gallery card), the others the small one, and UNDEFINED
 * entries are empty fillers.
 */
class WidgetsGridAdapter(
    private val activityContext: Activity,
    private val onItemClickListener: OnItemClickListener<WidgetModel>,
    private val onImageClickListener: OnItemClickListener<MediaStoreImage>,
    private val onAttentionClickListener: OnItemClickListener<WidgetModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Only set when a caller injects this adapter; nothing here reads it.
     */
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Held as given. setIsActionInProgress changes flags on these same objects, so a flag set
     * there lasts only until a list of other objects arrives.
     */
    private var widgets: List<WidgetModel> = listOf()
    private lateinit var context: Context

    /**
     * The list is replaced, not copied, and the whole grid is rebound.
     */
    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets = widgets
        // Every visible card is rebound, so attention marks and progress are worked out again.
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The holders read colours and drawables through this context, so it is set before the
        // first bind.
        context = recyclerView.context
    }

    /**
     * One more than the widgets, for the header row; an empty list still shows the header.
     */
    override fun getItemCount(): Int = widgets.size + 1

    /**
     * For example, with widgets [STATUS not extended, extended SEND_IMAGE], position 0 is the
     * header, position 1 reads widgets[0] and gives MINI_ITEM_TYPE, and position 2 gives
     * SEND_IMAGE_ITEM_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) return HEADER_ITEM_TYPE
        val widget = widgets[position - 1]
        // The checks run in order: UNDEFINED wins over isExtended, BEACON gets its card whether
        // extended or not, and a SEND_IMAGE that isn't extended drops to the small card.
        return when {
            widget.widgetType == WidgetModel.Companion.WidgetType.UNDEFINED -> EMPTY_ITEM_TYPE
            widget.widgetType == WidgetModel.Companion.WidgetType.BEACON -> BEACON_ITEM_TYPE
            widget.widgetType == WidgetModel.Companion.WidgetType.SEND_IMAGE && widget.isExtended -> SEND_IMAGE_ITEM_TYPE
            widget.isExtended -> MAX_ITEM_TYPE
            else -> MINI_ITEM_TYPE
        }
    }

    /**
     * Each view is inflated with its parent but not attached, since RecyclerView adds the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The else branch builds small cards for MINI_ITEM_TYPE and for any other type.
        return when (viewType) {
            HEADER_ITEM_TYPE -> HeaderViewHolder(ItemWidgetHeaderBinding.inflate(inflater, parent, false))
            EMPTY_ITEM_TYPE -> EmptyViewHolder(ItemWidgetOnGridMiniEmptyBinding.inflate(inflater, parent, false))
            BEACON_ITEM_TYPE -> BeaconViewHolder(ItemWidgetOnGridBeaconBinding.inflate(inflater, parent, false))
            SEND_IMAGE_ITEM_TYPE -> SendImageViewHolder(ItemWidgetOnGridSendImageBinding.inflate(inflater, parent, false))
            MAX_ITEM_TYPE -> MaxViewHolder(ItemWidgetOnGridMaxBinding.inflate(inflater, parent, false))
            else -> MiniViewHolder(ItemWidgetOnGridMiniBinding.inflate(inflater, parent, false))
        }
    }

    /**
     * The header and the fillers have nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position == 0) return
        // Undoes the header shift; for example, position 3 binds widgets[2].
        val widget = widgets[position - 1]
        if (holder is CardViewHolder) holder.bind(widget)
    }

    fun setIsActionInProgress(type: WidgetModel.Companion.WidgetType, isInProgress: Boolean) {
        // Only the last widget of the type is flagged, as on the map; the whole grid is rebound.
        widgets.findLast { it.widgetType == type }?.isInProgress = isInProgress
        // When no widget has the type, nothing is flagged, yet the grid is still rebound.
        notifyDataSetChanged()
    }

    /**
     * The icon is its own ripple mask, as on the map; below API N it keeps an ADD tint instead.
     */
    private fun bindIcon(widget: WidgetModel, iconImageView: AppCompatImageView) {
        // The drawable from getIcon serves as the ripple's content and mask; the shown image comes
        // from iconResource.
        val icon = widget.getIcon(context)
        val outValue = TypedValue()
        // The highlight colour is the theme's colorControlHighlight, resolved through references
        // to its colour resource.
        context.theme.resolveAttribute(android.R.attr.colorControlHighlight, outValue, true)
        val colorStateList = ColorStateList.valueOf(ContextCompat.getColor(context, outValue.resourceId))
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
            iconImageView.imageTintMode = PorterDuff.Mode.ADD
        else
            iconImageView.background = RippleDrawable(colorStateList, icon, icon)
        iconImageView.setImageResource(widget.iconResource)
    }

    /**
     * Same markers as on the map: orange while location can still be asked, red for the permission
     * the action can't go without (call phone for an SOS with a number, camera for QR and photo,
     * image reading for the gallery card). Recycled views are reset first.
     */
    private fun bindAttention(widget: WidgetModel, attentionView: AppCompatImageView) {
        attentionView.gone()
        // Asked once per bind and shared by every location-dependent type below; types outside
        // these lists get no location mark.
        val needsLocation = PermissionHelper.isNeedToAskForPermission(
            activityContext,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        when (widget.widgetType) {
            WidgetModel.Companion.WidgetType.SEND_SOS,
            WidgetModel.Companion.WidgetType.SEND_QR,
            WidgetModel.Companion.WidgetType.SEND_PHOTO,
            WidgetModel.Companion.WidgetType.SEND_IMAGE,
            WidgetModel.Companion.WidgetType.STATUS -> if (needsLocation) {
                attentionView.visible()
                attentionView.setImageResource(R.drawable.ic_attention_orange)
            }
            WidgetModel.Companion.WidgetType.SEND_POSITION -> if (needsLocation) {
                attentionView.visible()
                attentionView.setImageResource(R.drawable.ic_attention)
            }
            else -> {}
        }
        // Checked after the location marks, so a red mark replaces an orange one. For example,
        // SEND_QR with both location and camera still to ask shows red. SEND_SOS without an
        // emergency number, and a SEND_IMAGE that isn't extended, never get this mark.
        val needsOther = when (widget.widgetType) {
            WidgetModel.Companion.WidgetType.SEND_SOS -> !widget.emergencyNumber.isNullOrEmpty() &&
                    PermissionHelper.isNeedToAskForPermission(activityContext, Manifest.permission.CALL_PHONE)
            WidgetModel.Companion.WidgetType.SEND_QR,
            WidgetModel.Companion.WidgetType.SEND_PHOTO ->
                PermissionHelper.isNeedToAskForPermission(activityContext, Manifest.permission.CAMERA)
            // The storage check runs only from API M, where permissions are granted at run time.
            WidgetModel.Companion.WidgetType.SEND_IMAGE -> widget.isExtended &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !haveStoragePermission(activityContext)
            else -> false
        }
        if (needsOther) {
            attentionView.visible()
            attentionView.setImageResource(R.drawable.ic_attention)
        }
    }

    /**
     * Taps are ignored while the widget's action runs and before a widget is bound.
     */
    private fun onWidgetClick(widget: WidgetModel?, view: View) {
        // A null widget also passes this check, since null != true, so the let below is what skips
        // it.
        if (widget?.isInProgress != true) {
            // The position argument is always 0 here; the listener gets no grid position.
            widget?.let { onItemClickListener.onItemClick(it, view, 0) }
        }
    }

    inner class HeaderViewHolder(val binding: ItemWidgetHeaderBinding) : RecyclerView.ViewHolder(binding.root)

    inner class EmptyViewHolder(val binding: ItemWidgetOnGridMiniEmptyBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * A widget card: a tap on it runs the widget's action, a tap on its attention mark asks for
     * the permission; bind shows the title, icon, attention mark and progress.
     */
    open inner class CardViewHolder(
        root: View,
        itemCard: View,
        private val textView: TextView,
        private val iconImageView: AppCompatImageView,
        private val attentionView: AppCompatImageView,
        private val progressLayout: View?
    ) : RecyclerView.ViewHolder(root) {
        /**
         * Null until the first bind; taps before then do nothing.
         */
        var widget: WidgetModel? = null

        init {
            // The listeners are set once per holder and read widget at tap time, so a recycled
            // holder reports the widget it shows now.
            itemCard.setOnClickListener { onWidgetClick(widget, it) }
            // Attention taps go through even while the widget's action is in progress.
            attentionView.setOnClickListener { view ->
                widget?.let { onAttentionClickListener.onItemClick(it, view, 0) }
            }
        }

        open fun bind(widget: WidgetModel) {
            this.widget = widget
            textView.text = widget.getTitle(context)
            bindIcon(widget, iconImageView)
            bindAttention(widget, attentionView)
            // Beacon cards pass no progress layout, so they never show progress.
            if (widget.isInProgress) progressLayout?.visible() else progressLayout?.gone()
        }
    }

    inner class MiniViewHolder(val binding: ItemWidgetOnGridMiniBinding) : CardViewHolder(
        binding.root, binding.itemCard, binding.textView, binding.iconImageView, binding.attentionView, binding.progressLayout
    )

    inner class MaxViewHolder(val binding: ItemWidgetOnGridMaxBinding) : CardViewHolder(
        binding.root, binding.itemCard, binding.textView, binding.iconImageView, binding.attentionView, binding.progressLayout
    )

    inner class BeaconViewHolder(val binding: ItemWidgetOnGridBeaconBinding) : CardViewHolder(
        binding.root, binding.itemCard, binding.textView, binding.iconImageView, binding.attentionView, null
    ) {
        override fun bind(widget: WidgetModel) {
            super.bind(widget)
            // Beacon status: 0 shows red, 1 shows green, anything else gray, as on the map.
            binding.beaconStatusView.imageTintList = ColorStateList.valueOf(
                context.getColorFromResource(
                    when (widget.beaconStatus) {
                        0 -> R.color.red
                        1 -> R.color.green
                        else -> R.color.gray
                    }
                )
            )
            // Hidden after the base bind, so beacon cards never show an attention mark, whatever
            // bindAttention set.
            binding.attentionView.gone()
        }
    }

    inner class SendImageViewHolder(val binding: ItemWidgetOnGridSendImageBinding) : CardViewHolder(
        binding.root, binding.itemCard, binding.textView, binding.iconImageView, binding.attentionView, binding.progressLayout
    ) {
        /**
         * Each image card keeps its own thumbnail adapter, reused across binds of this holder.
         */
        private val imagesAdapter = ImagesAdapter()

        init {
            // The gallery button starts the same image action as a tap on the card.
            binding.chooseFromGalleryButton.setOnClickListener { onWidgetClick(widget, it) }
            binding.sendImageRecycler.layoutManager =
                LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
            binding.sendImageRecycler.adapter = imagesAdapter
        }

        override fun bind(widget: WidgetModel) {
            super.bind(widget)
            // A widget without images empties the row, so a recycled card never keeps an earlier
            // widget's thumbnails.
            imagesAdapter.updateImages(widget.images ?: emptyList())
        }
    }

    /**
     * Thumbnails of the latest gallery images; a tap hands the image to the image listener.
     */
    inner class ImagesAdapter : RecyclerView.Adapter<ImagesAdapter.ImageViewHolder>() {
        private var images: List<MediaStoreImage> = listOf()

        fun updateImages(images: List<MediaStoreImage>) {
            this.images = images
            // The whole thumbnail row is rebound on every widget bind.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
            // Square thumbnails of THUMBNAIL_SIZE_DP with a THUMBNAIL_MARGIN_DP gap after each,
            // converted to pixels by dpToPx; the view is built in code, not inflated.
            val size = dpToPx(THUMBNAIL_SIZE_DP)
            val imageView = AppCompatImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(size, size).apply {
                    marginEnd = dpToPx(THUMBNAIL_MARGIN_DP)
                }
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return ImageViewHolder(imageView)
        }

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            holder.bind(images[position])
        }

        override fun getItemCount(): Int = images.size

        inner class ImageViewHolder(val imageView: AppCompatImageView) : RecyclerView.ViewHolder(imageView) {
            var image: MediaStoreImage? = null

            init {
                // Reports the thumbnail's position within the image row, not the grid, or -1 if
                // the row has gone.
                imageView.setOnClickListener { view ->
                    image?.let { onImageClickListener.onItemClick(it, view, adapterPosition) }
                }
            }

            fun bind(image: MediaStoreImage) {
                this.image = image
                // Glide ties the load to the view, and a new load into a recycled view replaces
                // the earlier one; centerCrop matches the view's own scale type.
                Glide.with(imageView).load(image.contentUri).centerCrop().into(imageView)
            }
        }
    }

    companion object {
        /**
         * Only distinctness matters: getItemViewType returns these, and onCreateViewHolder maps
         * them back to holders.
         */
        private const val HEADER_ITEM_TYPE = 0
        private const val MINI_ITEM_TYPE = 1
        private const val MAX_ITEM_TYPE = 2
        private const val SEND_IMAGE_ITEM_TYPE = 3
        private const val EMPTY_ITEM_TYPE = 4
        private const val BEACON_ITEM_TYPE = 6
        private const val THUMBNAIL_SIZE_DP = 64f
        private const val THUMBNAIL_MARGIN_DP = 8f

        /**
         * A plain interface, not a fun interface, so Kotlin callers implement it with an object
         * expression; in T lets a listener of a supertype serve.
         */
        interface OnItemClickListener<in T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }
}
