/*
 * Binds a subscription, held as an NLSSubscription, onto the item_menu_account_subscription
 * layout. The subscription name goes into the title view and a fixed localized status text into
 * the status view. setData sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit
 * 0x2 for a full refresh. executeBindings takes and clears the bits, rewrites the title when
 * either bit is set, and writes the status text only on a full refresh.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.services.bean.NLSSubscription;

public class ItemMenuAccountSubscriptionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds;
    static {
        // Null: all three views are found by their binding tags, none by id.
        viewsWithIds = null;
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    public final com.garlavo.app.core.ui.widget.NLTextView menuAccountSubsStatus;
    public final com.garlavo.app.core.ui.widget.NLTextView menuAccountSubsTitle;
    // variables
    private NLSSubscription data;

    public ItemMenuAccountSubscriptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 is the root layout, 1 the status view and 2 the title view. The casts
        // depend on that order.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includedLayouts, viewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.menuAccountSubsStatus = (com.garlavo.app.core.ui.widget.NLTextView) bindings[1];
        this.menuAccountSubsStatus.setTag(null);
        this.menuAccountSubsTitle = (com.garlavo.app.core.ui.widget.NLTextView) bindings[2];
        this.menuAccountSubsTitle.setTag(null);
        setRootTag(root);
        // mDirtyFlags is declared further down, but its initializer runs before this constructor
        // body, so invalidateAll replaces the all-ones value with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns the single full-refresh bit; it passes both the 0x3 and the 0x2 tests,
                // so the first pass writes title and status.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Only id 1 is accepted; any other id returns false and stores nothing.
            case 1 :
                setData((com.garlavo.services.bean.NLSSubscription) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 matches the 0x3 mask but not 0x2, so a new subscription rewrites only the title.
     */
    public void setData(NLSSubscription data) {
        this.data = data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public NLSSubscription getData() {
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
            mDirtyFlags = 0;
        }
        java.lang.String dataName = null;
        com.garlavo.services.bean.NLSSubscription data = this.data;

        // Null data leaves dataName null, which clears the title text. Example: after setData
        // alone, the dirty bits are 0x1; 0x1 & 0x3 = 1 updates the title, and 0x1 & 0x2 = 0 leaves
        // the status alone.
        if ((dirtyFlags & 0x3L) != 0) {

                if (data != null) {
                    // read data.name
                    dataName = data.getName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.menuAccountSubsTitle, dataName);
        }
        // The status text uses a fixed localization key that does not depend on the data, so it is
        // set only on the first pass or after invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.menuAccountSubsStatus, "nl.p.menu.active");
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ItemMenuAccountSubscriptionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemMenuAccountSubscriptionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemMenuAccountSubscriptionBinding) DataBindingUtil.inflate(inflater, R.layout.item_menu_account_subscription, root, attachToRoot, bindingComponent);
    }
    public static ItemMenuAccountSubscriptionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemMenuAccountSubscriptionBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.item_menu_account_subscription, null, false), bindingComponent);
    }
    public static ItemMenuAccountSubscriptionBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemMenuAccountSubscriptionBinding bind(View view, DataBindingComponent bindingComponent) {
        // Checks the root tag so that a view from another layout fails here with a
        // RuntimeException, before any slot is cast.
        if (!"layout/item_menu_account_subscription_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag());}
        return new ItemMenuAccountSubscriptionBinding(bindingComponent, view);
    }
}
