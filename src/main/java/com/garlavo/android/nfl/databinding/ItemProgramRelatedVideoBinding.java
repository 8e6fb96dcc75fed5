/*
 * Binds one related-video row from a UIProgram. The image is loaded from its URL, the program name
 * goes into programTitle and its description into programName, and the whole row is clickable. A
 * ProgramDataBindingHandler receives the clicked program through one listener created in the
 * constructor. Setters flag changes in a shared bit mask and request a rebind. executeBindings
 * reads and clears the mask, refreshes the three views when data changes, and attaches the
 * listener only on a full refresh.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class ItemProgramRelatedVideoBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because every bound view is matched by binding tag rather than by id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    // views
    public final NLImageView image;
    private final LinearLayout rootLayout;
    public final NLTextView programName;
    public final NLTextView programTitle;
    // variables
    private ProgramDataBindingHandler handler;
    private UIProgram data;
    /**
     * Bits: 0x1 handler, 0x2 data, 0x4 full refresh. All bits are set until the constructor's
     * invalidateAll leaves only 0x4.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final android.view.View.OnClickListener onClickListener;

    public ItemProgramRelatedVideoBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: root layout 0, image 1, title 2, name 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ItemProgramRelatedVideoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (NLImageView) bindings[1];
        this.image.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.programName = (NLTextView) bindings[3];
        this.programName.setTag(null);
        this.programTitle = (NLTextView) bindings[2];
        this.programTitle.setTag(null);
        setRootTag(root);
        // listeners
        this.onClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Placed after the listener is built, because the first pass attaches it to the root
        // layout.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigned rather than ORed; 0x4 is covered by both the 0x6 and 0x4 checks, so
                // nothing is skipped.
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
        // Ids 3 and 1 match what setHandler and setData report through notifyPropertyChanged.
        // Anything else returns false.
        if (3 == variableId) {
            setHandler((ProgramDataBindingHandler) variable);
        }
        else if (1 == variableId) {
            setData((UIProgram) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHandler(ProgramDataBindingHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            // A handler-only change sets 0x1, which no check in executeBindings tests, so no view
            // is rewritten. The click callback reads the field when it runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public ProgramDataBindingHandler getHandler() {
        return handler;
    }
    public void setData(UIProgram Data) {
        this.data = Data;
        synchronized(this) {
            // Example: flags of 0x2 match 0x6, so image and both texts are refreshed, but not 0x4,
            // so the listener is not attached again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public UIProgram getData() {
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
            // Clearing under the same lock the setters use keeps a concurrent change from being
            // wiped out unseen.
            mDirtyFlags = 0;
        }
        ProgramDataBindingHandler handler = this.handler;
        java.lang.String dataImageUrl = null;
        java.lang.String dataName = null;
        UIProgram data = this.data;
        java.lang.String dataDescription = null;

        if ((dirtyFlags & 0x6L) != 0) {

                // With null data the URL and both texts stay null and are still handed to the
                // setters.
                if (data != null) {
                    // read data.imageUrl
                    dataImageUrl = data.getImageUrl();
                    // read data.name
                    dataName = data.getName();
                    // read data.description
                    dataDescription = data.getDescription();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {

            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.image, dataImageUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.programName, dataDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.programTitle, dataName);
        }
        // Runs only on a full refresh, since the listener never changes and looks up handler and
        // data itself.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(onClickListener);
        }
    }
    // callback impls
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler != null
        boolean handlerIsNotNull = false;
        // handler
        ProgramDataBindingHandler handler = this.handler;
        // data
        UIProgram data = this.data;



        // The handler is looked up when clicked. A null handler ignores the click, and null data
        // is passed through.
        handlerIsNotNull = (handler) != (null);
        if (handlerIsNotNull) {



            handler.onItemClick(data);
        }
    }
    public static ItemProgramRelatedVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemProgramRelatedVideoBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return (ItemProgramRelatedVideoBinding)DataBindingUtil.inflate(inflater, R.layout.item_program_related_video, root, attachToRoot, bindingComponent);
    }
    public static ItemProgramRelatedVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemProgramRelatedVideoBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflated with no parent, then checked through bind.
        return bind(inflater.inflate(R.layout.item_program_related_video, null, false), bindingComponent);
    }
    public static ItemProgramRelatedVideoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemProgramRelatedVideoBinding bind(View view, DataBindingComponent bindingComponent) {
        // Any view lacking this layout's tag throws before construction.
        if (!"layout/item_program_related_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProgramRelatedVideoBinding(bindingComponent, view);
    }
}
