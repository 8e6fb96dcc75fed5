/*
 * Drives a table-style program card from a UIProgram and a ProgramDataBindingHandler. Its
 * factories check the root view's layout tag and construct the binding, which gathers eight views
 * and requests an initial full bind. The handler and data setters record their change as bits in
 * mDirtyFlags, and executeBindings takes and resets that mask under synchronization before
 * updating views. Program fields flow into the image, text, watched-label visibility and progress
 * bar, while the full pass wires two click listeners and the localized label. Both clicks are
 * dispatched to the handler with the current data.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import com.garlavo.android.nfl.R;

public class ItemCategoryProgramTableOptimizeBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds ID-located views; the single entry puts R.id.play_button in slot 7, while the other
     * slots come from binding tags.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {

        sViewsWithIds.put(R.id.play_button, 7);
    }
    // views
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView backgroundImage;
    /**
     * Slot 0, the card root, which gets the item-click listener.
     */
    private final android.support.v7.widget.CardView mboundView0;
    /**
     * Completion label in slot 3, visible only when the program is complete.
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
     * The source numbers given to these listeners in the constructor, 2 for share and 1 for the
     * card, select the branch in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mCallback1;
    private com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler mHandler;
    private com.garlavo.android.nfl.ui.model.UIProgram mData;
    // State

    private long mDirtyFlags = -1;

    public ItemCategoryProgramTableOptimizeBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        super(bindingComponent, root, 0);
        // Gathers 8 views into slots. The binding tags on the slot 0 to 6 views are cleared
        // afterwards, and the ID-found play button keeps its tag.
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
        // Requests the initial bind; the one-time 0x4 work of listeners and localized label
        // depends on it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 0x4 outright, which is enough because both view branches in executeBindings
            // accept that bit.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero mask means work is queued that executeBindings has not consumed yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Recognizes ID 3 as the handler and ID 1 as the data, returning false for any other ID. A
        // mismatched value type fails with ClassCastException at the cast.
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
            // Bit 0x1 alone triggers no view update, because the handler is read only when a click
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
            // Example: after setData the mask holds 0x2, so the 0x6 branch updates the program
            // views and the 0x4 branch is skipped.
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
        // The constructor declared 0 observed fields, so this always reports no change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshotting and zeroing together under the lock lets concurrent setter calls queue
            // a new pass and not be cleared by this one.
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
            // If data is null, the defaults stand: empty texts, no image URL, progress 0 and the
            // label hidden.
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
        // Entered when data changed or a full rebind is pending (0x2 or 0x4).
        if ((dirtyFlags & 0x6L) != 0) {

            // Passes the possibly null URL to the app's image-loading helper.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.backgroundImage, dataImageUrl);

            this.mboundView3.setVisibility(dataCompleteViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.programName, dataName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.programTitle, dataCategoryName);
            // Example: a complete program with a watch percent of 100 gets progress 100 and a
            // VISIBLE watched label.
            this.watchHistoryProgress.setProgress(dataWatchHistoryPercent);
        }
        // Reached only through invalidateAll, as in the constructor, so the listeners and label
        // text are not reapplied on each data change.
        if ((dirtyFlags & 0x4L) != 0) {

            this.mboundView0.setOnClickListener(mCallback1);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.mboundView3, "nl.p.network.shows.watched");
            this.programShare.setOnClickListener(mCallback2);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Card clicks arrive as sourceId 1 and share clicks as 2.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                // handler != null
                boolean handlerJavaLangObjectNull = false;
                // handler
                com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler handler = mHandler;
                // data
                com.garlavo.android.nfl.ui.model.UIProgram data = mData;

                // The handler is checked for null and nothing happens without one; the data is not
                // checked.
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


                    // For the share icon, the tapped view goes to the handler along with the data.
                    handler.onMoreItemClick(callbackArg_0, data);
                }
                break;
            }
        }
    }
    public static ItemCategoryProgramTableOptimizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategoryProgramTableOptimizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemCategoryProgramTableOptimizeBinding)android.databinding.DataBindingUtil.<ItemCategoryProgramTableOptimizeBinding>inflate(inflater, com.garlavo.android.nfl.R.layout.item_category_program_table_optimize, root, attachToRoot, bindingComponent);
    }
    public static ItemCategoryProgramTableOptimizeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategoryProgramTableOptimizeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates the table layout detached, then goes through bind for the tag check.
        return bind(inflater.inflate(com.garlavo.android.nfl.R.layout.item_category_program_table_optimize, null, false), bindingComponent);
    }
    public static ItemCategoryProgramTableOptimizeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategoryProgramTableOptimizeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only a root tagged as variant 0 of this table layout is accepted; anything else throws a
        // RuntimeException showing the tag found.
        if (!"layout/item_category_program_table_optimize_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCategoryProgramTableOptimizeBinding(bindingComponent, view);
    }}
