/*
 * Shows a bottom sheet that edits one WidgetModel read from the fragment arguments. It lets the
 * user toggle visibility, choose the small or extended layout, and set at most one option that
 * depends on the widget type. Listeners write every change straight into the model. When the sheet
 * opens, it clears any earlier result stored under KEY in the previous back stack entry's saved
 * state. When it is dismissed, it stores the edited model there under the same key, so the
 * previous screen receives the result only after the sheet closes.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.app.Dialog
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogWidgetSettingBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.visible

class WidgetSettingsFragmentDialog : BottomSheetDialogFragment() {
    private val widgetsViewModel: WidgetsViewModel by activityViewModels()
    lateinit var binding: FragmentBottomSheetDialogWidgetSettingBinding

    /**
     * Nullable: if the arguments carry no model, every listener below does nothing and null is
     * stored as the result on dismiss.
     */
    var widgetModel: WidgetModel? = null

    /**
     * Saturation 0 renders an icon in grey. This single filter is shared by both layout icons and
     * is applied to whichever option is not selected.
     */
    private val grayScaleFilter = let {
        val matrix = ColorMatrix().apply {
            setSaturation(0f)
        }
        ColorMatrixColorFilter(matrix)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_bottom_sheet_dialog_widget_setting, container, false
        )

        // The safe cast gives null instead of throwing when the key is missing or holds a
        // different type.
        widgetModel = arguments?.get(ARG_WIDGET_MODEL) as? WidgetModel
        widgetModel?.let {
            binding.icon.setImageResource(it.iconResource)
            binding.smallIcon.setImageResource(it.iconResource)
            binding.bigIcon.setImageResource(it.iconResource)
            binding.widgetName.text = it.getTitle(requireContext())
            binding.switchMaterial.isChecked = widgetModel!!.isVisible
        }
        binding.switchMaterial.setOnCheckedChangeListener { _, isChecked ->
            widgetModel?.isVisible = isChecked
        }

        // The starting highlight follows isExtended: the selected card gets a 2dp stroke and full
        // colour, and the other gets 0dp and greyscale. The click listeners below repeat the same
        // pairing, so the two places must stay in step.
        if (widgetModel?.isExtended == true) {
            binding.smallView.strokeWidth = dpToPx(0f)
            binding.bigView.strokeWidth = dpToPx(2f)
            binding.smallIcon.colorFilter = grayScaleFilter
            binding.bigIcon.colorFilter = null
        } else {
            binding.smallView.strokeWidth = dpToPx(2f)
            binding.bigView.strokeWidth = dpToPx(0f)
            binding.smallIcon.colorFilter = null
            binding.bigIcon.colorFilter = grayScaleFilter
        }

        // A click changes the model immediately, with no confirm step, and the choice is kept when
        // the sheet is dismissed.
        binding.smallView.setOnClickListener {
            binding.smallView.strokeWidth = dpToPx(2f)
            binding.bigView.strokeWidth = dpToPx(0f)

            widgetModel?.isExtended = false
            binding.smallIcon.colorFilter = null
            binding.bigIcon.colorFilter = grayScaleFilter
        }

        binding.bigView.setOnClickListener {
            binding.smallView.strokeWidth = dpToPx(0f)
            binding.bigView.strokeWidth = dpToPx(2f)

            widgetModel?.isExtended = true
            binding.smallIcon.colorFilter = grayScaleFilter
            binding.bigIcon.colorFilter = null
        }

        changeInputForWidgetType()
        // Clearing any stale result first means the previous screen only sees the value that this
        // instance sets in onDismiss.
        findNavController().previousBackStackEntry?.savedStateHandle?.remove<WidgetModel>(KEY)
        return binding.root
    }

    /**
     * Hides both optional inputs, then shows at most one of them according to the widget type. Any
     * other type shows neither.
     */
    private fun changeInputForWidgetType() {
        binding.switchField.gone()
        binding.inputLayout.gone()
        when (widgetModel?.widgetType) {
            WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                binding.switchField.visible()
                binding.switchField.text = getString(R.string.image_quality)
                // Quality is stored as an int, and any non-zero value shows as checked. For
                // example, a stored 2 appears on, and toggling off then on stores 1.
                binding.switchField.isChecked = (widgetModel?.imageQuality ?: 0) != 0
            }
            WidgetModel.Companion.WidgetType.STATUS -> {
                binding.switchField.visible()
                binding.switchField.text = getString(R.string.send_status_with_every_message)
                // The switch is inverted relative to the field: checked means statusTriggerOnce is
                // false, which matches the label about sending the status with every message.
                binding.switchField.isChecked = widgetModel?.statusTriggerOnce == false
            }
            WidgetModel.Companion.WidgetType.SEND_SOS -> {
                binding.inputLayout.visible()
                binding.inputLabel.text = requireContext().getString(R.string.emergency_phone)
                // The SOS number is not bound while typing; it is read back from the text field
                // only in onDismiss.
                binding.inputEditText.setText(widgetModel?.emergencyNumber ?: "")
            }
            WidgetModel.Companion.WidgetType.SEND_PHOTO -> {
                binding.switchField.visible()
                binding.switchField.text = requireContext().getString(R.string.image_quality)
                binding.switchField.isChecked = (widgetModel?.photoQuality ?: 0) != 0
            }
            else -> {
            }
        }

        // There is no SEND_SOS branch because that type uses the text field rather than the
        // switch.
        binding.switchField.setOnCheckedChangeListener { _, isChecked ->
            when (widgetModel?.widgetType) {
                WidgetModel.Companion.WidgetType.SEND_IMAGE -> {
                    widgetModel?.imageQuality = if (isChecked) 1 else 0
                }
                WidgetModel.Companion.WidgetType.STATUS -> {
                    widgetModel?.statusTriggerOnce = !isChecked
                }
                WidgetModel.Companion.WidgetType.SEND_PHOTO -> {
                    widgetModel?.photoQuality = if (isChecked) 1 else 0
                }
                else -> {
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opens fully expanded instead of in the peek state.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        if (widgetModel?.widgetType == WidgetModel.Companion.WidgetType.SEND_SOS) {
            // Null text becomes an empty string, so an SOS widget's number is never null after
            // dismiss.
            widgetModel?.emergencyNumber = (binding.inputEditText.text ?: "").toString()
        }
        // Hands the result to the previous entry's SavedStateHandle under KEY, before
        // super.onDismiss runs.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            KEY,
            widgetModel
        )
        super.onDismiss(dialog)
    }

    companion object {
        private const val ARG_WIDGET_MODEL = "widget_model"
        const val KEY = "WidgetSettingsFragmentDialog"

        /**
         * The model reaches the fragment only through the arguments bundle, which survives
         * re-creation of the fragment.
         */
        @JvmStatic
        fun newInstance(widgetModel: WidgetModel) =
            WidgetSettingsFragmentDialog().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_WIDGET_MODEL, widgetModel)
                }
            }
    }
}
