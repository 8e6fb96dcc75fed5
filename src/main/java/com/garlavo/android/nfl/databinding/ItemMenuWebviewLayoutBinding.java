/*
 * Binds one menu row: the title of a DynamicMenu is pushed into a localized text view, and the
 * indicator image is exposed as a field but never bound here. Views are located once in the
 * constructor. Setters record what changed in a bit mask and request a rebind. executeBindings
 * later reads and clears that mask and applies only the affected values. The static inflate and
 * bind factories are the entry points, and bind rejects views whose tag does not match this
 * layout.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.data.DynamicMenu;

public class ItemMenuWebviewLayoutBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views found by resource id instead of by binding tag, each paired with its slot in the
     * bindings array; the indicator lands in slot 2.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.menu_webview_item_indicator, 2);
    }

    public final ImageView menuWebviewItemIndicator;
    public final NLTextView menuWebviewItemTitle;

    // views
    private final FrameLayout rootContainer;
    // variables
    private DynamicMenu data;
    /**
     * Bit 0x1 marks a new data object and bit 0x2 a full refresh. Starting at -1 sets every bit
     * until invalidateAll in the constructor replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemMenuWebviewLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: root container at 0, title at 1, and the indicator at 2 taken from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemMenuWebviewLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootContainer = (FrameLayout) bindings[0];
        // The tags used to locate bound views are cleared once each view is captured; the
        // indicator was found by id, so its tag is left alone.
        this.rootContainer.setTag(null);
        this.menuWebviewItemIndicator = (ImageView) bindings[2];
        this.menuWebviewItemTitle = (NLTextView) bindings[1];
        this.menuWebviewItemTitle.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Forces a first pass so the title is applied even if setData is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Assigns rather than ORs: bit 0x2 alone is enough because every check in
                // executeBindings includes it.
                mDirtyFlags = 0x2L;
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
        // Id 1 is the same id setData reports through notifyPropertyChanged. Any other id returns
        // false so the caller knows the variable was not taken, and a non-DynamicMenu value under
        // id 1 fails the cast.
        if (1 == variableId) {
            setData((DynamicMenu) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setData(DynamicMenu Data) {
        this.data = Data;
        synchronized(this) {
            // The field is written before the bit is set. Example: setData on an already bound row
            // leaves flags at 0x1, and 0x1 & 0x3 is nonzero, so the title is applied again.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public DynamicMenu getData() {
        return data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Take and clear the mask under the lock, so a setter running during this pass marks a new
        // pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataTitle = null;
        DynamicMenu data = this.data;
        if ((dirtyFlags & 0x3L) != 0) {

            // With null data the title stays null, and null is still passed to
            // setLocalizationText.
            if (data != null) {
                // read data.title
                dataTitle = data.getTitle();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            DataBindingAdapterUtil.setLocalizationText(this.menuWebviewItemTitle, dataTitle);
        }
    }

    public static ItemMenuWebviewLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMenuWebviewLayoutBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return (ItemMenuWebviewLayoutBinding)DataBindingUtil.inflate(inflater, R.layout.item_menu_webview_layout, root, attachToRoot, bindingComponent);
    }
    public static ItemMenuWebviewLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMenuWebviewLayoutBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no parent layout params, then goes through
        // bind for the tag check.
        return bind(inflater.inflate(R.layout.item_menu_webview_layout, null, false), bindingComponent);
    }
    public static ItemMenuWebviewLayoutBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemMenuWebviewLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag; any other view, or one with no
        // tag, throws before any field is mapped.
        if (!"layout/item_menu_webview_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMenuWebviewLayoutBinding(bindingComponent, view);
    }
}
