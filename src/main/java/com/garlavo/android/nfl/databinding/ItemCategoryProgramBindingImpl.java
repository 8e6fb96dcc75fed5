/*
 * Fills one program card from a UIProgram and forwards its clicks. The constructor maps the
 * layout's views into an eight-slot array, keeps the card and watched label private, creates two
 * click listeners and marks everything dirty. The setters record a bit in dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits under the same lock and copies image
 * URL, name, category, completion and watch percent into the views. On a full invalidation it also
 * attaches the listeners and the watched label text.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class ItemCategoryProgramBindingImpl extends ItemCategoryProgramBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewIndexMap = new SparseIntArray();
    static {
        // Maps the play button's id to slot 7 of the bindings array, so mapBindings finds it by
        // id. No data is bound to it.
        viewIndexMap.put(R.id.play_button, 7);
    }

    /**
     * Bits are 0x1 for handler set, 0x2 for data set and 0x4 for full invalidation. The -1L start
     * value is replaced by 0x4 when the constructor calls invalidateAll.
     */
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final CardView cardContainer;
    @NonNull
    private final NLTextView watchedLabel;
    // listeners
    @Nullable
    private final View.OnClickListener moreClickListener;
    @Nullable
    private final View.OnClickListener itemClickListener;

    public ItemCategoryProgramBindingImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIndexMap));
    }
    private ItemCategoryProgramBindingImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The array has 8 slots: 0 card root, 1 background image, 2 progress bar, 3 watched label,
        // 4 share icon, 5 title, 6 name, 7 play button. The 0 passed on is the count of observed
        // fields, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (NLImageView) bindings[1]
            , (ImageView) bindings[7]
            , (NLTextView) bindings[6]
            , (ImageView) bindings[4]
            , (NLTextView) bindings[5]
            , (ProgressBar) bindings[2]
        );
        this.backgroundImage.setTag(null);
        this.cardContainer = (CardView) bindings[0];
        this.cardContainer.setTag(null);
        this.watchedLabel = (NLTextView) bindings[3];
        this.watchedLabel.setTag(null);
        this.programName.setTag(null);
        this.programShare.setTag(null);
        this.programTitle.setTag(null);
        this.watchHistoryProgress.setTag(null);
        setRootTag(root);
        // listeners
        this.moreClickListener = new OnClickListener(this, 2);
        this.itemClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning rather than OR-ing drops pending 0x1 and 0x2 bits. That loses nothing,
            // because 0x4 already triggers every view update those bits would.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Ids 3 and 1 match the ids passed to notifyPropertyChanged in setHandler and setData.
            // Any other id returns false, telling the caller nothing was set.
            case 3:
                setHandler((ProgramDataBindingHandler) variable);
                break;
            case 1:
                setData((UIProgram) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable final ProgramDataBindingHandler Handler) {
        // The handler feeds no view, so bit 0x1 alone makes executeBindings do no view work. The
        // handler is read again on each click instead.
        this.mHandler = Handler;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable final UIProgram Data) {
        // Worked case: with nothing else pending, flags become 0x2. Since 0x2 & 0x6 is nonzero,
        // the views are refilled. Since 0x2 & 0x4 is zero, the listeners are not reattached.
        this.mData = Data;
        synchronized(this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }



    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing under the lock means a setter that runs during the view updates
            // leaves its bit for the next pass instead of losing it.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ProgramDataBindingHandler handler = mHandler;
        final UIProgram data = mData;
        // field
        int dataIsCompleteViewVisibleInvisible = 0;
        boolean dataIsCompleteIsShowWatchedBadge = false;
        int watchHistoryPercent = 0;
        String dataCategoryName = null;
        String dataName = null;
        String dataImageUrl = null;

        if ((dirtyFlags & 0x6) != 0) {
            // With null data every value keeps its default: no image URL, null texts, zero
            // progress and a GONE watched label.
            if (data != null) {
                dataIsCompleteIsShowWatchedBadge = data.isComplete();
                dataCategoryName = data.getCategoryName();
                dataName = data.getName();
                dataImageUrl = data.getImageUrl();
                watchHistoryPercent = data.getWatchHistoryPercent();
            }
            if ((dirtyFlags & 0x6) != 0) {
                dirtyFlags |= dataIsCompleteIsShowWatchedBadge ? 0x10L : 0x8L;
            }
            dataIsCompleteViewVisibleInvisible = (dataIsCompleteIsShowWatchedBadge) ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x6) != 0) {
            DataBindingAdapterUtil.fetchImage(this.backgroundImage, dataImageUrl);
            this.watchedLabel.setVisibility(dataIsCompleteViewVisibleInvisible);
            TextViewBindingAdapter.setText(this.programName, dataName);
            TextViewBindingAdapter.setText(this.programTitle, dataCategoryName);
            this.watchHistoryProgress.setProgress(watchHistoryPercent);
        }
        // Listeners and the localized label text do not depend on data, so they are set only on a
        // full invalidation, which the constructor always triggers.
        if ((dirtyFlags & 0x4) != 0) {
            this.cardContainer.setOnClickListener(this.itemClickListener);
            DataBindingAdapterUtil.setLocalizationText(this.watchedLabel, "nl.p.network.shows.watched");
            this.programShare.setOnClickListener(this.moreClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceId , @Nullable final View view) {
        switch(sourceId) {
            // The fields are read at click time, so a handler or data set after the last rebind is
            // still used. A null handler makes the click a no-op, and null data is passed on as
            // is.
            case 1: {
                // localize variables for thread safety
                final UIProgram data = mData;
                final ProgramDataBindingHandler handler = mHandler;
                final boolean handlerNotNull = (handler) != (null);
                if (handlerNotNull) {
                    handler.onItemClick(data);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                final UIProgram data = mData;
                final ProgramDataBindingHandler handler = mHandler;
                final boolean handlerNotNull = (handler) != (null);
                if (handlerNotNull) {
                    handler.onMoreItemClick(view, data);
                }
                break;
            }
        }
    }
}
