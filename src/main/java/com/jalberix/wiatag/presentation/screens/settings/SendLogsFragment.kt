/*
 * Lets the user send the app's logs in one of two ways. The mail button builds a mailto intent
 * with a subject and a prefilled body describing the app and device. When a log file exists for
 * the past seven days, that intent also carries a zipped copy of it through a FileProvider. The
 * other button asks the shared SettingsViewModel to send the logs, and its observed result drives
 * the progress indicator and the inline info messages.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentSendLogsBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel
import com.jalberix.wiatag.presentation.views.ToastInfoView
import com.jalberix.wiatag.visible
import com.jalberix.wiatag.zipFile
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.Date

@AndroidEntryPoint
class SendLogsFragment : Hilt_SendLogsFragment() {

    lateinit var binding: FragmentSendLogsBinding

    /**
     * Scoped to the hosting activity, so this fragment observes the same SettingsViewModel
     * instance as other fragments of that activity.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_send_logs, container, false)
        binding.apply {
            topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }
            mailButton.setOnClickListener { sendLogs() }
            wiatagButton.setOnClickListener { settingsViewModel.sendLogs() }

            // Observed with viewLifecycleOwner so the observer lives only as long as this view.
            // LOADING shows progress, and both SUCCESS and ERROR hide it again through
            // showInfoToast.
            settingsViewModel.sendLogs.observe(viewLifecycleOwner) { result ->
                when (result.status) {
                    Status.LOADING -> progress.visible()
                    Status.SUCCESS -> {
                        showInfoToast(getString(R.string.logs_sent))
                    }
                    // Falls back to the generic not-sent text when the error carries no message.
                    Status.ERROR -> showInfoToast(result.message ?: getString(R.string.logs_not_sent))
                    else -> {}
                }
            }
        }

        return binding.root
    }

    /**
     * Hides the progress indicator, then inserts each new ToastInfoView at index 0 so the latest
     * message appears first.
     */
    override fun showInfoToast(label: String) {
        binding.apply {
            progress.gone()
            sendLogsAlertsInfo.addView(ToastInfoView(sendLogsAlertsInfo.context, label), 0)
        }
    }

    private fun sendLogs() {
        // Get logs for the past week
        val startTime = Date().time / 1000 - 604800 // 7 days in seconds
        // Both bounds are Unix seconds. For example, if now is 1,000,000,000, the range runs from
        // 999,395,200 to 1,000,000,000.
        val endTime = Date().time / 1000
        // An empty path only skips the attachment; the mail intent is still launched.
        val filePath = wiaTagLogger.getLogsFilePath(startTime, endTime)

        val applicationName = requireContext().getString(R.string.app_name)
        val version = requireContext().run {
            // If the package lookup throws, the subject uses the literal fallback text instead of
            // a version name.
            try {
                packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: Exception) {
                e.printStackTrace()
                "unknown version"
            }
        }
        val subject = "$applicationName: $version"
        val describeProblem = requireContext().getString(R.string.please_describe_your_problem)
        val packageName = requireContext().packageName
        // The body opens with two blank lines for the user's own text, followed by the prompt and
        // the app, Android and device details, each separated by a blank line.
        val bodyBuilder = StringBuilder()
        bodyBuilder.apply {
            append("\n\n")
            append(describeProblem)
            appendLine()
            appendLine()
            append("Application - $applicationName $version $packageName")
            appendLine()
            appendLine()
            append("Android version - ${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})")
            appendLine()
            appendLine()
            append("Device - ${Build.MANUFACTURER} ${Build.MODEL} ${Build.DEVICE}")
            appendLine()
            appendLine()
        }
        val body = bodyBuilder.toString()

        // Recipient, subject and body are each percent-encoded so that spaces and line breaks
        // survive inside the mailto URI.
        val uri = Uri.parse(
            StringBuilder()
                .append("mailto:${Uri.encode("support@company.example")}")
                .append("?subject=${Uri.encode(subject)}")
                .append("&body=${Uri.encode(body)}").toString()
        )

        // ACTION_SENDTO with a mailto URI limits matching apps to those that handle email
        // addresses.
        val shareIntent = Intent(Intent.ACTION_SENDTO).apply { data = uri }
        if (filePath.isNotEmpty()) {
            val originalFile = File(filePath)
            val zippedFile = zipFile(this.requireContext(), originalFile)
            // If zipping returns null, no attachment is added and no permissions are granted.
            zippedFile?.also {
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile fails.
                val fileUri = FileProvider.getUriForFile(
                    requireContext(),
                    "com.cttmx.cttfindme.provider", it
                )
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri)
                // Grants read and write access to the package of every activity matching the
                // intent, so whichever one the user picks can open the attachment.
                val resInfoList = requireActivity().packageManager
                    .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)
                resInfoList.forEach { resolveInfo ->
                    val packageName = resolveInfo.activityInfo.packageName
                    requireActivity().grantUriPermission(
                        packageName, fileUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                }
            }
        }
        // Assigning flags replaces any set earlier, which is why the read grant is added after
        // this line.
        shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        try {
            // If no activity can handle the chooser, a short toast reports that no email client is
            // installed.
            requireContext().startActivity(Intent.createChooser(shareIntent, requireContext().getString(R.string.send_logs)))
        } catch (exc: ActivityNotFoundException) {
            Toast.makeText(requireContext(), requireContext().getString(R.string.no_email_client_installed), Toast.LENGTH_SHORT).show()
        }
    }
}
