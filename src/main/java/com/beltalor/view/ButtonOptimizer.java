/*
 * A clickable FrameLayout holding one centred white TextView over the button_optimizer background.
 * The text methods pass straight to that label. setHighlighted sets the activated state and hands
 * the pulse and the text cycling to AppUtils.ViewAnimator.cycleText.
 */
package com.beltalor.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ArrayRes;
import androidx.annotation.StringRes;

import com.beltalor.R;

import app.ads.AppUtils;

import java.util.Collections;

/**
 * Rounded action button of the optimizer tabs: a label on a coloured background. While
 * highlighted it takes the warning colour, pulses and cycles through a string array.
 */
public class ButtonOptimizer extends FrameLayout {
    private final TextView label;

    public ButtonOptimizer(Context context) {
        this(context, null);
    }

    public ButtonOptimizer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 14 dp in pixels for this screen. At density 2.0 that is 28 px, which gives 56 px
        // horizontal and 28 px vertical padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                getResources().getDisplayMetrics());
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        label.setPadding(padding * 2, padding, padding * 2, padding);
        addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        setBackgroundResource(R.drawable.button_optimizer);
        // The frame handles touches itself, so it gets the pressed state and clicks like a button.
        setClickable(true);
    }

    public void setText(@StringRes int resId) {
        label.setText(resId);
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public CharSequence getText() {
        return label.getText();
    }

    /**
     * Stops any running pulse, then, when highlighted with a texts array (0 = none), pulses and
     * cycles the label through that array until the next call.
     */
    public void setHighlighted(boolean highlighted, @ArrayRes int texts) {
        // Nothing else here changes colour, so the highlighted look depends on the
        // button_optimizer drawable reacting to the activated state.
        setActivated(highlighted);
        // The old listener is removed before cancel, so cancelling the previous pulse cannot
        // trigger its callback and restart the cycle.
        animate().setListener(null);
        animate().cancel();
        // Cancel can leave the view part-way through a pulse, so the scale goes back to full size
        // before any new pulse starts.
        setScaleX(1.0f);
        setScaleY(1.0f);
        if (highlighted && texts != 0) {
            // Single-element lists pair this view with its string array.
            AppUtils.ViewAnimator.cycleText(Collections.<View>singletonList(this),
                    Collections.singletonList(getResources().getStringArray(texts)), 0, 0.92f, 1000L);
        }
    }
}
