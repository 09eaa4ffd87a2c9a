/*
 * Builds the settings screen: it inflates the layout, wires each row's click to navigation, a
 * view-model call, shared preferences or a system intent, and subscribes to view-model live data
 * that shows, hides or fills rows. Both view models are scoped to the host activity, so their
 * config, user, credentials and push state are shared with other fragments of that activity. NFC
 * choices live in the "unit_preferences" file under two boolean keys: the click handlers in
 * onCreateView write them, and initialiseNfc, run from onResume, reads them back to restore the
 * switch and the auto-send row. Turning NFC on or off also enables or disables an activity-alias
 * component through the package manager. The support email and the version label are built from
 * package info and Build fields.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.nfc.NfcAdapter
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSettingsBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.setVisibilityVisibleOrGone
import com.jalberix.wiatag.showYesNoDialog
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.setOnClickWithDebounceListener
import com.jalberix.wiatag.visible

import dagger.hilt.android.AndroidEntryPoint

/**
 * The base class is the one Hilt generates for this annotation, so the annotation and the
 * superclass must stay together.
 */
@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {

    /**
     * activityViewModels returns the activity's instance, which outlives this fragment's view, so
     * state set here is seen by other screens of the same activity.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()
    private val loginViewModel: LoginViewModel by activityViewModels()
    /**
     * Assigned in onCreateView; initialiseNfc and showAppVersion read it, so they may only run
     * after the view is created, which holds for onResume.
     */
    lateinit var binding: FragmentSettingsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // keep the status bar color consistent with the fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The colour is set on the activity's window, so it stays in effect after the user
            // leaves this screen.
            requireActivity().window.statusBarColor =
                requireActivity().getColorFromResource(R.color.background_secondary)
        }
        // create components.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_settings, container, false)

        /**
         * opening send logs fragment.
         */
        binding.sendLogsButton.setOnClickListener {
            // navigate throws when the current destination has no such action, for example after a
            // quick second tap once navigation has already happened; the catch makes that click do
            // nothing.
            try {
                findNavController().navigate(
                    SettingsFragmentDirections.actionSettingsFragmentToSendLogsFragment()
                )
            } catch (_: Exception) {
            }
        }

        /**
         * opening email client.
         */
        binding.troubleshootingButton.setOnClickListener {
            sendEmail()
        }
        binding.documentationButton.setTitle(requireContext().getString(R.string.help))
        val helpUrl = "https://help.example/contacto"
        // The row is hidden only when the address is blank; its click listener is attached either
        // way.
        if (helpUrl.isBlank())
            binding.documentationButton.gone()
        binding.documentationButton.setOnClickListener {
            try {
                // ACTION_VIEW lets any app that handles the URI open it; when none exists the
                // ActivityNotFoundException is caught and only logged.
                val i = Intent(Intent.ACTION_VIEW)
                i.data = Uri.parse(helpUrl)
                requireContext().startActivity(i)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        // Both boxes send both states, so the view model always receives the full pair; the
        // clicked box already holds its new isChecked value when the listener runs.
        binding.checkBoxPush.setOnClickListener {
            settingsViewModel.updatePushes(
                binding.checkBoxPush.isChecked,
                binding.checkBoxTcp.isChecked
            )
        }

        binding.checkBoxTcp.setOnClickListener {
            settingsViewModel.updatePushes(
                binding.checkBoxPush.isChecked,
                binding.checkBoxTcp.isChecked
            )
        }

        /**
         * setting the back button.
         */
        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        /**
         * setting the logout button.
         */
        binding.logoutButton.setOnClickWithDebounceListener {
            // The progress overlay is shown in the same click that requests logout.
            loginViewModel.logout()
            binding.progressLayout.visible()
        }

        /**
         * opening widgets configuration fragment.
         */
        binding.widgetsButton.setOnClickListener {
            try {
                findNavController().navigate(
                    SettingsFragmentDirections.actionSettingsFragmentToWidgetsSettingsFragment()
                )
            } catch (_: Exception) {
            }
        }
        /**
         * opening modes fragment on tracker.
         */
        binding.modesButton.setOnClickListener {
            try {
                findNavController().navigate(
                    SettingsFragmentDirections.actionSettingsFragmentToChangeModeFragment()
                )
            } catch (_: Exception) {
            }
        }

        val sharedPreference =
            requireContext().getSharedPreferences(
                "unit_preferences",
                Context.MODE_PRIVATE
            )
        // A missing key counts as enabled, so the schedule switch starts active on a fresh
        // install.
        val isScheduleEnabledByUser = sharedPreference.getBoolean(
            "key_schedule_enabled_by_user",
            true
        )

        binding.scheduleButton.isActive = isScheduleEnabledByUser
        binding.scheduleButton.setOnClickListener {
            // The view is flipped first and its new state is then handed to the view model, so the
            // two never disagree after a click.
            binding.scheduleButton.isActive = !binding.scheduleButton.isActive
            settingsViewModel.setScheduleEnabledByUser(binding.scheduleButton.isActive)
        }


        /**
         * nfc settings.
         */

        val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(requireContext())
        // A null adapter means the device has no NFC hardware, so both NFC rows are hidden and no
        // listeners are attached.
        if (nfcAdapter == null) {
            binding.nfcButton.gone()
            binding.nfcAutoSendButton.gone()
        } else {
            /**
             * nfc button works like switch.
             */
            binding.nfcButton.setOnClickListener {
                // The new value is the inverse of what the view shows, not of the stored
                // preference; commit writes it synchronously before the component change below.
                val isNfcEnabled = binding.nfcButton.isActive.not()
                binding.nfcButton.isActive = isNfcEnabled
                requireContext().getSharedPreferences(
                    "unit_preferences",
                    Context.MODE_PRIVATE
                ).edit().putBoolean("key_is_nfc_enable", isNfcEnabled).commit()

                // The alias is named by the app's package name plus that suffix, so it must match
                // a component declared under the same package.
                val cn =
                    ComponentName(
                        requireActivity().packageName,
                        requireActivity().packageName + ".AliasMainActivity"
                    )
                if (isNfcEnabled) {
                    // DONT_KILL_APP keeps the process running while the component's enabled state
                    // changes.
                    requireActivity().packageManager.setComponentEnabledSetting(
                        cn,
                        PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP
                    )

                    /**
                     * show the nfc autosend option.
                     */
                    binding.nfcAutoSendButton.visible()

                    // When NFC is switched off system-wide, the dialog offers the wireless
                    // settings screen and the negative choice does nothing; foreground dispatch is
                    // not set up in this branch.
                    if (nfcAdapter.isEnabled.not()) {
                        showYesNoDialog(
                            requireContext(),
                            getString(R.string.enable_nfc_in_settings),
                            "",
                            {
                                startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
                            },
                            {

                            })
                    } else {
                        // From Android 12 (S) a PendingIntent must state its mutability;
                        // FLAG_MUTABLE lets the system add the tag extras to the intent. Older
                        // versions get 0 flags. Both use request code 0.
                        val pIntent =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                                PendingIntent.getActivity(
                                    requireContext(), 0,
                                    Intent(
                                        requireContext(),
                                        MainActivity::class.java
                                    ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                                    PendingIntent.FLAG_MUTABLE
                                )
                            } else {
                                PendingIntent.getActivity(
                                    requireContext(), 0,
                                    Intent(
                                        requireContext(),
                                        MainActivity::class.java
                                    ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0
                                )
                            }
                        // Null filters and tech lists send every discovered tag to MainActivity
                        // while it is in the foreground; FLAG_ACTIVITY_SINGLE_TOP delivers it to
                        // the running instance rather than starting a new one.
                        nfcAdapter.enableForegroundDispatch(
                            requireActivity(),
                            pIntent,
                            null,
                            null
                        )
                    }

                } else {
                    // Disabling the alias and hiding the auto-send row mirror the enable branch;
                    // the auto-send preference itself is kept.
                    requireActivity().packageManager.setComponentEnabledSetting(
                        cn,
                        PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP
                    )

                    /**
                     * hide the nfc autosend option.
                     */
                    binding.nfcAutoSendButton.gone()
                }
            }
            binding.nfcAutoSendButton.setOnClickListener {
                // Same toggle pattern as the NFC switch: invert the view state, show it, then
                // commit it under the auto-send key.
                val isNfcAutoSend = binding.nfcAutoSendButton.isActive.not()
                binding.nfcAutoSendButton.isActive = isNfcAutoSend
                requireContext().getSharedPreferences(
                    "unit_preferences",
                    Context.MODE_PRIVATE
                ).edit().putBoolean("key_is_nfc_autosend_enable", isNfcAutoSend).commit()
            }
        }

        /**
         * showing app version.
         */
        showAppVersion()


        // Only SUCCESS changes the rows; LOADING and ERROR leave them as they were.
        settingsViewModel.config.observe(viewLifecycleOwner) { res ->
            when (res.status) {
                Status.LOADING -> {

                }
                Status.SUCCESS -> {
                    val config = res.data

                    // The modes row appears only when switching is allowed; its subtitle maps 0, 1
                    // and 2 to string resources, so mode 1 shows the "lite" text, and any other
                    // value, null included, shows "Unknown".
                    if (config?.operationMode?.canSwitchMode == true) {
                        binding.modesButton.visible()
                        binding.modesButton.setSubtitle(
                            when (config.operationMode?.mode) {
                                0 -> getString(R.string.standard_title)
                                1 -> getString(R.string.lite)
                                2 -> getString(R.string.custom_title)
                                else -> {
                                    "Unknown"
                                }
                            }
                        )
                    } else {
                        binding.modesButton.gone()
                    }

                    // The schedule row appears only when both flags are true; the modes row's
                    // bottom divider is hidden exactly when the schedule row is shown.
                    if ((config?.schedule?.canManage == true) && (config.schedule?.scheduleIsOn == true)) {
                        binding.scheduleButton.visible()
                        binding.modesButton.showBottomDivider(false)
                    } else {
                        binding.scheduleButton.gone()
                        binding.modesButton.showBottomDivider(true)
                    }
                }
                Status.ERROR -> {

                }
            }
        }


        /**
         * setting unit name.
         */
        binding.userName.text =
            requireContext().getString(R.string.unit_name) + ": "
        // LOADING and ERROR hide the name row; SUCCESS shows it as the label, a colon and the
        // data.
        settingsViewModel.wialonUser.observe(viewLifecycleOwner) { res ->
            when (res.status) {
                Status.LOADING -> {
                    binding.userName.gone()
                }
                Status.SUCCESS -> {
                    binding.userName.visible()
                    binding.userName.text =
                        requireContext().getString(R.string.unit_name) + ": " + res.data
                }
                Status.ERROR -> {
                    binding.userName.gone()
                }
            }
        }

        /**
         * setting unit uid.
         */
        settingsViewModel.credentials.observe(viewLifecycleOwner) { credentials ->
            binding.uid.text = requireContext().getString(R.string.uId) + ": " + credentials.uid
        }

        this.setHasOptionsMenu(true)

        settingsViewModel.pushState.observe(viewLifecycleOwner) { res ->
            // The stored channels check the boxes; loading and error leave them as they are.
            if (res.status == Status.SUCCESS) {
                binding.checkBoxPush.isChecked = res.data?.first ?: false
                binding.checkBoxTcp.isChecked = res.data?.second ?: false
            }
        }
        // Runs after the pushState observer is registered; the boxes change only on a SUCCESS
        // value.
        settingsViewModel.checkPushState()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the screen returns to the foreground, for example after the wireless
        // settings screen, so the switches are restored from preferences.
        initialiseNfc()
    }

    /**
     * The stored defaults differ: NFC is off when its key is missing, while auto-send is on when
     * its key is missing.
     */
    private fun initialiseNfc() {
        val isNfcEnabled = requireContext().getSharedPreferences(
            "unit_preferences",
            Context.MODE_PRIVATE
        ).getBoolean("key_is_nfc_enable", false)
        val nfcManager = requireContext().getSystemService(Context.NFC_SERVICE) as? NfcManager
        val nfcEnabled = nfcManager?.defaultAdapter

        // No adapter hides both rows, matching the check in onCreateView.
        if (nfcEnabled == null) {
            binding.nfcButton.gone()
            binding.nfcAutoSendButton.gone()
        } else {
            binding.nfcButton.isActive = isNfcEnabled
            // The auto-send row is visible only while the stored NFC switch is on.
            binding.nfcAutoSendButton.setVisibilityVisibleOrGone(isNfcEnabled)
            binding.nfcAutoSendButton.isActive =
                requireContext().getSharedPreferences(
                    "unit_preferences",
                    Context.MODE_PRIVATE
                ).getBoolean("key_is_nfc_autosend_enable", true)
        }
    }

    private fun showAppVersion() {
        // A missing activity, package manager or versionName, or any exception from the lookup,
        // yields "unknown version".
        val version = try {
            activity?.packageManager?.getPackageInfo(requireActivity().packageName, 0)?.versionName
                ?: "unknown version"
        } catch (e: Exception) {
            "unknown version"
        }

        binding.versionText.text = version
    }

    private fun sendEmail() {
        val appName: String = requireContext().getString(R.string.app_name)
        // A lookup failure is logged and replaced by "unknown version", which then appears in both
        // the subject and the body.
        val versionName: String? = try {
            requireContext().packageManager
                .getPackageInfo(requireContext().packageName, 0).versionName
        } catch (e: Exception) {
            e.printStackTrace()
            "unknown version"
        }
        val appTitle: String = requireContext().getString(R.string.app_name)
        val packageName: String = requireContext().packageName
        val androidVersion: String = Build.VERSION.RELEASE
        val androidApi: Int = Build.VERSION.SDK_INT
        val manufacturer: String = Build.MANUFACTURER
        val model: String = Build.MODEL
        val device: String = Build.DEVICE

        @SuppressLint("IntentReset") val intent =
            Intent(Intent.ACTION_SENDTO).apply {
                // The address, subject and body are each passed through Uri.encode, so spaces and
                // line breaks survive inside the mailto URI; the four leading newlines leave space
                // above the device details for the user's message.
                data = Uri.parse(
                    "mailto:" + Uri.encode("support@mail.example") +
                            "?subject=" + Uri.encode("$appName: $versionName") +
                            "&body=" + Uri.encode(
                        "\n\n\n\n" +
                                "Application - $appTitle $versionName $packageName" + "\n\n" +
                                "Android version - $androidVersion($androidApi)" + "\n\n" +
                                "Device - $manufacturer $model $device" + "\n\n"
                    )
                )
            }
        // Assigning flags replaces any already set, so the read-permission flag has to be added
        // afterwards.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // Wrapping the intent in a chooser lets the user pick among the email apps; if the
            // start throws ActivityNotFoundException, a short toast reports that no email client
            // is installed.
            requireContext().startActivity(
                Intent.createChooser(
                    intent,
                    requireContext().getString(R.string.app_name)
                )
            )
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                context,
                requireContext().getString(R.string.no_email_client_installed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

}
