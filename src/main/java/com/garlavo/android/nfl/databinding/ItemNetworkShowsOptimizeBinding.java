/*
 * Binds a card for a show category to its name, image URL and a click handler. setHandler and
 * setData store their object, set bit 0x1 or 0x2 under this object's lock and request a rebind.
 * executeBindings passes the image URL to the image helper and the name to the text view. On a
 * full refresh (0x4) it also attaches the card's click listener, and a card click hands the
 * current category to the handler's onItemClick.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;
import android.widget.TextView;

import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;

public class ItemNetworkShowsOptimizeBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final NLImageView ivIcon;
    public final TextView videoProgramcode;
    private final android.support.v7.widget.CardView cardView;
    private final android.view.View.OnClickListener itemClickListener;
    private com.garlavo.android.nfl.ui.widget.DataBindingHandler handler;
    private com.garlavo.android.nfl.ui.model.UIShowsCategory data;
    /**
     * All bits start set, but the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1;
    
    public ItemNetworkShowsOptimizeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three tagged views: index 0 is the card, 1 the icon and 2 the name text.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.ivIcon = (NLImageView) bindings[1];
        this.ivIcon.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.videoProgramcode = (TextView) bindings[2];
        this.videoProgramcode.setTag(null);
        setRootTag(root);
        // listeners
        itemClickListener = new OnClickListener(this, 1);
        // Ensures the first pass attaches the listener and loads name and image even if no
        // variable is set.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 drops pending 0x1 and 0x2 bits without loss, because every
                // data-dependent test below also passes on 0x4.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work until executeBindings zeroes the flags, including right after
            // construction.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 3 sets the handler and id 1 the data; unknown ids return false and change nothing.
        switch (variableId) {
            case 3 :
                setHandler((com.garlavo.android.nfl.ui.widget.DataBindingHandler) variable);
                break;
            case 1 :
                setData((com.garlavo.android.nfl.ui.model.UIShowsCategory) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    
    public void setHandler(com.garlavo.android.nfl.ui.widget.DataBindingHandler handler) {
        this.handler = handler;
        synchronized(this) {
            // Only the click callback reads the handler, so this bit triggers no view update.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.widget.DataBindingHandler getHandler() {
        return this.handler;
    }
    public void setData(com.garlavo.android.nfl.ui.model.UIShowsCategory data) {
        // The category is not observed (onFieldChange returns false); edits to it appear only
        // after setData or invalidateAll is called again.
        this.data = data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.model.UIShowsCategory getData() {
        return this.data;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so bits set by a setter during this pass are
        // kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;
        java.lang.String dataName = null;
        com.garlavo.android.nfl.ui.model.UIShowsCategory data = this.data;
        java.lang.String dataImageUrl = null;



        // Runs when the data changed or a full refresh is due. With null data both name and image
        // URL stay null.
        if ((dirtyFlags & 0x6L) != 0) {


                if (data != null) {
                    // read data.name
                    dataName = data.getName();
                    // read data.imageUrl
                    dataImageUrl = data.getImageUrl();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // Both the image URL and the name are passed on unchanged, and either may be null when
            // data is null.
            DataBindingAdapterUtil.fetchImage(this.ivIcon, dataImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.videoProgramcode, dataName);
        }
        // The click listener is independent of data and is attached only on a full refresh.
        if ((dirtyFlags & 0x4L) != 0) {

            this.cardView.setOnClickListener(this.itemClickListener);
        }
    }
    /**
     * Reads handler and data when the click happens, not when the card was bound. With no handler
     * the click is dropped; null data is passed through.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // data
        com.garlavo.android.nfl.ui.model.UIShowsCategory data = this.data;
        // handler
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;



        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            // data



            handler.onItemClick(data);
        }
    }
    /**
     * Uses the default binding component; root and attachToRoot keep their LayoutInflater meaning.
     */
    public static ItemNetworkShowsOptimizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkShowsOptimizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemNetworkShowsOptimizeBinding>inflate(inflater, com.garlavo.android.nfl.R.layout.item_network_shows_optimize, root, attachToRoot, bindingComponent);
    }
    public static ItemNetworkShowsOptimizeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkShowsOptimizeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the tag and binds through
        // bind.
        return bind(inflater.inflate(com.garlavo.android.nfl.R.layout.item_network_shows_optimize, null, false), bindingComponent);
    }
    public static ItemNetworkShowsOptimizeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkShowsOptimizeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag can be bound. Any other tag, or none, throws a
        // RuntimeException that includes the tag found.
        if (!"layout/item_network_shows_optimize_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNetworkShowsOptimizeBinding(bindingComponent, view);
    }
}
