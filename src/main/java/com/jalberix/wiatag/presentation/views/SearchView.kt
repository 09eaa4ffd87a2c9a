/*
 * The layout comes from ViewSearchViewBinding inflated into this frame. One TextWatcher on
 * searchEditText drives both the clear button's visibility and the listener, and the clear button
 * only empties the text, leaving the watcher to report it.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.jalberix.wiatag.databinding.ViewSearchViewBinding
import com.jalberix.wiatag.setVisible

/**
 * Search field with a clear button; every change of the text is reported to the listener, and the
 * clear button shows only while there is text to clear.
 */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnSearchQueryListener {
        fun onQueryTextChanged(query: String)
    }

    private val binding: ViewSearchViewBinding =
        ViewSearchViewBinding.inflate(LayoutInflater.from(context), this, true)

    private var onSearchQueryListener: OnSearchQueryListener? = null

    init {
        // Hidden before any text arrives; the watcher shows it once the text is non-empty.
        setVisible(false, binding.clearImageButton)
        binding.searchEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // A null Editable counts as an empty query, so the listener always gets a non-null
                // string; deleting the last character gives "" and hides the button again.
                val query = s?.toString() ?: ""
                setVisible(query.isNotEmpty(), binding.clearImageButton)
                onSearchQueryListener?.onQueryTextChanged(query)
            }
        })
        // Clearing goes through the text watcher, so the listener is told about the empty query.
        binding.clearImageButton.setOnClickListener {
            binding.searchEditText.setText("")
        }
    }

    fun setOnSearchQueryListener(listener: OnSearchQueryListener) {
        // Only one listener is kept; text changes made before it is set reach no one.
        onSearchQueryListener = listener
    }

    /**
     * The field is a ClearFocusEditText, so the back key that closes the keyboard also clears its
     * focus.
     */
    fun getSearchEditText(): ClearFocusEditText = binding.searchEditText
}
