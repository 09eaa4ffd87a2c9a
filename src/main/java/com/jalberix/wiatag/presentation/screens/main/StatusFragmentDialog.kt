/*
 * Lets the user pick one status for the widget passed in through the navigation arguments, and
 * hands that widget back to the screen below in the back stack. onCreateView builds the rows from
 * the widget's status sets and clears any earlier result. A row tap writes the chosen name and id
 * into the widget and dismisses. onDismiss then stores the result under KEY in the previous back
 * stack entry's saved state, whether or not a row was tapped.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogStatusBinding

/**
 * Bottom sheet listing the statuses of the status widget, with the widget's selected status
 * checked. A tap selects that status and closes the sheet.
 */
class StatusFragmentDialog : BottomSheetDialogFragment() {
    lateinit var binding: FragmentBottomSheetDialogStatusBinding

    /**
     * Read lazily from the fragment's arguments on first use; widgetModel is the widget whose
     * status is being chosen.
     */
    private val args: StatusFragmentDialogArgs by navArgs()

    /**
     * Set only when a status is tapped; closing the sheet without a choice leaves it null.
     */
    private var chosenWidgetModel: WidgetModel? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_bottom_sheet_dialog_status, container, false
        )

        val widgetModel = args.widgetModel
        // The statuses come from the active status set, or from the first set when no set carries
        // the active name; a status's id is its index in that set.
        val statusSet = widgetModel.statusSets?.get(widgetModel.activeStatusName)
            ?: widgetModel.statusSets?.values?.firstOrNull()
        // Rows keep the set's order, and a row is checked when its name equals the selected name,
        // so two equal names would both be checked. For example, values Free and Busy with Busy
        // selected give (Free, 0, unchecked) and (Busy, 1, checked). No sets at all give an empty
        // list.
        val statuses = statusSet?.values.orEmpty().mapIndexed { index, name ->
            StatusModel(name, index, name == widgetModel.selectedStatusName)
        }

        val statusAdapter = StatusListAdapter { status, _, _ ->
            widgetModel.selectedStatusName = status.name
            widgetModel.selectedStatusId = status.id
            // Set before dismiss, because dismissing runs onDismiss, which hands this model back.
            chosenWidgetModel = widgetModel
            dismiss()
        }
        binding.statusRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.statusRecycler.adapter = statusAdapter
        statusAdapter.updateStatuses(statuses)

        // A result left by an earlier sheet is cleared, so the caller only sees this sheet's one.
        findNavController().previousBackStackEntry?.savedStateHandle?.remove<WidgetModel>(KEY)
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opened fully expanded rather than at the sheet's peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The key is set even without a choice: the main screen reads a null model as "closed
        // without choosing a status" and ends the status action.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(KEY, chosenWidgetModel)
        super.onDismiss(dialog)
    }

    companion object {
        const val KEY = "StatusFragmentDialog"
    }
}
