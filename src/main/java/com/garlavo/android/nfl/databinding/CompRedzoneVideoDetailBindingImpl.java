package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIRedZoneProgram;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;

/**
 * Default variant of the red zone video detail binding. The play button over the program image
 * routes its click through OnClickListener.Listener to the handler.
 */
public class CompRedzoneVideoDetailBindingImpl extends CompRedzoneVideoDetailBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final com.garlavo.android.nlwidgetkit.imageview.NLImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * All bits set until invalidateAll. 0x1 is handler, 0x2 data and 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The player placeholder and the right container are looked up by id, in slots 8 and 9.
        sViewsWithIds.put(R.id.video_player_placeholder, 8);
        sViewsWithIds.put(R.id.redzone_video_detail_right_container, 9);
    }

    public CompRedzoneVideoDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private CompRedzoneVideoDetailBindingImpl(DataBindingComponent bindingComponent,
                                              View root, Object[] bindings) {
        // Slots map as 4 now playing, 7 description, 6 date, 5 name, 3 live label, 9 right
        // container, 0 root and 8 placeholder, in the superclass parameter order.
        super(bindingComponent, root, 0, (com.garlavo.app.core.ui.widget.NLTextView) bindings[4], (android.widget.TextView) bindings[7], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[5], (com.garlavo.app.core.ui.widget.NLTextView) bindings[3], (android.widget.FrameLayout) bindings[9], (android.support.v4.widget.NestedScrollView) bindings[0], (com.garlavo.android.nlwidgetkit.layout.NLFixedRatioLayout) bindings[8]);
        this.mboundView1 = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.epgTextNowPlaying.setTag(null);
        this.redzoneDescription.setTag(null);
        this.redzoneDuration.setTag(null);
        this.redzoneName.setTag(null);
        this.redzoneTextLive.setTag(null);
        this.redzoneVideoDetailRoot.setTag(null);
        setRootTag(root);
        // Listener id 1 calls back into _internalCallbackOnClick. It is attached only on the 0x4
        // full-rebind pass.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone reaches every branch, because the 0x6 and 0x4 tests both include it.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                setData((UIRedZoneProgram) variable);
                break;
            case 3:
                setHandler((DataBindingHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable DataBindingHandler Handler) {
        // Marks 0x1, which no branch of executeBindings tests. A click reads mHandler when it
        // happens, so no rebind is needed.
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable UIRedZoneProgram Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataName = null;
        java.lang.String dataDate = null;
        java.lang.String dataDescription = null;
        java.lang.String dataImageUrl = null;
        java.lang.String dataLiveTextKey = null;
        java.lang.String dataPlayingTextKey = null;
        boolean dataShowLive = false;
        boolean dataShowPlaying = false;
        boolean dataClickable = false;
        boolean dataPlaying = false;
        int dataShowLiveViewVISIBLEViewGONE = 0;
        int dataShowPlayingViewVISIBLEViewGONE = 0;
        int dataClickableViewVISIBLEViewGONE = 0;
        android.graphics.drawable.Drawable dataShowLivePlayButtonIv = null;
        com.garlavo.android.nfl.ui.model.UIRedZoneProgram mData = this.mData;

        // 0x6 means a data change (0x2) or a full rebind (0x4).
        if ((dirtyFlags & 0x6L) != 0) {
            // With null data every flag stays false: the play button and both labels are GONE
            // and the texts are null. The play button shows for a live or VOD program that is
            // not the one playing.
            if (mData != null) {
                // read data.showLive
                dataShowLive = mData.isShowLive();
                // read data.showPlaying
                dataShowPlaying = mData.isShowPlaying();
                // read data.clickable
                dataClickable = mData.isClickable();
                // read data.playing
                dataPlaying = mData.isPlaying();
                // read data.name
                dataName = mData.getName();
                // read data.date
                dataDate = mData.getDate();
                // read data.description
                dataDescription = mData.getDescription();
                // read data.imageUrl
                dataImageUrl = mData.getImageUrl();
                // read data.liveTextKey
                dataLiveTextKey = mData.getLiveTextKey();
                // read data.playingTextKey
                dataPlayingTextKey = mData.getPlayingTextKey();
            }

            // read data.showLive? player_live_play_button_selector : player_play_button_selector
            dataShowLivePlayButtonIv = (dataShowLive) ? getDrawableFromResource(this.mboundView2, R.drawable.player_live_play_button_selector) : getDrawableFromResource(this.mboundView2, R.drawable.player_play_button_selector);
            // read data.showLive? View.VISIBLE : View.GONE
            dataShowLiveViewVISIBLEViewGONE = (dataShowLive) ? android.view.View.VISIBLE : android.view.View.GONE;
            // read data.showPlaying? View.VISIBLE : View.GONE
            dataShowPlayingViewVISIBLEViewGONE = (dataShowPlaying) ? android.view.View.VISIBLE : android.view.View.GONE;
            // read data.clickable && !data.playing? View.VISIBLE : View.GONE
            dataClickableViewVISIBLEViewGONE = (dataClickable && !dataPlaying) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView2.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.mboundView1, dataImageUrl);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, dataShowLivePlayButtonIv);
            this.mboundView2.setVisibility(dataClickableViewVISIBLEViewGONE);
            this.epgTextNowPlaying.setVisibility(dataShowPlayingViewVISIBLEViewGONE);
            com.garlavo.android.nfl.util.ViewUtil.setNLString(this.epgTextNowPlaying, dataPlayingTextKey);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.redzoneDescription, dataDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.redzoneDuration, dataDate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.redzoneName, dataName);
            this.redzoneTextLive.setVisibility(dataShowLiveViewVISIBLEViewGONE);
            com.garlavo.android.nfl.util.ViewUtil.setNLString(this.redzoneTextLive, dataLiveTextKey);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean handlerJavaLangObjectNull = false;
        // Fields are read at click time. A null handler drops the click, but null data is still
        // passed on.
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = mHandler;
        com.garlavo.android.nfl.ui.model.UIRedZoneProgram data = mData;


        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onItemClick(data);
        }
    }
}
