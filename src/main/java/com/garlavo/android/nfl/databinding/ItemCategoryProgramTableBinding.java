/*
 * Fills one program card layout with a background image, a watched label, a watch-progress bar,
 * two text fields and a share icon. A caller creates the binding with inflate or bind, then
 * supplies a UIProgram and a ProgramDataBindingHandler through setData, setHandler or setVariable.
 * Each setter records a bit in mDirtyFlags and asks for a rebind. executeBindings later takes
 * those bits and copies only the affected values into the views. Card and share clicks come back
 * through _internalCallbackOnClick, which reads the handler and data current at the moment of the
 * click.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ItemCategoryProgramTableBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView backgroundImage;
    private final android.support.v7.widget.CardView mRootCard;
    private final com.garlavo.app.core.ui.widget.NLTextView mWatchedLabel;
    public final com.garlavo.app.core.ui.widget.NLTextView programName;
    public final android.widget.ImageView programShare;
    public final com.garlavo.app.core.ui.widget.NLTextView programTitle;
    public final android.widget.ProgressBar watchHistoryProgress;
    // variables
    private com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler mHandler;
    private com.garlavo.android.nfl.ui.model.UIProgram mData;
    // listeners
    private final android.view.View.OnClickListener mShareClickCallback;
    private final android.view.View.OnClickListener mItemClickCallback;

    public ItemCategoryProgramTableBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings returns the layout's seven views, and the fixed index of each one must match
        // the cast below it. Each mapped view's tag is then cleared so it carries no leftover tag.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.backgroundImage = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[1];
        this.backgroundImage.setTag(null);
        this.mRootCard = (android.support.v7.widget.CardView) bindings[0];
        this.mRootCard.setTag(null);
        this.mWatchedLabel = (com.garlavo.app.core.ui.widget.NLTextView) bindings[3];
        this.mWatchedLabel.setTag(null);
        this.programName = (com.garlavo.app.core.ui.widget.NLTextView) bindings[6];
        this.programName.setTag(null);
        this.programShare = (android.widget.ImageView) bindings[4];
        this.programShare.setTag(null);
        this.programTitle = (com.garlavo.app.core.ui.widget.NLTextView) bindings[5];
        this.programTitle.setTag(null);
        this.watchHistoryProgress = (android.widget.ProgressBar) bindings[2];
        this.watchHistoryProgress.setTag(null);
        setRootTag(root);
        // listeners
        mShareClickCallback = new android.databinding.generated.callback.OnClickListener(this, 2);
        mItemClickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Starting from only the initial-bind bit makes the first pass fill the data views, whose
        // mask 0x6 includes 0x4, and attach the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites any pending bits instead of adding to them. That is enough,
                // because 0x4 satisfies both the 0x6 data test and the 0x4 initial test in
                // executeBindings, so the next pass rebinds everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A handler-only change (0x1) also counts as pending here, even though executeBindings
            // updates no view for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // An unknown id returns false, so the caller learns that this layout lacks that variable.
        // A value of the wrong type for a known id fails with a ClassCastException at the cast.
        boolean variableSet = true;
            // 3: handler, 1: data
            if (3 == variableId) {
                setHandler((com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler) variable);
            }
            else if (1 == variableId) {
                setData((com.garlavo.android.nfl.ui.model.UIProgram) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setHandler(com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x1 is tested by neither the 0x6 nor the 0x4 block in executeBindings, so a new
            // handler repaints nothing. Clicks still reach it because _internalCallbackOnClick
            // reads mHandler when the click happens.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler getHandler() {
        return mHandler;
    }
    public void setData(com.garlavo.android.nfl.ui.model.UIProgram Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x2 lies inside mask 0x6, so the next pass refreshes the image, the label
            // visibility, both texts and the progress bar. It does not reattach listeners or reset
            // the localized label.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.model.UIProgram getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields (the constructor passes 0 to super), so no field change
        // can mark it dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits under the same lock as the setters means a setter that
        // runs during this pass sets a fresh bit and gets another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler handler = mHandler;
        com.garlavo.android.nfl.ui.model.UIProgram data = mData;
        java.lang.String dataName = null;
        java.lang.String dataImageUrl = null;
        boolean dataIsComplete = false;
        int dataWatchHistoryPercent = 0;
        int watchedVisibility = 0;
        java.lang.String dataCategoryName = null;

        if ((dirtyFlags & 0x6L) != 0) {
                // With null data the strings stay null, the percent stays 0 and isComplete stays
                // false, so the card shows empty texts, a hidden watched label and an empty bar
                // instead of failing.
                if (data != null) {
                    dataName = data.getName();
                    dataImageUrl = data.getImageUrl();
                    dataIsComplete = data.isComplete();
                    dataWatchHistoryPercent = data.getWatchHistoryPercent();
                    dataCategoryName = data.getCategoryName();
                }

            if ((dirtyFlags & 0x6L) != 0) {
                if(dataIsComplete) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // the "watched" label is only shown for completed programs
                if(dataIsComplete) {
                    watchedVisibility = android.view.View.VISIBLE;
                } else {
                    watchedVisibility = android.view.View.GONE;
                }
        }

        // Example: setData with a program that is complete and 40 percent watched leaves dirty
        // bits 0x2; 0x2 & 0x6 is nonzero, so the image is fetched, the label becomes VISIBLE and
        // the bar is set to 40.
        if ((dirtyFlags & 0x6L) != 0) {
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.backgroundImage, dataImageUrl);
            this.mWatchedLabel.setVisibility(watchedVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.programName, dataName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.programTitle, dataCategoryName);
            this.watchHistoryProgress.setProgress(dataWatchHistoryPercent);
        }
        // This runs only on the first pass or after invalidateAll. The label text comes from a
        // fixed key that no variable affects, so it is set once there.
        if ((dirtyFlags & 0x4L) != 0) {
            this.mRootCard.setOnClickListener(mItemClickCallback);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.mWatchedLabel, "nl.p.network.shows.watched");
            this.programShare.setOnClickListener(mShareClickCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler handler = mHandler;
        boolean hasHandler = false;
        com.garlavo.android.nfl.ui.model.UIProgram data = mData;

        // A null handler makes the click do nothing. The data is passed as it stands, which may be
        // null.
        switch(sourceId) {
            case 1: {
                hasHandler = (handler) != (null);
                if (hasHandler) {

                    handler.onItemClick(data);
                }
                break;
            }
            case 2: {
                hasHandler = (handler) != (null);
                if (hasHandler) {

                    // The share action also receives the clicked view, unlike the card click.
                    handler.onMoreItemClick(callbackArg_0, data);
                }
                break;
            }
        }
    }
    // dirty flags: 0x1 handler, 0x2 data, 0x4 initial bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ItemCategoryProgramTableBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent; the four-argument overload takes a custom one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategoryProgramTableBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemCategoryProgramTableBinding)android.databinding.DataBindingUtil.<ItemCategoryProgramTableBinding>inflate(inflater, com.garlavo.android.nfl.R.layout.item_category_program_table, root, attachToRoot, bindingComponent);
    }
    public static ItemCategoryProgramTableBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategoryProgramTableBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container. bind then
        // checks the root tag.
        return bind(inflater.inflate(com.garlavo.android.nfl.R.layout.item_category_program_table, null, false), bindingComponent);
    }
    public static ItemCategoryProgramTableBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategoryProgramTableBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag differs from this layout's marker throws, and so does a root with no
        // tag, because equals on null is false.
        if (!"layout/item_category_program_table_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCategoryProgramTableBinding(bindingComponent, view);
    }
}
