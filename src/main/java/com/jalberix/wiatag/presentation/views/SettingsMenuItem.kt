/*
 * A settings row that inflates its own layout and reads TitleSubtitleView XML attributes once, in
 * the constructor, to pick which dividers, arrow, subtitle, switch and icon go through setVisible
 * and to fill in the title, subtitle and images. After that, callers change it through the exposed
 * child views, the text setters and isActive, which reads and writes the switch's checked state.
 * Every accessor goes through binding, which is assigned during construction, so it is ready
 * before any caller can reach the view.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.jalberix.wiatag.R
import com.jalberix.wiatag.setVisible
import com.jalberix.wiatag.databinding.ViewSettingsMenuItemBinding

class SettingsMenuItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context,
    attrs,
    defStyleAttr
) {

    private lateinit var binding: ViewSettingsMenuItemBinding

    init {
        init(context, attrs)
    }

    private fun init(context: Context, attrs: AttributeSet?) {
        // Passing true attaches the inflated layout's views as children of this ConstraintLayout,
        // so no separate addView is needed.
        binding = ViewSettingsMenuItemBinding.inflate(LayoutInflater.from(context), this, true)
        // Both default style arguments are 0, so values come only from the XML attributes and the
        // theme.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.TitleSubtitleView,
            0, 0
        )
            .apply {
                // The finally block recycles the TypedArray even if a read throws, and nothing
                // reads it after recycle.
                try {
                    // Defaults when an attribute is absent: top divider, arrow and switch off;
                    // bottom divider, subtitle and icon on.
                    val showTopDivider = getBoolean(R.styleable.TitleSubtitleView_showTopDivider, false)
                    setVisible(showTopDivider, binding.topDivider)

                    val showBottomDivider = getBoolean(R.styleable.TitleSubtitleView_showBottomDivider, true)
                    setVisible(showBottomDivider, binding.bottomDivider)

                    val showArrow = getBoolean(R.styleable.TitleSubtitleView_showArrow, false)
                    setVisible(showArrow, binding.arrowImageView)

                    val showSubtitle = getBoolean(R.styleable.TitleSubtitleView_showSubtitle, true)
                    setVisible(showSubtitle, binding.subtitleTextView)

                    val showSwitch = getBoolean(R.styleable.TitleSubtitleView_showSwitch, false)
                    setVisible(showSwitch, binding.switchView)

                    val showIcon = getBoolean(R.styleable.TitleSubtitleView_showIcon, true)
                    setVisible(showIcon, binding.iconImageView)

                    // TypedArray.getString returns null for an absent attribute, which leaves the
                    // text empty.
                    binding.titleTextView.text = getString(R.styleable.TitleSubtitleView_titleText)
                    binding.subtitleTextView.text = getString(R.styleable.TitleSubtitleView_subtitleText)

                    val iconResource = getResourceId(R.styleable.TitleSubtitleView_iconResource, 0)
                    // A resource id of 0 means the attribute is absent. A given icon overrides
                    // showIcon, so showIcon="false" plus an iconResource still makes the icon
                    // visible.
                    if (iconResource != 0) {
                        binding.iconImageView.setImageResource(iconResource)
                        setVisible(true, binding.iconImageView)
                    }

                    val arrowDrawable = getResourceId(R.styleable.TitleSubtitleView_arrowDrawable, 0)
                    // Same override as the icon: an arrowDrawable makes the arrow visible even
                    // when showArrow is false.
                    if (arrowDrawable != 0) {
                        binding.arrowImageView.setImageResource(arrowDrawable)
                        setVisible(true, binding.arrowImageView)
                    }
                } finally {
                    recycle()
                }
            }
    }

    /**
     * These getters return the binding's child views so callers can attach listeners or change
     * them directly.
     */
    val titleTextView: TextView
        get() = binding.titleTextView

    val switchView: SwitchCompat
        get() = binding.switchView

    val bottomDivider: View
        get() = binding.bottomDivider

    fun setSubtitle(subtitle: String) {
        binding.subtitleTextView.text = subtitle
    }

    fun setTitle(title: String) {
        binding.titleTextView.text = title
    }

    /**
     * The drawable goes in the left slot; the zeros leave top, right and bottom empty, and passing
     * 0 here clears the left slot.
     */
    fun setSubtitleImage(drawableId: Int) {
        binding.subtitleTextView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)

        // setTextAppearance(int) exists only from API 23; older devices need the overload that
        // also takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.titleTextView.setTextAppearance(getTileTextAppearance(enabled))
        } else {
            binding.titleTextView.setTextAppearance(
                binding.titleTextView.context,
                getTileTextAppearance(enabled)
            )
        }


    }

    /**
     * No separate field exists, so the value is always the switch's current checked state, and
     * setting it behaves like toggling the switch itself.
     */
    var isActive: Boolean
        get() = binding.switchView.isChecked
        set(isActive) {
            binding.switchView.isChecked = isActive
        }

    /**
     * Changes the bottom divider at runtime after the XML showBottomDivider default has been
     * applied.
     */
    fun showBottomDivider(isVisible: Boolean) {
        setVisible(isVisible, binding.bottomDivider)
    }

    private fun getTileTextAppearance(isEnable: Boolean): Int {
        return R.style.Body
    }

}
