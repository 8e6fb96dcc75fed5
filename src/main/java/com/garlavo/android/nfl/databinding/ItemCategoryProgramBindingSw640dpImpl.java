/*
 * Fills the sw640dp program card from a UIProgram and forwards its clicks. It uses the same
 * dirty-bit cycle as the default card binding: setters mark bits and request a rebind,
 * executeBindings takes and clears them under the lock, and clicks reach _internalCallbackOnClick.
 * This layout has no play button, progress bar or watched label. So only the image, name and
 * category are bound, and two constructor arguments are null.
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

import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class ItemCategoryProgramBindingSw640dpImpl extends ItemCategoryProgramBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null because no view is mapped by id, so mapBindings fills the five slots only from the
     * layout's binding tags.
     */
    @Nullable
    private static final SparseIntArray viewIndexMap = null;

    /**
     * 0x1 means handler, 0x2 data and 0x4 full invalidation. The constructor's invalidateAll
     * replaces -1L with 0x4.
     */
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final CardView cardContainer;
    // listeners
    @Nullable
    private final View.OnClickListener moreClickListener;
    @Nullable
    private final View.OnClickListener itemClickListener;

    public ItemCategoryProgramBindingSw640dpImpl(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexMap));
    }
    private ItemCategoryProgramBindingSw640dpImpl(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slots are 0 card, 1 image, 2 share icon, 3 title, 4 name. playButton and
        // watchHistoryProgress are passed as null, so code using those base-class fields must
        // check them before use.
        super(bindingComponent, root, 0
            , (NLImageView) bindings[1]
            , null
            , (NLTextView) bindings[4]
            , (ImageView) bindings[2]
            , (NLTextView) bindings[3]
            , null
        );
        this.backgroundImage.setTag(null);
        this.cardContainer = (CardView) bindings[0];
        this.cardContainer.setTag(null);
        this.programName.setTag(null);
        this.programShare.setTag(null);
        this.programTitle.setTag(null);
        setRootTag(root);
        // listeners
        this.moreClickListener = new OnClickListener(this, 2);
        this.itemClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment discards pending 0x1 and 0x2 bits. 0x4 alone still refills the data
            // views, because 0x4 & 0x6 is nonzero.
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
            // Returns false for ids other than 3 and 1, the property ids used by setHandler and
            // setData.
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
        // Bit 0x1 lies outside both the 0x6 and 0x4 masks, so a handler change alone updates no
        // view. Clicks read the handler directly.
        this.mHandler = Handler;
        synchronized(this) {
            dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setData(@Nullable final UIProgram Data) {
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
            // Snapshot and clear under the lock, so a concurrent setter's bit survives for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ProgramDataBindingHandler handler = mHandler;
        final UIProgram data = mData;
        // field
        String dataCategoryName = null;
        String dataName = null;
        String dataImageUrl = null;

        if ((dirtyFlags & 0x6) != 0) {
            // Null data leaves the image URL and both texts null, and the adapters receive them as
            // such.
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
        // The listeners depend on no variable and are attached once per full invalidation.
        if ((dirtyFlags & 0x4) != 0) {
            this.cardContainer.setOnClickListener(this.itemClickListener);
            this.programShare.setOnClickListener(this.moreClickListener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(final int sourceId , @Nullable final View view) {
        switch(sourceId) {
            // The current fields are read at click time. Without a handler the click is ignored,
            // and null data is forwarded unchanged.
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
