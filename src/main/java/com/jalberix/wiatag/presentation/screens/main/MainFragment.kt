/*
 * Runs the main screen: a top bar that switches between a grid view and a map view hosted in a
 * nested NavHostFragment, a tracking switch that starts and stops LocationTrackingService, live
 * readouts of the last saved location, and stacks of toast views for SOS, permission and
 * per-widget progress messages. onCreateView wires everything in a fixed order: the switch is
 * synced with the running service before its listener exists, and the nested NavController is
 * found before the observers that use it are attached. LiveData from the shared view models drives
 * screen choice, switch state, the error box and the location text. The latest location entity and
 * last-sent time are cached in fields so that either observer or the timer callback can redraw the
 * same readout.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.databinding.FragmentMainBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.getFormattedTimeAgo
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.isMinimumOnboardingFinished
import com.jalberix.wiatag.isOnboardingSkipped
import com.jalberix.wiatag.isUSMeasureSystem
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType.SEND_IMAGE
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType.SEND_PHOTO
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType.SEND_POSITION
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType.SEND_QR
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType.STATUS
import com.jalberix.wiatag.presentation.views.ToastInfoView
import com.jalberix.wiatag.presentation.views.ToastInfoWithProgressView
import com.jalberix.wiatag.presentation.views.ToastPermissionView
import com.jalberix.wiatag.presentation.views.ToastSosView
import com.jalberix.wiatag.resizeResourceByHeight
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.EventCountdownPeriodicTimer
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.utils.metersPerSecondToKmPerHour
import com.jalberix.wiatag.utils.metersPerSecondToMilesPerHour
import com.jalberix.wiatag.utils.metersToFeet
import com.jalberix.wiatag.utils.openAppSetting
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * The class-wide suppression covers deprecated calls used below, such as String.capitalize and
 * Window.statusBarColor.
 */
@Suppress("DEPRECATION")
@AndroidEntryPoint
class MainFragment : Hilt_MainFragment() {

    private lateinit var binding: FragmentMainBinding
    private lateinit var navController: NavController
    /**
     * Index of the shown screen: 0 is the widgets grid and 1 is the map; other values are folded
     * back to 0 by changeScreenView.
     */
    private var currentScreen = 0
    /**
     * Ensures the nested graph is inflated and its start destination set only on the first
     * currentScreen emission; later switches go through navigateToScreen instead.
     */
    private var alreadyLoaded = false
    /**
     * Stays true until credsAndConfig delivers a config whose canTurnOffService says otherwise, so
     * a missing config never locks the switch.
     */
    private var userCanTurnSwitchOff = true
    /**
     * Set when a system widget asks to start tracking and consumed by the next switchState
     * emission.
     */
    private var needToStartService = false
    /**
     * Null or 0 means no send time is known, and showLastSentTime then leaves the label untouched.
     */
    private var lastSentTime: Long? = null
    private var currentMessageEntity: MessageEntity? = null
    /**
     * One slot per widget type, so a new progress toast of a type can close the previous one of
     * that type and close calls can find it.
     */
    private var imageToastView: ToastInfoWithProgressView? = null
    private var statusToastView: ToastInfoWithProgressView? = null
    private var locationToastView: ToastInfoWithProgressView? = null
    private var qrToastView: ToastInfoWithProgressView? = null
    private var photoToastView: ToastInfoWithProgressView? = null
    var toastView: ToastSosView? = null
    private val trackingInfoViewModel: TrackingInfoViewModel by activityViewModels()

    /**
     * Reacts only to changes made while this listener is attached; switchState temporarily
     * detaches it so that programmatic updates do not start or stop the service.
     */
    private val checkedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            // Tracking starts only once the minimum onboarding is done; otherwise the user is sent
            // to onboarding and the switch is turned back off.
            if (isMinimumOnboardingFinished(requireContext())) {
                startLocationService()
                // After a start, the switch is disabled when the config forbids turning the
                // service off, so the user cannot untick it.
                binding.trackingSection.startServiceSwitch.isEnabled = userCanTurnSwitchOff
            } else {
                findNavController().navigate(MainFragmentDirections.actionMainFragmentToOnboardingFragment())
                binding.trackingSection.startServiceSwitch.isChecked = false
            }
        } else {
            // When turning off is not allowed, the switch is re-checked; that re-enters this
            // listener with isChecked true.
            if (userCanTurnSwitchOff) {
                stopLocationService()
            } else {
                binding.trackingSection.startServiceSwitch.isChecked = true
            }
        }
    }

    /**
     * Registered in a field initializer because activity-result launchers must be registered
     * before the fragment is started; the grant result itself is ignored, and only a screen
     * refresh is requested.
     */
    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
            actionsViewModel.setNeedToRefreshScreen(true)
        }

    /**
     * Called before setListeners, so setting isChecked here only reflects a service that is
     * already running and does not trigger checkedListener.
     */
    private fun checkTrackingSwitch() {
        if(isServiceRunning(requireContext(), LocationTrackingService::class.java)) {
            binding.trackingSection.startServiceSwitch.isChecked = true
        }
    }

    /**
     * The call order matters: navController must be assigned before subscribeToViewModels, whose
     * currentScreen observer reads it, and the switch must be synced before its listener is
     * attached.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater,R.layout.fragment_main,container,false)
        binding.topAppBar.title = getString(R.string.logo_name)
        binding.topAppBar.setTitleTextAppearance(requireContext(), R.style.ToolbarMainTitleWhitelabel)
        binding.topAppBar.logo = BitmapDrawable(resources, resizeResourceByHeight(requireContext(), R.drawable.icon_logo, 28F))
        checkTrackingSwitch()
        initNavController()
        changeStatusBarColor()
        subscribeToViewModels()
        setListeners()
        // Opens onboarding only when it is neither finished nor skipped; a skipped onboarding
        // leaves the user on this screen with the attention view shown.
        if (!isMinimumOnboardingFinished(requireContext()) && !isOnboardingSkipped(requireContext())) findNavController().navigate(
            MainFragmentDirections.actionMainFragmentToOnboardingFragment())
        mainViewModel.deleteToken()
        return binding.root
    }

    /**
     * The status bar colour is set only on API 21 and above, where Window.statusBarColor exists.
     */
    private fun changeStatusBarColor(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = requireActivity().window
            window.statusBarColor = requireActivity().getColorFromResource(R.color.background_quartenary)
        }
    }

    /**
     * Only one SOS toast exists at a time: the previous one is closed as unsuccessful before the
     * new one is added to alertsWarning, and the timer's Boolean result is passed to func.
     */
    override fun startSosTimer(func: (Boolean) -> Unit) {
        toastView?.close(false)
        toastView = ToastSosView(binding.alertsWarning.context)
        toastView?.let {
            binding.alertsWarning.addView(it)
            it.startTimer { result -> func(result) }
        }
    }

    override fun closeSosToast(isResultSuccess: Boolean, text: String) {
        toastView?.close(isResultSuccess,text)
    }

    /**
     * Each new progress toast is inserted as the first child of alertsInfo. For the five tracked
     * types, any earlier toast of the same type is closed as unsuccessful with empty text. For
     * example, a second SEND_QR toast closes the first one. Other types are shown but not tracked,
     * so closeInfoWithProgressPhotoToast cannot close them later.
     */
    override fun showInfoWithProgressToast(type: WidgetModel.Companion.WidgetType, label: String) {
        val toastInfoWithProgressView = ToastInfoWithProgressView(binding.alertsInfo.context, label)
        when(type) {
            SEND_IMAGE -> {
                imageToastView?.close(false, "")
                imageToastView = toastInfoWithProgressView
            }
            STATUS -> {
                statusToastView?.close(false, "")
                statusToastView = toastInfoWithProgressView
            }
            SEND_POSITION -> {
                locationToastView?.close(false, "")
                locationToastView = toastInfoWithProgressView
            }
            SEND_QR -> {
                qrToastView?.close(false, "")
                qrToastView = toastInfoWithProgressView
            }
            SEND_PHOTO -> {
                photoToastView?.close(false, "")
                photoToastView = toastInfoWithProgressView
            }
            else -> {}
        }
        binding.alertsInfo.addView(
            toastInfoWithProgressView, 0)
    }

    /**
     * Closes only the latest toast stored for the given type; if none was shown for it, the call
     * does nothing.
     */
    override fun closeInfoWithProgressPhotoToast(
        type: WidgetModel.Companion.WidgetType,
        isSuccess: Boolean,
        text: String
    ) {
        when(type) {
            SEND_IMAGE -> imageToastView?.close(isSuccess, text)
            STATUS -> statusToastView?.close(isSuccess, text)
            SEND_POSITION -> locationToastView?.close(isSuccess, text)
            SEND_QR -> qrToastView?.close(isSuccess, text)
            SEND_PHOTO -> photoToastView?.close(isSuccess, text)
            else -> {}
        }
    }

    override fun navigateToStatus(widgetModel: WidgetModel) {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToStatusDialogFragment(widgetModel))
    }

    override fun navigateToQr() {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToQrFragment())
    }

    /**
     * The NavHostFragment is looked up in childFragmentManager because localNavFragment is nested
     * inside this fragment's layout.
     */
    private fun initNavController() {
        val navHostFragment =
            childFragmentManager.findFragmentById(R.id.localNavFragment) as NavHostFragment
        navController = navHostFragment.navController
    }

    private fun setListeners() {
        binding.topAppBar.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.map_view -> {
                    changeScreenView()
                    true
                }
                R.id.settings -> {
                    findNavController().navigate(MainFragmentDirections.actionMainFragmentToSettingsFragment())
                    true
                }
                else -> false
            }
        }

        // The switch listener is attached here, after checkTrackingSwitch and the observers are
        // set up in onCreateView.
        binding.trackingSection.run {
            startServiceSwitch.setOnCheckedChangeListener(checkedListener)
            attentionView.setOnClickListener {
                findNavController().navigate(MainFragmentDirections.actionMainFragmentToOnboardingFragment())
            }
            // Copies locationText exactly as displayed, with six decimals and a comma separator,
            // using app_name as the clip label; a missing activity or clipboard just skips the
            // copy.
            copyCoordinatesButton.setOnClickListener {
                analytics.postEvent("copy_coordinates", "copy_coordinates", 1)
                val clipboard = activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
                val clip = ClipData.newPlainText(getString(R.string.app_name),binding.trackingSection.locationText.text)
                clipboard?.setPrimaryClip(clip)
                showInfoToast(getString(R.string.copied).capitalize())
            }
        }

        // updateCurrentLocation is handed to EventCountdownPeriodicTimer as its callback; the
        // returned object is not kept in a field.
        EventCountdownPeriodicTimer {
            updateCurrentLocation()
        }
    }

    /**
     * Bottom padding is the error box height when it is visible, plus 18 dp. For example, a
     * visible box 120 px high gives 120 + dpToPx(18). postValue is used, so the value reaches
     * observers asynchronously.
     */
    private fun updateBottomSheetMargins(){
        val additionalPadding = if(binding.blackBox.visibility == View.VISIBLE) binding.blackBox.height else 0
        actionsViewModel.bottomPadding.postValue(additionalPadding + dpToPx(18F))
    }

    private fun subscribeToViewModels(){
        with(mainViewModel){
            // The NavController's graph is assigned only on the first emission, with the saved
            // screen as start destination; later emissions just update the icon, the field and the
            // padding.
            currentScreen.observe(viewLifecycleOwner) { screen ->
                val navGraph = navController.navInflater.inflate(R.navigation.nav_main_screen)
                this@MainFragment.currentScreen = screen
                changeScreenIcon(this@MainFragment.currentScreen)
                val currentFragment = getScreenFragmentId(this@MainFragment.currentScreen)
                if (!alreadyLoaded) {
                    alreadyLoaded = true
                    navGraph.setStartDestination(currentFragment)
                    navController.graph = navGraph
                }
                updateBottomSheetMargins()
            }
            credsAndConfig.observe(viewLifecycleOwner){ credsAndConfig ->
                userCanTurnSwitchOff = credsAndConfig.second?.canTurnOffService ?: true
                // Enabled state changes only while the service runs; when it is stopped, the
                // switch keeps whatever enabled state it had.
                if(isServiceRunning(requireContext(), LocationTrackingService::class.java)) {
                    binding.trackingSection.startServiceSwitch.isEnabled = userCanTurnSwitchOff
                }
            }

            // The listener is detached while isChecked is set so that syncing with the view model
            // does not start or stop the service.
            switchState.observe(viewLifecycleOwner){ state ->
                binding.trackingSection.startServiceSwitch.apply {
                    setOnCheckedChangeListener(null)
                    isChecked = state
                    setOnCheckedChangeListener(checkedListener)
                }
                if(isServiceRunning(requireContext(), LocationTrackingService::class.java)) {
                    binding.trackingSection.startServiceSwitch.isEnabled = userCanTurnSwitchOff
                }

                // This assignment happens with the listener attached, so it goes through
                // checkedListener: the service starts if onboarding is done, otherwise onboarding
                // opens. The flag is cleared, so it runs only once per widget request.
                if(needToStartService) {
                    binding.trackingSection.startServiceSwitch.isChecked = true
                    needToStartService = false
                }
            }

            // The payload is ignored; the request takes effect on the next switchState emission.
            actionsViewModel.startServiceFromSystemWidget.observe(viewLifecycleOwner){
                needToStartService = true
            }

            // The pair holds an error text, or null when there is none, and an unsent-message
            // count. A non-null error shows the black box with both texts; null hides it.
            errorAndMessagesCount.observe(viewLifecycleOwner){ errorAndMessages ->
                if(errorAndMessages.first != null) {
                    binding.unsentMessagesTextView.text = getString(R.string.unsent_messages) + " " + errorAndMessages.second
                    binding.errorTextView.text = errorAndMessages.first
                    binding.blackBox.visible()
                    // The padding update is delayed by 300 ms so that the visibility change has
                    // been laid out before updateBottomSheetMargins reads blackBox.height.
                    binding.blackBox.postDelayed({
                        updateBottomSheetMargins()
                    }, 300)
                } else {
                    binding.blackBox.gone()
                    binding.blackBox.postDelayed({
                        updateBottomSheetMargins()
                    }, 300)
                }
            }
        }

        // Both observers only update their cached field and then redraw, so the readout always
        // combines the latest values of each.
        with(trackingInfoViewModel) {
            getLastSentTimeLiveData().observe(viewLifecycleOwner) {
                lastSentTime = it
                updateCurrentLocation()
            }

            getLastSavedLocationLiveData().observe(viewLifecycleOwner) {
                currentMessageEntity = it
                updateCurrentLocation()
            }
        }
    }

    override fun openChat() {
        findNavController().navigate(MainFragmentDirections.actionMainFragmentToChatFragment())
    }

    /**
     * Location fields are drawn only once an entity has arrived; until then only the last-sent
     * line can change. The copy button is revealed together with the first location.
     */
    private fun updateCurrentLocation(){
        currentMessageEntity?.let {
            binding.trackingSection.copyCoordinatesButton.visible()
            showAccuracy(it)
            showSpeed(it)
            showLocationCoordinates(it)
            showAltitude(it)
        }
        showLastSentTime()
    }

    private fun showLastSentTime(){
        lastSentTime?.let { time ->
            if (time != 0L) {
                // The local variable shadows the lastSentTime field; the label becomes the
                // last_message_was_sent text, a space and the relative time computed against the
                // current clock.
                var lastSentTime = getString(R.string.last_message_was_sent)
                lastSentTime += " " + getFormattedTimeAgo(requireContext(), System.currentTimeMillis(), time)
                binding.trackingSection.lastMessageTextView.text = lastSentTime
            }
        }
    }

    private fun showAltitude(messageEntity: MessageEntity){
        // In US units the altitude goes through metersToFeet; otherwise it is truncated to an Int,
        // with null becoming 0. For example, 12.7 m shows as 12 followed by the R.string.m text.
        val altitude = if(isUSMeasureSystem) metersToFeet(messageEntity.altitude?.toFloat()) else messageEntity.altitude?.toInt() ?: 0
        val altitudeMeasure =
            getString(if(isUSMeasureSystem) R.string.ft else R.string.m)
        binding.trackingSection.altitudeText.text =
            String.format("%s %s", altitude.toString(), altitudeMeasure)
    }

    private fun showLocationCoordinates(messageEntity: MessageEntity){
        // Locale.US keeps a dot as the decimal separator, independent of device locale, so copied
        // coordinates read the same everywhere. For example, 55.7558 becomes 55.755800, and a null
        // value becomes 0.000000.
        val latitudeStr =
            String.format(Locale.US, "%.6f", messageEntity.latitude ?: 0f)
        val longitudeStr =
            String.format(Locale.US, "%.6f", messageEntity.longitude ?: 0f)
        binding.trackingSection.locationText.text =
            String.format("%s, %s", latitudeStr, longitudeStr)
    }

    private fun showSpeed(messageEntity: MessageEntity){
        // Speed is converted from metres per second to mph or km/h, depending on the measure
        // system, and printed with its toString form.
        val speed = if(isUSMeasureSystem) metersPerSecondToMilesPerHour(messageEntity.speed) else metersPerSecondToKmPerHour(messageEntity.speed)
        val currentUserSpeed =
            getString(if(isUSMeasureSystem) R.string.mph else R.string.kmh)
        binding.trackingSection.speedText.text = String.format("%s %s", speed.toString(), currentUserSpeed ?: "")
    }

    private fun showAccuracy(messageEntity: MessageEntity){
        // The value is placed into a localized format string from resources: feet via metersToFeet
        // in US units, otherwise whole metres truncated from the horizontal accuracy, with null
        // becoming 0.
        val accuracy = StringBuilder()
            .append(getString(R.string.accuracy))
            .append(" ")
            .append(
                String.format(Locale.getDefault(),
                    getString(if(isUSMeasureSystem) R.string.accuracy_in_feet else R.string.accuracy_in_meter),
                    if(isUSMeasureSystem) metersToFeet(messageEntity.horizontalAccuracy) else messageEntity.horizontalAccuracy?.toInt() ?: 0))
        binding.trackingSection.accuracyTextView.text = accuracy.toString()
    }

    // -1 switches to the next screen, wrapping around to the first one
    private fun changeScreenView(screenIndex: Int = -1){
        // With -1 the index advances and then wraps: from 1 it becomes 2, which the range check
        // resets to 0. An explicit index equal to the current one returns early without
        // navigating.
        if(screenIndex == -1) {
            currentScreen++
        } else {
            if(currentScreen == screenIndex) return else currentScreen = screenIndex
        }
        if(currentScreen > 1 || currentScreen < 0) currentScreen = 0

        // The view model is updated too, so its currentScreen LiveData carries the same index.
        mainViewModel.setCurrentScreen(currentScreen)
        changeScreenIcon(currentScreen)
        navigateToScreen(currentScreen)

    }

    override fun showInfoToast(label: String) {
        // Plain info toasts are not tracked, so nothing here closes them; each one is inserted as
        // the first child of alertsInfo.
        binding.alertsInfo.addView(ToastInfoView(binding.alertsInfo.context, label), 0)
    }

    override fun showPermissionToast(permissions: List<String>, isRemotePhotoCommand: Boolean) {
        // The toast is built for the first permission whose state is neither first-time nor
        // granted; first throws if the list has no such permission.
        permissions.first {
            !(PermissionHelper.getPermissionState(requireActivity(), it) == PermissionState.FIRST_TIME_PERMISSION
                    || PermissionHelper.getPermissionState(requireActivity(), it) == PermissionState.PERMISSION_GRANTED)
        }.let {
            // Clearing alertsWarning also removes an SOS toast shown there, although toastView
            // keeps its reference.
            binding.alertsWarning.removeAllViews()
            binding.alertsWarning.addView(
                ToastPermissionView(binding.alertsWarning.context, it, {
                    // A permission that can still be asked is requested directly; for any other
                    // state the app settings screen is opened.
                    if (PermissionHelper.getPermissionState(requireActivity(), it) == PermissionState.CAN_ASK_PERMISSION) requestPermission.launch(arrayOf(it))
                    else openAppSetting(requireActivity())
                }, {
                    // The decline callback reports an event only for remote photo commands; for
                    // other uses, dismissing the toast sends nothing.
                    if (isRemotePhotoCommand){
                        mainViewModel.sendQueryPhotoDeclineEvent(2)
                        analytics.postEvent("request_photo", "request_photo", "declined permissions")
                    }
                })
            )
        }
    }

    /**
     * Index 0 and any unknown index use the ic_menu_widgets_map icon; 1 uses ic_menu_widgets_grid.
     */
    private fun changeScreenIcon(screenIndex: Int){
        when(screenIndex){
            0 -> {
                (binding.topAppBar.menu.findItem(R.id.map_view)).icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_map)
            }
            1 -> {
                (binding.topAppBar.menu.findItem(R.id.map_view)).icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_grid)
            }
            else -> {
                (binding.topAppBar.menu.findItem(R.id.map_view)).icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_menu_widgets_map)
            }
        }
    }

    /**
     * Navigation uses global actions on the nested NavController. Analytics are posted only for
     * indices 0 and 1; the fallback navigates to the grid silently.
     */
    private fun navigateToScreen(currentScreen: Int){
        when (currentScreen){
            0 -> {
                navController.navigate(R.id.action_global_widgets_grid_fragment)
                analytics.postEvent("main_screen", "main_screen", "widgets")
            }
            1 -> {
                navController.navigate(R.id.action_global_widgets_map_fragment)
                analytics.postEvent("main_screen", "main_screen", "map view")
            }
            else -> {
                navController.navigate(R.id.action_global_widgets_grid_fragment)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked on each resume, so returning from onboarding hides the attention view once the
        // minimum steps are done.
        if(isMinimumOnboardingFinished(requireContext())) binding.trackingSection.attentionView.gone()
        else binding.trackingSection.attentionView.visible()
    }

    private fun stopLocationService() {
        wiaTagLogger.log("user action: stop tracking")
        LocationTrackingService.stop(requireContext())
    }

    private fun startLocationService() {
        wiaTagLogger.log("user action: start tracking")
        LocationTrackingService.start(requireContext(), LocationTrackingService.START_BY_USER)
    }

    /**
     * Gives the start destination for the first graph load; unknown indices fall back to the grid,
     * matching navigateToScreen.
     */
    private fun getScreenFragmentId(screenIndex: Int) : Int{
        return when(screenIndex){
            0 -> {
                R.id.widgets_grid_fragment
            }
            1 -> {
                R.id.widgets_map_fragment
            }
            else -> {
                R.id.widgets_grid_fragment
            }
        }
    }

    companion object {
        /**
         * Matches the two screen indices, 0 and 1, handled by the methods above.
         */
        const val SCREEN_COUNT = 2
    }
}
