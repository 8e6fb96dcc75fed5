/*
 * Binds a program card layout to a UIProgram and a ProgramDataBindingHandler. The static inflate
 * and bind factories build the binding from a root view, and the constructor collects the eight
 * views and schedules a first full pass. The setters raise bits in a shared mDirtyFlags mask,
 * which executeBindings reads and clears under a lock. A data change pushes the image URL, name,
 * category name, completion visibility and watch percent into the views, while the full pass also
 * installs click listeners and a localized label. Clicks come back through
 * _internalCallbackOnClick to the handler, which receives the handler and data as they are at
 * click time.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import com.garlavo.android.nfl.R;

public class ItemCategoryProgramOptimizeBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view IDs to binding slots for views found by ID instead of by a binding tag; only the
     * play button, slot 7, is located this way.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {

        sViewsWithIds.put(R.id.play_button, 7);
    }
    // views
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView backgroundImage;
    /**
     * Root card in slot 0; it receives the item-click listener.
     */
    private final android.support.v7.widget.CardView mboundView0;
    /**
     * Label shown only for completed programs; its text comes once from a localization key.
     */
    private final com.garlavo.app.core.ui.widget.NLTextView mboundView3;

    public final android.widget.ImageView playButton;
    public final com.garlavo.app.core.ui.widget.NLTextView programName;

    public final android.widget.ImageView programShare;
    public final com.garlavo.app.core.ui.widget.NLTextView programTitle;

    public final android.widget.ProgressBar watchHistoryProgress;
    // listeners
    private final android.view.View.OnClickListener mCallback2;
    /**
     * Both listeners are created once in the constructor with source IDs 2 and 1, which
     * _internalCallbackOnClick uses to tell the share click from the card click.
     */
    private final android.view.View.OnClickListener mCallback1;
    private com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler mHandler;
    private com.garlavo.android.nfl.ui.model.UIProgram mData;
    // State

    private long mDirtyFlags = -1;

    public ItemCategoryProgramOptimizeBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Fills 8 slots from the views' binding tags plus sViewsWithIds. Each tag-matched view
        // then has its tag cleared; the play button in slot 7 was matched by ID, so its tag is
        // left alone.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.backgroundImage = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[1];
        this.backgroundImage.setTag(null);
        this.mboundView0 = (android.support.v7.widget.CardView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (com.garlavo.app.core.ui.widget.NLTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.playButton = (android.widget.ImageView) bindings[7];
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
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Schedules the first executeBindings; without it the listeners and localized text in the
        // 0x4 branch would never be set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the mask. 0x4 alone is enough because both view branches in
            // executeBindings test masks that contain 0x4 (0x6 and 0x4).
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, meaning a set call or invalidateAll has happened since
            // the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable IDs 3 and 1 are the handler and the data; any other ID returns false so the
        // caller knows this layout has no such variable. A value of the wrong type makes the cast
        // throw ClassCastException.
        if (3 == variableId) {
            setHandler((com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler) variable);
        } else if (1 == variableId) {
            setData((com.garlavo.android.nfl.ui.model.UIProgram) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler Handler) {
        this.mHandler = Handler;
        synchronized (this) {
            // Sets only 0x1, which no view branch in executeBindings tests, so a new handler
            // changes no views. Clicks still see it because the callback reads mHandler when it
            // fires.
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
        synchronized (this) {
            // Example: setData on a clean binding leaves mask 0x2. Then 0x2 & 0x6 is nonzero, so
            // the data views refresh, while 0x2 & 0x4 is zero, so the listeners are not
            // reinstalled.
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
        // Nothing observable is tracked, since the constructor registers 0 local fields, so there
        // are no field changes to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock before binding means a set call that arrives during this
            // pass raises fresh bits and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler handler = mHandler;
        boolean dataComplete = false;
        java.lang.String dataCategoryName = null;
        java.lang.String dataName = null;
        java.lang.String dataImageUrl = null;
        int dataWatchHistoryPercent = 0;
        int dataCompleteViewVISIBLEViewGONE = 0;
        com.garlavo.android.nfl.ui.model.UIProgram data = mData;

        if ((dirtyFlags & 0x6L) != 0) {
            // With null data every value keeps its default: null texts and image URL, progress 0,
            // and the watched label GONE.
            if (data != null) {
                // read data.complete
                dataComplete = data.isComplete();
                // read data.categoryName
                dataCategoryName = data.getCategoryName();
                // read data.name
                dataName = data.getName();
                // read data.imageUrl
                dataImageUrl = data.getImageUrl();
                // read data.watchHistoryPercent
                dataWatchHistoryPercent = data.getWatchHistoryPercent();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataComplete) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }


            // read data.complete ? View.VISIBLE : View.GONE
            dataCompleteViewVISIBLEViewGONE = ((dataComplete) ? (View.VISIBLE) : (View.GONE));
        }
        // Runs for data changes and full rebinds (0x2 or 0x4).
        if ((dirtyFlags & 0x6L) != 0) {

            // Image loading is left to the app's adapter utility, and the URL may be null.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.backgroundImage, dataImageUrl);

            this.mboundView3.setVisibility(dataCompleteViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.programName, dataName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.programTitle, dataCategoryName);
            // Example: a program 40 percent watched and not complete shows progress 40 and hides
            // the watched label with GONE.
            this.watchHistoryProgress.setProgress(dataWatchHistoryPercent);
        }
        // Only on a full rebind, which the constructor triggers, so the listeners and the
        // localized label are set up once and not on every data change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.mboundView3, "nl.p.network.shows.watched");
            this.programShare.setOnClickListener(mCallback2);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // sourceId 1 is the card root (mCallback1) and 2 is the share icon (mCallback2).
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler handler = mHandler;
                // data
                com.garlavo.android.nfl.ui.model.UIProgram data = mData;

                // A click with no handler set is ignored; the data is passed as is, even when
                // null.
                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    handler.onItemClick(data);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler handler = mHandler;
                // data
                com.garlavo.android.nfl.ui.model.UIProgram data = mData;

                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {


                    // A share click also hands the clicked view to the handler.
                    handler.onMoreItemClick(callbackArg_0, data);
                }
                break;
            }
        }
    }
    public static ItemCategoryProgramOptimizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component; each overload ends in DataBindingUtil.inflate or bind.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategoryProgramOptimizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemCategoryProgramOptimizeBinding)android.databinding.DataBindingUtil.<ItemCategoryProgramOptimizeBinding>inflate(inflater, com.garlavo.android.nfl.R.layout.item_category_program_optimize, root, attachToRoot, bindingComponent);
    }
    public static ItemCategoryProgramOptimizeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategoryProgramOptimizeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attaching, then checks and wraps the root through bind.
        return bind(inflater.inflate(com.garlavo.android.nfl.R.layout.item_category_program_optimize, null, false), bindingComponent);
    }
    public static ItemCategoryProgramOptimizeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategoryProgramOptimizeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must name this layout's first variant; any other tag, including null, is
        // rejected with a RuntimeException.
        if (!"layout/item_category_program_optimize_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCategoryProgramOptimizeBinding(bindingComponent, view);
    }}
