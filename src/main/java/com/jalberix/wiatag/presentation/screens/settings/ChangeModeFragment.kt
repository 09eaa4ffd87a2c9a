/*
 * Shows a tracking-mode screen with three selectable cards (standard, lite, custom) and keeps
 * their checked look in step with the mode held in mainViewModel.credsAndConfig. Each emission
 * resets every card through clearViews, checks the card for the stored mode and rewrites the
 * custom card's summary lines from its timeouts and filtration flags. A card tap does the same
 * reset-then-check locally, stores the new mode through setTrackingMode and posts an analytics
 * event. The binding field must be set in onCreateView before any listener or observer runs,
 * because setChecked reads it directly.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import com.google.android.material.card.MaterialCardView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentChangeModeBinding
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment
import com.jalberix.wiatag.utils.getColorFromResource
import java.util.Locale

class ChangeModeFragment : BaseActionsFragment() {

    /**
     * Assigned in onCreateView; setChecked reads this field rather than a parameter, so using it
     * before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentChangeModeBinding

    /**
     * Appends each non-empty string followed by ", " and trims the final separator, e.g. ["a", "",
     * "b"] builds "a, b, " and returns "a, b"; an empty list or all-empty entries return an empty
     * string.
     */
    private fun addCommas(stringList: List<String>): String {
        var resultString = ""
        stringList.forEach {
            if (it.isNotEmpty()) resultString = "$resultString$it, "
        }
        if (resultString.takeLast(2) == ", ") resultString = resultString.dropLast(2)
        return resultString
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Window.statusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor =
                requireActivity().getColorFromResource(R.color.background_secondary)
        }

        // attachToRoot is false because the fragment framework attaches the returned root to
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_change_mode,
            container,
            false
        )

        setListeners(binding)

        // Bound to the view lifecycle, so the observer stops when this view is destroyed and a new
        // one is registered alongside the next binding.
        mainViewModel.credsAndConfig.observe(viewLifecycleOwner) {
            // Resetting all three cards first leaves only the matched card checked; a null config
            // counts as mode 0, and a mode outside 0..2 leaves every card unchecked.
            clearViews(binding)
            // 0 - standard, 1 - lite, 2 - custom
            when (it.second?.operationMode?.mode ?: 0) {
                0 -> setChecked(binding.standardModeCard)
                1 -> setChecked(binding.liteModeCard)
                2 -> setChecked(binding.customModeCard)
            }

            // Missing custom settings fall back to 0, which formatTime and getTimeUnitString show
            // as 0 with the seconds label.
            val dataCollectionTimeout = it.second?.operationMode?.custom?.dataCollectionTimeout ?: 0L
            val dataCollectionTimeoutText =
                "${context?.getString(R.string.data_collection)}: ${
                    formatTime(
                        dataCollectionTimeout
                    )
                } ${getTimeUnitString(dataCollectionTimeout)}"
            val dataSendingTimeout = it.second?.operationMode?.custom?.dataSendingTimeout ?: 0L
            val dataSendingTimeoutText =
                "${context?.getString(R.string.data_sending)}: ${
                    formatTime(
                        dataSendingTimeout
                    )
                } ${getTimeUnitString(dataSendingTimeout)}"

            // Inside this apply, context is the card view's own non-null context rather than the
            // fragment's nullable one, so getString needs no safe call.
            binding.customModeCard.apply {
                binding.customModeFeature1Text.text = dataCollectionTimeoutText
                binding.customModeFeature2Text.text = dataSendingTimeoutText

                val filtration = it.second?.operationMode?.custom?.filtration
                // With no filtration object the third feature line keeps its previous text;
                // otherwise it lists each enabled filter in lowercase, or the lowercase disabled
                // label when all five flags are off.
                filtration?.let {
                    val filtrationText = context.getString(R.string.filtration)
                    binding.customModeFeature3Text.text =
                        "$filtrationText: ${if (!filtration.maxAccuracyEnable && !filtration.minTimeEnable
                                && !filtration.minDistanceEnable && !filtration.changeInSpeedEnable
                                && !filtration.changeInCourseEnable
                            ) context.getString(R.string.filtration_disabled).lowercase(Locale.getDefault())
                            else addCommas(
                                listOf(
                                    if (filtration.maxAccuracyEnable) context.getString(R.string.by_max_accuracy)
                                        .lowercase(Locale.getDefault()) else "",
                                    if (filtration.minTimeEnable) context.getString(R.string.by_min_time)
                                        .lowercase(Locale.getDefault()) else "",
                                    if (filtration.minDistanceEnable) context.getString(R.string.by_min_distance)
                                        .lowercase(Locale.getDefault()) else "",
                                    if (filtration.changeInSpeedEnable) context.getString(R.string.by_change_in_speed)
                                        .lowercase(Locale.getDefault()) else "",
                                    if (filtration.changeInCourseEnable) context.getString(R.string.by_change_in_course)
                                        .lowercase(Locale.getDefault()) else "",
                                )
                            )
                        }"
                }
            }
        }

        setHasOptionsMenu(true)
        return binding.root
    }

    // Whole minutes are shown in minutes, anything else in seconds
    private fun formatTime(time: Long) = if (time % 60 == 0L) time / 60 else time

    /**
     * The zero check comes first because 0 % 60 is 0 and would otherwise pick minutes; so 120
     * pairs with the minutes label (shown as 2), while 90 and 0 pair with seconds.
     */
    private fun getTimeUnitString(time: Long) =
        if (time == 0L) getString(R.string.sec)
        else if (time % 60 == 0L) getString(R.string.min) else getString(R.string.sec)

    private fun setListeners(binding: FragmentChangeModeBinding) {
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Each card handler repaints the selection at once, stores its mode number (lite 1,
        // standard 0, custom 2) and posts a tracking_mode event with the card's label; the
        // observer applies the same reset-then-check when credsAndConfig emits.
        binding.liteModeCard.setOnClickListener {
            clearViews(binding)
            setChecked(binding.liteModeCard)
            mainViewModel.setTrackingMode(1)
            analytics.postEvent("tracking_mode", "mode", "light")

        }
        binding.standardModeCard.setOnClickListener {
            clearViews(binding)
            setChecked(binding.standardModeCard)
            mainViewModel.setTrackingMode(0)
            analytics.postEvent("tracking_mode", "mode", "standard")
        }
        binding.customModeCard.setOnClickListener {
            clearViews(binding)
            setChecked(binding.customModeCard)
            mainViewModel.setTrackingMode(2)
            analytics.postEvent("tracking_mode", "mode", "custom")
        }
        // Opens the custom-mode settings screen through the action in
        // ChangeModeFragmentDirections.
        binding.locationButton.setOnClickListener {
            findNavController().navigate(ChangeModeFragmentDirections.actionChangeModeFragmentToCustomModeSettingsFragment())
        }
    }

    /**
     * Applies the blue tint, stroke and checked icon to one card only; it leaves the other cards
     * as they are, so callers run clearViews first.
     */
    private fun setChecked(cardView: MaterialCardView) {
        cardView.setCardForegroundColor(
            ContextCompat.getColorStateList(
                requireContext(),
                R.color.system_blue_8_percent
            )
        )
        cardView.setStrokeColor(
            ContextCompat.getColorStateList(requireContext(), R.color.system_blue)
        )
        // Only the circle of the card passed in gets the checked icon.
        setCheckedIcon(
            listOf(
                when (cardView) {
                    // Matching is by equality against the binding's cards, so any card other than
                    // lite or standard falls through to the custom circle.
                    binding.liteModeCard -> binding.liteModeCircle
                    binding.standardModeCard -> binding.standardModeCircle
                    else -> binding.customModeCircle
                }
            )
        )
        cardView.invalidate()
    }

    /**
     * Skips a null list and null entries; every remaining image gets the blue checked drawable.
     */
    private fun setCheckedIcon(imageViews: List<ImageView?>?) {
        imageViews?.forEach {
            it?.setImageDrawable(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.rounded_checkbox_checked_blue
                )
            )
        }
    }

    /**
     * Undoes setChecked's card styling with a transparent foreground and separator stroke; the
     * circle icon is reset separately in clearViews.
     */
    private fun setUnchecked(cardView: MaterialCardView) {
        cardView.setCardForegroundColor(
            ContextCompat.getColorStateList(
                requireContext(),
                android.R.color.transparent
            )
        )
        cardView.setStrokeColor(
            ContextCompat.getColorStateList(requireContext(), R.color.separator)
        )
        cardView.invalidate()
    }

    /**
     * Returns all three cards and their circles to the unchecked look, the shared first step
     * before any card is checked.
     */
    private fun clearViews(binding: FragmentChangeModeBinding) {
        setUnchecked(binding.liteModeCard)
        binding.liteModeCircle.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.rounded_checkbox_unchecked
            )
        )
        setUnchecked(binding.standardModeCard)
        binding.standardModeCircle.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.rounded_checkbox_unchecked
            )
        )
        setUnchecked(binding.customModeCard)
        binding.customModeCircle.setImageDrawable(
            ContextCompat.getDrawable(
                requireContext(),
                R.drawable.rounded_checkbox_unchecked
            )
        )
    }
}
