package com.ixtenex.cn.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * A subclass of ViewSwitcher that allows only TextViews to be added to it
 * and provides methods for setting the text of the current and next TextView.
 */
public class TypedTextSwitcher extends ViewSwitcher {
    /**
     * Creates a new empty TextSwitcher for the given context.
     */
    public TypedTextSwitcher(Context context) {
        super(context);
    }

    /**
     * Creates a new TextSwitcher for the given context and with the
     * specified set attributes.
     *
     * @param context the context within which to operate
     * @param attrs The attributes of the XML tag
     */
    public TypedTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Prevents any View other than TextViews from being added as
     * children of this ViewSwitcher.
     *
     * @param child The View to add
     * @param index The position at which to add the child
     * @param params LayoutParams for the child
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // setText and setCurrentText cast children to TextView, and that cast relies on this
        // check.
        if (child instanceof TextView) {
            super.addView(child, index, params);
        } else {
            throw new IllegalArgumentException(
                    "TextSwitcher children must be instances of TextView");
        }
    }

    /**
     * Sets the text of the next TextView and switches to it.
     *
     * @param text the text to set
     */
    public void setText(final CharSequence text) {
        // getNextView is the child that is not showing. Writing to it before showNext means the
        // new text appears with the switch animation, and the two children alternate.
        final TextView t = (TextView) getNextView();
        t.setText(text);
        showNext();
    }

    /**
     * Sets the text of the current TextView.
     *
     * @param text the text to set
     */
    public void setCurrentText(CharSequence text) {
        // Changes the visible text in place, with no animation.
        final TextView t = (TextView) getCurrentView();
        t.setText(text);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports itself to accessibility services as the platform TextSwitcher, which has the
        // same behavior.
        return TextSwitcher.class.getName();
    }

    public enum SwitcherType{
        NORMAL,
        BROADCAST
    }

    private SwitcherType usedType = SwitcherType.NORMAL;

    public void setUsedType(SwitcherType usedType) {
        this.usedType = usedType;
    }
}
