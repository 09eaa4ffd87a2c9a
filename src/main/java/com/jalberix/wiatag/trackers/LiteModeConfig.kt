/*
 * Holds the lite-mode interval, given in minutes.
 */
package com.jalberix.wiatag.trackers

object LiteModeConfig {

    const val INTERVAL_MINUTES = 3

}
