/*
 * Watches power-plug and battery-level broadcasts and restarts LocationTrackingService in a
 * charging-on or charging-off mode to match. The class is built from a plain Context, so its
 * DeviceDataProvider is fetched from the Hilt singleton graph in init. start() records whether the
 * battery is below 15 and registers one receiver, and stop() unregisters it and clears that
 * record. The isRunningOnBatteryLow flag is shared between start() and the receiver's
 * battery-changed branch, so start() must run before broadcasts are handled.
 */
package com.jalberix.wiatag

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import android.widget.Toast
import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.services.LocationTrackingService
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

class PowerChargerTracker(val ctx: Context) {

    val deviceDataProvider: DeviceDataProvider

    private var powerReceiver: BroadcastReceiver? = null
    /**
     * True while the battery is taken to be below 15; start() sets it from the current level, and
     * only the charging checks in the battery-changed branch flip it afterwards.
     */
    private var isRunningOnBatteryLow = false

    init {
        /* Init DeviceDataProvider */
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            ctx,
            PowerChargerTrackerEntryPoint::class.java
        )
        // EntryPointAccessors reads from the application-level SingletonComponent, so ctx must
        // belong to a Hilt application.
        deviceDataProvider = hiltEntryPoint.deviceDataProvider()
    }

    fun start() {
        // Example: at level 14 the flag starts true, so the first battery-changed broadcast that
        // arrives while charging at 15 or more sends START_CHARGING_ON once.
        isRunningOnBatteryLow = deviceDataProvider.getBatteryLevel() < 15
        registerPowerReceiver()
    }

    fun stop() {
        unregisterPowerReceiver()
        isRunningOnBatteryLow = false
    }

    private fun registerPowerReceiver() {
        // Calling start() again unregisters the earlier receiver first, so two receivers never
        // both restart the service for the same event.
        powerReceiver?.let { unregisterPowerReceiver() }
        powerReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                when (intent.action) {
                    Intent.ACTION_POWER_CONNECTED -> {
                        Toast.makeText(ctx, "ACTION_POWER_CONNECTED", Toast.LENGTH_SHORT).show()
                        // Plugging in requests START_CHARGING_ON whatever the level; low battery
                        // is only weighed on later ACTION_BATTERY_CHANGED broadcasts.
                        LocationTrackingService.start(
                            ctx,
                            LocationTrackingService.START_CHARGING_ON
                        )
                    }
                    Intent.ACTION_POWER_DISCONNECTED -> {
                        Toast.makeText(ctx, "ACTION_POWER_DISCONNECTED", Toast.LENGTH_SHORT).show()
                        LocationTrackingService.start(
                            ctx,
                            LocationTrackingService.START_CHARGING_OFF
                        )
                    }
                    // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the
                    // current state at once and this branch runs right after start().
                    Intent.ACTION_BATTERY_CHANGED -> {
                        Toast.makeText(ctx, "ACTION_BATTERY_CHANGED", Toast.LENGTH_SHORT)
                            .show()
                        Log.d(
                            "|]]]]",
                            "onReceive: ACTION_BATTERY_CHANGED: ${deviceDataProvider.getBatteryLevel().toInt()}"
                        )
                        // The flag makes each crossing of 15 act once: while charging, rising to
                        // 15 or more switches back to START_CHARGING_ON, and falling below 15
                        // switches to START_CHARGING_OFF.
                        if (BatteryHelper(ctx).isCharging && deviceDataProvider.getBatteryLevel() >= 15 && isRunningOnBatteryLow) {
                            LocationTrackingService.start(
                                ctx,
                                LocationTrackingService.START_CHARGING_ON
                            )
                            isRunningOnBatteryLow = false
                        } else if (BatteryHelper(ctx).isCharging && deviceDataProvider.getBatteryLevel() < 15 && !isRunningOnBatteryLow) {
                            LocationTrackingService.start(
                                ctx,
                                LocationTrackingService.START_CHARGING_OFF
                            )
                            isRunningOnBatteryLow = true
                        }
                    }
                }
            }
        }
        powerReceiver?.let {
            // Registered at runtime on ctx, since ACTION_BATTERY_CHANGED is not delivered to
            // manifest-declared receivers.
            ctx.registerReceiver(it, IntentFilter().apply {
                addAction(Intent.ACTION_POWER_CONNECTED)
                addAction(Intent.ACTION_POWER_DISCONNECTED)
                addAction(Intent.ACTION_BATTERY_CHANGED)
            })
        }
    }

    private fun unregisterPowerReceiver() {
        // Any exception, such as the one thrown for a receiver that is not registered, is ignored,
        // so stop() can run more than once.
        try {
            ctx.unregisterReceiver(powerReceiver)
        } catch (e: Exception) {
        }
        powerReceiver = null
    }

    /**
     * Hilt entry point that lets this non-injected class obtain the singleton DeviceDataProvider.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PowerChargerTrackerEntryPoint {
        fun deviceDataProvider(): DeviceDataProvider
    }
}
