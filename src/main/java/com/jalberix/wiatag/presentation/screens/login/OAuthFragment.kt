/*
 * Runs a browser-based sign-in inside a WebView and hands the resulting access token to the shared
 * login view model. When the view is created, the fragment builds the login page address on a
 * background thread. Back on the UI thread, it installs an OAuthWebViewClient bound to the
 * redirect address and loads the page. The client watches navigations for that redirect, takes the
 * token from it once, saves it and calls tokenLogin. The view model's result LiveData then either
 * navigates to the unit list or shows an error, and it resets pageFinishedCounter, which the
 * client increments.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.databinding.FragmentOauthBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern
import javax.inject.Inject

@AndroidEntryPoint
class OAuthFragment : Hilt_OAuthFragment() {

    /**
     * Assigned from the binding in onCreateView; loadPage uses it, so loading must start after
     * that.
     */
    lateinit var webView: WebView
    private var serverUrl: String? = null
    /**
     * Holds the last load-error dialog so that a second error while it is showing opens no new
     * one.
     */
    private var mAlertDialog: AlertDialog? = null
    /**
     * Counts onPageFinished calls since the last login result; the client reveals the WebView only
     * while the count is below 2.
     */
    var pageFinishedCounter = 0

    @Inject
    lateinit var preferences: Preferences
    /**
     * Obtained from the activity's ViewModelProvider, so the instance and its LiveData are shared
     * with anything else scoped to the same activity.
     */
    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel
    private lateinit var binding: FragmentOauthBinding


    /**
     * Result channel from getServerUrls; its methods run on the worker thread, so implementations
     * must switch to the UI thread before touching views.
     */
    private interface Callback {
        fun onServerUrlResolved(urlToLoad: String?, redirectUrl: String?, pageContent: String?)
        fun onSslException(error: String?)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        unitsAfterViewModel =
            ViewModelProvider(requireActivity())[UnitsAfterLoginViewModel::class.java]
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_oauth,
            container,
            false
        )
        // The back arrow hides the keyboard first, then delegates to the activity's back handling.
        binding.topAppBar.setNavigationOnClickListener {
            hideKeyboard(requireActivity())
            activity?.onBackPressed()
        }
        binding.topAppBar.title = ""

        webView = binding.loginWebView
        // getServerUrls later turns this address into both the login URL and the redirect URL.
        serverUrl = "https://tracking-server.example"
        context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)?.edit()
            ?.putString("KEY_SERVER_URL", "https://hst-api.wialon.com")?.apply()

        // Any result hides the progress bar and resets the page counter, including statuses that
        // fall into the empty else branch.
        unitsAfterViewModel.unitsResultLiveData.observe(viewLifecycleOwner) { response ->
            binding.progressBar.invisible()
            pageFinishedCounter = 0
            when (response.status) {
                Status.SUCCESS -> {
                    val direction =
                        OAuthFragmentDirections.actionOauthFragmentToFragmentUnitList()
                    findNavController().navigate(direction)
                }
                Status.ERROR -> {

                    response.message?.let { showError(it) }
                }
                else -> {

                }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // serverUrl was set in onCreateView, so the page load starts as soon as the view exists.
        if (serverUrl != null) {
            loadPageAsync()
        }
    }

    private fun loadPageAsync() {
        binding.progressBar.visible()

        loadPage()
    }


    private fun showError(message: String) {
        binding.progressBar.invisible()
        // Blank messages only hide the progress bar; if the host is not MainActivity, the cast
        // throws and the message is dropped.
        if (message.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(message)
            } catch (_: Exception) {

            }
        }
    }

    private fun loadPage() {
        try {
            val webSettings = webView.settings
            webSettings.javaScriptEnabled = true
            // Clearing the cache, disk files included, means the login page is requested from the
            // server on every load.
            webView.clearCache(true)
            getServerUrls(object : Callback {
                override fun onServerUrlResolved(
                    urlToLoad: String?,
                    redirectUrl: String?,
                    pageContent: String?
                ) {
                    // The callback arrives on the worker thread, so view work is posted to the UI
                    // thread; if the fragment is detached, activity is null and nothing runs.
                    activity?.runOnUiThread {
                        if (urlToLoad != null && redirectUrl != null && pageContent != null) {
                            // A new client for each load starts with fresh isTokenReceived and
                            // canShowPage flags, so a retry from the error dialog can receive a
                            // token again.
                            webView.webViewClient = OAuthWebViewClient(redirectUrl)
                            webView.loadUrl(urlToLoad)
                            webView.requestFocus()

                        } else {
                            showError(getString(R.string.invalid_server_address))
                        }
                    }
                }

                override fun onSslException(error: String?) {
                    activity!!.runOnUiThread {
                        showError(getString(R.string.ssl_error))
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun getServerUrls(callback: Callback) {
        val thread = Thread {
            // Two language codes are remapped for the lang parameter: sr becomes rs and et becomes
            // ee; all other codes pass unchanged.
            var lang = Locale.getDefault().language
            when (lang) {
                "sr" -> lang = "rs"
                "et" -> lang = "ee"
            }
            // lang is inserted by string templating before String.format runs; getUrlPair fills
            // the remaining placeholders in order: server, client id, access type, redirect,
            // activation time, duration.
            val url =
                "%s/login.html?client_id=%s&access_type=%d&redirect_uri=%s&activation_time=%d&lang=$lang&duration=%d&flags=1"
            // The Bundle is new and empty, so the three getInt calls return their defaults: access
            // type -1, activation time 0, duration 0.
            val options = Bundle()
            // The manufacturer's first letter is upper-cased and the model appended, e.g. "maker"
            // and "M1" give "Maker M1"; an empty manufacturer string would throw at index 0.
            val clientId =
                Character.toUpperCase(Build.MANUFACTURER[0]).toString() + Build.MANUFACTURER.substring(
                    1
                ) + " " + Build.MODEL
            val accessType = options.getInt("WialonAccountGeneral.KEY_ACCESS_TYPE_EXTRA", -1)
            val activationTime = options.getInt("WialonAccountGeneral.KEY_ACTIVATION_TIME_EXTRA", 0)
            val duration = options.getInt("WialonAccountGeneral.KEY_DURATION_EXTRA", 0)

            // While userCanChangeServer returns false, the fixed serverUrl is used and an empty
            // page content is passed, which is non-null and so passes the check in loadPage.
            if (!userCanChangeServer()) {
                val pair = getUrlPair(
                    url,
                    clientId,
                    accessType,
                    activationTime,
                    duration,
                    options,
                    serverUrl!!
                )
                callback.onServerUrlResolved(pair.first, pair.second, "")
                return@Thread
            }
            callback.onServerUrlResolved(null, null, null)
        }
        thread.start()
    }

    private fun getUrlPair(
        url: String,
        clientId: String,
        accessType: Int,
        activationTime: Int,
        duration: Int,
        options: Bundle,
        serverAdr: String
    ): android.util.Pair<String, String> {
        var urlToLoad: String? = null

        // Converts internationalized domain labels to their ASCII form before both URLs are built.
        val serverUrl = IDN.toASCII(serverAdr)
        // For server S, the redirect is S/checker.html; it is URL-encoded as redirect_uri and
        // returned unencoded for matching in processUrl.
        val redirectUrl = String.format(Locale.US, "%s/checker.html", serverUrl)
        try {
            // With the defaults, "Maker M1" is encoded as Maker+M1, and the query carries
            // access_type=-1, activation_time=0 and duration=0.
            urlToLoad = String.format(
                Locale.US, url,
                serverUrl, URLEncoder.encode(clientId, "utf-8"), accessType,
                URLEncoder.encode(redirectUrl, "utf-8"), activationTime, duration
            )

        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
        // If encoding failed, urlToLoad is still null and the !! throws on the worker thread.
        return android.util.Pair(urlToLoad!!, redirectUrl)
    }

    private fun userCanChangeServer(): Boolean {
        return false
    }

    inner class OAuthWebViewClient(private val mRedirectUrl: String) : WebViewClient() {
        private var isTokenReceived = false
        var canShowPage = true

        /**
         * Returns true only the first time a URL starting with the redirect appears and carries a
         * non-empty token; every other URL returns false, so the WebView loads it normally.
         */
        private fun processUrl(url: String): Boolean {
            val redirectUrlAscii = IDN.toASCII(mRedirectUrl)
            if (!url.startsWith(redirectUrlAscii) || isTokenReceived) {
                return false
            }
            val uri = Uri.parse(url)
            // The regex is tried first, anywhere in the URL including a fragment; if it finds
            // nothing, the access_token query parameter is tried.
            var token: String? = getAccessToken(url)
            if (token!!.isEmpty()) {
                token = uri.getQueryParameter("access_token")
            }
            if (token.isNullOrEmpty()) {
                return false
            }
            // The token is stored in unit_preferences before the login starts; its result comes
            // back through the observer set up in onCreateView.
            context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)?.edit()
                ?.putString(OAuthFragment.KEY_AUTH_TOKEN, token)?.apply()
            binding.progressBar.visible()
            unitsAfterViewModel.tokenLogin(token!!)
            // Both shouldOverrideUrlLoading and onPageStarted call processUrl, so this flag stops
            // the same redirect from triggering a second login.
            isTokenReceived = true
            return true
        }

        private fun getAccessToken(url: String): String {
            var token = ""
            // \w+ stops at the first non-word character, so access_token=ab12&x=1 yields ab12.
            val pattern = Pattern.compile("access_token=(\\w+)")
            val matcher = pattern.matcher(url)
            if (matcher.find()) {
                token = matcher.group(1)
            }
            return token
        }


        /**
         * Returning true cancels the redirect navigation once the token is taken; any other URL
         * sets canShowPage back to true, clearing the flag left by an earlier load error.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (processUrl(url)) {
                return true
            }
            canShowPage = true
            return false
        }


        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            // Covers navigations that do not pass through shouldOverrideUrlLoading, such as the
            // initial loadUrl; the return value is ignored here.
            processUrl(url)
        }

        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            binding.progressBar.invisible()
            // The default WebViewClient implementation cancels the load, so the page does not
            // continue after an SSL error.
            super.onReceivedSslError(view, handler, error)
            showError(getString(R.string.ssl_error))
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            pageFinishedCounter++
            // Only the first finished load since the last login result reveals the page
            if (pageFinishedCounter < 2) {
                binding.progressBar.invisible()
                // After onReceivedError, canShowPage stays false and the WebView's visibility is
                // left as it was.
                if (canShowPage) {
                    view.visibility = View.VISIBLE
                    view.requestFocus()
                }
            }
        }

        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            canShowPage = false

            try {
                // Only one error dialog is shown at a time; errors that arrive while it is visible
                // are ignored.
                if (mAlertDialog != null && mAlertDialog!!.isShowing) {
                    return
                }
                mAlertDialog =
                    AlertDialog.Builder(context)
                        .setMessage("error code:$errorCode")
                        .setPositiveButton(context?.getString(R.string.ok)) { dialog: DialogInterface?, id: Int -> loadPageAsync() }
                        .setNegativeButton(android.R.string.cancel) { dialog: DialogInterface?, id: Int -> }
                        .create()
                mAlertDialog?.show()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    companion object {

        /**
         * Key under which processUrl stores the token in unit_preferences.
         */
        const val KEY_AUTH_TOKEN = "key_auth_token"
        const val KEY_WIALON_USER_NAME = "key_wialon_user_name"
    }
}
