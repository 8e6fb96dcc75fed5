/*
 * Binds a country list row to a UICountry's name and a click handler. setHandler and setData store
 * their object, set bit 0x1 or 0x2 under this object's lock and request a rebind. executeBindings
 * writes the name into the text view, and on a full refresh (0x4) it also attaches the row click
 * listener. A row click forwards the current data to the handler's onItemClick.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

public class ItemGetCountryBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    private final android.support.design.internal.ForegroundLinearLayout container;
    private final android.widget.TextView nameView;
    private final android.view.View.OnClickListener itemClickListener;
    private com.garlavo.android.nfl.ui.widget.DataBindingHandler handler;
    private com.garlavo.android.nfl.bean.UICountry data;
    /**
     * All bits start set, but the constructor's invalidateAll replaces them with 0x4.
     */
    private long mDirtyFlags = -1;
    
    public ItemGetCountryBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Two tagged views: index 0 is the container and 1 the name text.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.container = (android.support.design.internal.ForegroundLinearLayout) bindings[0];
        this.container.setTag(null);
        this.nameView = (android.widget.TextView) bindings[1];
        this.nameView.setTag(null);
        setRootTag(root);
        // listeners
        itemClickListener = new OnClickListener(this, 1);
        // Forces the first binding pass to attach the click listener and write the name.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x4 drops pending 0x1 and 0x2 bits without loss, since every test
                // below that 0x2 passes, 0x4 passes too.
                mDirtyFlags = 0x4L;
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
        // Id 3 sets the handler and id 1 the data; any other id returns false.
        switch (variableId) {
            case 3 :
                setHandler((com.garlavo.android.nfl.ui.widget.DataBindingHandler) variable);
                break;
            case 1 :
                setData((com.garlavo.android.nfl.bean.UICountry) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    
    public void setHandler(com.garlavo.android.nfl.ui.widget.DataBindingHandler handler) {
        this.handler = handler;
        synchronized(this) {
            // No binding test reads 0x1, so a new handler redraws nothing and only matters at the
            // next click.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.widget.DataBindingHandler getHandler() {
        return this.handler;
    }
    public void setData(com.garlavo.android.nfl.bean.UICountry data) {
        // UICountry is not observed (onFieldChange returns false), so renaming it later shows only
        // after setData is called again.
        this.data = data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.bean.UICountry getData() {
        return this.data;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags together, so a setter racing this pass leaves its bit for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataName = null;
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;
        com.garlavo.android.nfl.bean.UICountry data = this.data;



        // Runs on a data change or a full refresh. Null data leaves dataName null, and that null
        // is passed to setText below.
        if ((dirtyFlags & 0x6L) != 0) {


                if (data != null) {
                    // read data.name
                    dataName = data.getName();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {

            this.container.setOnClickListener(this.itemClickListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, dataName);
        }
    }
    /**
     * Handler and data are read at click time, not bind time. With no handler the click does
     * nothing; null data is passed through.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // data
        com.garlavo.android.nfl.bean.UICountry data = this.data;
        // handler
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;



        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            // data



            handler.onItemClick(data);
        }
    }
    /**
     * Uses the default binding component; root and attachToRoot keep their LayoutInflater meaning.
     */
    public static ItemGetCountryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGetCountryBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemGetCountryBinding>inflate(inflater, com.garlavo.android.nfl.R.layout.item_get_country, root, attachToRoot, bindingComponent);
    }
    public static ItemGetCountryBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGetCountryBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the tag and binds through
        // bind.
        return bind(inflater.inflate(com.garlavo.android.nfl.R.layout.item_get_country, null, false), bindingComponent);
    }
    public static ItemGetCountryBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGetCountryBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag, including one with no tag, is rejected with a
        // RuntimeException that shows the tag found.
        if (!"layout/item_get_country_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGetCountryBinding(bindingComponent, view);
    }
}
