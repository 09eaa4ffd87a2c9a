package com.jalberix.wiatag.presentation.screens.main.map

/**
 * The box between a south-west and a north-east corner, such as the visible part of the map.
 */
data class GeoRect(val southwest: Position, val northeast: Position)
