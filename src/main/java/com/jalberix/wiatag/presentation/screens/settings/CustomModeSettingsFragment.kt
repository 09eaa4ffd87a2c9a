/*
 * Edits the custom operation mode of a stored Config. The config LiveData from SettingsViewModel
 * fills the text fields, toggle buttons and unit spinners, and leaving the screen writes the
 * edited values back. Saving is tied to the back action rather than to a button. The back callback
 * registered in onCreate checks every field, builds a fresh CustomMode in saveConfig, and passes
 * the changed conf to settingsViewModel.saveConfig only when the mode differs. Time values are
 * held in seconds and shown either as whole minutes or as seconds; formatTime, getTimeUnits,
 * initSpinner and calculateValue convert between the two so that a loaded value saves back
 * unchanged.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.jalberix.wiatag.R
import com.jalberix.wiatag.checkEditTextsNotBlank
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.databinding.FragmentCustomModeSettingsBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class CustomModeSettingsFragment : Hilt_CustomModeSettingsFragment() {
   /**
    * Set on every config emission and read by saveConfig, which replaces its operationMode.custom
    * in place and saves this same object. It stays null until the first emission arrives.
    */
   private var conf : Config? = null
    private val settingsViewModel : SettingsViewModel by viewModels()
    /**
     * Scoped to the host activity, so the instance is shared with other fragments of that activity
     * rather than created for this screen.
     */
    private val loginViewModel : LoginViewModel by activityViewModels()

    /**
     * Enabled from construction, so every back press while the fragment is started lands here
     * instead of popping the screen. The screen can close only by way of saveConfig, which removes
     * this callback and then issues the back press again.
     */
    val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {

            val listEditText = listOf(
                binding.maxAccuracyButton.editText,
                binding.byTimeButton.editText,
                binding.byDistanceButton.editText,
                binding.bySpeedButton.editText,
                binding.byCourseButton.editText,
                binding.dataCollectionEditText,
                binding.dataSendingEditText,
                binding.heartbeatButton.editText
            )
            // All eight fields must be non-blank before any parsing is tried. If any field is
            // blank, nothing happens and the screen stays open.
            if (checkEditTextsNotBlank(listEditText, context!!)){
                try {
                    // Every toLong call in saveConfig runs before conf is touched, so a value that
                    // fails to parse leaves conf unchanged and nothing is saved.
                    saveConfig(binding)
                } catch (e: NumberFormatException) {
                    // A value that does not parse as a number keeps the user on the screen.
                }
            }
        }
    }

    /**
     * Assigned only at the end of onCreateView, so the click listeners and initViews work on the
     * local mBinding instead. The back callback and saveConfig read this field.
     */
    lateinit var binding: FragmentCustomModeSettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering with the fragment as lifecycle owner keeps the callback active only while
        // the fragment is started and drops it when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Window.statusBarColor exists from API 21 on, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            val window: Window = requireActivity().window
            window.statusBarColor =
                requireActivity().getColorFromResource(
                    R.color.background_secondary
                )
        }
        val mBinding =  DataBindingUtil.inflate<FragmentCustomModeSettingsBinding>(
            inflater,
            R.layout.fragment_custom_mode_settings,
            container,
            false)


        initViews(mBinding)

        // Routing the toolbar arrow through the activity's back handling sends it into the same
        // callback, so it gets the same validation and save.
        mBinding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Each filter button flips its active state only when its own field is non-blank, so a
        // filter cannot be switched on or off while its value is empty. A blank field leaves the
        // state as it was.
        mBinding.maxAccuracyButton.setOnClickListener {
            val listEditText = listOf(
                mBinding.maxAccuracyButton.editText
            )
            if (checkEditTextsNotBlank(listEditText, requireContext())){
                mBinding.maxAccuracyButton.isActive = !mBinding.maxAccuracyButton.isActive
            }
        }

        mBinding.bySpeedButton.setOnClickListener {
            val listEditText = listOf(
                mBinding.bySpeedButton.editText
            )
            if (checkEditTextsNotBlank(listEditText, requireContext())){
                mBinding.bySpeedButton.isActive = !mBinding.bySpeedButton.isActive
            }
        }

        mBinding.byDistanceButton.setOnClickListener {
            val listEditText = listOf(
                mBinding.byDistanceButton.editText
            )
            if (checkEditTextsNotBlank(listEditText, requireContext())){
                mBinding.byDistanceButton.isActive = !mBinding.byDistanceButton.isActive
            }
        }

        mBinding.byTimeButton.setOnClickListener {
            val listEditText = listOf(
                mBinding.byTimeButton.editText
            )
            if (checkEditTextsNotBlank(listEditText, requireContext())){
                mBinding.byTimeButton.isActive = !mBinding.byTimeButton.isActive
                // The time button's unit spinner is visible only while the button is active, which
                // matches what the config observer sets on load.
                if (mBinding.byTimeButton.isActive) mBinding.byTimeButton.spinner.visible()
                else mBinding.byTimeButton.spinner.gone()
            }
        }

        mBinding.byCourseButton.setOnClickListener {
            val listEditText = listOf(
                mBinding.byCourseButton.editText
            )
            if (checkEditTextsNotBlank(listEditText, requireContext())){
                mBinding.byCourseButton.isActive = !mBinding.byCourseButton.isActive
            }
        }

        mBinding.heartbeatButton.setOnClickListener {
            val listEditText = listOf(
                mBinding.heartbeatButton.editText
            )
            if (checkEditTextsNotBlank(listEditText, requireContext())){
                mBinding.heartbeatButton.isActive = !mBinding.heartbeatButton.isActive
                // Same visibility rule as the time button: the unit spinner is shown only while
                // heartbeat is active.
                if (mBinding.heartbeatButton.isActive) mBinding.heartbeatButton.spinner.visible()
                else mBinding.heartbeatButton.spinner.gone()
            }
        }

        binding = mBinding
        setHasOptionsMenu(true)
        return binding.root
    }

    private fun saveConfig(binding: FragmentCustomModeSettingsBinding?) {
        val customMode = CustomMode()
        if (binding != null) {
            // Timeouts are entered in the unit chosen beside them and stored in seconds. For
            // example, 5 with the second spinner entry selected becomes 300.
            customMode.dataCollectionTimeout = calculateValue(binding.dataCollectionEditText.text.toString().toLong(), binding.dataCollectionUnitsSpinner.selectedItemId)
            customMode.dataSendingTimeout =  calculateValue(binding.dataSendingEditText.text.toString().toLong(), binding.dataSendingUnitsSpinner.selectedItemId)
            customMode.heartbeatTimeout = calculateValue(binding.heartbeatButton.text.toLong(), binding.heartbeatButton.spinner.selectedItemId)
            customMode.heartbeatEnable = binding.heartbeatButton.isActive

            // Only minTime goes through a unit conversion; accuracy, distance, speed and course
            // are stored as typed. This block runs only if the new CustomMode has a non-null
            // filtration.
            customMode.filtration?.apply { this.maxAccuracyEnable =  binding.maxAccuracyButton.isActive
                this.maxAccuracy = binding.maxAccuracyButton.text.toLong()
                this.minTimeEnable = binding.byTimeButton.isActive
                this.minTime = calculateValue(binding.byTimeButton.text.toLong(), binding.byTimeButton.spinner.selectedItemId)
                this.minDistanceEnable = binding.byDistanceButton.isActive
                this.minDistance = binding.byDistanceButton.text.toLong()
                this.changeInSpeedEnable = binding.bySpeedButton.isActive
                this.changeInSpeed = binding.bySpeedButton.text.toLong()
                this.changeInCourseEnable = binding.byCourseButton.isActive
                this.changeInCourse = binding.byCourseButton.text.toLong()
            }

            // The != comparison uses CustomMode's equals. An unchanged mode skips the save, but
            // the screen still closes below.
            if (conf?.operationMode?.custom != customMode) {
                conf?.operationMode?.custom = customMode
                settingsViewModel.saveConfig(conf!!)
            }
            // Removing the callback first lets the following onBackPressed reach the default
            // handling. Without this, the back press would land in this callback and run
            // saveConfig again.
            callback.remove()
            activity?.onBackPressed()
        }
    }

    /**
     * Called on each config emission, so it creates a new adapter every time and discards the
     * spinner's previous selection.
     */
    private fun initSpinner(spinner: AppCompatSpinner, itemToSelect: Long){
        val spinnerAdapter =
            ArrayAdapter.createFromResource(
                requireContext(),
                R.array.time_units_array,
                R.layout.spinner_item
            )
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item)
        spinner.adapter = spinnerAdapter
        // itemToSelect is 1-based, as returned by getTimeUnits, so 1 selects position 0 and 2
        // selects position 1.
        spinner.setSelection(itemToSelect.toInt() - 1)
    }

    private fun initViews(binding: FragmentCustomModeSettingsBinding?){

        // The save result is observed only to log its status; nothing on screen reacts to it.
        settingsViewModel.saveConfigResult.observe(viewLifecycleOwner){
            when (it.status) {
                Status.SUCCESS  -> {
                    Log.d("_+_+_", " Status.SUCCESS")
                }
                Status.LOADING -> {
                    Log.d("_+_+_", " Status.LOADING");
                }
                Status.ERROR  -> {
                    Log.d("_+_+_", "  Status.ERROR");
                }
            }
        }

        val listEditText = listOf(
            binding?.maxAccuracyButton?.editText,
            binding?.byTimeButton?.editText,
            binding?.byDistanceButton?.editText,
            binding?.bySpeedButton?.editText,
            binding?.byCourseButton?.editText,
            binding?.dataCollectionEditText,
            binding?.dataSendingEditText,
            binding?.heartbeatButton?.editText
        )

        listEditText.forEach { text ->
            text?.addTextChangedListener(object : TextWatcher{
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Colours a field red when it is blank or longer than 15 characters. This is
                    // visual only; saving is gated by checkEditTextsNotBlank and toLong instead.
                    // Any digit string of up to 15 characters fits in a Long.
                    if (s.toString().isBlank() || s.toString().length > 15){
                        text.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background_red)
                    }
                    else text.background = ContextCompat.getDrawable(requireContext(), R.drawable.selector_edit_text)
                }
            })
        }

        // Each emission overwrites conf and rewrites every field, toggle and spinner, so a later
        // emission replaces anything the user has typed.
        settingsViewModel.config.observe(viewLifecycleOwner){
            conf = it.data
            val custom = conf?.operationMode?.custom

            binding?.apply {
                initSpinner(this.dataCollectionUnitsSpinner, getTimeUnits(custom?.dataCollectionTimeout!!))
                initSpinner(this.dataSendingUnitsSpinner, getTimeUnits(custom!!.dataSendingTimeoutValue))
                initSpinner(this.heartbeatButton.spinner, getTimeUnits(custom.heartbeatTimeout))
                // A missing minTime falls back to 0. Since 0 divides evenly by 60, the field shows
                // 0 with the second spinner entry selected.
                initSpinner(this.byTimeButton.spinner, getTimeUnits(custom.filtration?.minTime ?: 0))

                this.dataSendingEditText.setText(formatTime(custom.dataSendingTimeoutValue).toString())
                this.dataCollectionEditText.setText(formatTime(custom.dataCollectionTimeoutValue).toString())

                this.heartbeatButton.isActive = custom.heartbeatEnable
                // The number shown and the spinner position come from the same divisibility test.
                // For example, a heartbeat of 300 shows 5 with spinner position 1, and saving
                // multiplies 5 back to 300.
                this.heartbeatButton.text = formatTime(custom.heartbeatTimeout).toString()
                if (this.heartbeatButton.isActive) this.heartbeatButton.spinner.visible() else this.heartbeatButton.spinner.gone()

                this.maxAccuracyButton.isActive = custom.filtration?.maxAccuracyEnable ?: false
                this.maxAccuracyButton.text = custom.filtration?.maxAccuracy.toString()
                // Expanded titles join the filter name and its unit, for example the max-accuracy
                // label followed by ", " and the metre string.
                this.maxAccuracyButton.setExpTitle(getString(R.string.by_max_accuracy) + ", " + getString(R.string.m))

                this.byTimeButton.isActive = custom.filtration?.minTimeEnable ?: false
                this.byTimeButton.text = formatTime(custom.filtration?.minTime ?: 0).toString()
                if (this.byTimeButton.isActive) this.byTimeButton.spinner.visible() else this.byTimeButton.spinner.gone()

                this.byDistanceButton.isActive = custom.filtration?.minDistanceEnable ?: false
                this.byDistanceButton.text = custom.filtration?.minDistance.toString()
                this.byDistanceButton.setExpTitle(getString(R.string.by_min_distance) + ", " + getString(R.string.m))

                this.bySpeedButton.isActive = custom.filtration?.changeInSpeedEnable ?: false
                this.bySpeedButton.text = custom.filtration?.changeInSpeed.toString()
                this.bySpeedButton.setExpTitle(getString(R.string.by_change_in_speed) + ", " + getString(R.string.kmh))

                this.byCourseButton.isActive = custom.filtration?.changeInCourseEnable ?: false
                this.byCourseButton.text = custom.filtration?.changeInCourse.toString()
                this.byCourseButton.setExpTitle(getString(R.string.by_change_in_course) + ", " + getString(R.string.degrees))
            }
        }
    }

    // Shows whole minutes as minutes, anything else as seconds
    private fun formatTime(value :Long): Long{
        // For example, 120 gives 2 and 90 gives 90, while 0 counts as whole minutes and gives 0.
        // This must use the same test as getTimeUnits, or the number and the selected unit would
        // disagree.
        if (value % 60 == 0L) return value / 60L
        else return value
    }

    // 1-based spinner position: 1 = seconds, 2 = minutes
    private fun getTimeUnits(value :Long): Long{
        // The result goes to initSpinner, which subtracts 1 to get the adapter position.
        if (value % 60 == 0L) return 2L
        else return 1L
    }

    // Converts the entered value to seconds; spinner item id 1 means minutes
    private fun calculateValue(value :Long, unit: Long): Long{
        // The unit comes from selectedItemId, which for an ArrayAdapter is the position, so 1 is
        // the second entry. With that entry, 5 becomes 300; 0 or any other id, including when
        // nothing is selected, leaves the value as is.
        if (unit == 1L) return value * 60
        else return value

    }
}
