/*
 * Hosts the app's navigation and reacts to incoming intents, network-state broadcasts and
 * photo-request events. Stored credentials, checked on every start, decide whether the user is
 * sent to the login screen or on to the main screen. Each intent is parsed on resume and on new
 * intents for NFC tag ids, Firebase dynamic links and home-screen widget actions, which are
 * forwarded to the view models, the NFC send service or analytics. Pending photo commands are
 * counted in preferences and shown one dialog at a time, each answer consuming one count before
 * the next dialog is considered.
 */
package com.jalberix.wiatag.presentation

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.nfc.NfcAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase
import com.jalberix.wiatag.NavMainDirections
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.databinding.ActivityMainBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event.TAKE_PHOTO_COMMAND_RECEIVED
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.presentation.screens.login.LoginFragmentDirections
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.views.ToastErrorView
import com.jalberix.wiatag.services.SendNFCService
import com.jalberix.wiatag.showYesNoDialog
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.viewmodels.MainViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var eventSubscriber: EventSubscriber

    @Inject
    lateinit var preferences: Preferences

    /**
     * Assigned in onCreate by setContentView, so it must not be read before then; showError adds
     * its views to the alertsError container.
     */
    lateinit var binding: ActivityMainBinding
    val actionsViewModel: ActionsViewModel by viewModels()

    /**
     * Holds the last photo-request dialog so showPhotoDialogIfNeeded can avoid stacking a second
     * one while it is still showing.
     */
    var takePhotoDialog: AlertDialog? = null

    private lateinit var loginViewModel: LoginViewModel
    private val mainViewModel: MainViewModel by viewModels()

    /**
     * Cleared in onDestroy after super.onDestroy.
     */
    val cachedViews: MutableMap<String, MutableSet<View>> = mutableMapOf()

    var snackbar: Snackbar? = null

    /**
     * Id returned by eventSubscriber.subscribe in onCreate and used in onDestroy to unsubscribe
     * the photo-command listener.
     */
    private var photoCommandSubscriberId: String? = null

    /**
     * Registered on the local broadcast manager for "action_network_changed" in regReceivers and
     * unregistered in onDestroy.
     */
    private val networkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // A missing extra reads as false, so such a broadcast is treated as offline and
                // shows the banner.
                if (intent.getBooleanExtra("extra_network_state", false)) {
                    snackbar?.dismiss()
                } else {
                    // Indefinite duration means the banner stays until a later broadcast reports
                    // the network as available and dismisses it.
                    snackbar =
                        Snackbar.make(
                            findViewById<View>(R.id.mainFrameLayout)!!,
                            "Oops! No Internet",
                            Snackbar.LENGTH_INDEFINITE
                        )
                    snackbar?.show()
                }
            }
        }
    }

    companion object {
        /**
         * Passed to sendQueryPhotoDeclineEvent when the user declines a photo request.
         */
        const val ACTION_PHOTO = 1
        const val ACTION_EXTRA = "ACTION_EXTRA"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        loginViewModel = ViewModelProvider(this).get(LoginViewModel::class.java)
        // Each credentials result is delivered once via getContentIfNotHandled; only SUCCESS leads
        // to navigation, and every other status is ignored.
        loginViewModel.credsData.observe(this, Observer {
            it?.getContentIfNotHandled()?.let { res ->
                when (res.status) {
                    Status.SUCCESS -> {
                        res.data.let { hasCreds ->
                            navigate(hasCreds!!)
                        }
                    }
                    else -> {
                    }
                }
            }
        })
        wiaTagLogger.log("activity created")
        regReceivers()

        // Photo commands arriving while the activity exists trigger the same check that onStart
        // runs.
        photoCommandSubscriberId = eventSubscriber.subscribe(TAKE_PHOTO_COMMAND_RECEIVED) {
            showPhotoDialogIfNeeded()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if(null!=intent) {
            parseIntent(intent)
        }
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver)
        // Unsubscribing here stops the event callback from showing dialogs on a destroyed
        // activity.
        photoCommandSubscriberId?.let { eventSubscriber.unsubscribe(it) }
        super.onDestroy()
        cachedViews.clear()
    }

    fun showError(message: String, durationMillis: Long? = null) {
        if(message.isNotBlank()) {
            // Inserted at index 0, so the newest error becomes the first child of the container; a
            // blank message adds nothing.
            val errorView = ToastErrorView(binding.alertsError.context, message, durationMillis)
            binding.alertsError.addView(errorView, 0)
        }
    }

    private fun regReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            networkReceiver,
            IntentFilter("action_network_changed")
        )
    }

    override fun onStart() {
        super.onStart()
        // Triggers the credsData result observed in onCreate, so navigation is re-evaluated on
        // every start.
        loginViewModel.checkCredentials()
        showPhotoDialogIfNeeded()
    }

    override fun onResume() {
        super.onResume()
        // Parses the activity's current intent; handled widget extras are removed and dynamic-link
        // data cleared so repeated resumes do not repeat those actions.
        parseIntent(intent)
        mainViewModel.checkSystemLocationServiceState()
    }

    private fun showPhotoDialogIfNeeded() {
        // A dialog is shown only if none exists or the previous one is no longer visible, at least
        // one photo command is pending, and the activity is not finishing.
        if ((takePhotoDialog == null || takePhotoDialog?.isShowing == false)
            && preferences.getPhotoCommandsCount() > 0
            && !isFinishing
        ) {
            showTakePhotoCommandReceivedDialog()
        }
    }

    fun navigate(hasCreds: Boolean) {
        val navController = findNavController(R.id.nav_host)
        // With credentials, only the login screen is navigated away from, so other screens stay
        // where they are; without credentials the global action always goes to login.
        if (hasCreds) {
            if (navController.currentDestination?.id == R.id.login_fragment) {
                navController.navigate(LoginFragmentDirections.actionLoginFragmentToMainFragment())
            }
        } else {
            navController.navigate(NavMainDirections.actionGlobalLoginFragment())
        }
    }

    private fun parseIntent(intent: Intent) {
        val action = intent.action

        if (NfcAdapter.ACTION_TAG_DISCOVERED == action
            || NfcAdapter.ACTION_TECH_DISCOVERED == action
            || NfcAdapter.ACTION_NDEF_DISCOVERED == action
        ) {

            val shared: SharedPreferences =
                getSharedPreferences("unit_preferences", MODE_PRIVATE)
            // Auto-send defaults to on when the key has never been stored.
            val isAutoSendNfcOn = shared.getBoolean("key_is_nfc_autosend_enable", true)
            val idByteArray: ByteArray? = intent.getByteArrayExtra(NfcAdapter.EXTRA_ID)
            if (idByteArray != null) {
                if (isAutoSendNfcOn) {
                    // The tag id is sent as lowercase hex; with auto-send off, the same send runs
                    // only after the user accepts a dialog titled with that hex id.
                    SendNFCService.sendNFC(applicationContext, getHex(idByteArray))
                    analytics.postEvent("action", "action", "scan nfc")
                } else {
                    showYesNoDialog(
                        context = this,
                        title = getHex(idByteArray),
                        message = getString(R.string.send_nfc),
                        onPositiveButton = {
                            SendNFCService.sendNFC(
                                applicationContext,
                                getHex(idByteArray)
                            )
                            analytics.postEvent("action", "action", "scan nfc")
                        }
                    )
                }
            }
        }

        //handle dynamic links
        if (intent.flags.and(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 1048576) {
            // Skipped when the launched-from-history flag is set, so an intent reopened from
            // recents does not replay a dynamic link.
            Firebase.dynamicLinks
                .getDynamicLink(intent)
                .addOnSuccessListener(this) { pendingDynamicLinkData ->
                    val deepLink = pendingDynamicLinkData?.link
                    deepLink?.let {
                        loginViewModel.loginDeepLink(deepLink.toString())
                    }
                    // Clearing the data and extras after a successful lookup keeps the next parse
                    // of this intent from logging in with the same link again.
                    intent.data = null
                    intent.replaceExtras(Bundle())
                }
        }

        // handle widgets
        if (intent.getIntExtra("WIDGET_ACTION_EXTRA", -1) != -1) {
            // widget action codes: 1 sos, 2 photo, 3 qr, 4 location, 5 beacon service
            when (intent.getIntExtra("WIDGET_ACTION_EXTRA", -1)) {
                // Codes 1, 3 and 4 each post an analytics event and mark the matching widget
                // action (SOS, QR, position) in progress with a successful result.
                1 -> {
                    analytics.postEvent("action", "action", "sos widget")
                    actionsViewModel.setActionIsInProgress(
                        WidgetModel(
                            WidgetType.SEND_SOS
                        ), Result.success(true)
                    )
                }

                3 -> {
                    analytics.postEvent("action", "action", "qr widget")
                    actionsViewModel.setActionIsInProgress(
                        WidgetModel(
                            WidgetType.SEND_QR
                        ), Result.success(true)
                    )
                }

                2 -> {
                    analytics.postEvent("action", "action", "photo widget")
                    // Same view-model call as an accepted photo dialog, but with false as the
                    // second argument instead of true.
                    actionsViewModel.setTakePhotoActionState(Result.success(true), false)
                }

                4 -> {
                    analytics.postEvent("action", "action", "location widget")
                    actionsViewModel.setActionIsInProgress(
                        WidgetModel(
                            WidgetType.SEND_POSITION
                        ), Result.success(true)
                    )
                }

                // Code 5 posts no analytics event; any other code falls through without action,
                // though the extra is still removed.
                5 -> {
                    actionsViewModel.startServiceFromSystemWidget(true)
                }
            }
            // clear intent extra so the action is not started again
            this@MainActivity.intent.removeExtra("WIDGET_ACTION_EXTRA")
        }
    }

    private fun showTakePhotoCommandReceivedDialog() {
        // The dialog's title and message arguments are swapped relative to the NFC dialog;
        // positive and negative callbacks follow, with the dialog built not cancelable.
        takePhotoDialog = showYesNoDialog(
            this,
            getString(R.string.you_have_received_a_photo_request) + " " +
                    getString(R.string.take_a_photo_to_send),
            getString(R.string.app_name),
            {
                actionsViewModel.setTakePhotoActionState(Result.success(true), true)
                analytics.postEvent(
                    "request_photo",
                    "request_photo",
                    "success"
                )
                // After 300 ms the pending count is consumed and the next dialog is considered, so
                // answering either button advances through the queued commands.
                Handler(Looper.getMainLooper()).postDelayed({
                    nextDialogIfNeeded()
                }, 300)
            },
            {
                mainViewModel.sendQueryPhotoDeclineEvent(ACTION_PHOTO)
                analytics.postEvent(
                    "request_photo",
                    "request_photo",
                    "declined by user"
                )
                Handler(Looper.getMainLooper()).postDelayed({
                    nextDialogIfNeeded()
                }, 300)
            },
            R.string.take_a_photo,
            R.string.cancel,
            false
        )
    }

    private fun nextDialogIfNeeded() {
        // Decrements before re-checking; with a count of 2 the first answer leaves 1 and shows
        // another dialog, and the second answer leaves 0 so no further dialog appears.
        if (preferences.getPhotoCommandsCount() > 0) {
            preferences.decrementPhotoCommandsCount()
            showPhotoDialogIfNeeded()
        }
    }

    private fun getHex(byteArray: ByteArray): String {
        // Each byte becomes two hex digits, hence twice the array length as capacity.
        val sb = StringBuilder(byteArray.size * 2)

        byteArray.forEach {
            // Masking with 0xFF makes a negative byte unsigned before formatting: byte -1 gives
            // 255 and "ff", byte 10 gives "0a".
            val hexString = java.lang.String.format("%02x", it.toInt() and 0xFF)
            sb.append(hexString)
        }

        return sb.toString()
    }

    override fun onBackPressed() {
        hideKeyboard(this)
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host) as? NavHostFragment
        // Only the first child fragment of the nav host is consulted for custom back handling.
        val fragment =
            navHostFragment?.childFragmentManager?.fragments?.get(0)
        if (fragment is IOnBackPressed) {
            // A fragment returning true has consumed the back press; false falls back to the
            // default behaviour.
            if (!(fragment as IOnBackPressed).onBackPressed()) {
                super.onBackPressed()
            }
        } else {
            super.onBackPressed()
        }
    }
}
