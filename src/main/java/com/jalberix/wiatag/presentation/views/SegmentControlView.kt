/*
 * Draws a two-button segmented switch as a centred horizontal row, keeping the hosting and local
 * buttons in controlsSwitch. A click finds the tapped button's index, restyles every button
 * through updateButtons and then reports that index to the one selectChangeListener. Selection
 * lives only in each button's isSelected flag, which selectedId scans. Styling is first applied by
 * a call posted 200 ms after construction.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import com.google.android.material.button.MaterialButton
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewSegmentControlBinding
import com.jalberix.wiatag.dpToPx

class SegmentControlView : LinearLayout {
    interface SelectChangeListener {
        fun onSelectionChanged(checkedId: Int)
    }

    lateinit var binding: ViewSegmentControlBinding

    /**
     * A button's position in this list is the index that listeners receive and that selectedId
     * returns, so hostingBtn is 0 and localBtn is 1.
     */
    lateinit var controlsSwitch: List<MaterialButton>

    var selectChangeListener: SelectChangeListener? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setPadding(dpToPx(1f))

        binding = ViewSegmentControlBinding.inflate(LayoutInflater.from(context), this)

        background = ContextCompat.getDrawable(context, R.drawable.selector_background)

        controlsSwitch = listOf(binding.hostingBtn, binding.localBtn)

        // The first button starts selected so selectedId is 0 before any click, matching
        // the index a listener would receive for it.
        controlsSwitch.first().isSelected = true

        controlsSwitch.forEach { button ->
            button.setOnClickListener {
                val selectedIndex = controlsSwitch.indexOf(it as Button)
                updateButtons(selectedIndex)
                // This runs after updateButtons, so a listener that reads selectedId already gets
                // the new index.
                selectChangeListener?.onSelectionChanged(selectedIndex)
            }
        }

        // Reapply the button styling with the first button selected after a short delay
        postDelayed({
            updateButtons(0)
        }, 200)
    }

    /**
     * For example, updateButtons(1) gives localBtn the secondary tint, a 1 dp stroke and 4 dp
     * elevation, and leaves hostingBtn transparent with neither. An index other than 0 or 1 leaves
     * no button selected.
     */
    private fun updateButtons(selectedIndex: Int) {
        controlsSwitch.forEachIndexed { index, button ->
            button.isSelected = index == selectedIndex
            button.backgroundTintList = ContextCompat.getColorStateList(
                context,
                if (button.isSelected) R.color.background_secondary else R.color.transparent
            )
            button.strokeWidth = if (button.isSelected) dpToPx(1f) else 0
            button.elevation = if (button.isSelected) dpToPx(4f).toFloat() else 0f
        }
    }

    /**
     * Replaces any earlier listener, because only one is held.
     */
    fun setOnSelectChangeListener(selectChangeListener: SelectChangeListener) {
        this.selectChangeListener = selectChangeListener
    }

    /**
     * Returns the index of the first flagged button, or 0 when no button is flagged.
     */
    val selectedId: Int get() {
        controlsSwitch.forEachIndexed { index, materialButton ->
            if (materialButton.isSelected) return index
        }
        return 0
    }
}
