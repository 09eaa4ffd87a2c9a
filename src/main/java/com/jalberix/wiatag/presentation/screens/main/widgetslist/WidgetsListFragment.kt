/*
 * Shows the widgets held by an activity-scoped view model as a vertical list. onCreateView
 * inflates the data-binding layout, builds the adapter and attaches it to the recycler view, asks
 * the view model to load widgets, then subscribes to updates. The widget observer keeps only
 * visible widgets before handing them to the adapter. A second view model supplies the list's
 * bottom padding. Stopping tracking goes through the location tracking service and is logged as a
 * user action.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetslist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentWidgetsListBinding
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.widgetslist.WidgetsListAdapter.Companion.OnItemClickListener
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class WidgetsListFragment : Hilt_WidgetsListFragment() {
    /**
     * activityViewModels scopes both view models to the host activity, so every fragment of that
     * activity shares the same instances and state.
     */
    private val widgetsViewModel by activityViewModels<WidgetsViewModel>()
    private val actionsViewModel by activityViewModels<ActionsViewModel>()
    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentWidgetsListBinding
    lateinit var widgetsAdapter: WidgetsListAdapter

    /**
     * Filled by Hilt when the fragment attaches, so it is set before any listener can fire.
     */
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Acts only when the button turns off; turning it on does nothing here.
     */
    private val checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (!isChecked) {
            stopLocationService()
        }
    }

    private val onCheckedChangeListener = RadioGroup.OnCheckedChangeListener { _, _ -> }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_widgets_list, container, false)
        widgetsAdapter = WidgetsListAdapter(object : OnItemClickListener<WidgetModel> {
            override fun onItemClick(item: WidgetModel, v: View, position: Int) {

            }
        })
        // Without stable ids, rows are matched by position, so a full data-set change rebinds
        // every row.
        widgetsAdapter.setHasStableIds(false)


        binding.widgetsRecyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = widgetsAdapter
        }

        // Called before the observers are registered; the observer still receives the latest value
        // when it subscribes.
        widgetsViewModel.getWidgets()

        setListeners(binding)

        subscribeToViewModels(binding)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row when the screen returns to the foreground.
        widgetsAdapter.notifyDataSetChanged()
    }

    private fun setListeners(binding: FragmentWidgetsListBinding) {
    }

    private fun subscribeToViewModels(binding: FragmentWidgetsListBinding) {
        // Observers tied to viewLifecycleOwner stop when the view is destroyed and are registered
        // again for each new view.
        widgetsViewModel.widgetsList.observe(viewLifecycleOwner) { widgets ->
            widgets.data?.filter {
                it.isVisible
            }?.let {
                widgetsAdapter.updateWidgets(
                    it
                )
            }
            actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner) {
            }
        }

        actionsViewModel.bottomPadding.observe(viewLifecycleOwner) {
            // Only the bottom inset is set from the value; left, top and right padding become
            // zero.
            binding.widgetsRecyclerView.setPadding(0, 0, 0, it)
        }
    }

    private fun stopLocationService() {
        wiaTagLogger.log("user action: stop tracking")
        LocationTrackingService.stop(requireContext())
    }

    private fun startLocationService() {
        wiaTagLogger.log("user action: start tracking")
        // START_BY_USER tells the service that the user started tracking.
        LocationTrackingService.start(requireContext(), LocationTrackingService.START_BY_USER)
    }
}
