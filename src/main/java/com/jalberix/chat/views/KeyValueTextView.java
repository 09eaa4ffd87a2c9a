/*
 * Builds a composite view in code: an icon pinned to the left and, to its right, a vertical column
 * with a key label above a value label, all centred vertically. Every constructor creates the
 * children first and then, only when XML attributes are given, styles them from the
 * KeyValueTextView styleable. The value label starts hidden and appears once an XML value text is
 * supplied. An icon colour read from XML is stored and used to tint both the XML icon and any icon
 * set later through setIcon.
 */
package com.jalberix.chat.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalberix.chat.R;
import com.jalberix.chat.UtilsKt;

public class KeyValueTextView extends RelativeLayout {
    private ImageView iconImageView;
    private TextView keyTextView;
    private TextView valueTextView;
    /**
     * Null means no tint. It is set only from the kv_icnColor attribute, so code cannot change the
     * tint afterwards.
     */
    private Integer iconColor = null;

    public KeyValueTextView(final Context context) {
        super(context);
        init(context, null);
    }

    public KeyValueTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public KeyValueTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public KeyValueTextView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {
        createViews(context);
        // The one-argument constructor passes null, so a view made purely in code keeps default
        // styling with no icon, key or value.
        if (null != attrs) {
            initViews(context, attrs);
        }
    }

    // Icon on the left, key and value stacked vertically to its right.
    private void createViews(final Context context) {

        iconImageView = new ImageView(context);
        // RelativeLayout rules refer to siblings by id, so the icon needs an id before the next
        // lines read it for the container's RIGHT_OF rule.
        iconImageView.setId(1);
        addView(iconImageView, createIconLayoutParams());

        final LinearLayout containerLayout = new LinearLayout(context);
        containerLayout.setOrientation(LinearLayout.VERTICAL);
        addView(containerLayout, createLinearLayoutParams(iconImageView.getId()));

        keyTextView = new TextView(context);
        containerLayout.addView(keyTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        valueTextView = new TextView(context);
        // The label stays hidden until kv_valueText is set or setValueVisibility is called.
        valueTextView.setVisibility(GONE);
        containerLayout.addView(valueTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private LayoutParams createIconLayoutParams() {
        final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_LEFT);
        layoutParams.addRule(CENTER_VERTICAL);
        return layoutParams;
    }

    private LayoutParams createLinearLayoutParams(final int rightOfId) {
        final LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, rightOfId);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        return layoutParams;
    }

    private void initViews(final Context context, final AttributeSet attrs) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.KeyValueTextView, 0, 0);
        try {
            // Only attributes actually present in the XML are visited, so each branch runs at most
            // once, and the fallback values passed to the getters are rarely used.
            final int indexCount = a.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                final int attr = a.getIndex(i);
                if (attr == R.styleable.KeyValueTextView_kv_keyTextSize) {
                    // getDimensionPixelSize already converts sp or dp to pixels, so the size is
                    // applied in PX to avoid scaling it twice. For example, 14sp at a scale of 2
                    // becomes 28 and is set as 28 px.
                    keyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            a.getDimensionPixelSize(attr, (int) keyTextView.getTextSize()));

                } else if (attr == R.styleable.KeyValueTextView_kv_valueTextSize) {
                    valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            a.getDimensionPixelSize(attr, (int) valueTextView.getTextSize()));

                } else if (attr == R.styleable.KeyValueTextView_kv_keyTextColor) {
                    keyTextView.setTextColor(a.getColorStateList(attr));

                } else if (attr == R.styleable.KeyValueTextView_kv_valueTextColor) {
                    valueTextView.setTextColor(a.getColorStateList(attr));

                } else if (attr == R.styleable.KeyValueTextView_kv_icnColor) {
                    // The colour is only stored here because the icon may be read later in the
                    // loop. Tinting waits until every attribute has been processed.
                    iconColor = a.getColor(attr, Color.BLACK);

                } else if (attr == R.styleable.KeyValueTextView_kv_keyMaxLines) {
                    keyTextView.setMaxLines(a.getInteger(attr, 1));

                } else if (attr == R.styleable.KeyValueTextView_kv_valueMaxLines) {
                    valueTextView.setMaxLines(a.getInteger(attr, 1));

                } else if (attr == R.styleable.KeyValueTextView_kv_keyText) {
                    keyTextView.setText(a.getText(attr));

                } else if (attr == R.styleable.KeyValueTextView_kv_valueText) {
                    valueTextView.setText(a.getText(attr));
                    // Giving a value text in XML is what reveals the value label.
                    valueTextView.setVisibility(VISIBLE);

                } else if (attr == R.styleable.KeyValueTextView_kv_icn) {
                    final int icn = a.getResourceId(attr, 0);
                    iconImageView.setImageResource(icn);

                } else if (attr == R.styleable.KeyValueTextView_kv_icnPadding) {
                    final int padding = a.getDimensionPixelSize(attr, 0);
                    // The cast holds because the icon was added with RelativeLayout params.
                    // Editing them in place takes effect at the next layout pass.
                    final LayoutParams layoutParams = (LayoutParams) iconImageView.getLayoutParams();
                    // The right margin forms the gap between the icon and the text column.
                    layoutParams.setMargins(0, 0, padding, 0);
                } else if (attr == R.styleable.KeyValueTextView_kv_icnSize) {
                    final int size = a.getDimensionPixelSize(attr, 0);
                    ((LayoutParams) iconImageView.getLayoutParams()).width = size;
                    ((LayoutParams) iconImageView.getLayoutParams()).height = size;
                }
            }
        } finally {
            a.recycle();
            // The tint is applied in the finally block after recycling, and only when an icon
            // drawable was actually set.
            if (null != iconImageView.getDrawable()) {
                Drawable mutateDrawable = iconImageView.getDrawable();
                if (null != iconColor) {
                    mutateDrawable = UtilsKt.tintColorMutate(mutateDrawable, iconColor);
                }
                iconImageView.setImageDrawable(mutateDrawable);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Setting the value does not change its visibility. Without an XML value text, callers also
     * need setValueVisibility(VISIBLE).
     */
    public void setValue(int stringResId) {
        valueTextView.setText(stringResId);
    }

    public void setValue(String value) {
        valueTextView.setText(value);
    }

    public void setKey(final String key) {
        keyTextView.setText(key);
    }

    public void setValueVisibility(int visibility) {
        valueTextView.setVisibility(visibility);
    }

    public void setIcon(int drawableRes) {
        // The stored XML colour, if any, is applied here too, so icons set later match the
        // XML-styled icon.
        Drawable mutateDrawable = getResources().getDrawable(drawableRes);
        if (mutateDrawable != null) {
            if (!(null == iconColor)) {
                mutateDrawable = UtilsKt.tintColorMutate(mutateDrawable, iconColor);
            }
            iconImageView.setImageDrawable(mutateDrawable);
        }
    }
}
