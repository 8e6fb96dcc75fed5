/*
 * Implements the network video detail binding for one layout variant. It copies a UIEpg's name,
 * duration, description, live flag and live-text key into views, loads an image string into an
 * image view, and turns clicks on the play button into handler calls. Setters record changes as
 * bits in mDirtyFlags (handler 0x1, image 0x2, data 0x4, full refresh 0x8) and request a rebind.
 * executeBindings takes and clears those bits under the lock and updates only the views whose
 * inputs changed. Clicks go through mCallback1, which calls _internalCallbackOnClick with source
 * id 1.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIEpg;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;

public class CompNetworkVideoDetailBindingSw640dpImpl extends CompNetworkVideoDetailBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    private final com.garlavo.android.nlwidgetkit.imageview.NLImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    /**
     * Click wrapper created once in the constructor; it forwards to _internalCallbackOnClick with
     * source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x8.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the player placeholder in slot 7 is found by id; slots 0 to 6 are located by
        // binding tags.
        sViewsWithIds.put(R.id.video_player_placeholder, 7);
    }

    public CompNetworkVideoDetailBindingSw640dpImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings runs inside the this(...) call because super(...) must come first and
        // already needs the resolved views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private CompNetworkVideoDetailBindingSw640dpImpl(DataBindingComponent bindingComponent,
                                                     View root, Object[] bindings) {
        // Slot order passed to the superclass: 0 root, 7 placeholder, 6 description, 4 duration, 5
        // name, 3 live text. Slots 1 and 2 stay private to this class.
        super(bindingComponent, root, 0, (android.view.View) bindings[0], (com.garlavo.android.nlwidgetkit.layout.NLFixedRatioLayout) bindings[7], (android.widget.TextView) bindings[6], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[5], (com.garlavo.app.core.ui.widget.NLTextView) bindings[3]);
        this.mboundView1 = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.networkVideoDetailRoot.setTag(null);
        this.watchLiveDescription.setTag(null);
        this.watchLiveDuration.setTag(null);
        this.watchLiveName.setTag(null);
        this.watchLiveTextLive.setTag(null);
        setRootTag(root);
        // Created before invalidateAll, so the first executeBindings, which sees bit 0x8, has a
        // listener to install.
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 alone passes all three masks in executeBindings (0xc, 0xa and 0x8), so every
            // view and the click listener are refreshed.
            mDirtyFlags = 0x8L;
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

    /**
     * Ids 1, 3 and 4 go to setData, setHandler and setImage; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 1:
                setData((UIEpg) variable);
                break;
            case 3:
                setHandler((DataBindingHandler) variable);
                break;
            case 4:
                setImage((String) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 is in none of the masks that executeBindings tests, so a handler change updates no
     * view. The click callback reads mHandler at click time instead.
     */
    @Override
    public void setHandler(@Nullable DataBindingHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * Bit 0x2 is tested only by the 0xa mask, so a new image reloads the image view alone.
     */
    @Override
    public void setImage(@Nullable String Image) {
        this.mImage = Image;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Bit 0x4 falls in the 0xc mask, which refreshes the texts, the live label and the play button
     * drawable.
     */
    @Override
    public void setData(@Nullable UIEpg Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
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
        java.lang.CharSequence dataDuration = null;
        java.lang.String dataName = null;
        // Fields are copied to locals so one pass uses consistent values even if a setter runs
        // concurrently.
        java.lang.String mImage = this.mImage;
        boolean dataShowLive = false;
        int dataShowLiveViewGONEViewVISIBLE = 0;
        android.graphics.drawable.Drawable dataShowLiveWatchLivePlayButtonIv = null;
        com.garlavo.android.nfl.ui.widget.DataBindingHandler mHandler = this.mHandler;
        java.lang.String dataLiveTextKey = null;
        java.lang.String dataDescription = null;
        com.garlavo.android.nfl.ui.model.UIEpg mData = this.mData;

        // Example: setData followed by setImage gives 0x6. Then 0x6 & 0xc = 0x4 runs this block,
        // 0x6 & 0xa = 0x2 reloads the image, and 0x6 & 0x8 = 0 leaves the listener alone.
        if (((dirtyFlags & 0xcL) != 0)) {
            // Null data leaves the texts null and showLive false, so the regular play drawable is
            // used and the live label is hidden.
            if (mData != null) {
                // read data.showLive
                dataShowLive = mData.isShowLive();
                // read data.duration
                dataDuration = mData.getDuration();
                // read data.name
                dataName = mData.getName();
                // read data.liveTextKey
                dataLiveTextKey = mData.getLiveTextKey();
                // read data.description
                dataDescription = mData.getDescription();
            }
            // The play button drawable and the live label's visibility both follow showLive. When
            // it is true they are the live selector and VISIBLE; when it is false they are the
            // regular play selector and GONE.
            if ((dirtyFlags & 0xcL) != 0) {
                if (dataShowLive) {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x10L;
                    dirtyFlags |= 0x40L;
                }
            }

            // read data.showLive? player_live_play_button_selector : player_play_button_selector
            dataShowLiveWatchLivePlayButtonIv = (dataShowLive) ? getDrawableFromResource(this.mboundView2, R.drawable.player_live_play_button_selector) : getDrawableFromResource(this.mboundView2, R.drawable.player_play_button_selector);
            // read data.showLive? View.VISIBLE : View.GONE
            dataShowLiveViewGONEViewVISIBLE = (dataShowLive) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Runs on an image change or a full refresh; the string, null included, is passed to
            // DataBindingAdapterUtil.fetchImage as is.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.mboundView1, mImage);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // Installed only on a full refresh, because the listener object never changes after
            // construction.
            this.mboundView2.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView2, dataShowLiveWatchLivePlayButtonIv);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.watchLiveDescription, dataDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.watchLiveDuration, dataDuration);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.watchLiveName, dataName);
            this.watchLiveTextLive.setVisibility(dataShowLiveViewGONEViewVISIBLE);
            // The live label gets its text from liveTextKey through ViewUtil.setNLString rather
            // than a plain setText.
            com.garlavo.android.nfl.util.ViewUtil.setNLString(this.watchLiveTextLive, dataLiveTextKey);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        boolean handlerJavaLangObjectNull = false;
        // Reads the current handler and data at click time, so a handler set after the last rebind
        // is still used. With no handler the click is ignored; a null data item is passed through
        // to onItemClick.
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = mHandler;
        com.garlavo.android.nfl.ui.model.UIEpg data = mData;


        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {


            handler.onItemClick(data);
        }
    }
}
