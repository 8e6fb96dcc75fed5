/*
 * Binds one EPG row from a UIEpg. It sets the duration and name text, a live label whose
 * visibility and localized key come from the item, a play icon that is shown or hidden, and the
 * row's selected state and clickability. A DataBindingHandler receives row clicks. Setters mark
 * bits in a shared mask and request a rebind, and executeBindings snapshots the mask and rewrites
 * every data-driven view when the data bit or the full-refresh bit is set. Clicks go through one
 * listener created in the constructor, which calls back into this binding to reach whatever
 * handler is current at click time.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIEpg;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.app.core.ui.widget.NLTextView;

public class ItemNetworkEpgBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The right-hand container is found by resource id and stored in slot 5; it is exposed as
        // a field, but nothing here binds to it.
        sViewsWithIds.put(R.id.epg_right_container, 5);
    }

    public final TextView epgDuration;
    public final FrameLayout epgRightContainer;
    public final NLTextView epgTextLive;
    private final ImageView imageView;

    // views
    private final RelativeLayout rootLayout;
    public final TextView videoProgramcode;
    // variables
    private DataBindingHandler handler;
    private UIEpg data;
    /**
     * Bits: 0x1 handler, 0x2 data, 0x4 full refresh. Starting at -1 sets all bits until the
     * constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener onClickListener;

    public ItemNetworkEpgBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: root layout 0, play image 1, live label 2, duration 3, name 4, and the
        // container found by id at 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ItemNetworkEpgBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.epgDuration = (TextView) bindings[3];
        this.epgDuration.setTag(null);
        // No tag reset here, because this view was matched by id and not by a binding tag.
        this.epgRightContainer = (FrameLayout) bindings[5];
        this.epgTextLive = (NLTextView) bindings[2];
        this.epgTextLive.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.imageView = (ImageView) bindings[1];
        this.imageView.setTag(null);
        this.videoProgramcode = (TextView) bindings[4];
        this.videoProgramcode.setTag(null);
        setRootTag(root);
        // listeners
        this.onClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Runs after the listener exists, because the first pass hands onClickListener to the root
        // layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x4 alone suffices, since it is part of the 0x6 mask that every update checks.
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
        // Ids 3 and 1 match the ids setHandler and setData pass to notifyPropertyChanged. Unknown
        // ids return false, and a value of the wrong type fails the cast.
        if (3 == variableId) {
            setHandler((DataBindingHandler) variable);
        }
        else if (1 == variableId) {
            setData((UIEpg) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(DataBindingHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            // Bit 0x1 is outside the 0x6 mask, so setting only a handler schedules a pass that
            // changes no view. The click path reads the handler field directly, so a new handler
            // still applies from the next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public DataBindingHandler getHandler() {
        return handler;
    }
    public void setData(UIEpg Data) {
        this.data = Data;
        synchronized(this) {
            // Example: after the first bind, setData leaves flags at 0x2. Since 0x2 & 0x6 = 0x2,
            // every data-driven view below is rewritten.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public UIEpg getData() {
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
            // Snapshot and clear under the lock; setters that arrive during the pass set bits for
            // a following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataLiveTextKey = null;
        int dataIsShowPlayViewGONEInt = 0;
        java.lang.CharSequence dataDuration = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxDataIsShowLive = false;
        boolean dataIsClickable = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxDataIsShowPlay = false;
        java.lang.String dataName = null;
        boolean dataIsSelected = false;
        DataBindingHandler handler = this.handler;
        int dataIsShowLiveViewVISIBLEViewGONE = 0;
        UIEpg data = this.data;

        if ((dirtyFlags & 0x6L) != 0) {

                // When data is null every value keeps its default: the texts are null and all
                // flags are false, so the live label and the play icon end up GONE and the row is
                // neither selected nor clickable.
                if (data != null) {
                    // read data.liveTextKey
                    dataLiveTextKey = data.getLiveTextKey();
                    // read data.duration
                    dataDuration = data.getDuration();
                    // read data.isShowLive
                    androidxDatabindingViewDataBindingSafeUnboxDataIsShowLive = data.isShowLive();
                    // read data.isClickable
                    dataIsClickable = data.isClickable();
                    // read data.isShowPlay
                    androidxDatabindingViewDataBindingSafeUnboxDataIsShowPlay = data.isShowPlay();
                    // read data.name
                    dataName = data.getName();
                    // read data.isSelected
                    dataIsSelected = data.isSelected();
                }
            if ((dirtyFlags & 0x6L) != 0) {

                // The live label switches between VISIBLE and GONE. The play icon switches between
                // 0, which is View.VISIBLE, and GONE, so both hide without keeping their space.
                dataIsShowLiveViewVISIBLEViewGONE = androidxDatabindingViewDataBindingSafeUnboxDataIsShowLive ? android.view.View.VISIBLE : android.view.View.GONE;
                dataIsShowPlayViewGONEInt = androidxDatabindingViewDataBindingSafeUnboxDataIsShowPlay ? 0 : android.view.View.GONE;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.epgDuration, dataDuration);
            this.epgTextLive.setVisibility(dataIsShowLiveViewVISIBLEViewGONE);
            com.garlavo.android.nfl.util.ViewUtil.setNLString(this.epgTextLive, dataLiveTextKey);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setSelected(this.rootLayout, dataIsSelected);
            // Attaches the shared listener and then sets clickability from dataIsClickable, so a
            // non-clickable item still holds the listener but the row is marked not clickable.
            android.databinding.adapters.ViewBindingAdapter.setOnClick(this.rootLayout, onClickListener, dataIsClickable);
            this.imageView.setVisibility(dataIsShowPlayViewGONEInt);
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
        UIEpg data = this.data;



        // The handler and data are read at click time, not at bind time. With no handler the click
        // is dropped, while null data is passed on as is. sourceId is not consulted, since the
        // only listener uses id 1.
        handlerIsNotNull = (handler) != (null);
        if (handlerIsNotNull) {



            handler.onItemClick(data);
        }
    }
    public static ItemNetworkEpgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default component. When attachToRoot is true, DataBindingUtil adds the inflated
        // view to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkEpgBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return (ItemNetworkEpgBinding)DataBindingUtil.inflate(inflater, R.layout.item_network_epg, root, attachToRoot, bindingComponent);
    }
    public static ItemNetworkEpgBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkEpgBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated without a parent, so no parent layout params are applied; bind then checks the
        // tag.
        return bind(inflater.inflate(R.layout.item_network_epg, null, false), bindingComponent);
    }
    public static ItemNetworkEpgBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemNetworkEpgBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects views not inflated from this layout, including untagged ones, before the
        // constructor maps any slot.
        if (!"layout/item_network_epg_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNetworkEpgBinding(bindingComponent, view);
    }
}
