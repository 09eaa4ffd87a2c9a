/*
 * Builds the sign-in screen: it sizes the logo from the usable screen height, wires buttons for
 * unique-ID and password login, account sign-in and QR scanning, and shows or hides the host and
 * port fields through a two-segment control. Login requests go to an activity-scoped
 * LoginViewModel. Its isAlreadyLoggedIn events, handled 300 ms late, drive the progress bar,
 * button locking and error messages. A QR value returned through the back-stack saved-state handle
 * under the key "QrReaderFragment" is passed to the view model and then removed. A global layout
 * listener detects the soft keyboard and hides or restores the logo and QR button.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.Manifest
import android.Manifest.permission.CAMERA
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowInsets
import android.view.WindowMetrics
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.databinding.FragmentLoginBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.isOnline
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel
import com.jalberix.wiatag.presentation.views.SegmentControlView
import com.jalberix.wiatag.pxToDp
import com.jalberix.wiatag.resizeResourceByHeight
import com.jalberix.wiatag.checkEditTextsNotBlank
import com.jalberix.wiatag.checkUrlRegex
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {

    /**
     * Last keyboard state seen by the layout listener, so onKeyboardVisibilityChanged fires only
     * when the state flips and not on every layout pass.
     */
    private var isKeyboardShowing = false

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var preferences: Preferences

    /**
     * Assigned near the end of onCreateView; click handlers and loginUidPass read it, so they rely
     * on that assignment having happened.
     */
    private lateinit var viewModel: LoginViewModel
    /**
     * Set from the local binding inside onCreateView; lockButtons, unlockButtons, animate and the
     * navigation helpers all read this field.
     */
    private lateinit var binding:   FragmentLoginBinding

    /**
     * Registered as a field initializer because the Activity Result API requires registration
     * before the fragment is created. Only a granted camera opens the scanner; a denial does
     * nothing.
     */
    private val requestPermission = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        if (it[CAMERA] == true) {
            navigateToQR()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = requireActivity().getWindow()
            window.setStatusBarColor(requireActivity().getColorFromResource(R.color.background_secondary))
        }
        val binding    = DataBindingUtil.inflate<FragmentLoginBinding>(inflater, R.layout.fragment_login, container, false)
        // On API 30 and later this is the window height minus the top and bottom system-bar
        // insets; older versions fall back to the display metrics height in pixels.
        val displayHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics = requireActivity().windowManager.currentWindowMetrics
            val insets        = windowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars())
            windowMetrics.bounds.height() - insets.bottom - insets.top
        } else {
            resources.displayMetrics.heightPixels
        }

        // pxToDp of that height is compared with 550; animateBack uses the same threshold, so a
        // short screen keeps the logo group hidden after the keyboard closes.
        if (pxToDp(displayHeight) < 550.0f) {
            binding.logoGroup.gone()
        }

        val title: String = getString(R.string.logo_name)

        if (title.isEmpty()) {
            binding.wiatagLogoText.gone()
        }
        // With an empty title the text view is gone and the icon is scaled to height 80 instead of
        // 40, so the icon takes the text's space.
        binding.wiatagLogo.setImageBitmap(resizeResourceByHeight(requireContext(), R.drawable.icon_logo, if (title.isEmpty()) 80.0f else 40.0f))
        TextViewCompat.setTextAppearance(binding.wiatagLogoText, R.style.ToolbarMainTitleWhitelabel)
        binding.wiatagLogoText.text = title

        binding.loginButton.setOnClickListener {
            // The trailing lambda shows the no-connection message; login runs only when isOnline
            // returns true.
            if (isOnline(requireContext()) { showError(getString(R.string.no_connection)) }) {
                loginUidPass()
            }
        }

        binding.loginByUserButton.setOnClickListener {
            if (isOnline(requireContext()) { showError(getString(R.string.no_connection)) }) {
                navigateToLoginByUser()
            }
        }

        binding.qrButton.setOnClickListener {
            checkQRPermission()
        }

        // All four input fields share focusListener, which swaps their background between blue and
        // grey.
        binding.hostEditText.onFocusChangeListener = focusListener
        binding.portEditText.onFocusChangeListener = focusListener
        binding.passwordEdit.onFocusChangeListener = focusListener
        binding.uidEditText.onFocusChangeListener = focusListener
        // The asterisk marks the unique ID as the required field.
        binding.uIdInputLayout.hint = getString(R.string.uId) + "*"
        binding.localHostingRadioGroup.invisible()
        binding.loginByUserButton.setText(R.string.sign_in_with_account)

        binding.localHostingRadioGroup.setOnSelectChangeListener(object : SegmentControlView.SelectChangeListener {
            override fun onSelectionChanged(checkedId: Int) {
                when (checkedId) {
                    // Segment 0 hides and clears host and port, so loginUidPass, which reads
                    // selectedId, validates only the unique ID and sends no stale host values.
                    0 -> {
                        binding.hostInputLayout.gone()
                        binding.portInputLayout.gone()
                        binding.hostEditText.getText().clear()
                        binding.portEditText.getText()?.clear()
                        binding.loginByUserButton.setText(R.string.sign_in_with_account)
                        hideKeyboard(requireActivity())
                    }
                    // Segment 1 shows host and port; loginUidPass and navigateToLoginByUser treat
                    // selectedId 1 as the custom-host mode.
                    1 -> {
                        binding.hostInputLayout.visible()
                        binding.portInputLayout.visible()
                        binding.loginByUserButton.setText(R.string.sign_in_with_account)
                        hideKeyboard(requireActivity())
                    }
                }
            }
        })
        this.binding   = binding
        // Scoped to the activity, so the same instance outlives this fragment's view and is shared
        // with other fragments of that activity.
        val viewModel = ViewModelProvider(requireActivity())[LoginViewModel::class.java]
        viewModel.isAlreadyLoggedIn.observe(viewLifecycleOwner) {
            // Each event is handled 300 ms later on the main thread; the null-safe chain skips it
            // when getContentIfNotHandled returns null.
            Handler(Looper.getMainLooper()).postDelayed({

                it?.getContentIfNotHandled()?.let { result ->
                    when (result.status) {
                        Status.LOADING -> {
                            binding.progressBar.visible()
                            lockButtons()
                        }
                        Status.SUCCESS -> {
                            binding.progressBar.invisible()
                            unlockButtons()
                        }
                        Status.ERROR -> {
                            viewModel.wiaTagLogger.log("LoginFragment Status.ERROR + it.data= ${result.data}")
                            binding.progressBar.invisible()
                            // a data value of false means no error message is shown
                            if (result.data != false) {
                                // A message equal to the specific host string selects the
                                // QR-specific text and a 4000 ms display time; any other message
                                // gets the generic failure text and a null time.
                                showError(
                                        getString(
                                                if (result.message == "wiatag.com") {
                                                    R.string.wiatag_com_qr_error
                                                } else {
                                                    R.string.failed_to_connect
                                                },
                                        ),
                                        if (result.message == "wiatag.com") {
                                            4000L
                                        } else {
                                            null
                                        },
                                )
                            }
                            // Buttons are unlocked after every error, including when data is false
                            // and no message is shown.
                            unlockButtons()
                        }
                    }
                }
            }, 300)
        }
        this.viewModel = viewModel


        // The outer let receives a possibly null LiveData; the inner safe call skips observing
        // when there is no back-stack entry or handle.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("QrReaderFragment").let {
            it?.observe(viewLifecycleOwner) { value ->
                wiaTagLogger.log("LoginFragment ?.observe(viewLifecycleOwner + value = $value")
                viewModel.loginQr(value)
                // Removing the key stops the saved-state LiveData from redelivering the same QR
                // value, and logging in again, when a new view re-observes it.
                findNavController().currentBackStackEntry?.savedStateHandle?.remove<String>("QrReaderFragment")
            }
        }

        binding.root.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            binding.root.getWindowVisibleDisplayFrame(rect)
            val screenHeight = binding.root.rootView.height
            val keypadHeight = screenHeight - rect.bottom
            // The keyboard counts as shown when the part of the root hidden below the visible
            // frame exceeds 15% of its height; for example, root 2000 px with visible bottom 1100
            // gives 900 > 300, so shown.
            if (keypadHeight > screenHeight * 0.15) {
                if (!isKeyboardShowing) {
                    isKeyboardShowing = true
                    onKeyboardVisibilityChanged(true)
                }
            } else {
                if (isKeyboardShowing) {
                    isKeyboardShowing = false
                    onKeyboardVisibilityChanged(false)
                }
            }

        }
        return binding.root
    }

    /**
     * Public and shared by the four input fields; the drawable is looked up on each focus change,
     * so it needs the fragment attached to a context.
     */
    var focusListener: View.OnFocusChangeListener = View.OnFocusChangeListener { view, b ->
        if (b) {
            view.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background_blue)
        } else {
            view.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background_grey)
        }
    }

    private fun checkQRPermission() {
        if (PermissionHelper.isPermissionGranted(requireActivity(), Manifest.permission.CAMERA)) {
            navigateToQR()
        } else {
            // The first request is recorded through PermissionHelper before the system dialog is
            // launched.
            PermissionHelper.setFirstTimeAskingPermission(requireActivity(), Manifest.permission.CAMERA)
            requestPermission.launch(arrayOf(CAMERA))
        }
    }

    /**
     * Blank messages are only logged. The cast to MainActivity throws under any other host
     * activity; that exception is caught and logged instead of shown.
     */
    private fun showError(message: String, visibilityTime: Long? = null) {
        wiaTagLogger.log("LoginFragment showError(),  message = $message")
        if (message.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(message, visibilityTime)
                wiaTagLogger.log("LoginFragment showError(),  (requireActivity() as MainActivity).showError")
            } catch (e: Exception) {
                wiaTagLogger.log(e)
            }
        }
    }

    /**
     * Only isClickable changes, so the input fields still accept focus and typing while a request
     * is loading.
     */
    private fun lockButtons() {
        binding.qrButton.isClickable = false
        binding.loginByUserButton.isClickable = false
        binding.loginButton.isClickable = false
        binding.localHostingRadioGroup.isClickable = false
    }

    private fun unlockButtons() {
        binding.qrButton.isClickable = true
        binding.loginByUserButton.isClickable = true
        binding.loginButton.isClickable = true
        binding.localHostingRadioGroup.isClickable = true
    }

    private fun onKeyboardVisibilityChanged(opened: Boolean) {
        if (opened) {
            animate()
        } else {
            animateBack()
        }
    }

    /**
     * When the keyboard opens, the logo and QR button are removed to give the form room, and the
     * UID layout is asked to lay out again.
     */
    private fun animate() {
        binding.logoGroup.gone()
        binding.qrButton.gone()
        binding.uIdInputLayout.requestLayout()
    }

    private fun animateBack() {
        // Height is recomputed as in onCreateView so the 550 threshold gives the same answer.
        val displayHeight = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val windowMetrics: WindowMetrics = requireActivity().windowManager.currentWindowMetrics
            val insets        = windowMetrics.windowInsets.getInsets(WindowInsets.Type.systemBars())
            windowMetrics.bounds.height() - insets.bottom - insets.top
        } else {
            resources.displayMetrics.heightPixels
        }

        if (pxToDp(displayHeight) >= 550.0f) {
            binding.logoGroup.visible()
        }
        binding.qrButton.visible()
        binding.uIdInputLayout.requestLayout()
    }

    private fun navigateToQR() {
        findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToQrFragment())
    }

    private fun navigateToLoginByUser() {
        // selectedId 1 routes to the local OAuth screen; any other value, including 0, goes to the
        // standard one.
        when (binding.localHostingRadioGroup.selectedId) {
            1     -> {
                findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToOauthLocalFragment())
            }
            else -> {
                findNavController().navigate(LoginFragmentDirections.actionLoginFragmentToOauthFragment())
            }
        }
    }

    private fun loginUidPass() {
        hideKeyboard(requireActivity())

        when (binding.localHostingRadioGroup.selectedId) {
            1 -> {
                // Custom-host mode requires a non-blank UID, host and port; the password is never
                // checked for blankness in either mode.
                if (checkEditTextsNotBlank(
                                listOf(binding.uidEditText, binding.hostEditText, binding.portEditText),
                                requireContext(),
                                false
                        )
                ) {
                    // The host is trimmed both for the regex check and for the request; the port
                    // text is trimmed and parsed to an Int.
                    if (checkUrlRegex(binding.hostEditText.text.toString().trim(), requireContext(), false)) {
                        viewModel.loginHostPort(
                                binding.uidEditText.text.toString(),
                                binding.passwordEdit.text.toString(),
                                binding.hostEditText.text.toString().trim(),
                                binding.portEditText.text.toString().trim().toInt(),
                        )
                    } else {
                        showError(getString(R.string.host_format_is_incorrect))
                    }
                } else {
                    showError(getString(R.string.please_fill_required_fields))
                }
            }
            else -> {
                if (checkEditTextsNotBlank(listOf(binding.uidEditText), requireContext(), false)) {

                    // Default mode stores a fixed server URL in preferences before calling
                    // loginCheckingHosts with the UID and password.
                    preferences.setServerUrl("https://hst-api.wialon.com")
                    viewModel.loginCheckingHosts(
                            binding.uidEditText.text.toString(),
                            binding.passwordEdit.text.toString(),
                            )
                } else {
                    showError(getString(R.string.please_fill_required_fields))
                }
            }
        }
        wiaTagLogger.log("user logged in")
    }

}
