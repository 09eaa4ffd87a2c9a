package com.jalberix.wiatag.presentation.screens.main.map

/**
 * A point on the map in degrees, independent of the map library.
 */
data class Position(val latitude: Double, val longitude: Double)
