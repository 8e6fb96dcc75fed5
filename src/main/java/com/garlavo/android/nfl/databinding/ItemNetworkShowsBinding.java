/*
 * Binds one show-category card: the category name becomes text, and its image URL is handed to an
 * image-loading helper. The card carries a single click listener that forwards the category to a
 * DataBindingHandler, looked up when the click happens. Setters set bits in a dirty mask and
 * request a rebind. executeBindings reads and clears the mask, refreshes text and image when data
 * changed, and attaches the listener only on a full refresh.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIShowsCategory;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;

public class ItemNetworkShowsBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every bound view is found by binding tag and none by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    private final android.support.v7.widget.CardView cardView;
    private final NLImageView imageView;
    public final TextView videoProgramcode;
    // variables
    private DataBindingHandler handler;
    private UIShowsCategory data;
    /**
     * Bits: 0x1 handler, 0x2 data, 0x4 full refresh. The value stays -1 until the constructor's
     * invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener onClickListener;

    public ItemNetworkShowsBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: card 0, image 1, name 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemNetworkShowsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.imageView = (NLImageView) bindings[1];
        this.imageView.setTag(null);
        this.videoProgramcode = (TextView) bindings[2];
        this.videoProgramcode.setTag(null);
        setRootTag(root);
        // listeners
        this.onClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Must follow the listener assignment, because the pass it schedules attaches
        // onClickListener to the card.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Resets to 0x4, which both masks in executeBindings include.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // The ids match the ones setHandler and setData give notifyPropertyChanged. Other ids
        // return false, and a value of the wrong type fails the cast.
        if (3 == variableId) {
            setHandler((DataBindingHandler) variable);
        }
        else if (1 == variableId) {
            setData((UIShowsCategory) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(DataBindingHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            // 0x1 is in neither mask, so a handler change alone rewrites no view; clicks read the
            // field directly instead.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public DataBindingHandler getHandler() {
        return handler;
    }
    public void setData(UIShowsCategory Data) {
        this.data = Data;
        synchronized(this) {
            // Example: flags of 0x2 pass the 0x6 test but not the 0x4 test, so image and name
            // refresh while the listener is left as it was.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public UIShowsCategory getData() {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DataBindingHandler handler = this.handler;
        java.lang.String dataName = null;
        UIShowsCategory data = this.data;
        java.lang.String dataImageUrl = null;

        if ((dirtyFlags & 0x6L) != 0) {

                // Null data leaves the name and URL null, and both nulls are still passed to the
                // view setters below.
                if (data != null) {
                    // read data.name
                    dataName = data.getName();
                    // read data.imageUrl
                    dataImageUrl = data.getImageUrl();
                }
        }
        // The listener object never changes and reads handler and data only when clicked. It
        // therefore needs attaching only on a full refresh, which the constructor's invalidateAll
        // ensures.
        if ((dirtyFlags & 0x4L) != 0) {

            this.cardView.setOnClickListener(onClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.imageView, dataImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.videoProgramcode, dataName);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler != null
        boolean handlerIsNotNull = false;
        // handler
        DataBindingHandler handler = this.handler;
        // data
        UIShowsCategory data = this.data;



        // A null handler drops the click; null data is forwarded unchanged.
        handlerIsNotNull = (handler) != (null);
        if (handlerIsNotNull) {



            handler.onItemClick(data);
        }
    }
    public static ItemNetworkShowsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkShowsBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return (ItemNetworkShowsBinding)DataBindingUtil.inflate(inflater, R.layout.item_network_shows, root, attachToRoot, bindingComponent);
    }
    public static ItemNetworkShowsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkShowsBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // No parent is given, so no parent layout params are applied; bind then checks the tag.
        return bind(inflater.inflate(R.layout.item_network_shows, null, false), bindingComponent);
    }
    public static ItemNetworkShowsBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkShowsBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only views inflated from this layout carry this tag; any other view throws.
        if (!"layout/item_network_shows_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNetworkShowsBinding(bindingComponent, view);
    }
}
