package com.jalberix.wiatag.presentation.screens.main.map

/**
 * Where the map camera looks, independent of the map library: target in degrees, bearing in
 * degrees clockwise from north.
 */
class MapCameraPosition(
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var bearing: Float = 0f,
    var zoom: Float = 0f
)
