/*
 * Holds the latest permission state, exposed read-only to observers and changed only through the
 * setter.
 */
package com.jalberix.wiatag.presentation.permissions.viemodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalberix.wiatag.presentation.permissions.PermissionState

class PermissionsViewModel : ViewModel() {
    private val _permissionStatus = MutableLiveData<PermissionState>()
    val permissionStatus: LiveData<PermissionState> get() = _permissionStatus

    fun setPermissionStatus(status: PermissionState) {
        // postValue can be called from any thread and delivers the value to observers later on the
        // main thread.
        _permissionStatus.postValue(status)
    }
}
