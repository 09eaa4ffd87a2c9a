/*
 * Lets the user enter a server address, finds a working login page for it and shows that page in a
 * WebView to capture an OAuth access token. updateServerUrl stores the address, and loadPage
 * starts getServerUrls. That method probes https and then http candidates on a background thread
 * and reports back through Callback, which hops to the UI thread and installs an
 * OAuthWebViewClient that watches for the redirect address. When a redirect carrying access_token
 * arrives, the token is saved to shared preferences and passed to
 * UnitsAfterLoginViewModel.tokenLogin. The fragment observes unitsResultLiveData to navigate to
 * the unit list or show the error, and isInputsShown decides whether back returns to the address
 * form or leaves the screen.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.app.AlertDialog
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentOauthLocalBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.IDN
import java.net.URL
import java.net.URLEncoder
import java.util.Locale
import java.util.regex.Pattern

@AndroidEntryPoint
class OAuthLocalFragment : Hilt_OAuthLocalFragment() {

    /**
     * Obtained from the activity's ViewModelProvider, so the instance is shared with the activity
     * and its login result outlives this fragment's view.
     */
    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel

    /**
     * Holds the retry dialog created in onReceivedError, so a second load error does not stack
     * another dialog over one already showing.
     */
    private var mAlertDialog: AlertDialog? = null
    private var serverUrl: String? = null
    private var mServerUrlEditText: EditText? = null
    /**
     * True while the address form is visible; the back callback and onPageFinished read it to
     * choose between the form and the web page.
     */
    var isInputsShown = true
    var pageFinishedCounter = 0
    private lateinit var binding: FragmentOauthLocalBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Back first returns from the web page to the address form, and only leaves the screen
        // when the form is already showing.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!isInputsShown) {
                    showInputs()
                } else {
                    findNavController().popBackStack()
                }
            }
        }
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, callback)

        unitsAfterViewModel = ViewModelProvider(requireActivity()).get(UnitsAfterLoginViewModel::class.java)

        val binding = DataBindingUtil.inflate<FragmentOauthLocalBinding>(
            inflater,
            R.layout.fragment_oauth_local,
            container,
            false
        )

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }
        binding.topAppBar.title = ""

        mServerUrlEditText = binding.serverUrlEditText
        binding.updateServerUrlImageButton.setOnClickListener {
            updateServerUrl(binding.serverUrlEditText)
            hideInput()
        }
        // The lateinit field must be set before hideInput, showInputs or loadPage run;
        // onViewCreated and the click handlers all run after this point.
        this.binding = binding
        // A result ends the login attempt, so the spinner is hidden on every status; SUCCESS moves
        // on to the unit list and ERROR shows its message when there is one.
        unitsAfterViewModel.unitsResultLiveData.observe(viewLifecycleOwner) { result ->
            binding.progressBar.invisible()
            pageFinishedCounter = 0
            when (result.status) {
                Status.SUCCESS -> {
                    findNavController().navigate(OAuthFragmentDirections.actionOauthFragmentToFragmentUnitList())
                }
                Status.ERROR -> {
                    result.message?.let{ showError(it) }
                }
                else -> {}
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reloads the previously resolved address when the view is recreated, for example after
        // returning from the back stack; a first visit waits for user input.
        if (serverUrl != null)
            loadPageAsync()
    }

    private fun hideInput() {
        binding.hostInputGroup.gone()
        isInputsShown = false
    }

    private fun showInputs() {
        isInputsShown = true
        binding.hostInputGroup.visible()
        binding.progressBar.invisible()
        binding.loginWebView.invisible()
    }

    private fun updateServerUrl(serverEditText: EditText) {
        val url = serverEditText.text.toString().lowercase()
        serverUrl = url
        loadPageAsync()
    }

    private fun loadPageAsync() {
        binding.progressBar.visible()
        loadPage()
    }

    /**
     * Resolution runs off the main thread, so the WebView client and URL are set only from the
     * callback, after a working login page is known.
     */
    private fun loadPage() {
        try {
            val webSettings = binding.loginWebView.settings
            webSettings.javaScriptEnabled = true

            // Clearing the cache makes each attempt fetch the login page fresh instead of reusing
            // a page from an earlier server.
            binding.loginWebView.clearCache(true)

            getServerUrls(object : Callback {
                override fun onServerUrlResolved(urlToLoad: String?, redirectUrl: String?, pageContent: String?) {
                    // getServerUrls calls back from its worker thread, so all view work is posted
                    // to the UI thread. A null in any argument means no candidate returned a login
                    // page.
                    activity?.runOnUiThread {
                        if (urlToLoad == null || redirectUrl == null || pageContent == null) {
                            showError(getString(R.string.invalid_server_address))
                            return@runOnUiThread
                        }

                        binding.loginWebView.webViewClient = OAuthWebViewClient(redirectUrl)
                        binding.loginWebView.loadUrl(urlToLoad)
                        mServerUrlEditText?.setText(serverUrl)
                        binding.loginWebView.requestFocus()
                    }
                }

                override fun onSslException(error: String) {
                    activity!!.runOnUiThread {
                        showError(getString(R.string.ssl_error))
                    }
                }
            })
        } catch (e: Exception) {
        }
    }

    private fun showError(message: String) {
        binding.progressBar.invisible()
        // Blank messages only hide the spinner; anything else is forwarded to MainActivity's error
        // display.
        if (message.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(message)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Watches every navigation for the redirect address from getUrlPair and turns the first match
     * into a token login. It also tracks whether the current page loaded without error.
     */
    inner class OAuthWebViewClient(
        private val mRedirectUrl: String
    ) : WebViewClient() {

        /**
         * Cleared by onReceivedError and set again on the next normal navigation; onPageFinished
         * shows the WebView only while it is true.
         */
        var canShowPage = true
        private var isTokenReceived = false

        /**
         * Returns true when the URL was the redirect and has been handled, so the WebView must not
         * load it. Because both shouldOverrideUrlLoading and onPageStarted call this,
         * isTokenReceived ensures tokenLogin runs once.
         */
        private fun processUrl(url: String): Boolean {
            if (url.startsWith(IDN.toASCII(mRedirectUrl)) && !isTokenReceived) {
                val parsedLocation = Uri.parse(url)
                // The token is looked for anywhere in the URL, including a fragment, and the query
                // parameter is only a fallback.
                var accessToken: String? = getAccessToken(url)
                if (accessToken!!.isEmpty()) {
                    accessToken = parsedLocation.getQueryParameter("access_token")
                }
                if (accessToken.isNullOrEmpty()) {
                    showError(getString(R.string.error))
                    return true
                }
                // Stored under key_auth_token before tokenLogin, so the token is saved even if the
                // login result is an error.
                context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)?.edit()?.putString("key_auth_token", accessToken)?.apply()
                binding.progressBar.visible()
                unitsAfterViewModel.tokenLogin(accessToken!!)
                isTokenReceived = true
                return true
            }
            return false
        }
        /**
         * Returns the first run of word characters after access_token=, or an empty string. For
         * example, ...checker.html#access_token=ab12&x=1 yields ab12.
         */
        private fun getAccessToken(url: String): String {
            val pattern = Pattern.compile("access_token=(\\w+)")
            val matcher = pattern.matcher(url)
            var accessToken = ""
            if (matcher.find()) {
                accessToken = matcher.group(1)
            }

            return accessToken
        }

        @Deprecated("Deprecated in Java")
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (processUrl(url)) {
                return true
            }
            // Any navigation that is not the redirect is a fresh page, so an earlier load error no
            // longer hides it.
            canShowPage = true
            return false
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            processUrl(url)
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            binding.progressBar.invisible()
            val builder = AlertDialog.Builder(view.context)
            builder.setMessage(R.string.notification_error_ssl_cert_invalid)
            // The SSL error is left pending until the user picks; Continue proceeds with the load
            // and Cancel aborts it.
            builder.setPositiveButton(R.string.continue_) { _, _ -> handler.proceed() }
            builder.setNegativeButton(
                android.R.string.cancel
            ) { _, _ -> handler.cancel() }
            val dialog = builder.create()
            dialog.show()
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            binding.progressBar.invisible()
            // The page stays hidden while the address form is shown or after a load error.
            if (canShowPage && !isInputsShown) {
                view.visibility = View.VISIBLE
                view.requestFocus()
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String
        ) {
            super.onReceivedError(view, errorCode, description, failingUrl)
            // Marks the page unfit to show, so onPageFinished for the failed load keeps the
            // WebView hidden.
            canShowPage = false
            showError("error: $errorCode")

            try {
                // OK restarts the whole address resolution through loadPageAsync, not just a
                // reload of the WebView.
                if (mAlertDialog == null || mAlertDialog?.isShowing != true) {
                    mAlertDialog = AlertDialog.Builder(context)
                        .setMessage(getString(R.string.error))
                        .setPositiveButton(getString(R.string.ok)) { _, _ -> loadPageAsync() }
                        .setNegativeButton(android.R.string.cancel) { _, _ -> }
                        .create()
                    mAlertDialog!!.show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Builds one or two candidate login URLs, fetches each in order on a new thread, and reports
     * the first whose body contains an oauth.html form action. Only the first SSL-related failure
     * stops the search.
     */
    private fun getServerUrls(callback: Callback) {
        val getContentTask = Thread {
            // The locale codes sr and et are sent as rs and ee; other languages pass through
            // unchanged.
            var lang = Locale.getDefault().language
            lang = if (lang == "sr") "rs"
            else if (lang == "et") "ee"
            else lang
            // Placeholders in order: server, client_id, access_type, redirect_uri, activation_time
            // and duration. lang is already filled in by string interpolation.
            val refUrl = "%s/login.html?client_id=%s&access_type=%d&redirect_uri=%s&activation_time=%d&lang=$lang&duration=%d&flags=1"
            val args = Bundle()

            // manufacturer with a capital first letter, followed by the model
            var model: String = Build.MANUFACTURER
            // For example, manufacturer acme and model X1 give the client_id Acme X1.
            model = "${model[0].uppercaseChar()}${model.substring(1)} ${Build.MODEL}"
            // args is a new empty Bundle, so these reads yield their defaults: -1, 0 and 0.
            val accessType = args.getInt("WialonAccountGeneral.KEY_ACCESS_TYPE_EXTRA", -1)
            val activationTime = args.getInt("WialonAccountGeneral.KEY_ACTIVATION_TIME_EXTRA", 0)
            val duration = args.getInt("WialonAccountGeneral.KEY_DURATION_EXTRA", 0)
            // LinkedHashMap keeps insertion order, so the https candidate is always fetched before
            // the http one.
            val serverUrls: MutableMap<String, Pair<String, String>> = LinkedHashMap()
            if (serverUrl!!.endsWith("/")) serverUrl = serverUrl!!.dropLast(1)
            val url = serverUrl!!.replaceFirst("www.", "")
                .replace("http://", "").replace("https://", "").replace(
                    " ",
                    ""
                )
            val keyHttps = "https://$url"
            val keyHttp = "http://$url"

            serverUrls[keyHttps] = getUrlPair(
                refUrl,
                model,
                accessType,
                activationTime,
                duration,
                args,
                keyHttps
            )
            // Plain http is tried only when the address does not ask for https.
            if (!serverUrl!!.startsWith("https://")) serverUrls[keyHttp] = getUrlPair(
                refUrl,
                model,
                accessType,
                activationTime,
                duration,
                args,
                keyHttp
            )

            for ((key, value) in serverUrls) {
                var loginPage: String? = null
                loginPage = try {
                    getContent(value.first)
                } catch (e: Exception) {
                    // getContent rethrows only exceptions whose text mentions SSL; the search then
                    // ends without trying the remaining candidates.
                    callback.onSslException(e.toString())
                    return@Thread
                }
                // A page qualifies only if its HTML posts to oauth.html. A null body from another
                // failure moves on to the next candidate.
                if (loginPage != null && loginPage.contains("action=\"oauth.html")) {
                    serverUrl = key
                    context?.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                        ?.edit()
                        ?.putString("KEY_SERVER_URL", serverUrl)
                        ?.apply()
                    callback.onServerUrlResolved(value.first, value.second, loginPage)
                    return@Thread
                }
            }
            // Reached when no candidate qualifies; the all-null call makes the UI show the invalid
            // address message.
            callback.onServerUrlResolved(null, null, null)
        }
        getContentTask.start()
    }

    @Suppress("NAME_SHADOWING")
    private fun getUrlPair(
        refUrl: String,
        model: String,
        accessType: Int,
        activationTime: Int,
        duration: Int,
        args: Bundle,
        serverAdr: String
    ): Pair<String, String> {
        var serverAdr = serverAdr
        serverAdr = IDN.toASCII(serverAdr)
        // The redirect address is the server's checker.html. processUrl matches navigations
        // against its ASCII form.
        val loc = String.format(Locale.US, "%s/checker.html", serverAdr)
        var url: String? =
            try {
                String.format(
                    Locale.US,
                    refUrl,
                    serverAdr,
                    URLEncoder.encode(model, "utf-8"),
                    accessType,
                    URLEncoder.encode(loc, "utf-8"),
                    activationTime,
                    duration
                )
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
                null
            }
        // args holds no user here, so normally nothing is appended. If a user were present, the
        // name is appended as the user parameter.
        var user = args.getString("WialonAccountGeneral.KEY_EXISTS_USER")
        if (user != null) {
            if (user.contains("\\")) user = user.split("\\\\").toTypedArray()[0]
            url += "&user=$user"
        }
        return Pair(url!!, loc)
    }

    /**
     * Reads the whole response as lines joined without separators, which is enough for the
     * substring check in getServerUrls.
     */
    private fun getContent(urlToLoad: String?): String? {
        return try {
            val content = URL(urlToLoad)
            val contentConn = content.openConnection()
            val bis = BufferedReader(InputStreamReader(contentConn.getInputStream()))
            var str: String?
            val output = StringBuilder()
            while (bis.readLine().also { str = it } != null) {
                output.append(str)
            }
            output.toString()
        } catch (e: Exception) {
            // SSL-related failures are passed up so the caller can report them. Other failures
            // return null, which lets the next candidate be tried.
            if (e.toString().contains("SSL")) {
                throw e
            } else {
                e.printStackTrace()
            }
            null
        }
    }

    /**
     * Carries the result from the worker thread in getServerUrls. Each run ends with exactly one
     * call: a resolved pair, an all-null resolution, or an SSL exception.
     */
    private interface Callback {
        fun onServerUrlResolved(
            urlToLoad: String?,
            redirectUrl: String?,
            pageContent: String?
        )
        fun onSslException(error: String)
    }
}
