/*
 * Shows the list of widgets and lets the user either open one widget's settings or enter a reorder
 * mode where rows are dragged vertically. The fragment keeps an isReorderMode flag, copies it into
 * the adapter, and attaches the ItemTouchHelper to the list only while that mode is on. Tapping
 * the check item saves the dragged order through WidgetsViewModel, while back in reorder mode
 * reloads the list and drops the drag. An edited widget comes back from the settings screen
 * through this screen's back stack entry and is passed to updateWidgetModel when the entry
 * resumes.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentWidgetsSettingsBinding
import com.jalberix.wiatag.presentation.IOnBackPressed
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WidgetsSettingsFragment : Hilt_WidgetsSettingsFragment(), IOnBackPressed {

    lateinit var binding: FragmentWidgetsSettingsBinding

    private lateinit var widgetsAdapter: WidgetsListAdapter

    private val widgetsViewModel: WidgetsViewModel by activityViewModels()

    /**
     * True from a tap on the reorder item until the check item or back ends the mode;
     * onBackPressed uses it to decide whether to consume the press.
     */
    private var isReorderMode = false

    /**
     * Built once per view in onCreateView; attaching it to the list enables dragging, and
     * attaching null disables it again.
     */
    private var itemTouchHelpers: ItemTouchHelper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_widgets_settings,
            container,
            false
        )

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.topAppBar.setOnMenuItemClickListener {
            when (it.itemId) {
                // Entering reorder mode swaps the reorder item for the check item and turns on
                // dragging.
                R.id.reorder -> {
                    isReorderMode = true
                    widgetsAdapter.isReorderMode = true
                    binding.topAppBar.menu.findItem(R.id.reorder).setVisible(false)
                    binding.topAppBar.menu.findItem(R.id.check).setVisible(true)
                    itemTouchHelpers?.attachToRecyclerView(binding.widgetsRecyclerView)
                }

                // Leaving through the check item keeps the order the user dragged and persists it.
                R.id.check -> {
                    isReorderMode = false
                    widgetsAdapter.isReorderMode = false
                    binding.topAppBar.menu.findItem(R.id.check).setVisible(false)
                    binding.topAppBar.menu.findItem(R.id.reorder).setVisible(true)
                    itemTouchHelpers?.attachToRecyclerView(null)
                    saveWidgets()
                }

                else -> return@setOnMenuItemClickListener false
            }
            // Both handled ids report the click as consumed; any other id returns false so it can
            // be handled elsewhere.
            return@setOnMenuItemClickListener true
        }

        widgetsAdapter = WidgetsListAdapter(object :
            WidgetsListAdapter.Companion.OnItemClickListener<WidgetModel> {
            override fun onItemClick(item: WidgetModel, v: View, position: Int) {
                try {
                    // Opens the widget setting screen with the tapped WidgetModel as its argument.
                    findNavController().navigate(
                        WidgetsSettingsFragmentDirections.actionWidgetsSettingsFragmentToWidgetSettingFragment(
                            item
                        )
                    )
                } catch (e: Exception) {
                }
            }
        })

        binding.widgetsRecyclerView.apply {
            setHasFixedSize(true)
            // Lets the pool hold any number of spare views of view type 0 instead of discarding
            // them.
            recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            layoutManager = LinearLayoutManager(context)
            adapter = widgetsAdapter
        }

        val callback = SimpleItemTouchHelperCallback()
        itemTouchHelpers = ItemTouchHelper(callback)
        widgetsAdapter.setItemTouchHelper(itemTouchHelpers!!)

        // Bound to the view lifecycle; an emission whose data is null leaves the current list
        // unchanged.
        widgetsViewModel.widgetsList.observe(this.viewLifecycleOwner) {
            it.data?.let { list ->
                widgetsAdapter.updateWidgets(list)
            }
        }

        // The savedStateHandle of this entry receives the edited widget under the key
        // "WidgetSettingsFragmentDialog".
        val navBackStackEntry = findNavController().getBackStackEntry(R.id.widgets_settings_fragment)
        // Runs on every ON_RESUME of the entry; since get does not remove the key, a stored model
        // is passed to updateWidgetModel again on each later resume.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME &&
                navBackStackEntry.savedStateHandle.contains("WidgetSettingsFragmentDialog")
            ) {
                val result =
                    navBackStackEntry.savedStateHandle.get<WidgetModel>("WidgetSettingsFragmentDialog")
                result?.let {
                    widgetsViewModel.updateWidgetModel(it)
                }
            }
        }
        navBackStackEntry.lifecycle.addObserver(observer)

        // The entry observer lives longer than this view, so it is removed when the view is
        // destroyed; otherwise each recreated view would add one more.
        viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                navBackStackEntry.lifecycle.removeObserver(observer)
            }
        })

        // Asks the view model to load the list; the result arrives through the widgetsList
        // observer above.
        widgetsViewModel.getWidgets()
        return binding.root
    }

    /**
     * Sends the adapter's current order, as left by onItemMove calls, to the view model.
     */
    private fun saveWidgets() {
        widgetsViewModel.setWidgets(widgetsAdapter.getWidgets())
    }

    /**
     * Returns true only when it consumed the press: in reorder mode it reloads the stored list,
     * which discards unsaved drags, and leaves the mode; otherwise false lets the caller handle
     * back.
     */
    override fun onBackPressed(): Boolean {
        var res = false
        if(isReorderMode) {
            widgetsViewModel.getWidgets()
            isReorderMode = false
            widgetsAdapter.isReorderMode = false
            binding.topAppBar.menu.findItem(R.id.check).setVisible(false)
            binding.topAppBar.menu.findItem(R.id.reorder).setVisible(true)
            itemTouchHelpers?.attachToRecyclerView(null)
            res =  true
        }

        return res
    }

    /**
     * Allows only up and down dragging; swipe flags are zero.
     */
    inner class SimpleItemTouchHelperCallback() :
        ItemTouchHelper.Callback() {

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        /**
         * Moves the item in the adapter's data and then animates the row, so a drag from position
         * 2 to 0 calls onItemMove(2, 0) then notifyItemMoved(2, 0); returning true tells
         * ItemTouchHelper the move happened.
         */
        override fun onMove(
            recyclerView: RecyclerView,
            source: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            val adapter = recyclerView.adapter as WidgetsListAdapter
            val from = source.adapterPosition
            val to = target.adapterPosition
            adapter.onItemMove(from, to)
            adapter.notifyItemMoved(from, to)
            return true
        }

        /**
         * Not reached, because getMovementFlags allows no swipe direction.
         */
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

    }
}
