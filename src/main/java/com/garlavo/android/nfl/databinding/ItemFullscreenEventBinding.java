/*
 * Binds a full-screen event tile to a UIFullScreenEvent and a DataBindingHandler: the event image
 * is fetched from its URL, and the selector shows a red-zone or highlight drawable. Setters mark
 * dirtyFlags (0x1 handler, 0x2 data, 0x4 full pass) and request a rebind, and executeBindings
 * consumes those bits and touches only the views they cover. The root's click listener is
 * installed only on a full pass and hands the current data to the current handler.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIFullScreenEvent;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;

public class ItemFullscreenEventBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps R.id.view to slot 3, so that view is found by its id rather than by a binding tag.
     */
    private static final SparseIntArray sparseViewIds = new SparseIntArray();
    private final ForegroundRelativeLayout rootLayout;
    private final View.OnClickListener clickListener;
    private DataBindingHandler handler;
    private UIFullScreenEvent data;
    private long dirtyFlags = -1;
    public final NLImageView image;
    public final ImageView selector;
    public final View view;

    static {
        sparseViewIds.put(R.id.view, 3);
    }

    public ItemFullscreenEventBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills four slots: 0 root, 1 image, 2 selector and 3 the view found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includedLayouts, sparseViewIds);
        this.image = (NLImageView) bindings[1];
        this.image.setTag(null);
        this.rootLayout = (ForegroundRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selector = (ImageView) bindings[2];
        this.selector.setTag(null);
        // This view's tag is not cleared like the others, because it was located by id and carries
        // no binding marker.
        this.view = (View) bindings[3];
        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);
        // Starts with a full pass, so the root's click listener is set even if data never arrives.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable id 3 sets the handler and 1 the data. Other ids return false without any change,
     * and a value of the wrong type fails the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3:
                setHandler((DataBindingHandler) variable);
                break;
            case 1:
                setData((UIFullScreenEvent) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 is outside the 0x6 mask, so a new handler updates no view; clicks read the field
     * when they happen.
     */
    public void setHandler(DataBindingHandler handler) {
        this.handler = handler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public DataBindingHandler getHandler() {
        return handler;
    }

    /**
     * Bit 0x2 makes the next pass fetch the image again and redo the selector. Null data fetches
     * with a null URL and shows the highlight selector.
     */
    public void setData(UIFullScreenEvent data) {
        this.data = data;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public UIFullScreenEvent getData() {
        return data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so setter calls made during this pass
        // schedule a new one instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String dataEventImageUrl = null;
        DataBindingHandler handler = this.handler;
        boolean dataRedZone = false;
        Drawable selectorDrawable = null;
        UIFullScreenEvent data = this.data;
        if ((dirtyFlags & 0x6L) != 0) {
            if (data != null) {
                // read data.redZone
                dataRedZone = data.isRedZone();
                // read data.eventImageUrl
                dataEventImageUrl = data.getEventImageUrl();
            }

            if ((dirtyFlags & 0x6L) != 0) {
                if (dataRedZone) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // Example: isRedZone() true gives game_redzone_background, while false or null data
            // gives game_popup_highlight_selector.
            selectorDrawable = dataRedZone ? getDrawableFromResource(selector, R.drawable.game_redzone_background) : getDrawableFromResource(selector, R.drawable.game_popup_highlight_selector);
        }

        // Entered for 0x2 or 0x4. Flags of 0x4 alone, as from the constructor, still run this
        // block and fetch the image with the current data's URL, or with null.
        if ((dirtyFlags & 0x6L) != 0) {
            DataBindingAdapterUtil.fetchImage(this.image, dataEventImageUrl);
            ImageViewBindingAdapter.setImageDrawable(this.selector, selectorDrawable);
        }
        // Only invalidateAll's 0x4 installs the click listener; data changes never set it again.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }

    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // data
        com.garlavo.android.nfl.ui.model.UIFullScreenEvent data = this.data;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;

        // Reading the handler through a local means the check and the call see the same object.
        // With no handler the click does nothing, and null data is still passed on.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            if (handler != null) {
                handler.onItemClick(data);
            }
        }
    }

    public static ItemFullscreenEventBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates item_fullscreen_event through DataBindingUtil, attaching it to root only when
     * attachToRoot is true.
     */
    public static ItemFullscreenEventBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemFullscreenEventBinding) DataBindingUtil
                .<ItemFullscreenEventBinding>inflate(inflater, R.layout.item_fullscreen_event, root, attachToRoot,
                        bindingComponent);
    }

    public static ItemFullscreenEventBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFullscreenEventBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        // Inflates without a parent, then relies on bind to check the root tag and build the
        // binding.
        return bind(inflater.inflate(R.layout.item_fullscreen_event, null, false), bindingComponent);
    }

    public static ItemFullscreenEventBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFullscreenEventBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root without this layout's marker tag is refused with a RuntimeException that reports
        // the tag it actually found.
        if (!"layout/item_fullscreen_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFullscreenEventBinding(bindingComponent, view);
    }
}
