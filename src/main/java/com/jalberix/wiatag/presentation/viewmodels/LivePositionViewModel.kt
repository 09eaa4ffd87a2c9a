/*
 * Keeps one LocationLiveData built from the application, so it lives as long as the ViewModel
 * rather than a screen.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.jalberix.wiatag.presentation.providers.LocationLiveData
import javax.inject.Inject

class LivePositionViewModel @Inject constructor(
    app: Application
) : AndroidViewModel(app){

    val locationData = LocationLiveData(app)

}
