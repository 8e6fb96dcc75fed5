/*
 * Binds a full-screen list item to a UIFullScreenEvent and a DataBindingHandler. setData and
 * setHandler store a value, set a bit in mDirtyFlags and request a rebind. executeBindings then
 * reads the stored event to choose between the red-zone and network logo for the image. Clicks on
 * the root layout go through one shared listener to _internalCallbackOnClick, which passes the
 * current event to the handler. Every inflate and bind method ends in the constructor, which maps
 * the views and schedules a first full binding pass.
 */
package com.garlavo.android.nfl.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIFullScreenEvent;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;

@SuppressWarnings("unchecked")
public class ItemFullscreenNwRzBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The selector and view children are located by resource id into binding slots 2 and 3,
        // while slots 0 and 1 (root and image) come from their binding tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.selector, 2);
        sViewsWithIds.put(R.id.view, 3);
    }
    // views
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    private final com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout rootLayout;
    @NonNull
    public final android.widget.ImageView selector;
    @NonNull
    public final android.view.View view;
    // variables
    @Nullable
    private DataBindingHandler handler;
    @Nullable
    private UIFullScreenEvent data;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    // status bit map
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Takes the four views from the mapped array and builds the click listener with source id 1.
     * It finishes with invalidateAll, so the first pass sets both the logo and the click listener.
     */
    public ItemFullscreenNwRzBinding(android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.image = (android.widget.ImageView) bindings[1];
        this.image.setTag(null);
        this.rootLayout = (com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selector = (android.widget.ImageView) bindings[2];
        this.view = (android.view.View) bindings[3];
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, which also replaces the all-ones starting value. Bit 0x4
            // means rebind everything and falls inside the 0x6 mask used for the logo.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 routes to setData and 3 to setHandler; any other id returns false and
        // changes nothing. A value of the wrong type fails at the cast.
        switch (variableId) {
            case 1 :
                setData((UIFullScreenEvent) variable);
                break;
            case 3 :
                setHandler((DataBindingHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(@Nullable DataBindingHandler handler) {
        this.handler = handler;
        synchronized(this) {
            // Bit 0x1 marks the handler, but no view update tests it, because the handler is read
            // only when a click arrives.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public DataBindingHandler getHandler() {
        return handler;
    }
    public void setData(@Nullable UIFullScreenEvent data) {
        this.data = data;
        synchronized(this) {
            // Bit 0x2 marks the event; it is inside the 0x6 mask, so the next pass reloads the
            // logo.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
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
        synchronized(this) {
            // Flags are copied and cleared under the same lock the setters take, so a setter that
            // runs during this pass leaves a new bit and a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DataBindingHandler handler = this.handler;
        UIFullScreenEvent data = this.data;

        boolean androidDataBindingDataIsRedZoneEvent0 = false;
        android.graphics.drawable.Drawable dataIsRedZoneEventBooleanImageImageViewAndroidDrawableLogoRedzoneImageViewAndroidDrawableLogoNetwork = null;

        if ((dirtyFlags & 0x6L) != 0) {


            // With null data the flag stays false and the network logo is shown. The drawable is
            // resolved through the image view.
            if (data != null) {
                // read data.isRedZoneEvent()
                androidDataBindingDataIsRedZoneEvent0 = data.isRedZoneEvent();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(androidDataBindingDataIsRedZoneEvent0) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read data.isRedZoneEvent() ? @drawable/logo_redzone : @drawable/logo_network
                dataIsRedZoneEventBooleanImageImageViewAndroidDrawableLogoRedzoneImageViewAndroidDrawableLogoNetwork = androidDataBindingDataIsRedZoneEvent0 ? getDrawableFromResource(image, R.drawable.logo_redzone) : getDrawableFromResource(image, R.drawable.logo_network);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.image, dataIsRedZoneEventBooleanImageImageViewAndroidDrawableLogoRedzoneImageViewAndroidDrawableLogoNetwork);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Only a full invalidation (0x4) attaches the listener, so it is set once after
            // construction or invalidateAll, not on every data change.
            this.rootLayout.setOnClickListener(clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler
        DataBindingHandler handler = this.handler;
        // data
        UIFullScreenEvent data = this.data;


        // Handler and event are read at click time, so a click uses the latest values even while a
        // rebind is pending. Without a handler the click is ignored, and a null event is passed on
        // as is.
        boolean handlerNonNull = handler != null;
        if (handlerNonNull) {
            handler.onItemClick(data);
        }
    }
    @NonNull
    public static ItemFullscreenNwRzBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFullscreenNwRzBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemFullscreenNwRzBinding>inflate(inflater, R.layout.item_fullscreen_nw_rz, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemFullscreenNwRzBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFullscreenNwRzBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then goes through the tag check in bind.
        return bind(inflater.inflate(R.layout.item_fullscreen_nw_rz, null, false), bindingComponent);
    }
    @NonNull
    public static ItemFullscreenNwRzBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemFullscreenNwRzBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry the tag layout/item_fullscreen_nw_rz_0; any other tag, null
        // included, throws RuntimeException.
        if (!"layout/item_fullscreen_nw_rz_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFullscreenNwRzBinding(bindingComponent, view);
    }
}
