/*
 * Exposes login and logout state to the UI through two LiveData streams, isAlreadyLoggedIn and
 * credsData, each carrying Event-wrapped Result values from injected use cases. Each login method
 * launches a coroutine in viewModelScope and posts a loading Result to isAlreadyLoggedIn. It then
 * runs its use case, sends an analytics event only on success, and posts the same outcome to both
 * streams. loginQr first resolves a scanned link, checks its host against the build's CUSTOM_HOST,
 * and then hands the link to loginDeepLink.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.jalberix.wiatag.BuildConfig
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.CheckCredentialsUseCase
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.LoginDeepLinkUseCase
import com.jalberix.wiatag.domain.usecase.LoginHostPortUseCase
import com.jalberix.wiatag.domain.usecase.LogoutUseCase
import com.jalberix.wiatag.domain.usecase.ResolveFirebaseDeepLinkUseCase
import com.jalberix.wiatag.utils.DeepLinkResolver
import com.jalberix.wiatag.utils.WiaTagLogger

import javax.inject.Inject

import kotlinx.coroutines.launch

class LoginViewModel @Inject constructor(
    private val analytics: Analytics,
    private val checkCredentials: CheckCredentialsUseCase,
    private val connectUnitCheckingHostsUseCase: ConnectUnitUseCase,
    private val loginHostPortUseCase: LoginHostPortUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val loginDeepLinkUseCase: LoginDeepLinkUseCase,
    private val resolveFirebaseDeepLinkUseCase: ResolveFirebaseDeepLinkUseCase
) : ViewModel() {

    /**
     * Field-injected, and loginQr reads it before launching, so it must be set before loginQr runs
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var wiaTagLogger: WiaTagLogger


    /**
     * Receives loading, success and error results from the login paths, plus logout results, so
     * observers can follow a login attempt's progress.
     */
    private val _isAlreadyLoggedIn = MutableLiveData<Event<Result<Boolean>>>()
    val isAlreadyLoggedIn: LiveData<Event<Result<Boolean>>> get() = _isAlreadyLoggedIn


    /**
     * Gets only final outcomes (credential checks, login results, logout), never a loading value.
     */
    private val _credsData = MutableLiveData<Event<Result<Boolean>>>()
    val credsData: LiveData<Event<Result<Boolean>>>
        get() = _credsData


    fun checkCredentials() {
        viewModelScope.launch {
            _credsData.postValue(Event(checkCredentials.invoke()))
        }
    }

    fun loginCheckingHosts(unit: String, password: String) {
        viewModelScope.launch {
            _isAlreadyLoggedIn.postValue(Event(Result.loading(null)))

            val result = connectUnitCheckingHostsUseCase(unit, password)
            if (result.status == Status.SUCCESS)
                analytics.postEvent("login_type", "login_type", "unique_id")
            _isAlreadyLoggedIn.postValue(Event(result))
            _credsData.postValue(Event(result))
        }
    }

    /**
     * Same flow as loginCheckingHosts but with an explicit host and port; success is reported
     * under the same unique_id label.
     */
    fun loginHostPort(unit: String, pass: String, host: String, port: Int) {
        viewModelScope.launch {
            _isAlreadyLoggedIn.postValue(Event(Result.loading(null)))
            val result = loginHostPortUseCase(unit, pass, host, port)
            if (result.status == Status.SUCCESS)
                analytics.postEvent("login_type", "login_type", "unique_id")
            _isAlreadyLoggedIn.postValue(Event(result))
            _credsData.postValue(Event(result))
        }
    }

    fun loginDeepLink(deepLink: String, isQr: Boolean = false) {
        viewModelScope.launch {
            // Logs out first and delivers that result at once with setValue, since viewModelScope
            // runs on the main thread; the loading value then follows through postValue.
            logoutUseCase.invoke().let { _isAlreadyLoggedIn.setValue(Event(it)) }
            _isAlreadyLoggedIn.postValue(Event(Result.loading(null)))
            val result = loginDeepLinkUseCase(deepLink)
            if (result.status == Status.SUCCESS)
                // The label is qr_code when reached from loginQr, otherwise deeplink.
                analytics.postEvent(
                    "login_type",
                    "login_type",
                    if (isQr) "qr_code" else "deeplink"
                )
            _isAlreadyLoggedIn.postValue(Event(result))
            _credsData.postValue(Event(result))
        }
    }

    fun loginQr(deepLink: String) {
        wiaTagLogger.log("LoginViewModel    fun loginQr(deepLink: String)+ deepLink= $deepLink")
        viewModelScope.launch {
            val result = resolveFirebaseDeepLinkUseCase.invoke(deepLink)
            wiaTagLogger.log("LoginViewModel     val result = resolveFirebaseDeepLinkUseCase.invoke(deepLink), result = $result")
            when (result.status) {
                Status.SUCCESS -> {
                    // SUCCESS is expected to carry the resolved link in data; the !! throws if it
                    // is null.
                    val deeplink = DeepLinkResolver.parse(result.data!!)
                    // A build with a custom host only accepts links pointing to that host
                    if (!BuildConfig.CUSTOM_HOST.isNullOrBlank() && BuildConfig.CUSTOM_HOST != deeplink.host) {
                        wiaTagLogger.log("LoginViewModel Status.WRONG_CREDENTIALS ")
                        _isAlreadyLoggedIn.postValue(Event(Result.error("error", null)))
                    } else {
                        wiaTagLogger.log("LoginViewModel Status.SUCCESS")
                        // Passes the resolved link rather than the scanned one; loginDeepLink
                        // starts its own coroutine for the logout and login.
                        loginDeepLink(result.data!!, true)
                    }
                }
                Status.ERROR -> {
                    wiaTagLogger.log("LoginViewModel Status.ERROR ")
                    _isAlreadyLoggedIn.postValue(
                        Event(
                            Result.error(
                                result.message ?: "error", null
                            )
                        )
                    )
                }
                // A loading result is only logged, and observers receive nothing.
                Status.LOADING -> wiaTagLogger.log("LoginViewModel Status.LOADING ")
            }
        }
    }

    fun logout() {
        viewModelScope.launch {
            // Each stream gets the result of its own logout call, so the use case runs twice per
            // logout.
            logoutUseCase.invoke().let {
                _isAlreadyLoggedIn.setValue(Event(it))
            }
            logoutUseCase.invoke().let {
                _credsData.setValue(Event(it))
            }
        }
    }

}
