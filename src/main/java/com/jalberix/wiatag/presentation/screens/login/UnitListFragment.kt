/*
 * Shows the units held by the activity-scoped UnitsAfterLoginViewModel, lets the user narrow them
 * by name, and asks UnitListViewModel to connect to a tapped unit. Data runs one way: the shared
 * result's value is copied into units, then shownUnits, which the inner adapter counts and binds.
 * Search text goes through UnitsFilter, which rebuilds shownUnits from units. The buttonsLocked
 * flag is shared by the create button and the list rows, so only one navigation or connect starts
 * at a time. The isAlreadyLoggedIn observer either moves on to the main screen or shows the error
 * and unlocks.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.databinding.FragmentUnitListBinding
import com.jalberix.wiatag.databinding.ItemUnitBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel
import com.jalberix.wiatag.presentation.views.SearchView
import com.jalberix.wiatag.presentation.views.ToastErrorView
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class UnitListFragment : Hilt_UnitListFragment() {
    /**
     * Assigned in onCreateView; showErrorToast and publishResults read it, so they only work once
     * the view has been created.
     */
    private lateinit var binding: FragmentUnitListBinding

    /**
     * Obtained through ViewModelProvider(requireActivity()), so this instance is shared with
     * anything else scoped to the same activity.
     */
    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel

    private val unitListViewModel: UnitListViewModel by viewModels()
    /**
     * Inner class instance: it reads this fragment's shownUnits, units, buttonsLocked and binding
     * directly.
     */
    private val unitsAdapter = UnitsAdapter()

    @Inject
    lateinit var analytics: Analytics
    /**
     * units is the full list from the shared view model; shownUnits is the subset currently
     * displayed and is the adapter's only data source.
     */
    var units: List<UnitModel> = listOf()
    var shownUnits: List<UnitModel> = listOf()

    /**
     * Set true by the create button or a valid row tap; cleared only when the view is rebuilt or
     * the connect attempt reports ERROR. While true, those clicks do nothing.
     */
    var buttonsLocked: Boolean = false
    private var filteringChars: CharSequence? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The field outlives the view, so a lock left from an earlier navigation away is cleared
        // whenever the view is rebuilt.
        buttonsLocked = false

        //init ViewModel
        unitsAfterViewModel = ViewModelProvider(requireActivity()).get(UnitsAfterLoginViewModel::class.java)
        // Inflate the layout for this fragment
        val view =
            DataBindingUtil.inflate<FragmentUnitListBinding>(inflater, R.layout.fragment_unit_list, container, false).apply {
                createUnitButton.setOnClickListener {
                    // Locking before navigating makes a quick second tap a no-op instead of a
                    // second navigate call.
                    if (!buttonsLocked) {
                        buttonsLocked = true
                        hideKeyboard(requireActivity())
                        navigateToCreateUnit()
                    }
                }
                topAppBar.setNavigationOnClickListener {
                    hideKeyboard(requireActivity())
                    activity?.onBackPressed()
                }
                unitsRecycler.adapter = unitsAdapter
                unitsRecycler.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
                    override fun onQueryTextChanged(query: String) {
                        // Filtering runs asynchronously; the displayed list changes only when
                        // UnitsFilter.publishResults runs.
                        unitsAdapter.filter.filter(query)
                    }
                })
                // Returning true for the search action marks it handled and keeps focus in the
                // field; other actions fall through to default handling.
                searchView.getSearchEditText().setOnEditorActionListener { view_, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        searchView.getSearchEditText().requestFocus()
                        true
                    } else {
                        false
                    }
                }
            }
        binding = view
        getUnitsFromSharedViewModel()

        // Observed with viewLifecycleOwner so the observer is removed with the view, not with the
        // fragment.
        unitListViewModel.isAlreadyLoggedIn.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.LOADING -> binding.progressBar.visible()
                Status.SUCCESS -> {
                    binding.progressBar.invisible()
                    // Logged only on SUCCESS, just before leaving for the main screen.
                    analytics.postEvent("login_type", "login_type", "account")
                    findNavController().navigate(UnitListFragmentDirections.actionFragmentUnitListToMainFragment())
                }
                Status.ERROR -> {
                    // Unlocking here lets the user tap another unit after a failed connect.
                    buttonsLocked = false
                    binding.progressBar.invisible()
                    result.message?.let { error -> showError(error) }
                }
            }
        }
        return binding.root
    }


    private fun getUnitsFromSharedViewModel() {
        // Reads whatever value the shared LiveData holds when the view is created; this method
        // does not subscribe to later changes.
        val result = unitsAfterViewModel.unitsResultLiveData.value as Result<List<UnitModel>>
        when (result.status){
            Status.SUCCESS -> {
                units = result.data!!
                //we need to filter shownUnits if 'units' LiveData changes, but only for filter
                if (filteringChars.isNullOrEmpty()) {
                    shownUnits = result.data ?: emptyList()
                    unitsAdapter.notifyDataSetChanged()
                } else {
                    unitsAdapter.filter.filter(filteringChars)
                }
            }
            Status.ERROR -> {
                // LOADING and other statuses leave the current list as it is.
                result.message?.let { error -> showError(error) }
            }
            else -> {}
        }
    }

    private fun showError(errorMsg: String) {
        // Blank messages are skipped; any exception from the cast or the call is caught and
        // dropped, so nothing is shown.
        if (errorMsg.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(errorMsg)
            } catch (_: Exception) {
            }
        }
    }

    private fun navigateToCreateUnit() {
        findNavController().navigate(UnitListFragmentDirections.actionFragmentUnitListToCreateFragment())
    }

    fun showErrorToast(label: String) {
        val errorMsg = ToastErrorView(binding.alertsWarning.context, label)
        // Index 0 puts each new toast view first in the container.
        binding.alertsWarning.addView(errorMsg, 0)
    }

    private fun connectUnit(unit: String, password: String, unitName: String) {
        unitListViewModel.connectUnit(unit, password, unitName)
    }

    inner class UnitsAdapter : RecyclerView.Adapter<UnitsAdapter.ViewHolder>(), Filterable {
        private val filter = UnitsFilter()

        inner class ViewHolder(private val itemBinding: ItemUnitBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {
            var unit: UnitModel? = null

            init {
                itemBinding.root.setOnClickListener {
                    if (!buttonsLocked) {
                        // A null unit or blank uid shows a toast without locking, so another row
                        // can still be tapped.
                        if (unit?.uid.isNullOrBlank()) {
                            showErrorToast(getString(R.string.invalid_unique_id))
                        } else {
                            buttonsLocked = true
                            // Safe to dereference: isNullOrBlank returned false, so unit is
                            // non-null here.
                            connectUnit(unit!!.uid, unit!!.psw, unit!!.name)
                        }
                    }
                }
            }

            fun bind(item: UnitModel) {
                // The holder keeps the bound item so the click listener set in init connects to
                // the row's current unit after recycling.
                unit = item
                with(itemBinding) {
                    unitNameTextView.text = item.name
                    unitIdTextView.text = item.uid
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Uses the fragment's context rather than parent.context.
            val inflater = LayoutInflater.from(context)
            val view =
                ItemUnitBinding.inflate(inflater, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return shownUnits.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shownUnits[position])
        }

        inner class UnitsFilter : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val result = FilterResults()
                // A null or empty query returns the whole units list, undoing any earlier
                // narrowing.
                if (charSequence == null || charSequence.isEmpty()) {
                    result.values = units
                    result.count = units.size
                } else {
                    val filterableString: ArrayList<UnitModel> = arrayListOf()
                    for (name in units) {
                        // Case-insensitive substring match on name only, using the default locale;
                        // for example, query "tr" matches "Truck 1" and "My TRUCK" but not a unit
                        // whose uid alone contains "tr".
                        if (name.name.lowercase(Locale.getDefault()).contains(charSequence.toString().lowercase(Locale.getDefault()))) {
                            filterableString.add(name)
                        }
                    }
                    result.values = filterableString
                    result.count = filterableString.size
                }
                return result
            }

            override fun publishResults(charSequence: CharSequence, filterResults: FilterResults) {
                // Filter delivers this on the main thread, so touching the adapter and views here
                // is allowed.
                shownUnits = filterResults.values as List<UnitModel>
                notifyDataSetChanged()
                if (shownUnits.isNotEmpty()) {
                    // Jumps to the first match so a new result set is not shown from an old scroll
                    // offset.
                    binding.unitsRecycler.scrollToPosition(0)
                    binding.nothingFoundGroup.gone()
                } else {
                    // An empty result leaves the list blank and shows the nothing-found group
                    // instead.
                    binding.nothingFoundGroup.visible()
                }
            }
        }

        /**
         * Returns the single UnitsFilter created with the adapter, so every query goes through the
         * same filter instance.
         */
        override fun getFilter(): Filter = filter
    }

}
