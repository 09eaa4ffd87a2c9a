/*
 * Shows an onboarding checklist of device settings the tracking service depends on: location
 * permission, activity recognition, the battery-optimization exemption, a vendor auto-start screen
 * and the system location setting. Each row is either an action button or a tick. initViews
 * derives that state from granted permissions and Preferences flags, and runs from onCreateView,
 * onResume and the two-click handlers. A one-second Timer re-checks the location setting and the
 * skip button label while the fragment is between onResume and onStop. The skip button stops that
 * polling, restarts the running tracking service and navigates to the main screen.
 */
package com.jalberix.wiatag.presentation.screens.onboarding

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentSender
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.databinding.FragmentOnboardingBinding
import com.jalberix.wiatag.getAutoStartupIntent
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.isAccessBackgroundLocation
import com.jalberix.wiatag.isAccessFineLocation
import com.jalberix.wiatag.isActivityRecognitionGranted
import com.jalberix.wiatag.isOnboardingFinished
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.resizeResourceByHeight
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.util.Timer
import java.util.TimerTask
import javax.inject.Inject

@AndroidEntryPoint
class OnboardingFragment : Hilt_OnboardingFragment() {

    /**
     * Inflated in onCreateView; initViews, the timer's posted runnable and the location-settings
     * listeners all write to views through it.
     */
    private lateinit var binding: FragmentOnboardingBinding

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var preferences: Preferences

    /**
     * Holds at most one polling timer; every scheduling call goes through cancelTimer first, so a
     * replaced timer is stopped rather than left running.
     */
    private var timer: Timer? = null

    /**
     * The result callback is empty because the outcome is not read here; onResume calls initViews
     * again after the settings screen returns, and that refreshes the row.
     */
    private val whiteListRegister = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {}

    /**
     * Launches the resolution of a ResolvableApiException from checkLocationSetting; the outcome
     * is picked up by the next timer tick, not by this callback.
     */
    private val locationSettingRegister: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) {}

    /**
     * Matches a fixed list of manufacturer and brand names, case-insensitively; when false,
     * initViews hides the auto-start row and addAutoStartup does nothing.
     */
    private val isChina = Build.MANUFACTURER.equals("xiaomi", ignoreCase = true) ||
            Build.MANUFACTURER.equals("oppo", ignoreCase = true) ||
            Build.MANUFACTURER.equals("vivo", ignoreCase = true) ||
            Build.MANUFACTURER.equals("Letv", ignoreCase = true) ||
            Build.BRAND.equals("Honor", ignoreCase = true) ||
            Build.BRAND.equals("Huawei", ignoreCase = true)

    // Register the permissions callback, which handles the users's response to the
// system permissions dialog. Save the return value, an instance of
// ActivityResultLauncher, as an instance variable.
    @RequiresApi(Build.VERSION_CODES.Q)
    private val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // Chains the background-location request directly after foreground location is
                // granted, so one tap on the location button can yield both grants on Q and later.
                requestBackgroundLocationPermission()
            }
        }

    /**
     * Sets the status bar color, installs the back callback, inflates the binding, fills the rows
     * and starts polling; initViews and setListeners need binding, so the inflate must come before
     * them.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor =
                requireActivity().getColorFromResource(R.color.background_secondary)
        }

        // Registered with enabled set to false and an empty body, so it does not intercept back
        // presses unless it is enabled later; it is tied to viewLifecycleOwner and is removed with
        // the view.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            false
        ) {
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_onboarding, container, false)

        initViews()

        setListeners()

        // onResume schedules again straight after this; cancelTimer inside the scheduler keeps it
        // to a single running timer.
        scheduleLocationSettingCheckerTimer()

        return binding.root
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun scheduleLocationSettingCheckerTimer() {
        cancelTimer()
        timer = Timer().apply {

            // Period 1000 ms with no initial delay: the first check runs at once, then once a
            // second on the Timer's own background thread.
            this.schedule(object : TimerTask() {
                override fun run() {
                    // Only starts the settings task from this background thread; the Tasks API
                    // delivers listeners without an executor on the main thread, which is where
                    // the view updates in them run.
                    checkLocationSetting()

                    // The label update is posted to the main looper 100 ms later because view and
                    // resource calls cannot run on the timer thread. The isAdded guard skips it if
                    // the fragment was detached in the meantime, since requireContext would then
                    // throw.
                    Handler(Looper.getMainLooper()).postDelayed({
                        if (!isAdded) return@postDelayed
                        binding.skipButton.text =
                            if (isOnboardingFinished(requireContext())) {
                                getString(R.string.continue_)
                            } else {
                                getString(R.string.skip)
                            }
                    }, 100)
                }
            }, 0, 1000L)

        }
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    private fun setListeners() {
        binding.locationButton.setOnClickListener {
            checkLocationPermissions()
        }

        binding.activityButton.setOnClickListener {
            checkActivityPermissions()
        }

        // A two-step button. The first tap opens a settings screen and sets the checked flag,
        // which makes initViews label the button as done. A later tap records done, and initViews
        // then swaps the button for the tick.
        binding.whiteListButton.setOnClickListener {
            if (preferences.isWhiteListChecked()) {
                preferences.setWhiteListDoneClicked()
                initViews()
            } else {
                // On that one manufacturer the hidden-apps screen is used only when
                // getAutoStartupIntent returns non-null; in every other case the standard
                // battery-optimization settings screen is opened.
                if (Build.MANUFACTURER.equals("xiaomi", true) && getAutoStartupIntent(requireContext()) == null) {
                    checkWhiteList()
                } else if (Build.MANUFACTURER.equals("xiaomi", true) && getAutoStartupIntent(requireContext()) != null) {
                    checkXiaomiWhiteList()
                } else {
                    checkWhiteList()
                }
            }
            // Runs on every tap, the done tap included; setting the flag again leaves the checked
            // state as it is.
            preferences.setWhiteListChecked()
        }

        binding.autoStartUpButton.setOnClickListener {
            // Same two-step scheme as the whitelist button, using the china flags. On a done tap,
            // addAutoStartup below returns early because the checked flag is already set, so the
            // screen is not reopened.
            if (preferences.isChinaChecked()) {
                preferences.setChinaDoneClicked()
                initViews()
            }

            addAutoStartup()
            preferences.setChinaChecked()
        }

        binding.skipButton.setOnClickListener {
            // Stops polling before navigating, so no posted label update targets this fragment
            // after it leaves.
            cancelTimer()
            // Restarts only a service that is already running, so it can pick up permissions
            // granted during onboarding; nothing is started if it was stopped.
            if (isServiceRunning(requireContext(), LocationTrackingService::class.java)) {
                LocationTrackingService.reStart(requireContext())
            }
            preferences.setSkipClicked()
            activity?.findNavController(R.id.nav_host)?.navigate(
                OnboardingFragmentDirections.actionOnboardingFragmentToMainFragment()
            )
        }
    }

    /**
     * Opens the vendor auto-start intent only on the first tap and only on a listed manufacturer
     * or brand; a null intent does nothing.
     */
    private fun addAutoStartup() {
        if (preferences.isChinaChecked()) return
        if (isChina) {
            val intent = getAutoStartupIntent(requireContext())
            if (intent != null) {
                startActivity(intent)
            }
        }
    }

    /**
     * Targets a hard-coded vendor component and passes this app's package name and label as
     * extras; ActivityNotFoundException is caught so devices without that component do not crash.
     */
    private fun checkXiaomiWhiteList() {
        try {
            val intent = Intent().apply {
                component = ComponentName(
                    "com.miui.powerkeeper",
                    "com.miui.powerkeeper.ui.HiddenAppsConfigActivity"
                )
                putExtra("package_name", requireContext().packageName)
                putExtra("package_label", getText(R.string.app_name))
            }
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {

        }
    }

    /**
     * Opens the system list of battery-optimization settings on M and later; below M nothing is
     * launched, matching initViews, which hides this row there.
     */
    private fun checkWhiteList() {
        val intent = Intent()
        val packageName: String = requireContext().packageName
        val pm = requireContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
            whiteListRegister.launch(intent)
        }
    }

    /**
     * Below Q nothing is requested; initViews also hides the activity row on those versions.
     */
    private fun checkActivityPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!isActivityRecognitionGranted(requireContext())) {
                PermissionHelper.setFirstTimeAskingPermission(requireActivity(), Manifest.permission.ACTIVITY_RECOGNITION)
                requestActivityRecognitionPermission()
            }
        }
    }

    /**
     * On Q and later the order matters: fine location is requested first, and background location
     * only once fine is held, either on this tap or through the launcher's callback.
     */
    private fun checkLocationPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isAccessFineLocation(requireContext())) {
                if (!isAccessBackgroundLocation(requireContext())) {
                    PermissionHelper.setFirstTimeAskingPermission(requireActivity(), Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                    requestBackgroundLocationPermission()
                }
            } else {
                PermissionHelper.setFirstTimeAskingPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                requestLocationPermission()
            }
        } else {
            if (!isAccessFineLocation(requireContext())) {
                PermissionHelper.setFirstTimeAskingPermission(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                requestLocationPermission()
            }
        }
    }

    /**
     * Uses request code 0 and has no result handler in this class; the row updates when onResume
     * runs initViews after the dialog closes.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun requestActivityRecognitionPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(
                    Manifest.permission.ACTIVITY_RECOGNITION
                ),
                0
            )
        }
    }

    /**
     * Goes through requestPermissionLauncher so that a grant triggers the background request that
     * follows.
     */
    private fun requestLocationPermission() {
        requestPermissionLauncher.launch(
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }

    /**
     * Same request-code and refresh pattern as the activity-recognition request.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    private fun requestBackgroundLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ),
                0
            )
        }
    }

    /**
     * Cancelling here, with rescheduling in onResume, limits polling to while the fragment is in
     * the foreground.
     */
    override fun onStop() {
        super.onStop()
        cancelTimer()
    }

    /**
     * Refreshes all rows after returning from permission dialogs or settings screens, then
     * restarts the polling stopped in onStop.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onResume() {
        super.onResume()
        initViews()
        scheduleLocationSettingCheckerTimer()
    }

    /**
     * Recomputes every row from current permissions and preferences without keeping its own state,
     * so it can be called repeatedly in any order with the click handlers.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initViews() {
        binding.topAppBar.title = getString(R.string.logo_name)
        binding.topAppBar.setTitleTextAppearance(
            requireContext(),
            R.style.ToolbarMainTitleWhitelabel
        )
        // Rebuilds the logo from the resource scaled to a height of 28f; this happens on every
        // refresh.
        binding.topAppBar.logo = BitmapDrawable(
            resources,
            resizeResourceByHeight(requireContext(),
                R.drawable.icon_logo, 28f
            )
        )

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.locationTitle.text = getString(R.string.background_location)
            binding.locationDetails.text =
                getString(R.string.this_application_collects_background_location_data)
            // On Q and later the location row counts as done only when both grants are held. For
            // example, fine granted and background denied gives false, so the button stays
            // visible.
            var permissionIsGiven =
                isAccessFineLocation(requireContext())
            if (permissionIsGiven) {
                permissionIsGiven = isAccessBackgroundLocation(requireContext())
            }
            handleLocationPermissionViews(permissionIsGiven)

            binding.activityPermissionGroup.visible()
            if (isActivityRecognitionGranted(requireContext())) {
                binding.activityButton.gone()
                binding.activityTick.visible()
            } else {
                binding.activityButton.visible()
                binding.activityTick.gone()
            }
        } else {
            binding.locationTitle.text = getString(R.string.location)
            binding.locationDetails.text = getString(R.string.this_application_collects_location_data)
            handleLocationPermissionViews(isAccessFineLocation(requireContext()))
            binding.activityPermissionGroup.gone()
        }

        // Three states for the whitelist row on M and later: not checked shows the button, checked
        // but not done shows it labelled done, and done shows the tick.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (preferences.isWhiteListChecked()) {
                if (preferences.isWhiteListDoneClicked()) {
                    binding.whiteListButton.gone()
                    binding.whiteListTick.visible()
                } else {
                    binding.whiteListButton.text = getString(R.string.done)
                    binding.whiteListButton.visible()
                    binding.whiteListTick.gone()
                }
            } else {
                binding.whiteListButton.visible()
                binding.whiteListTick.gone()
            }
        } else {
            binding.whiteListTick.gone()
            binding.whiteListButton.gone()
            binding.whiteListDetails.gone()
            binding.divider3.gone()
        }

        // The auto-start row appears only when the device matches isChina and an auto-start intent
        // exists. It has the same three states, and its button is labelled settings before the
        // first tap.
        if (isChina) {
            val intent = getAutoStartupIntent(requireContext())

            if (intent != null) {
                binding.autoStartGroup.visible()

                if (preferences.isChinaChecked()) {
                    if (preferences.isChinaDoneClicked()) {
                        binding.autoStartUpButton.gone()
                        binding.launchTick.visible()
                    } else {
                        binding.autoStartUpButton.text = getString(R.string.done)
                        binding.autoStartUpButton.visible()
                        binding.launchTick.gone()
                    }
                } else {
                    binding.autoStartUpButton.text = getString(R.string.settings)
                    binding.autoStartUpButton.visible()
                    binding.launchTick.gone()
                }
            } else {
                binding.autoStartGroup.gone()
            }
        } else {
            binding.autoStartGroup.gone()
        }
    }


    /**
     * Asks the settings client whether the device location settings satisfy a high-accuracy
     * request and updates the row from the answer.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private fun checkLocationSetting() {
        val builder = LocationSettingsRequest.Builder()

        val locRequest = LocationRequest.create()
        locRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        builder.addLocationRequest(locRequest)

        val task = LocationServices.getSettingsClient(requireContext())
            .checkLocationSettings(builder.build())

        // Success means the settings already satisfy the request, so the button is replaced by the
        // tick.
        task.addOnSuccessListener { response: LocationSettingsResponse ->
            binding.locationSettingButton.gone()
            binding.locationSettingTick.visible()
        }.addOnFailureListener { exception ->
            if (exception is ResolvableApiException) {
                try {
                    binding.locationSettingButton.visible()
                    binding.locationSettingTick.gone()
                    binding.locationSettingButton.setOnClickListener {
                        locationSettingRegister.launch(
                            IntentSenderRequest.Builder(exception.resolution)
                                .build()
                        )
                    }
                } catch (sendEx: IntentSender.SendIntentException) {

                }
            }
        }
    }

    /**
     * Shared by both API branches of initViews: true shows the tick, false shows the location
     * button.
     */
    private fun handleLocationPermissionViews(permissionIsGiven: Boolean) {
        if (permissionIsGiven) {
            binding.locationButton.gone()
            binding.locationTick.visible()
        } else {
            binding.locationButton.visible()
            binding.locationTick.gone()
        }
    }
}
