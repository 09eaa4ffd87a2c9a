/*
 * Collects a unit name, an identifier, and an optional phone and password, validates them, and
 * asks the view model to create the unit and log in with it. The view model's result stream drives
 * the screen: loading shows the progress bar, an error goes to the host activity, and success
 * records two analytics events and navigates to the main screen. Focus changes recolor each
 * field's background, and a field that fails validation is painted red.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.jalberix.wiatag.R
import com.jalberix.wiatag.checkEditTextsNotBlank
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.databinding.FragmentCreateUnitBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel
import com.jalberix.wiatag.showOkDialog
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class CreateAndLoginFragment : Hilt_CreateAndLoginFragment() {

    /**
     * Set only once onCreateView has inflated the layout; reading it earlier throws.
     */
    private lateinit var binding: FragmentCreateUnitBinding
    private val viewModel: CreateUnitViewModel by viewModels()

    @Inject
    lateinit var analytics: Analytics

    /**
     * Shared by all four fields: a focused field turns blue and an unfocused one grey, so a red
     * error mark is replaced as soon as the field gains focus.
     */
    private val focusListener = View.OnFocusChangeListener { view:View, hasFocus ->
        if (hasFocus) {
            view.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background_blue)
        } else {
            view.background = ContextCompat.getDrawable(requireContext(), R.drawable.edit_text_background_grey)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This local shadows the field until it is stored below; the observer reads the field,
        // which is assigned before the observer is registered.
        val binding = DataBindingUtil.inflate<FragmentCreateUnitBinding>(
            inflater, R.layout.fragment_create_unit, container, false
        )

        binding.createUnitButton.setOnClickListener {
            // The && short-circuits, so the format checks and their dialog run only after the
            // blank check passes.
            if (checkEditTextsNotBlank(
                    listOf(binding.unitNameEditText, binding.unitIdEditText),
                    requireContext()
                ) &&
                fieldsAreValid(binding)
            ) {
                val unitName = binding.unitNameEditText.text.toString()
                val imei = binding.unitIdEditText.text.toString()
                // Optional fields are sent as empty strings when left empty.
                val phone = if (binding.phoneEditText.text.isNotEmpty()) {
                    binding.phoneEditText.text.toString()
                } else {
                    ""
                }
                val password = if (binding.passwordEditText.text.isNotEmpty()) {
                    binding.passwordEditText.text.toString()
                } else {
                    ""
                }
                viewModel.createAndConnectUnit(unitName, imei, phone, password)
            }
        }

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        binding.unitNameEditText.onFocusChangeListener = focusListener
        binding.unitIdEditText.onFocusChangeListener = focusListener
        binding.passwordEditText.onFocusChangeListener = focusListener
        binding.phoneEditText.onFocusChangeListener = focusListener

        this.binding = binding

        // Tied to the view lifecycle, so the observer is dropped with the view and a new one is
        // added when the view is recreated.
        viewModel.unitCreatedAndLoggedIn.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                Status.SUCCESS -> {
                    this.binding.progressBar.invisible()
                    analytics.postEvent("login_type", "login_type", "account")
                    analytics.postEvent("create_unit", "created_unit", 1)
                    navigateToMain()
                }
                Status.ERROR -> {
                    this.binding.progressBar.invisible()
                    showError("Error: ${result.message}")
                }
                Status.LOADING -> {
                    this.binding.progressBar.visible()
                }
            }
        }

        return this.binding.root
    }

    private fun navigateToMain() {
        val activity = requireActivity()
        // The keyboard is hidden before navigating so it does not stay open over the main screen.
        hideKeyboard(activity)
        findNavController().navigate(
            CreateAndLoginFragmentDirections
                .actionFragmentCreateAndLoginToMainFragment()
        )
    }


    /**
     * Both rules are checked without stopping at the first failure, so both fields can be marked
     * red in one pass; only the name rule shows a dialog, and a blank name passes here. For
     * example, "abc" fails at 3 characters and "+1234567" passes, while "1234567" (no plus) and
     * "+123456" (6 digits) fail. A null binding yields true.
     */
    private fun fieldsAreValid(binding: FragmentCreateUnitBinding?): Boolean {
        var valid = true
        if (binding != null) {
            val name = binding.unitNameEditText.text.toString().trim()
            if (name.isNotBlank() && name.length < 4) {
                valid = false
                binding.unitNameEditText.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.edit_text_background_red
                )
                showOkDialog(
                    requireContext(),
                    getString(R.string.name_should_not_be_shorter_than_4_characters)
                )
            }
            // An optional phone number must be "+" followed by at least 7 digits
            val phoneNumber = binding.phoneEditText.text.toString().trim()
            if (phoneNumber.isNotBlank() && phoneNumber.matches(("\\+\\d{7,}").toRegex()).not()
            ) {
                valid = false
                binding.phoneEditText.background = ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.edit_text_background_red
                )
            }
        }
        return valid
    }

    /**
     * Blank messages are dropped; if the host is not a MainActivity or the fragment is detached,
     * the exception is caught and the message is lost.
     */
    private fun showError(message: String) {
        if (message.isNotBlank()) {
            try {
                val mainActivity = requireActivity() as MainActivity
                mainActivity.showError(message)
            } catch (e: Exception) {
            }
        }
    }


}
