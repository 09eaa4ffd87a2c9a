/*
 * Previews an image given as a navigation argument and sends it back to the previous screen,
 * optionally with a caption. Tapping the caption view swaps the send button and caption for an
 * edit field and a confirm button, and opens the keyboard. Confirming copies the typed text, hides
 * the keyboard, stores the URI and caption as a navigation result under KEY_URI_AND_TEXT and pops
 * the back stack. Sending directly stores the same pair with a null caption.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.Glide
import com.jalberix.wiatag.R
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.visible
import com.jalberix.wiatag.databinding.FragmentSendImageBinding
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.utils.setNavigationResult
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SendImageFragment : Hilt_SendImageFragment() {

    companion object {
        /**
         * The screen that reads the result must look it up with this same key.
         */
        const val KEY_URI_AND_TEXT = "key_uri_and_text"
        var uriAndText: Pair<Uri?, String?>? = null
    }

    private lateinit var binding: FragmentSendImageBinding

    private val args: SendImageFragmentArgs by navArgs()
    private var text: String? = null

    private val requestPermission =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_send_image, container, false
        )
        Glide.with(this.requireContext()).load(args.imageURI).into(binding.sendImagePreview)

        binding.sendImageTextView.setOnClickListener {
            binding.sendButton.gone()
            binding.sendImageTextView.gone()
            binding.addTextEditText.visible()
            binding.addTextButton.visible()
            // The keyboard is forced open only when the edit field actually took focus.
            if (binding.addTextEditText.requestFocus()) {
                val imm =
                this.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        }
        binding.addTextButton.setOnClickListener {
            // The caption is copied before the edit field is hidden, and an empty field yields an
            // empty string, not null.
            binding.sendImageTextView.text = binding.addTextEditText.text.toString()
            binding.addTextEditText.gone()
            binding.addTextButton.gone()
            binding.sendButton.visible()
            binding.sendImageTextView.visible()
            val imm =
                this.requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // This runs before the pop, while the fragment's view and its window token still
            // exist.
            imm.hideSoftInputFromWindow(this.requireView().windowToken, 0)

            setNavigationResult(Pair(args.imageURI, binding.sendImageTextView.text.toString()),
                KEY_URI_AND_TEXT)
            this.findNavController().popBackStack()
        }
        binding.sendButton.setOnClickListener {
            // A null caption here, unlike the empty string from the caption path, tells the
            // receiver that no caption was added.
            setNavigationResult(Pair(args.imageURI, null), KEY_URI_AND_TEXT)
            this.findNavController().popBackStack()
        }
        binding.topAppBar.setNavigationOnClickListener {
            // This path leaves through the activity's back handling and stores no result.
            activity?.onBackPressed()
        }
        setHasOptionsMenu(true)
        return binding.root

    }

    private fun changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            requireActivity().window.statusBarColor =
                this.requireActivity().getColorFromResource(R.color.color_black)
        }
    }

}
