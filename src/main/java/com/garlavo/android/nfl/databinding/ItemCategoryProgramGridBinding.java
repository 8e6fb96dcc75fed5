/*
 * Binds the program grid card and stands alone rather than extending ItemCategoryProgramBinding.
 * It keeps its own view fields, private handler and data, and static factories. Setters set dirty
 * bits and request a rebind. executeBindings copies image URL, name and category from the
 * UIProgram into the views, and on full invalidation it attaches the two click listeners.
 * _internalCallbackOnClick forwards clicks to whatever handler is current. bind accepts only a
 * root view that carries the sw640dp grid tag.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class ItemCategoryProgramGridBinding extends ViewDataBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null, so no view is looked up by id alone and all five slots come from binding tags.
     */
    @Nullable
    private static final SparseIntArray viewIndexMap = null;

    public final NLImageView backgroundImage;
    // views
    @NonNull
    private final CardView cardContainer;
    public final NLTextView programName;
    public final ImageView programShare;
    public final NLTextView programTitle;
    // variables
    @Nullable
    private ProgramDataBindingHandler handler;
    /**
     * Handler and data are private here, so outside reads go through getHandler and getData. Both
     * start null.
     */
    @Nullable
    private UIProgram data;
    /**
     * 0x1 means handler, 0x2 data and 0x4 full invalidation. invalidateAll in the constructor
     * turns -1L into 0x4.
     */
    private long dirtyFlags = -1L;
    private final View.OnClickListener moreClickListener;
    private final View.OnClickListener itemClickListener;

    public ItemCategoryProgramGridBinding(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 0);
        // Slots are 0 card, 1 image, 2 share icon, 3 title, 4 name. Each view's tag is cleared
        // right after it is taken.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexMap);
        this.backgroundImage = (NLImageView) bindings[1];
        this.backgroundImage.setTag(null);
        this.cardContainer = (CardView) bindings[0];
        this.cardContainer.setTag(null);
        this.programName = (NLTextView) bindings[4];
        this.programName.setTag(null);
        this.programShare = (ImageView) bindings[2];
        this.programShare.setTag(null);
        this.programTitle = (NLTextView) bindings[3];
        this.programTitle.setTag(null);
        setRootTag(root);
        // listeners
        this.itemClickListener = new OnClickListener(this, 1);
        this.moreClickListener = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR, since 0x4 covers every view update that 0x1 or 0x2 would
            // trigger.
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
            // 3 and 1 are the property ids reported by setHandler and setData. Unknown ids return
            // false.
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

    /**
     * Bit 0x1 matches neither mask in executeBindings, so a new handler triggers no view update.
     * Clicks read this.handler directly.
     */
    public void setHandler(@Nullable final ProgramDataBindingHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public ProgramDataBindingHandler getHandler() {
        return handler;
    }

    /**
     * Example: setData(p) on a clean binding gives flags 0x2, so the image and texts are refilled
     * and the listeners are left alone.
     */
    public void setData(@Nullable final UIProgram Data) {
        this.data = Data;
        synchronized(this) {
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public UIProgram getData() {
        return data;
    }



    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taken and cleared under the same lock the setters use, so a bit set meanwhile waits
            // for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ProgramDataBindingHandler handler = this.handler;
        final UIProgram data = this.data;
        // field
        String dataCategoryName = null;
        String dataName = null;
        String dataImageUrl = null;

        if ((dirtyFlags & 0x6) != 0) {
            // Null data binds a null URL and null texts rather than keeping the previous program's
            // values.
            if (data != null) {
                dataCategoryName = data.getCategoryName();
                dataName = data.getName();
                dataImageUrl = data.getImageUrl();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x6) != 0) {
            DataBindingAdapterUtil.fetchImage(this.backgroundImage, dataImageUrl);
            TextViewBindingAdapter.setText(this.programName, dataName);
            TextViewBindingAdapter.setText(this.programTitle, dataCategoryName);
        }
        // Runs on the constructor's invalidation and on any later invalidateAll call.
        if ((dirtyFlags & 0x4) != 0) {
            this.cardContainer.setOnClickListener(this.itemClickListener);
            this.programShare.setOnClickListener(this.moreClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceId , @Nullable final View view) {
        switch(sourceId) {
            // The fields are read at click time. A null handler makes the click do nothing, and
            // null data is passed through.
            case 1: {
                // localize variables for thread safety
                final UIProgram data = this.data;
                final ProgramDataBindingHandler handler = this.handler;
                final boolean handlerNotNull = (handler) != (null);
                if (handlerNotNull) {
                    handler.onItemClick(data);
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                final UIProgram data = this.data;
                final ProgramDataBindingHandler handler = this.handler;
                final boolean handlerNotNull = (handler) != (null);
                if (handlerNotNull) {
                    handler.onMoreItemClick(view, data);
                }
                break;
            }
        }
    }
    @NonNull
    public static ItemCategoryProgramGridBinding inflate (@NonNull final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCategoryProgramGridBinding inflate(@NonNull final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemCategoryProgramGridBinding>inflate(inflater, R.layout.item_category_program_grid, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCategoryProgramGridBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCategoryProgramGridBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        // Inflates the resource directly, with no parent, and passes the root to bind, which
        // checks its tag.
        return bind(inflater.inflate(R.layout.item_category_program_grid, null, false), bindingComponent);
    }
    public static ItemCategoryProgramGridBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategoryProgramGridBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag. Any other tag, including null, throws
        // RuntimeException, so this path succeeds only when the sw640dp variant of the grid layout
        // is the one resolved.
        if (!"layout-sw640dp/item_category_program_grid_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // The constructor maps the views and invalidates, so the first executeBindings attaches
        // the listeners.
        return new ItemCategoryProgramGridBinding(bindingComponent, view);
    }
}
