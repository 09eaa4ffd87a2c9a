/*
 * Shows the main screen's widgets as a two-column grid and routes taps on them to shared
 * activity-scoped view models, analytics and navigation. onCreateView builds the adapter with
 * three click listeners and attaches a GridLayoutManager whose span sizes come from
 * CustomSpanSizeLookup. It then requests widgets and subscribes to LiveData. Each widgets emission
 * is filtered to visible items, padded with filler cells, and handed to both the lookup and the
 * adapter, so both hold the same list and span sizes line up with positions.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.databinding.FragmentWidgetsListBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.dpToPx
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WidgetsGridFragment : Hilt_WidgetsGridFragment() {

    private val actionsViewModel: ActionsViewModel by activityViewModels()
    private val widgetsViewModel: WidgetsViewModel by activityViewModels()
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger
    @Inject
    lateinit var analytics: Analytics
    lateinit var binding: FragmentWidgetsListBinding
    lateinit var widgetsAdapter: WidgetsGridAdapter
    /**
     * Kept as a field so the widgets observer can replace its list each time the adapter's list
     * changes.
     */
    private val spanSizeLookup = CustomSpanSizeLookup()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_widgets_list, container, false)

        widgetsAdapter = WidgetsGridAdapter(
            requireActivity(),
            object : WidgetsGridAdapter.Companion.OnItemClickListener<WidgetModel> {
                override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                    // Labels the event by widget type, and any type not listed is posted with an
                    // empty label.
                    analytics.postEvent("action", "action", when (item.widgetType) {
                        WidgetModel.Companion.WidgetType.SEND_QR -> "qrcode"
                        WidgetModel.Companion.WidgetType.SEND_SOS -> "sos"
                        WidgetModel.Companion.WidgetType.SEND_IMAGE -> "image"
                        WidgetModel.Companion.WidgetType.SEND_PHOTO -> "photo"
                        WidgetModel.Companion.WidgetType.SEND_POSITION -> "location"
                        else -> ""
                    })

                    // A photo widget moves the take-photo state forward instead of marking an
                    // action in progress, and every other type is marked in progress with a
                    // successful result.
                    if (item.widgetType == WidgetModel.Companion.WidgetType.SEND_PHOTO) actionsViewModel.setTakePhotoActionState(
                        Result.success(true),
                        false
                    )
                    else actionsViewModel.setActionIsInProgress(
                        item, Result.success(true)
                    )
                }
            },
            object : WidgetsGridAdapter.Companion.OnItemClickListener<MediaStoreImage> {
                override fun onItemClick(item: MediaStoreImage, v: View, position: Int) {
                    // Opens the send-image screen for the tapped image's content URI through the
                    // activity's nav_host controller.
                    val action = NavMainDirections.actionGlobalSendImageFragment(item.contentUri)
                    Navigation.findNavController(requireActivity(), R.id.nav_host)
                        .navigate(action)
                }
            },
            object : WidgetsGridAdapter.Companion.OnItemClickListener<WidgetModel> {
                override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                    actionsViewModel.setAttentionClick(item, true)
                }
            }
        )

        // Two spans per row: an item spanning 2 fills its row, while items spanning 1 sit side by
        // side.
        val layoutManager = GridLayoutManager(requireContext(), 2)
        binding.widgetsRecyclerView.layoutManager = layoutManager

        layoutManager.spanSizeLookup = spanSizeLookup

        binding.widgetsRecyclerView.adapter = widgetsAdapter

        widgetsViewModel.getWidgets()

        subscribeToViewModels(binding)

        return binding.root
    }

    private fun subscribeToViewModels(binding: FragmentWidgetsListBinding) {
        actionsViewModel.apply {

            // A true value reloads the widgets, and false is ignored.
            needToRefreshScreen.observe(viewLifecycleOwner) {
                if (it) widgetsViewModel.getWidgets()
            }

            // Null data leaves the adapter unchanged, and filterNot with a negated test keeps only
            // visible widgets.
            widgetsViewModel.widgetsList.observe(viewLifecycleOwner) { result ->
                (result.data as List<WidgetModel>?)?.filterNot { !it.isVisible }?.apply {
                    widgetsAdapter.updateWidgets(run {
                        val tmpList = ArrayList<WidgetModel>()

                        // A single widget between two extended ones gets an empty cell after it
                        forEachIndexed { index, widget ->
                            tmpList.add(widget)
                            // For example, visible [E1 extended, S, E2 extended] becomes [E1, S,
                            // UNDEFINED, E2] because S is neither first nor last and both its
                            // neighbours are extended; the first and last items never get a
                            // filler.
                            if (!widget.isExtended && index < size - 1 && index != 0 && get(index + 1).isExtended && get(index - 1).isExtended) tmpList.add(
                                WidgetModel(
                                    WidgetModel.Companion.WidgetType.UNDEFINED
                                )
                            )
                        }

                        // Set inside run before updateWidgets receives the same list, so span
                        // lookups see the padded positions.
                        spanSizeLookup.widgets = tmpList

                        tmpList
                    })
                }
                // The check it.second.data == true treats null data as not in progress.
                actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner) {
                    if (it != null) widgetsAdapter.setIsActionInProgress(
                        it.first.widgetType, it.second.data == true
                    )
                }
            }

            bottomPadding.observe(
                viewLifecycleOwner
            ) {
                // The 10dp horizontal and 4dp top values are converted to pixels, while the
                // emitted bottom value is passed unchanged.
                binding.widgetsRecyclerView.setPadding(
                    dpToPx(10f), dpToPx(4f), dpToPx(10f), it
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Rebinds every item on each resume, so the views show whatever the adapter holds now.
        widgetsAdapter.notifyDataSetChanged()
    }

    inner class CustomSpanSizeLookup : GridLayoutManager.SpanSizeLookup() {
        var widgets: List<WidgetModel> = listOf()

        /**
         * Reads the widget before the position, not at it: position 0 always spans 2, and for [A
         * extended, B, C] positions 1 and 2 span 2 and 1.
         */
        override fun getSpanSize(position: Int): Int =
            if (position == 0) 2 else if (!widgets[position - 1].isExtended) 1 else 2
    }
}
