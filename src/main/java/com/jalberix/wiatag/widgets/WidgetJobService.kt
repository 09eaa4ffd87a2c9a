/*
 * Handles widget taps as a JobIntentService. Each queued Intent carries one widget action string,
 * which onHandleWork maps to a MainActivity launch with an integer WIDGET_ACTION_EXTRA code. A
 * status-widget refresh request is served first and needs no login. Every other intent is
 * retargeted at MainActivity, and it opens without a code when no credentials are stored. Only the
 * stop request can finish inside the service, and only when the config allows turning the service
 * off. Work enters through enqueueWork under one fixed job id.
 */
package com.jalberix.wiatag.widgets

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.JobIntentService
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.di.ApplicationModule
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatag.widgets.LocationWidget.Companion.ACTION_WIDGET_LOCATION
import com.jalberix.wiatag.widgets.PhotoWidget.Companion.ACTION_WIDGET_PHOTO
import com.jalberix.wiatag.widgets.QrWidget.Companion.ACTION_WIDGET_QR
import com.jalberix.wiatag.widgets.ServiceStatusWidget.Companion.ACTION_WIDGET_START_SERVICE
import com.jalberix.wiatag.widgets.ServiceStatusWidget.Companion.ACTION_WIDGET_STOP_SERVICE
import com.jalberix.wiatag.widgets.SosWidget.Companion.ACTION_WIDGET_SOS
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Служба, для обработки нажатий на виджет
 *
 */
@AndroidEntryPoint
class WidgetJobService : Hilt_WidgetJobService() {

    /**
     * Hilt injects this before onHandleWork runs. It is read for the stored credentials and for
     * the service config.
     */
    @Inject
    @ApplicationModule.SharedPreferencesSource
    lateinit var preferences: Preferences

    override fun onHandleWork(intent: Intent) {
        // Because let is inline, the return inside it exits onHandleWork itself.
        intent.action?.let {
            // обновление виджета статуса службы
            if (intent.action == "ACTION_UPDATE_SERVICE_STATUS_WIDGET") {
                ServiceStatusWidget.updateWidget(applicationContext, isServiceRunning(applicationContext,
                    LocationTrackingService::class.java))
                return
            }
        }


        // The incoming intent is reused, so its action string stays on it and reaches MainActivity
        // along with the extra.
        intent.setClass(applicationContext, MainActivity::class.java)
        // NEW_TASK is needed to start an activity from a service context, and CLEAR_TASK replaces
        // any existing task before the activity opens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or
                Intent.FLAG_ACTIVITY_CLEAR_TASK

        // показываем, что нужен логин
        val cred = preferences.getCredentials()
        // Without credentials, the activity opens with no WIDGET_ACTION_EXTRA code, whatever the
        // widget action was.
        if (cred == null) {
            startActivity(intent)
            return
        }

        when (intent.action) {
            ACTION_WIDGET_SOS -> {
                intent.putExtra("WIDGET_ACTION_EXTRA", ACTION_SOS)
                startActivity(intent)
                return
            }
            ACTION_WIDGET_PHOTO -> {
                intent.putExtra("WIDGET_ACTION_EXTRA", ACTION_PHOTO)
                startActivity(intent)
                return
            }
            ACTION_WIDGET_QR -> {
                intent.putExtra("WIDGET_ACTION_EXTRA", ACTION_QR)
                startActivity(intent)
                return
            }
            ACTION_WIDGET_START_SERVICE -> {
                intent.putExtra("WIDGET_ACTION_EXTRA", ACTION_START_SERVICE_FROM_WIDGET)
                startActivity(intent)
                return
            }
            ACTION_WIDGET_STOP_SERVICE -> {
                val config = preferences.getConfig(this)
                // send intent if service control is restricted
                if (config.canTurnOffService != true) {
                    intent.putExtra("WIDGET_ACTION_EXTRA", ACTION_STOP_SERVICE_FROM_WIDGET)
                    startActivity(intent)
                } else {
                    LocationTrackingService.stop(applicationContext)
                }
                return
            }
            ACTION_WIDGET_LOCATION -> {
                intent.putExtra("WIDGET_ACTION_EXTRA", ACTION_LOCATION)
                startActivity(intent)
                return
            }
        }
        // Такое теоретически возможно только при Android 6+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            applicationContext.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // This is reached only when the action matched no case above, including a null action.
            // MainActivity is then opened only if fine location permission is not granted.
            when(intent.action) {
                ACTION_WIDGET_LOCATION -> intent.putExtra("WIDGET_ACTION_EXTRA", ACTION_LOCATION)
                ACTION_WIDGET_START_SERVICE -> intent.putExtra("WIDGET_ACTION_EXTRA", ACTION_START_SERVICE_FROM_WIDGET)
                ACTION_WIDGET_SOS -> intent.putExtra("WIDGET_ACTION_EXTRA", ACTION_SOS)
            }
            startActivity(intent)
        }
    }


    companion object {
        /**
         * JobIntentService expects the same job id for all work enqueued for this service class.
         */
        private const val JOB_ID = 1001
        const val KEY_CONTROLLER_ACTION = "KEY_CONTROLLER_ACTION"
        /**
         * These are the codes put into WIDGET_ACTION_EXTRA. Each widget action maps to one of
         * them, with 5 and 6 used only by the service-status toggle.
         */
        const val ACTION_SOS = 1
        const val ACTION_PHOTO = 2
        const val ACTION_QR = 3
        const val ACTION_LOCATION = 4
        const val ACTION_START_SERVICE_FROM_WIDGET = 5
        const val ACTION_STOP_SERVICE_FROM_WIDGET = 6

        fun enqueueWork(context: Context, work: Intent) {
            JobIntentService.enqueueWork(context, WidgetJobService::class.java, JOB_ID, work)
        }
    }
}
