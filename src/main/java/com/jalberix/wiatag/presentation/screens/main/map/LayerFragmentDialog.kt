/*
 * Shows one radio button per map layer and returns the picked layer's Int value to the screen
 * below through the previous back stack entry's saved state. The buttons are tied to layer values
 * once, in onCreateView. That one table serves both to check the current layer and to turn a
 * checked id into a result.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogMapLayersBinding

/**
 * Bottom sheet for choosing the map layer. The current layer comes in as the "layer" argument and
 * its button starts checked; checking another one hands that layer back under KEY and closes the
 * sheet. Closing it without a choice hands nothing back, so the map keeps its layer.
 */
class LayerFragmentDialog : BottomSheetDialogFragment() {
    lateinit var binding: FragmentBottomSheetDialogMapLayersBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_bottom_sheet_dialog_map_layers, container, false
        )

        // Each button stands for the MapFragment.MapLayers.Layers value of the same name.
        val layerButtons = mapOf(
            binding.googleDefaultRadioButton.id to MapFragment.MapLayers.Layers.GOOGLE_MAPS,
            binding.googleSatelliteRadioButton.id to MapFragment.MapLayers.Layers.GOOGLE_MAPS_SATELLITE,
            binding.googleTerrainRadioButton.id to MapFragment.MapLayers.Layers.GOOGLE_MAPS_TERRAIN,
            binding.googleHybridRadioButton.id to MapFragment.MapLayers.Layers.GOOGLE_MAPS_HYBRID,
            binding.openStreetRadioButton.id to MapFragment.MapLayers.Layers.OSM
        )
        // Null when the sheet has no arguments, which leaves every button unchecked; with
        // arguments but no layer entry it falls back to the Google default layer.
        val currentLayer = arguments?.getInt(ARG_LAYER, MapFragment.MapLayers.Layers.GOOGLE_MAPS.layer)
        // For example, a layer argument equal to OSM's value checks the OpenStreetMap button,
        // while a value no button stands for checks none.
        layerButtons.entries.firstOrNull { it.value.layer == currentLayer }?.let {
            binding.layersRadioGroup.check(it.key)
        }

        // Attached after the current layer is checked, so only a choice made here is handed back.
        binding.layersRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            layerButtons[checkedId]?.let { layer ->
                findNavController().previousBackStackEntry?.savedStateHandle?.set(KEY, layer.layer)
                // The result is stored before dismiss, so it is in place when the screen below
                // resumes. Tapping the button that is already checked raises no change, so it
                // neither hands back a layer nor closes the sheet. An id outside the table, such
                // as -1 after a cleared check, is ignored.
                dismiss()
            }
        }
        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Opened fully expanded rather than at the sheet's peek height.
        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    companion object {
        private const val ARG_LAYER = "layer"
        /**
         * The stored result is the layer's Int value, not the enum.
         */
        const val KEY = "LayerFragmentDialog"
    }
}
