/*
 * Base class for a selector view that acts as a checkable button and opens a PopupWindow. A click
 * shows the popup, using content that was set or content a subclass builds in createPopupContent.
 * If the popup can show, the view becomes checked and the listener gets onStartSelecting.
 * Dismissing the popup unchecks the view and reports onFinishSelecting. The checked state is
 * passed to every Checkable child and added to the drawable state. A change in screen orientation
 * dismisses the popup.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garlavo.media.R;
import com.garlavo.media.control.VideoController;

@SuppressWarnings("unused")
public abstract class CommonBaseSelector extends LinearLayout implements Checkable, VideoController.Selector
{

    /**
     * Added to the drawable state while checked, so state-list drawables can show a checked look.
     */
    private static final int[] CHECKED_STATE_SET =
        {
            android.R.attr.state_checked
        };

    private boolean checked;

    private int buttonId;
    /**
     * Holds the last seen Configuration orientation, so only real changes dismiss the popup.
     */
    private int orientation;
    /**
     * Stays MATCH_PARENT (-1) unless set in XML; any value of 0 or less makes showPopup use this
     * view's width.
     */
    private int popupWidth;
    private int popupContentResId;

    private View button;
    private View popupContent;

    private PopupWindow popup;

    private OnSelectorChangeListener selectorChangeListener;

    /**
     * Checking and notifying happen only when showPopup reports that it actually showed content.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(final View v)
        {
            if (showPopup(popup))
            {
                setChecked(true);
                if (selectorChangeListener != null)
                {
                    selectorChangeListener.onStartSelecting(CommonBaseSelector.this);
                }
            }
        }
    };
    /**
     * Called for every dismissal of the popup, so the checked state always returns to false when
     * it closes.
     */
    private final PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener()
    {
        @Override
        public void onDismiss()
        {
            setChecked(false);
            if (selectorChangeListener != null)
            {
                selectorChangeListener.onFinishSelecting(CommonBaseSelector.this);
            }
        }
    };

    public CommonBaseSelector(final Context context)
    {
        super(context);
        init(context, null);
    }

    public CommonBaseSelector(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * When a button id is given, the click listener is also attached to that child. If no child
     * has the id, the listener stays on this view, which already has it from init.
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();

        if (buttonId != View.NO_ID)
        {
            button = findViewById(buttonId);
            if (button == null)
            {
                button = this;
            }
            button.setOnClickListener(clickListener);
        }
    }

    /**
     * The popup must exist before loadAttributes runs, because the attribute handlers set its
     * animation, background and content.
     */
    private void init(final Context context, final AttributeSet attrs)
    {
        popup = createPopup(context, dismissListener);

        buttonId = View.NO_ID;
        popupWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        button = this;

        loadAttributes(context, attrs);

        button.setOnClickListener(clickListener);
        // With first set to true, only the starting orientation is recorded and no orientation
        // change is reported.
        updateOrientation(getResources().getConfiguration().orientation, true);
    }

    private void loadAttributes(final Context context, final AttributeSet attrs)
    {
        if (attrs != null)
        {
            final TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.M_CommonBaseSelector, 0, 0);

            buttonId = typedArray.getResourceId(R.styleable.M_CommonBaseSelector_m_buttonId, buttonId);
            popupWidth = typedArray.getDimensionPixelSize(R.styleable.M_CommonBaseSelector_m_popupWindowWidth, popupWidth);

            // -1 marks an attribute that is absent; only ids that are present are applied.
            final int popupAnimationStyle =
                typedArray.getResourceId(R.styleable.M_CommonBaseSelector_m_popupAnimationStyle, -1);
            if (popupAnimationStyle != -1)
            {
                setPopupAnimationStyle(popupAnimationStyle);
            }

            final Drawable popupBackground =
                typedArray.getDrawable(R.styleable.M_CommonBaseSelector_m_popupBackground);
            if (popupBackground != null)
            {
                setPopupBackground(popupBackground);
            }

            final int popupContentResId = typedArray.getResourceId(R.styleable.M_CommonBaseSelector_m_popupContentLayout, -1);
            if (popupContentResId != -1)
            {
                setPopupContent(popupContentResId);
            }

            typedArray.recycle();
        }
    }

    /**
     * Each new child takes the current checked state before it is attached.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        updateChildChecked(child);
        super.addView(child, index, params);
    }

    private void updateChildChecked(final View child) throws IllegalStateException
    {
        if (child instanceof Checkable)
        {
            ((Checkable) child).setChecked(checked);
        }
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        updateOrientation(newConfig.orientation, false);
    }

    /**
     * Only the first call passes first as true. Later calls report a change only when the
     * orientation value differs from the stored one.
     */
    private void updateOrientation(int orientation, boolean first)
    {
        if (this.orientation != orientation)
        {
            this.orientation = orientation;
            if (first)
            {
                return;
            }
            onScreenOrientationChanged(orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    protected void onScreenOrientationChanged(boolean landscape)
    {
        dismissPopup();
    }

    @Override
    public void setChecked(final boolean checked)
    {
        // Setting the same value again does nothing, so children and the drawable state update
        // only on a real change.
        if (this.checked != checked)
        {
            this.checked = checked;
            refreshDrawableState();

            int count = getChildCount();
            for (int i = 0; i < count; i++)
            {
                final View child = getChildAt(i);
                if (child instanceof Checkable)
                {
                    ((Checkable) child).setChecked(checked);
                }
            }
        }
    }

    @Override
    public boolean isChecked()
    {
        return checked;
    }

    @Override
    public void toggle()
    {
        setChecked(!checked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // One extra slot is reserved so state_checked can be merged into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked())
        {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public void setOnSelectorChangeListener(final OnSelectorChangeListener listener)
    {
        selectorChangeListener = listener;
    }

    public View getButton()
    {
        return button;
    }

    /**
     * An id of 0 clears the content, and the id already in use is ignored. The layout is inflated
     * with no parent, so the root's layout_ attributes are not applied.
     */
    public void setPopupContent(final int resId)
    {
        if (popupContentResId != resId)
        {
            popupContentResId = resId;
            if (resId != 0)
            {
                final View view = LayoutInflater.from(getContext()).inflate(resId, null);
                onPopupContentChanged(view);
            }
            else
            {
                onPopupContentChanged(null);
            }
        }
    }

    public void setPopupAnimationStyle(final int animationStyle)
    {
        popup.setAnimationStyle(animationStyle);
    }

    public void setPopupBackground(final Drawable background)
    {
        popup.setBackgroundDrawable(background);
    }

    /**
     * The stored resource id is reset to 0, so a later setPopupContent with the earlier id
     * inflates it again.
     */
    public void setPopupContent(final View content)
    {
        if (popupContent != content)
        {
            popupContentResId = 0;
            onPopupContentChanged(content);
        }
    }

    public View getPopupContent()
    {
        return popupContent;
    }

    /**
     * Subclasses override this to adjust new content; it keeps the field and the popup's content
     * view in step.
     */
    protected void onPopupContentChanged(final View content)
    {
        popupContent = content;
        popup.setContentView(content);
    }

    protected PopupWindow createPopup(final Context context, PopupWindow.OnDismissListener dismissListener)
    {
        final PopupWindow popup = new PopupWindow(context);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key input.
        popup.setFocusable(true);
        popup.setOnDismissListener(dismissListener);
        return popup;
    }

    protected boolean showPopup(final PopupWindow popup)
    {
        // When no content is set, a subclass may build it here, and it is kept for later clicks.
        // With no content at all, false tells the click listener not to check.
        View content = popupContent != null ? popupContent : null;
        if (content == null)
        {
            content = createPopupContent();
            if (content != null)
            {
                onPopupContentChanged(content);
            }
        }
        if (content == null)
        {
            return false;
        }

        popup.setWidth(popupWidth > 0 ? popupWidth : getWidth());

        // Show the popup just above this view.
        final int[] location = new int[2];
        getLocationOnScreen(location);
        // With BOTTOM gravity, y counts up from the bottom of the root view: a root height of 1920
        // and a view top at 1500 give y = 420, so the popup's bottom edge lines up with this
        // view's top.
        popup.showAtLocation(this, Gravity.LEFT | Gravity.BOTTOM, location[0], getRootView().getHeight() - location[1]);

        return true;
    }

    protected void dismissPopup()
    {
        if (popup.isShowing())
        {
            popup.dismiss();
        }
    }

    /**
     * The default builds nothing, so without set content a click shows no popup.
     */
    protected View createPopupContent()
    {
        return null;
    }
}
