/*
 * Wraps an inflated settings row whose title belongs to a nested settingsMenuItem, with an
 * EditText and a spinner under it. Every constructor leads to the three-argument one, which
 * inflates the layout and reads the ExpandableView attributes for the title and the starting
 * visibility of both inputs. Callers then work through text, isActive and the title setters.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewSettingsExpandingMenuItemBinding
import com.jalberix.wiatag.setVisible

class SettingsExpandingMenuItem : ConstraintLayout {

    private lateinit var binding: ViewSettingsExpandingMenuItemBinding

    val editText: EditText get() = binding.editText

    val spinner: AppCompatSpinner get() = binding.spinner

    constructor(context: Context) : this(
        context,
        null
    )

    constructor(
        context: Context, attributeSet: AttributeSet?
    ) : this(context, attributeSet, 0)

    constructor(
        context: Context, attributeSet: AttributeSet?, defStyle: Int
    ) : super(context, attributeSet, defStyle) {
        init(context, attributeSet)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        binding = ViewSettingsExpandingMenuItemBinding.inflate(LayoutInflater.from(context), this, true)


        // Attributes are read by position. Index 0 is the title, and a missing title becomes an
        // empty string. Index 1 shows the EditText by default and index 2 hides the spinner by
        // default. The finally block releases the TypedArray even if a read throws.
        val typedArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.ExpandableView, 0, 0)
        try {
            setVisible(typedArray.getBoolean(1, true), editText)
            binding.settingsMenuItem.setTitle(typedArray.getString(0) ?: "")
            setVisible(typedArray.getBoolean(2, false), spinner)
        }finally {
            typedArray.recycle()
        }
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The setTextAppearance(int) overload exists only from API 23, so earlier versions use the
        // overload that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.settingsMenuItem.titleTextView.setTextAppearance(getTileTextAppearance(enabled))
        } else {
            binding.settingsMenuItem.titleTextView.setTextAppearance(
                binding.settingsMenuItem.titleTextView.context,
                getTileTextAppearance(enabled)
            )
        }
    }

    /**
     * Returns Body whatever isEnable is, so the title looks the same whether the view is enabled
     * or disabled.
     */
    private fun getTileTextAppearance(isEnable: Boolean): Int {
        return R.style.Body
    }

    fun setTitle(title: String) {
        binding.settingsMenuItem.titleTextView.text = title
    }

    fun setExpTitle(title: String) {
        binding.settingsMenuItem.setTitle(title)
    }

    var text: String
        get() = editText.text.toString()
        set(value) {
            editText.setText(value)
        }

    /**
     * The getter reads the switch's checked state. The setter sets settingsMenuItem.isActive and
     * shows the EditText only when the value is true.
     */
    var isActive: Boolean
        get() = binding.settingsMenuItem.switchView.isChecked
        set(value) {
            binding.settingsMenuItem.isActive = value
            setVisible(value, editText)
        }

    fun showBottomDivider(isVisible: Boolean) {
        setVisible(isVisible, binding.settingsMenuItem.bottomDivider)
    }
}
