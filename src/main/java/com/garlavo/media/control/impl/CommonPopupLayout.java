/*
 * Positions a popup window around a target rectangle on screen, using this FrameLayout as the
 * window's own content view. A show request runs one layout pass. The target rectangle comes from
 * the parent view's bounds, from a region or point given by the caller, or from the padded visible
 * screen area, and the size is resolved against it. A primary and an alternate placement are then
 * built for each axis, and the alternate is used only when it has more room and the content
 * overflows the primary side. The results become x, y, width, height and gravity for the
 * PopupWindow, which is either updated in place or dismissed and shown again, and orientation
 * changes can update or dismiss a showing popup.
 */
package com.garlavo.media.control.impl;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garlavo.media.R;

import java.lang.ref.WeakReference;

@SuppressWarnings({"UnusedDeclaration", "ConstantConditions"})
public class CommonPopupLayout extends FrameLayout {

    // Where the target rectangle comes from on each layout pass: the parent view's on-screen
    // bounds, a rectangle set by the caller, or the padded visible display area.
    public static final int TARGET_MODE_PARENT = 0;
    public static final int TARGET_MODE_REGION = 1;
    public static final int TARGET_MODE_SCREEN = 2;

    // An align value packs two parts: the low bits pick which popup edge sits on the anchor, and
    // the 0x30 bits pick where on the target the anchor lies. For example ALIGN_TARGET_END |
    // ALIGN_POPUP_START is 0x21, which puts the anchor on the target's right or bottom edge and
    // the popup's left or top edge on that anchor.
    public static final int MASK_ALIGN_POPUP = 0x03;
    public static final int MASK_ALIGN_TARGET = 0x30;
    public static final int MASK_ALIGN = MASK_ALIGN_TARGET | MASK_ALIGN_POPUP;

    // Zero in either part means that part is chosen on each layout pass from the available space.
    public static final int ALIGN_AUTO = 0x00;

    public static final int ALIGN_POPUP_START = 0x01;
    public static final int ALIGN_POPUP_END = 0x02;
    public static final int ALIGN_POPUP_MIDDLE = 0x03;

    public static final int ALIGN_TARGET_START = 0x10;
    public static final int ALIGN_TARGET_END = 0x20;
    public static final int ALIGN_TARGET_MIDDLE = 0x30;

    // Side of the anchor toward which the popup extends; DIRECTION_AUTO lets the layout pass pick
    // the side of the target with more room.
    public static final int DIRECTION_AUTO = 0x00;
    public static final int DIRECTION_START = 0x01;
    public static final int DIRECTION_END = 0x02;

    // What onConfigurationChanged does with a showing popup after the orientation has changed.
    public static final int ADJUST_CONFIG_CHANGES_NONE = 0x00;
    public static final int ADJUST_CONFIG_CHANGES_UPDATE = 0x01;
    public static final int ADJUST_CONFIG_CHANGES_DISMISS = 0x02;

    // Bits that decide which gravity parts feed the background drawable's level in
    // getBackgroundLevel.
    public static final int UPDATE_BG_LEVEL_NONE = 0x00;
    public static final int UPDATE_BG_LEVEL_HORIZONTALLY = 0x01;
    public static final int UPDATE_BG_LEVEL_VERTICALLY = 0x02;
    public static final int UPDATE_BG_LEVEL_BOTH = 0x03;

    // Zero disables a maximum; the setters clamp negative values to it.
    public static final int MAXIMAL_NO_LIMIT = 0;

    public static final int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
    public static final int MATCH_PARENT = LayoutParams.MATCH_PARENT;
    // Sentinel used as the default of the attribute read, meaning no animation style was given.
    public static final int RES_NONE = -1;

    // Inflates the layout with no root, so the resource's root element must be this class or the
    // requested subclass; otherwise the unchecked cast fails with a ClassCastException.
    public static <T extends CommonPopupLayout> T from(Context context, int resId) {
        //noinspection unchecked
        return (T) LayoutInflater.from(context).inflate(resId, null);
    }

    private static PopupWindow createPopupWindow(Context context) {
        return new PopupWindow(context);
    }

    // Popup owned by this layout, whose content view is this layout; every show, update and
    // dismiss call goes through it.
    private final PopupWindow popupWindow;

    // Target in screen coordinates. Region mode keeps the caller's values, while parent and screen
    // modes overwrite them at the start of every layout pass; getTarget hands out this same
    // instance.
    private final Rect targetRect = new Rect();
    private int targetMode = TARGET_MODE_PARENT;
    // Insets subtracted from the visible display frame to form availableRect.
    private final Rect screenPadding = new Rect();
    // Shift applied to the anchor before the gravity conversion. A positive value moves the popup
    // left or up whichever gravity is chosen, as traced in computePosition.
    private int offsetX;
    private int offsetY;

    // Requested size: a pixel value, WRAP_CONTENT, or MATCH_PARENT, which means the target
    // rectangle's size.
    private int popupWidth = WRAP_CONTENT;
    private int popupHeight = WRAP_CONTENT;
    private int maximalWidth = MAXIMAL_NO_LIMIT;
    private int maximalHeight = MAXIMAL_NO_LIMIT;
    private int horizontalAlign = ALIGN_AUTO;
    private int verticalAlign = ALIGN_AUTO;
    private int horizontalPreferredDirection = DIRECTION_END;
    private int verticalPreferredDirection = DIRECTION_END;
    private int maximalListItems = MAXIMAL_NO_LIMIT;

    private int adjustConfigChanges = ADJUST_CONFIG_CHANGES_NONE;

    private boolean modal;

    // Results of the last layout pass, as passed to the PopupWindow; x and y are offsets from the
    // edges named by currentGravity.
    private int currentX;
    private int currentY;
    private int currentWidth;
    private int currentHeight;
    private int currentGravity;

    // Scratch buffers refilled on each layout pass.
    private final int[] screenLocation = new int[2];
    private final Rect displayFrame = new Rect();
    private final Rect availableRect = new Rect();

    // Two candidate placements per axis: popupPosition is the preferred one and alternatePosition
    // lies on the opposite side. swapOverflowingSides exchanges their fields when the preferred
    // side is too small.
    private final Position popupPosition = new Position();
    private final Position alternatePosition = new Position();

    // Last orientation seen. It starts at 0, so the first showPopup records the real orientation
    // and notifies the configuration listener with fromConfigChange false, unless the
    // configuration also reports 0.
    private int orientation;
    // Shared transparent drawable, created lazily by resolveBackground for modal popups that have
    // no background. It is compared by identity so that getPopupBackground can hide it.
    private Drawable transparentBackground;
    // Values the fresh PopupWindow had before any setting here, kept so the setDefault methods can
    // restore them.
    private final int defaultAnimationStyle;
    private final Drawable defaultBackground;
    private int updateBackgroundLevel;

    private OnDismissListener dismissListener;
    private OnPositionChangeListener positionListener;
    private OnConfigurationChangeListener configurationListener;

    // Weak reference to the view the popup was last shown on, so the popup does not keep that view
    // reachable. onDismiss clears it, and after that updatePopup does nothing.
    private WeakReference<View> parentRef;

    // True while showPopup dismisses the window only to show it again. The internal dismiss
    // listener then skips onDismiss, so parentRef is not cleared and the caller is not notified.
    private boolean dismissing;
    // Per-pass state set by computePosition and its helpers: whether to center, whether a flip to
    // the alternate side is allowed, the resolved sides when a direction is auto, and the size
    // used for overflow checks and centering.
    private boolean centerHorizontally;
    private boolean centerVertically;
    private boolean flipHorizontally;
    private boolean flipVertically;
    private int cachedHorizontalSide;
    private int cachedVerticalSide;
    private int lastWidth;
    private int lastHeight;

    public CommonPopupLayout(Context context) {
        this(context, null);
    }

    // The PopupWindow is created before setupPopup so that its initial animation style and
    // background can be captured as defaults before the attributes change them.
    public CommonPopupLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        final PopupWindow popupWindow = createPopupWindow(context);
        this.defaultAnimationStyle = popupWindow.getAnimationStyle();
        this.defaultBackground = popupWindow.getBackground();
        this.popupWindow = popupWindow;

        setupPopup(context, attrs);
    }

    private void setupPopup(Context context, AttributeSet attrs) {
        final PopupWindow popupWindow = this.popupWindow;

        popupWindow.setContentView(this);
        // Every dismissal reaches this listener, whether it comes from dismissPopup, from the
        // window itself or from showPopup's internal re-show; the flag filters out the last case.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!dismissing) {
                    CommonPopupLayout.this.onDismiss();
                }
            }
        });

        readAttributes(context, attrs);
    }

    // Each attribute falls back to the current field value, so unset attributes keep the defaults,
    // except screen padding, which falls back to 0. Modal is applied before the background so that
    // setPopupBackground resolves against the final modal flag.
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.M_CommonPopupLayout, 0, 0);

        setModal(a.getBoolean(R.styleable.M_CommonPopupLayout_m_modal, modal));
        setHorizontalScreenPadding(a.getDimensionPixelSize(
                R.styleable.M_CommonPopupLayout_m_horizontalScreenPadding, 0));
        setVerticalScreenPadding(a.getDimensionPixelSize(
                R.styleable.M_CommonPopupLayout_m_verticalScreenPadding, 0));
        setOffsetX(a.getDimensionPixelSize(
                R.styleable.M_CommonPopupLayout_m_offsetX, offsetX));
        setOffsetY(a.getDimensionPixelSize(
                R.styleable.M_CommonPopupLayout_m_offsetY, offsetY));
        // getLayoutDimension accepts match_parent and wrap_content as well as plain dimensions.
        setPopupWidth(a.getLayoutDimension(
                R.styleable.M_CommonPopupLayout_m_popupWidth, popupWidth));
        setPopupHeight(a.getLayoutDimension(
                R.styleable.M_CommonPopupLayout_m_popupHeight, popupHeight));
        setMaximalWidth(a.getDimensionPixelSize(
                R.styleable.M_CommonPopupLayout_m_maxWidth, maximalWidth));
        setMaximalHeight(a.getDimensionPixelSize(
                R.styleable.M_CommonPopupLayout_m_maxHeight, maximalHeight));
        setHorizontalAlign(a.getInt(
                R.styleable.M_CommonPopupLayout_m_horizontalAlign, horizontalAlign));
        setVerticalAlign(a.getInt(
                R.styleable.M_CommonPopupLayout_m_verticalAlign, verticalAlign));
        setHorizontalPreferredDirection(a.getInt(
                R.styleable.M_CommonPopupLayout_m_horizontalPreferredDirection,
                horizontalPreferredDirection));
        setVerticalPreferredDirection(a.getInt(
                R.styleable.M_CommonPopupLayout_m_verticalPreferredDirection,
                verticalPreferredDirection));
        setMaximalListItems(a.getInt(
                R.styleable.M_CommonPopupLayout_m_maxListItems, maximalListItems));

        // Background and animation style are applied only when the attribute is present; otherwise
        // the window's own values stay.
        Drawable popupBackground = a.getDrawable(
                R.styleable.M_CommonPopupLayout_m_popupBackground);
        if (popupBackground != null) {
            setPopupBackground(popupBackground);
        }

        int popupAnimationStyle = a.getResourceId(
                R.styleable.M_CommonPopupLayout_m_popupAnimationStyle, RES_NONE);
        if (popupAnimationStyle != RES_NONE) {
            setPopupAnimationStyle(popupAnimationStyle);
        }

        setUpdateBackgroundLevel(a.getInt(
                R.styleable.M_CommonPopupLayout_m_updateBackgroundLevel,
                updateBackgroundLevel));

        setAdjustConfigChanges(a.getInt(
                R.styleable.M_CommonPopupLayout_m_adjustConfigChanges,
                adjustConfigChanges));

        // Recycling releases the TypedArray, so it must not be read after this.
        a.recycle();
    }

    // Runs for every dismissal except showPopup's internal re-show. Clearing parentRef makes
    // updatePopup return false until the popup is shown again.
    protected void onDismiss() {
        parentRef = null;
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    // Only an orientation change counts, and only a showing popup is adjusted; any other
    // adjustConfigChanges value does nothing.
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (handleConfigurationChange(newConfig, true) && isShowingPopup()) {
            switch (adjustConfigChanges) {
                case ADJUST_CONFIG_CHANGES_NONE:
                    break;
                case ADJUST_CONFIG_CHANGES_DISMISS:
                    dismissPopup();
                    break;
                case ADJUST_CONFIG_CHANGES_UPDATE:
                    updatePopup();
                    break;
            }
        }
    }

    // Compares only the orientation with the last value seen and notifies the configuration
    // listener only when it differs. fromConfigChange tells the listener whether the call came
    // from onConfigurationChanged or from showPopup.
    private boolean handleConfigurationChange(
            Configuration newConfig, boolean fromConfigChange) {
        boolean handled = false;
        if (orientation != newConfig.orientation) {
            orientation = newConfig.orientation;
            handled = true;
        }
        if (handled && configurationListener != null) {
            configurationListener.onConfigurationChanged(newConfig, fromConfigChange);
        }
        return handled;
    }

    public void showPopup(View parent) {
        showPopup(parent, false);
    }

    // Checks the configuration first so that a configuration listener can change settings before
    // this layout pass uses them. The previous gravity is saved because an in-place update is done
    // only when gravity and parent are both unchanged.
    public void showPopup(View parent, boolean forceLayout) {
        final PopupWindow popupWindow = this.popupWindow;

        handleConfigurationChange(getResources().getConfiguration(), false);
        final int lastGravity = currentGravity;
        layoutPopup(parent);

        final int x = currentX;
        final int y = currentY;
        final int width = currentWidth;
        final int height = currentHeight;
        final int gravity = currentGravity;

        // The position listener sees the new values before the window is moved or shown.
        if (positionListener != null) {
            positionListener.onPositionChanged(x, y, gravity);
        }

        Drawable bg = popupWindow.getBackground();
        if (bg != null) {
            bg.setLevel(getBackgroundLevel(gravity));
        }

        // PopupWindow.update takes no gravity, so a new gravity or a different parent needs a
        // fresh showAtLocation. The try/finally resets the flag even if dismiss throws.
        if (popupWindow.isShowing()) {
            WeakReference<View> parentRef = this.parentRef;
            if (gravity == lastGravity && parentRef != null &&
                    parentRef.get() == parent) {
                popupWindow.update(x, y, width, height, forceLayout);
                return;
            }
            dismissing = true;
            try {
                popupWindow.dismiss();
            } finally {
                dismissing = false;
            }
        }

        // Width and height can still be the WRAP_CONTENT sentinel here and are passed to the
        // window as is.
        this.parentRef = new WeakReference<View>(parent);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public boolean updatePopup() {
        return updatePopup(false);
    }

    // Re-runs the full layout against the view the popup was last shown on. Returns false when the
    // popup is not showing or that view is gone.
    public boolean updatePopup(boolean forceLayout) {
        if (isShowingPopup()) {
            View currentParent = getCurrentParent();
            if (currentParent != null) {
                showPopup(currentParent, forceLayout);
                return true;
            }
        }
        return false;
    }

    // Goes through the window's dismiss listener, so onDismiss runs and parentRef is cleared.
    public void dismissPopup() {
        popupWindow.dismiss();
    }

    public boolean isShowingPopup() {
        return popupWindow.isShowing();
    }

    // Null once the popup has been dismissed or the view has been garbage-collected.
    public View getCurrentParent() {
        WeakReference<View> parentRef = this.parentRef;
        return parentRef != null ? parentRef.get() : null;
    }

    public int getCurrentWidth() {
        return currentWidth;
    }

    public int getCurrentHeight() {
        return currentHeight;
    }

    public int getCurrentGravity() {
        return currentGravity;
    }

    public int getCurrentX() {
        return currentX;
    }

    public int getCurrentY() {
        return currentY;
    }

    public final PopupWindow getPopup() {
        return popupWindow;
    }

    // Only direct children are searched, and the first ListView found wins; the result is null
    // when there is none, and setListAdapter then does nothing.
    public ListView getList() {
        ListView list = null;
        int childCount = getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = getChildAt(index);
            if (child instanceof ListView) {
                list = (ListView) child;
                break;
            }
        }
        return list;
    }

    public void setListAdapter(ListAdapter adapter) {
        ListView list = getList();
        if (list != null) {
            list.setAdapter(adapter);
        }
    }

    public ListAdapter getListAdapter() {
        ListView list = getList();
        return list != null ? list.getAdapter() : null;
    }

    // Runs only when the value changes. Focusability follows modal, and the background is swapped
    // through resolveBackground: turning modal on with no background installs the shared
    // transparent drawable, and turning it off removes that drawable again.
    public CommonPopupLayout setModal(boolean modal) {
        if (this.modal != modal) {
            this.modal = modal;

            final PopupWindow popupWindow = this.popupWindow;

            popupWindow.setFocusable(modal);
            Drawable background = popupWindow.getBackground();
            Drawable newBackground = resolveBackground(modal, background);
            if (newBackground != background) {
                popupWindow.setBackgroundDrawable(newBackground);
            }
        }
        return this;
    }

    public boolean isModal() {
        return modal;
    }

    public CommonPopupLayout setTargetByParent() {
        targetMode = TARGET_MODE_PARENT;
        return this;
    }

    public CommonPopupLayout setTargetByScreen() {
        targetMode = TARGET_MODE_SCREEN;
        return this;
    }

    // A point becomes a zero-size region, so both target edges and the middle coincide at that
    // point.
    public CommonPopupLayout setTargetByPoint(Point point) {
        return setTargetByPoint(point.x, point.y);
    }

    public CommonPopupLayout setTargetByPoint(int x, int y) {
        return setTargetByRegion(x, y, x, y);
    }

    public CommonPopupLayout setTargetByRegion(int left, int top, int right, int bottom) {
        targetMode = TARGET_MODE_REGION;
        targetRect.set(left, top, right, bottom);
        return this;
    }

    public CommonPopupLayout setTargetByRegion(Rect region) {
        targetMode = TARGET_MODE_REGION;
        targetRect.set(region);
        return this;
    }

    public int getTargetMode() {
        return targetMode;
    }

    public Rect getTarget() {
        return targetRect;
    }

    // Padding narrows availableRect, the area used for space checks and for screen target mode.
    public CommonPopupLayout setScreenPadding(int left, int top, int right, int bottom) {
        screenPadding.set(left, top, right, bottom);
        return this;
    }

    public CommonPopupLayout setScreenPadding(Rect padding) {
        screenPadding.set(padding);
        return this;
    }

    public CommonPopupLayout setHorizontalScreenPadding(int padding) {
        screenPadding.left = padding;
        screenPadding.right = padding;
        return this;
    }

    public CommonPopupLayout setHorizontalScreenPaddingResource(int resId) {
        setHorizontalScreenPadding(getResources().getDimensionPixelSize(resId));
        return this;
    }

    public CommonPopupLayout setVerticalScreenPadding(int padding) {
        screenPadding.top = padding;
        screenPadding.bottom = padding;
        return this;
    }

    public CommonPopupLayout setVerticalScreenPaddingResource(int resId) {
        setVerticalScreenPadding(getResources().getDimensionPixelSize(resId));
        return this;
    }

    public Rect getScreenPadding() {
        return screenPadding;
    }

    public CommonPopupLayout setOffsetX(int offset) {
        offsetX = offset;
        return this;
    }

    public CommonPopupLayout setOffsetResourceX(int resId) {
        setOffsetX(getResources().getDimensionPixelSize(resId));
        return this;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public CommonPopupLayout setOffsetY(int offset) {
        offsetY = offset;
        return this;
    }

    public CommonPopupLayout setOffsetResourceY(int resId) {
        setOffsetY(getResources().getDimensionPixelSize(resId));
        return this;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public CommonPopupLayout setPopupWidth(int width) {
        popupWidth = width;
        return this;
    }

    public CommonPopupLayout setPopupWidthResource(int resId) {
        setPopupWidth(getResources().getDimensionPixelSize(resId));
        return this;
    }

    public int getPopupWidth() {
        return popupWidth;
    }

    public CommonPopupLayout setPopupHeight(int height) {
        popupHeight = height;
        return this;
    }

    public CommonPopupLayout setPopupHeightResource(int resId) {
        setPopupHeight(getResources().getDimensionPixelSize(resId));
        return this;
    }

    public int getPopupHeight() {
        return popupHeight;
    }

    // Negative input is clamped to MAXIMAL_NO_LIMIT. In computeSize the limit caps pixel and
    // MATCH_PARENT sizes but leaves WRAP_CONTENT, which is negative, unchanged.
    public CommonPopupLayout setMaximalWidth(int width) {
        maximalWidth = Math.max(width, MAXIMAL_NO_LIMIT);
        return this;
    }

    public CommonPopupLayout setMaximalWidthResource(int resId) {
        setMaximalWidth(getResources().getDimensionPixelSize(resId));
        return this;
    }

    public int getMaximalWidth() {
        return maximalWidth;
    }

    public CommonPopupLayout setMaximalHeight(int height) {
        maximalHeight = Math.max(height, MAXIMAL_NO_LIMIT);
        return this;
    }

    public CommonPopupLayout setMaximalHeightResource(int resId) {
        setMaximalHeight(getResources().getDimensionPixelSize(resId));
        return this;
    }

    public int getMaximalHeight() {
        return maximalHeight;
    }

    // Bits outside both align parts are dropped; for example 0x41 becomes 0x01.
    public CommonPopupLayout setHorizontalAlign(int align) {
        horizontalAlign = align & MASK_ALIGN;
        return this;
    }

    public int getHorizontalAlign() {
        return horizontalAlign;
    }

    public CommonPopupLayout setVerticalAlign(int align) {
        verticalAlign = align & MASK_ALIGN;
        return this;
    }

    public int getVerticalAlign() {
        return verticalAlign;
    }

    // The value is not validated. Any non-zero value other than DIRECTION_START acts like
    // DIRECTION_END in the layout pass, and DIRECTION_AUTO lets getHorizontalSide pick.
    public CommonPopupLayout setHorizontalPreferredDirection(int direction) {
        horizontalPreferredDirection = direction;
        return this;
    }

    public int getHorizontalPreferredDirection() {
        return horizontalPreferredDirection;
    }

    public CommonPopupLayout setVerticalPreferredDirection(int direction) {
        verticalPreferredDirection = direction;
        return this;
    }

    public int getVerticalPreferredDirection() {
        return verticalPreferredDirection;
    }

    // Negative input is clamped to MAXIMAL_NO_LIMIT.
    public CommonPopupLayout setMaximalListItems(int maximalListItems) {
        this.maximalListItems = Math.max(maximalListItems, MAXIMAL_NO_LIMIT);
        return this;
    }

    public CommonPopupLayout setMaximalListItemsResource(int resId) {
        setMaximalListItems(getResources().getInteger(resId));
        return this;
    }

    public int getMaximalListItems() {
        return maximalListItems;
    }

    // On a modal popup a null background is replaced with the shared transparent drawable.
    public CommonPopupLayout setPopupBackground(Drawable background) {
        popupWindow.setBackgroundDrawable(resolveBackground(modal, background));
        return this;
    }

    public CommonPopupLayout setDefaultPopupBackground() {
        setPopupBackground(defaultBackground);
        return this;
    }

    // Resource id 0 clears the background.
    public CommonPopupLayout setPopupBackgroundResource(int resId) {
        Drawable d = null;
        if (resId != 0) {
            d = getResources().getDrawable(resId);
        }
        setPopupBackground(d);
        return this;
    }

    // Returns null instead of the internal transparent drawable, so callers see only backgrounds
    // that were set.
    public Drawable getPopupBackground() {
        Drawable ret = popupWindow.getBackground();
        if (ret == transparentBackground) {
            ret = null;
        }
        return ret;
    }

    public Drawable getDefaultPopupBackground() {
        return defaultBackground;
    }

    // Maps a requested background to the one stored in the window. Modal with null gives the
    // shared transparent ColorDrawable, which is created once and reused; non-modal with that
    // drawable gives null; anything else is returned unchanged.
    private Drawable resolveBackground(boolean modal, Drawable background) {
        if (modal) {
            if (background == null) {
                background = transparentBackground;
                if (background == null) {
                    background = new ColorDrawable(Color.TRANSPARENT);
                    transparentBackground = background;
                }
            }
        } else if (background == transparentBackground) {
            background = null;
        }
        return background;
    }

    public CommonPopupLayout setPopupAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
        return this;
    }

    public CommonPopupLayout setDefaultPopupAnimationStyle() {
        setPopupAnimationStyle(defaultAnimationStyle);
        return this;
    }

    public int getPopupAnimationStyle() {
        return popupWindow.getAnimationStyle();
    }

    public int getDefaultPopupAnimationStyle() {
        return defaultAnimationStyle;
    }

    // Masked to the two level bits.
    public CommonPopupLayout setUpdateBackgroundLevel(int level) {
        updateBackgroundLevel = level & UPDATE_BG_LEVEL_BOTH;
        return this;
    }

    public int getUpdateBackgroundLevel() {
        return updateBackgroundLevel;
    }

    // Builds the level from up to two bits, horizontal first: right gravity gives 1, and bottom
    // gravity adds a lower bit after a shift. With both bits enabled, RIGHT|BOTTOM gives 1, then 2
    // after the shift, then 3; LEFT|TOP gives 0; with only the vertical bit enabled, BOTTOM gives
    // 1. Full-mask equality is used because the left and top gravity constants share bits with
    // right and bottom.
    public int getBackgroundLevel(int gravity) {
        int result = 0;
        int level = updateBackgroundLevel;
        if ((level & UPDATE_BG_LEVEL_HORIZONTALLY) != 0) {
            result = (gravity & Gravity.RIGHT) == Gravity.RIGHT ? 1 : 0;
        }
        if ((level & UPDATE_BG_LEVEL_VERTICALLY) != 0) {
            result <<= 1;
            if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                result |= 1;
            }
        }
        return result;
    }

    // The value is not validated; anything other than the three constants leaves a showing popup
    // untouched.
    public CommonPopupLayout setAdjustConfigChanges(int value) {
        this.adjustConfigChanges = value;
        return this;
    }

    public int getAdjustConfigChanges() {
        return this.adjustConfigChanges;
    }

    public CommonPopupLayout setOnDismissListener(OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public CommonPopupLayout setOnPositionChangeListener(OnPositionChangeListener listener) {
        positionListener = listener;
        return this;
    }

    public CommonPopupLayout setOnConfigurationChangeListener(
            OnConfigurationChangeListener listener) {
        this.configurationListener = listener;
        return this;
    }

    // The target rectangle must be ready before sizing, because MATCH_PARENT resolves against it;
    // computeSize then runs the position pass.
    private void layoutPopup(View parent) {
        computeTargetRect(parent);
        computeSize();
    }

    private void computeTargetRect(View parent) {
        final Rect displayFrame = this.displayFrame;
        final Rect targetRect = this.targetRect;
        final Rect availableRect = this.availableRect;
        final Rect screenPadding = this.screenPadding;

        // availableRect is the visible display frame inset by screenPadding. It bounds every
        // space computation and the auto side choice.
        parent.getWindowVisibleDisplayFrame(displayFrame);
        availableRect.left = displayFrame.left + screenPadding.left;
        availableRect.top = displayFrame.top + screenPadding.top;
        availableRect.right = displayFrame.right - screenPadding.right;
        availableRect.bottom = displayFrame.bottom - screenPadding.bottom;

        // In parent mode the parent's on-screen top-left corner plus its size gives the target.
        // Screen mode targets the padded display area, and region mode keeps whatever the caller
        // set.
        switch (targetMode) {
            case TARGET_MODE_PARENT:
                int[] location = screenLocation;
                parent.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int width = parent.getWidth();
                int height = parent.getHeight();
                targetRect.set(left, top, left + width, top + height);
                break;
            case TARGET_MODE_SCREEN:
                targetRect.set(availableRect);
                break;
            case TARGET_MODE_REGION:
            default:
                break;
        }
    }

    // Example: a MATCH_PARENT width on a 600 px target with maximalWidth 400 gives 400.
    // WRAP_CONTENT stays -2 because Math.min keeps the smaller, negative sentinel.
    private void computeSize() {
        int width = popupWidth;
        if (width == MATCH_PARENT) {
            width = targetRect.width();
        }
        if (maximalWidth > 0) {
            width = Math.min(width, maximalWidth);
        }
        currentWidth = width;

        int height = popupHeight;
        if (height == MATCH_PARENT) {
            height = targetRect.height();
        }
        if (maximalHeight > 0) {
            height = Math.min(height, maximalHeight);
        }
        currentHeight = height;

        computePosition();
    }

    // The order matters: anchors and directions come first, gravities depend on the directions,
    // spaces depend on both, and the swap depends on the measured size. The flags and cached sides
    // are reset first so that nothing carries over from the previous pass.
    private void computePosition() {
        centerHorizontally = false;
        centerVertically = false;
        flipHorizontally = false;
        flipVertically = false;
        cachedHorizontalSide = horizontalPreferredDirection;
        cachedVerticalSide = verticalPreferredDirection;

        computeHorizontalAlign();
        computeVerticalAlign();

        applyHorizontalPopupAlign();
        applyVerticalPopupAlign();

        resolveFlip();
        swapOverflowingSides();

        // Converts to showAtLocation offsets: with RIGHT or BOTTOM gravity the offset is measured
        // from the display frame's right or bottom edge. Example: with right 1080, anchor 800,
        // offset 0 and RIGHT gravity, x is 280, which puts the popup's right edge at 800. An
        // offset of 20 gives 300, which moves the popup left just as it would with LEFT gravity.
        currentGravity = popupPosition.horizontalGravity | popupPosition.verticalGravity;
        currentX = popupPosition.anchorX - offsetX;
        currentY = popupPosition.anchorY - offsetY;

        if (popupPosition.horizontalGravity == Gravity.RIGHT) {
            currentX = displayFrame.right - currentX;
        }
        if (popupPosition.verticalGravity == Gravity.BOTTOM) {
            currentY = displayFrame.bottom - currentY;
        }

        // Centering always uses LEFT or TOP gravity, so half of the measured or fixed size is
        // subtracted; for example anchor 500 and width 200 give x 400.
        if (centerHorizontally) {
            currentX -= lastWidth / 2;
        }
        if (centerVertically) {
            currentY -= lastHeight / 2;
        }
    }

    // Sets the horizontal anchor and direction for both candidates. Fixed and middle target
    // alignments keep one anchor and only reverse the direction for the alternate. Auto anchors at
    // the edge on the preferred side, puts the alternate at the opposite edge, and at this step
    // allows a flip only when the target has width.
    private void computeHorizontalAlign() {
        final Rect targetRect = this.targetRect;

        switch (getTargetAlign(horizontalAlign)) {
            case ALIGN_TARGET_START:
                popupPosition.anchorX = targetRect.left;
                alternatePosition.anchorX = targetRect.left;
                popupPosition.horizontalDirection = DIRECTION_START;
                alternatePosition.horizontalDirection = DIRECTION_END;
                break;
            case ALIGN_TARGET_END:
                popupPosition.anchorX = targetRect.right;
                alternatePosition.anchorX = targetRect.right;
                popupPosition.horizontalDirection = DIRECTION_END;
                alternatePosition.horizontalDirection = DIRECTION_START;
                break;
            case ALIGN_TARGET_MIDDLE:
                int left = targetRect.left;
                int right = targetRect.right;
                int anchorX = (left + right) / 2;
                popupPosition.anchorX = anchorX;
                alternatePosition.anchorX = anchorX;
                if (getHorizontalSide() == DIRECTION_START) {
                    popupPosition.horizontalDirection = DIRECTION_START;
                    alternatePosition.horizontalDirection = DIRECTION_END;
                } else {
                    popupPosition.horizontalDirection = DIRECTION_END;
                    alternatePosition.horizontalDirection = DIRECTION_START;
                }
                break;
            case ALIGN_AUTO:
                flipHorizontally = targetRect.width() != 0;
                if (getHorizontalSide() == DIRECTION_START) {
                    popupPosition.anchorX = targetRect.left;
                    alternatePosition.anchorX = targetRect.right;
                    popupPosition.horizontalDirection = DIRECTION_START;
                    alternatePosition.horizontalDirection = DIRECTION_END;
                } else {
                    popupPosition.anchorX = targetRect.right;
                    alternatePosition.anchorX = targetRect.left;
                    popupPosition.horizontalDirection = DIRECTION_END;
                    alternatePosition.horizontalDirection = DIRECTION_START;
                }
                break;
        }
    }

    // Same steps as the horizontal pass, applied to the top and bottom edges and the vertical
    // direction.
    private void computeVerticalAlign() {
        final Rect targetRect = this.targetRect;

        switch (getTargetAlign(verticalAlign)) {
            case ALIGN_TARGET_START:
                popupPosition.anchorY = targetRect.top;
                alternatePosition.anchorY = targetRect.top;
                popupPosition.verticalDirection = DIRECTION_START;
                alternatePosition.verticalDirection = DIRECTION_END;
                break;
            case ALIGN_TARGET_END:
                popupPosition.anchorY = targetRect.bottom;
                alternatePosition.anchorY = targetRect.bottom;
                popupPosition.verticalDirection = DIRECTION_END;
                alternatePosition.verticalDirection = DIRECTION_START;
                break;
            case ALIGN_TARGET_MIDDLE:
                int top = targetRect.top;
                int bottom = targetRect.bottom;
                int anchorY = (top + bottom) / 2;
                popupPosition.anchorY = anchorY;
                alternatePosition.anchorY = anchorY;
                if (getVerticalSide() == DIRECTION_START) {
                    popupPosition.verticalDirection = DIRECTION_START;
                    alternatePosition.verticalDirection = DIRECTION_END;
                } else {
                    popupPosition.verticalDirection = DIRECTION_END;
                    alternatePosition.verticalDirection = DIRECTION_START;
                }
                break;
            case ALIGN_AUTO:
                flipVertically = targetRect.height() != 0;
                if (getVerticalSide() == DIRECTION_START) {
                    popupPosition.anchorY = targetRect.top;
                    alternatePosition.anchorY = targetRect.bottom;
                    popupPosition.verticalDirection = DIRECTION_START;
                    alternatePosition.verticalDirection = DIRECTION_END;
                } else {
                    popupPosition.anchorY = targetRect.bottom;
                    alternatePosition.anchorY = targetRect.top;
                    popupPosition.verticalDirection = DIRECTION_END;
                    alternatePosition.verticalDirection = DIRECTION_START;
                }
                break;
        }
    }

    // Sets which popup edge sits on the anchor. Fixed popup alignments give both candidates the
    // same gravity. Auto follows the direction, so a popup extending toward the start is pinned by
    // its right edge, and auto always allows a flip.
    private void applyHorizontalPopupAlign() {
        switch (getPopupAlign(horizontalAlign)) {
            case ALIGN_POPUP_START:
                popupPosition.horizontalGravity = Gravity.LEFT;
                alternatePosition.horizontalGravity = Gravity.LEFT;
                break;
            case ALIGN_POPUP_END:
                popupPosition.horizontalGravity = Gravity.RIGHT;
                alternatePosition.horizontalGravity = Gravity.RIGHT;
                break;
            case ALIGN_POPUP_MIDDLE:
                centerHorizontally = true;
                popupPosition.horizontalGravity = Gravity.LEFT;
                alternatePosition.horizontalGravity = Gravity.LEFT;
                break;
            case ALIGN_AUTO:
                flipHorizontally = true;
                if (popupPosition.horizontalDirection == DIRECTION_START) {
                    popupPosition.horizontalGravity = Gravity.RIGHT;
                    alternatePosition.horizontalGravity = Gravity.LEFT;
                } else {
                    popupPosition.horizontalGravity = Gravity.LEFT;
                    alternatePosition.horizontalGravity = Gravity.RIGHT;
                }
                break;
        }
    }

    // Vertical counterpart: a popup extending toward the start, above the anchor, is pinned by its
    // bottom edge.
    private void applyVerticalPopupAlign() {
        switch (getPopupAlign(verticalAlign)) {
            case ALIGN_POPUP_START:
                popupPosition.verticalGravity = Gravity.TOP;
                alternatePosition.verticalGravity = Gravity.TOP;
                break;
            case ALIGN_POPUP_END:
                popupPosition.verticalGravity = Gravity.BOTTOM;
                alternatePosition.verticalGravity = Gravity.BOTTOM;
                break;
            case ALIGN_POPUP_MIDDLE:
                centerVertically = true;
                popupPosition.verticalGravity = Gravity.TOP;
                alternatePosition.verticalGravity = Gravity.TOP;
                break;
            case ALIGN_AUTO:
                flipVertically = true;
                if (popupPosition.verticalDirection == DIRECTION_START) {
                    popupPosition.verticalGravity = Gravity.BOTTOM;
                    alternatePosition.verticalGravity = Gravity.TOP;
                } else {
                    popupPosition.verticalGravity = Gravity.TOP;
                    alternatePosition.verticalGravity = Gravity.BOTTOM;
                }
                break;
        }
    }

    // Decides whether the alternate side may be used and measures wrap-content popups. A flip
    // stays allowed only when no maximum is set or the maximum exceeds the preferred side's room,
    // and then only if the alternate side has strictly more room. Centering or an allowed flip
    // triggers a measure bounded by the larger room, which is doubled when centering because the
    // popup straddles the anchor.
    private void resolveFlip() {
        boolean needRelayout = centerHorizontally || centerVertically;
        int availableWidth;
        int availableHeight;

        lastWidth = currentWidth;
        lastHeight = currentHeight;

        computeHorizontalSpace(popupPosition);
        computeVerticalSpace(popupPosition);
        availableWidth = popupPosition.horizontalSpace;
        availableHeight = popupPosition.verticalSpace;

        // Example: availableRect spans 0 to 1000, the target spans 700 to 800, everything is auto
        // and END is preferred. The preferred anchor 800 with LEFT gravity has 200 px and the
        // alternate anchor 700 with RIGHT gravity has 700 px, so the flip stays allowed and 700
        // bounds the measure. A measured width of 350 then exceeds 200, and swapOverflowingSides
        // moves the popup to the left of the target.
        if (flipHorizontally) {
            flipHorizontally = maximalWidth <= 0 || maximalWidth > availableWidth;
            if (flipHorizontally) {
                computeHorizontalSpace(alternatePosition);
                flipHorizontally = availableWidth < alternatePosition.horizontalSpace;
                if (flipHorizontally) {
                    availableWidth = alternatePosition.horizontalSpace;
                    needRelayout = true;
                }
            }
        }

        if (flipVertically) {
            flipVertically = maximalHeight <= 0 || maximalHeight > availableHeight;
            if (flipVertically) {
                computeVerticalSpace(alternatePosition);
                flipVertically = availableHeight < alternatePosition.verticalSpace;
                if (flipVertically) {
                    availableHeight = alternatePosition.verticalSpace;
                    needRelayout = true;
                }
            }
        }

        // Only wrap-content dimensions take the measured value; fixed ones keep currentWidth or
        // currentHeight, which toMeasureSpec passes as exact sizes.
        if (needRelayout && (currentWidth == WRAP_CONTENT || currentHeight == WRAP_CONTENT)) {
            measure(toMeasureSpec(currentWidth, centerHorizontally ?
                            availableWidth * 2 : availableWidth),
                    toMeasureSpec(currentHeight, centerVertically ?
                            availableHeight * 2 : availableHeight));
            if (currentWidth == WRAP_CONTENT) {
                lastWidth = getMeasuredWidth();
            }
            if (currentHeight == WRAP_CONTENT) {
                lastHeight = getMeasuredHeight();
            }
        }
    }

    // The swap happens only when a flip is allowed and the content, measured or fixed, is larger
    // than the preferred side's room. All four fields are exchanged so that each candidate stays
    // consistent.
    private void swapOverflowingSides() {
        if (flipHorizontally && popupPosition.horizontalSpace < lastWidth) {
            int anchorX = popupPosition.anchorX;
            int horizontalGravity = popupPosition.horizontalGravity;
            int horizontalSpace = popupPosition.horizontalSpace;
            int horizontalDirection = popupPosition.horizontalDirection;

            popupPosition.anchorX = alternatePosition.anchorX;
            popupPosition.horizontalGravity = alternatePosition.horizontalGravity;
            popupPosition.horizontalSpace = alternatePosition.horizontalSpace;
            popupPosition.horizontalDirection = alternatePosition.horizontalDirection;

            alternatePosition.anchorX = anchorX;
            alternatePosition.horizontalGravity = horizontalGravity;
            alternatePosition.horizontalSpace = horizontalSpace;
            alternatePosition.horizontalDirection = horizontalDirection;
        }

        if (flipVertically && popupPosition.verticalSpace < lastHeight) {
            int anchorY = popupPosition.anchorY;
            int verticalGravity = popupPosition.verticalGravity;
            int verticalSpace = popupPosition.verticalSpace;
            int verticalDirection = popupPosition.verticalDirection;

            popupPosition.anchorY = alternatePosition.anchorY;
            popupPosition.verticalGravity = alternatePosition.verticalGravity;
            popupPosition.verticalSpace = alternatePosition.verticalSpace;
            popupPosition.verticalDirection = alternatePosition.verticalDirection;

            alternatePosition.anchorY = anchorY;
            alternatePosition.verticalGravity = verticalGravity;
            alternatePosition.verticalSpace = verticalSpace;
            alternatePosition.verticalDirection = verticalDirection;
        }
    }

    // LEFT gravity makes the popup grow rightward from the anchor, so its room reaches
    // availableRect's right edge; otherwise the popup grows leftward toward the left edge. The
    // value is negative when the anchor lies outside the area.
    private void computeHorizontalSpace(Position position) {
        if (position.horizontalGravity == Gravity.LEFT) {
            position.horizontalSpace = availableRect.right - position.anchorX;
        } else /* Gravity.RIGHT */ {
            position.horizontalSpace = position.anchorX - availableRect.left;
        }
    }

    private void computeVerticalSpace(Position position) {
        if (position.verticalGravity == Gravity.TOP) {
            position.verticalSpace = availableRect.bottom - position.anchorY;
        } else /*Gravity.BOTTOM*/ {
            position.verticalSpace = position.anchorY - availableRect.top;
        }
    }

    // Resolves DIRECTION_AUTO by comparing the room left and right of the target and caches the
    // answer for this pass; a tie goes to END. Example: with an available span of 0 to 1000 and a
    // target of 100 to 200, 100 on the left versus 800 on the right gives END.
    private int getHorizontalSide() {
        int side = cachedHorizontalSide;
        if (side == DIRECTION_AUTO) {
            final Rect availableRect = this.availableRect;
            final Rect targetRect = this.targetRect;

            side = targetRect.left - availableRect.left > availableRect.right - targetRect.right ?
                    DIRECTION_START : DIRECTION_END;
            cachedHorizontalSide = side;
        }
        return side;
    }

    // Vertical counterpart, comparing the room above and below the target.
    private int getVerticalSide() {
        int side = cachedVerticalSide;
        if (side == DIRECTION_AUTO) {
            final Rect availableRect = this.availableRect;
            final Rect targetRect = this.targetRect;

            side = targetRect.top - availableRect.top > availableRect.bottom - targetRect.bottom ?
                    DIRECTION_START : DIRECTION_END;
            cachedVerticalSide = side;
        }
        return side;
    }

    // Wrap-content becomes AT_MOST the given room; any other size is measured exactly.
    private int toMeasureSpec(int size, int maxSize) {
        int mode = MeasureSpec.EXACTLY;
        if (size == WRAP_CONTENT) {
            size = maxSize;
            mode = MeasureSpec.AT_MOST;
        }
        return MeasureSpec.makeMeasureSpec(size, mode);
    }

    // Extracts the popup part; for example 0x21 gives ALIGN_POPUP_START.
    public static int getPopupAlign(int align) {
        return align & MASK_ALIGN_POPUP;
    }

    // Extracts the target part; for example 0x21 gives ALIGN_TARGET_END.
    public static int getTargetAlign(int align) {
        return align & MASK_ALIGN_TARGET;
    }

    public interface OnDismissListener {
        void onDismiss(CommonPopupLayout popup);
    }

    // Receives the values about to be passed to the window; x and y are offsets from the edges
    // named by gravity.
    public interface OnPositionChangeListener {
        public void onPositionChanged(int x, int y, int gravity);
    }

    // fromConfigChange is true when the call comes from onConfigurationChanged and false when it
    // comes from showPopup.
    public interface OnConfigurationChangeListener {
        public void onConfigurationChanged(Configuration newConfig, boolean fromConfigChange);
    }

    // One candidate placement per axis: the anchor coordinate on screen, the gravity edge pinned
    // to it, the room from the anchor to the edge of the available area, and the direction in
    // which the popup extends.
    private static class Position {
        int anchorX;
        int anchorY;
        int horizontalGravity;
        int verticalGravity;
        int horizontalSpace;
        int verticalSpace;
        int horizontalDirection;
        int verticalDirection;
    }
}
