/*
 * Binds one red-zone program row to a UIRedZoneProgram and a DataBindingHandler. The constructor
 * maps the row's seven views, creates a click listener and marks everything dirty. setData and
 * setHandler each set a dirty bit and request a rebind, and executeBindings later copies the
 * program's text, visibility flags and selection onto the views. A tap on the row root reaches
 * _internalCallbackOnClick, which passes the current data to the handler. mDirtyFlags, guarded by
 * synchronizing on this instance, is the state shared between the setters and the binding pass.
 */
package com.garlavo.android.nfl.databinding;

import android.view.View;

/**
 * Implementing the Listener interface lets each OnClickListener created with an id route its
 * clicks back to _internalCallbackOnClick on this object.
 */
public class ItemRedzoneProgramBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views listed here are found by resource id rather than by binding tag; slot 6 must match the
     * array size passed to mapBindings below.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // epg_right_container has no bound expression, so it gets a slot only through this id
        // entry.
        sViewsWithIds.put(com.garlavo.android.nfl.R.id.epg_right_container, 6);
    }
    // views
    public final android.widget.TextView epgDuration;
    public final android.widget.FrameLayout epgRightContainer;
    public final com.garlavo.app.core.ui.widget.NLTextView epgTextLive;
    public final com.garlavo.app.core.ui.widget.NLTextView epgTextNowPlaying;
    private final android.widget.RelativeLayout mboundView0;
    private final android.widget.ImageView mboundView1;
    public final android.widget.TextView videoProgramcode;
    // variables
    private com.garlavo.android.nfl.ui.widget.DataBindingHandler mHandler;
    private com.garlavo.android.nfl.ui.model.UIRedZoneProgram mData;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    // dirty flags; every bit is set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemRedzoneProgramBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings walks root and fills 7 slots, indices 0 to 6. Each cast below depends on
        // that slot order, for example slot 4 is the duration text and slot 0 the root
        // RelativeLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.epgDuration = (android.widget.TextView) bindings[4];
        // Clears the tag the view was located by, so the view's tag is free for other use once
        // mapping is done.
        this.epgDuration.setTag(null);
        this.epgRightContainer = (android.widget.FrameLayout) bindings[6];
        this.epgTextLive = (com.garlavo.app.core.ui.widget.NLTextView) bindings[2];
        this.epgTextLive.setTag(null);
        this.epgTextNowPlaying = (com.garlavo.app.core.ui.widget.NLTextView) bindings[3];
        this.epgTextNowPlaying.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.videoProgramcode = (android.widget.TextView) bindings[5];
        this.videoProgramcode.setTag(null);
        // Stores this binding on the root view, so DataBindingUtil.getBinding(root) can return it
        // later.
        setRootTag(root);
        // listeners
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Sets the full-invalidate bit so the first pass applies every view, including the click
        // listener, which is attached only under that bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment is enough here: 0x4 alone is part of both masks used in
                // executeBindings (0x4 and 0x6), so every block runs.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero between any setter or invalidateAll and the next executeBindings, which
            // resets the field to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // variable ids: 1 = data, 3 = handler
        boolean variableSet = true;
            // Variable ids are 1 for data and 3 for handler. An unknown id returns false. A value
            // of the wrong type for a known id fails the cast with ClassCastException.
            if (3 == variableId) {
                setHandler((com.garlavo.android.nfl.ui.widget.DataBindingHandler) variable);
            }
            else if (1 == variableId) {
                setData((com.garlavo.android.nfl.ui.model.UIRedZoneProgram) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setHandler(com.garlavo.android.nfl.ui.widget.DataBindingHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x1 requests a rebind but matches no mask in executeBindings. The click callback
            // reads mHandler at tap time, so a new handler takes effect without a binding pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.widget.DataBindingHandler getHandler() {
        return mHandler;
    }
    public void setData(com.garlavo.android.nfl.ui.model.UIRedZoneProgram Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x2 falls under mask 0x6, so the next pass re-reads every property of the new
            // data and refreshes all text, visibility and selection.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.model.UIRedZoneProgram getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked. Changes made inside a
        // UIRedZoneProgram after setData show up only after setData or invalidateAll is called
        // again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are copied and cleared under the same lock the setters use. A setter that
            // runs during the pass therefore sets a fresh bit and schedules another pass, and that
            // change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataShowLive = false;
        java.lang.String dataName = null;
        int dataShowPlaySelectViewVISIBLEViewGONE = 0;
        java.lang.String dataPlayingTextKey = null;
        java.lang.String dataDate = null;
        boolean dataShowPlay = false;
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = mHandler;
        com.garlavo.android.nfl.ui.model.UIRedZoneProgram data = mData;
        boolean dataSelected = false;
        int dataShowPlayingSelectViewVISIBLEViewGONEViewGONE = 0;
        int dataShowLiveSelectViewVISIBLEViewGONEViewGONE = 0;
        boolean dataShowPlaying = false;
        java.lang.String dataLiveTextKey = null;

        // Runs for a data change (0x2) or a full invalidation (0x4), but not for a handler-only
        // change. For example, after setHandler alone dirtyFlags is 0x1, and 0x1 & 0x6 is 0, so no
        // view is touched.
        if ((dirtyFlags & 0x6L) != 0) {



                // With null data every local keeps its default: booleans false and strings null.
                // As a result, all three indicators become GONE, both texts are cleared and the
                // row is unselected.
                if (data != null) {
                    // read data.showLive
                    dataShowLive = data.isShowLive();
                    // read data.showPlay
                    dataShowPlay = data.isShowPlay();
                    // read data.showPlaying
                    dataShowPlaying = data.isShowPlaying();
                    // read data.selected
                    dataSelected = data.isSelected();
                    // read data.name
                    dataName = data.getName();
                    // read data.playingTextKey
                    dataPlayingTextKey = data.getPlayingTextKey();
                    // read data.liveTextKey
                    dataLiveTextKey = data.getLiveTextKey();
                    // read data.date
                    dataDate = data.getDate();
                }
            if((dirtyFlags & 0x6L) != 0) {
                if(dataShowLive) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(dataShowPlay) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(dataShowPlaying) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // read data.showPlay ? View.VISIBLE : View.GONE
                dataShowPlaySelectViewVISIBLEViewGONE = ((dataShowPlay) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read data.showPlaying ? View.VISIBLE : View.GONE
                dataShowPlayingSelectViewVISIBLEViewGONEViewGONE = ((dataShowPlaying) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read data.showLive ? View.VISIBLE : View.GONE
                dataShowLiveSelectViewVISIBLEViewGONEViewGONE = ((dataShowLive) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // The listener is attached only on full invalidation because it never changes. It reads
        // the current handler and data each time it fires.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback2);
        }

        // Example: with showLive true and showPlay false, epgTextLive becomes VISIBLE and gets
        // liveTextKey through ViewUtil.setNLString, while the play image (mboundView1) becomes
        // GONE.
        if ((dirtyFlags & 0x6L) != 0) {

                // read data.date
                android.databinding.adapters.TextViewBindingAdapter.setText(this.epgDuration, dataDate);
                // read data.showLive ? View.VISIBLE : View.GONE
                this.epgTextLive.setVisibility(dataShowLiveSelectViewVISIBLEViewGONEViewGONE);
                // read data.liveTextKey
                com.garlavo.android.nfl.util.ViewUtil.setNLString(this.epgTextLive, dataLiveTextKey);
                // read data.showPlaying ? View.VISIBLE : View.GONE
                this.epgTextNowPlaying.setVisibility(dataShowPlayingSelectViewVISIBLEViewGONEViewGONE);
                // read data.playingTextKey
                com.garlavo.android.nfl.util.ViewUtil.setNLString(this.epgTextNowPlaying, dataPlayingTextKey);
                // read data.selected
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.setSelected(this.mboundView0, dataSelected);
                // read data.showPlay ? View.VISIBLE : View.GONE
                this.mboundView1.setVisibility(dataShowPlaySelectViewVISIBLEViewGONE);
                // read data.name
                android.databinding.adapters.TextViewBindingAdapter.setText(this.videoProgramcode, dataName);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = mHandler;
        // data
        com.garlavo.android.nfl.ui.model.UIRedZoneProgram data = mData;
        // handler != null
        boolean handlerJavaLangObjectNull = false;



        // With no handler set, a tap is ignored. The data is passed on as it is, even when null.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onItemClick(data);
        }
    }

    public static ItemRedzoneProgramBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the process-wide default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemRedzoneProgramBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemRedzoneProgramBinding)android.databinding.DataBindingUtil.<ItemRedzoneProgramBinding>inflate(inflater, com.garlavo.android.nfl.R.layout.item_redzone_program, root, attachToRoot, bindingComponent);
    }
    public static ItemRedzoneProgramBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemRedzoneProgramBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no parent layout params until it is added to
        // a container.
        return bind(inflater.inflate(com.garlavo.android.nfl.R.layout.item_redzone_program, null, false), bindingComponent);
    }
    public static ItemRedzoneProgramBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemRedzoneProgramBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only the root of item_redzone_program. A view with another tag or no tag at all
        // throws a RuntimeException that shows the actual tag.
        if (!"layout/item_redzone_program_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemRedzoneProgramBinding(bindingComponent, view);
    }
}
