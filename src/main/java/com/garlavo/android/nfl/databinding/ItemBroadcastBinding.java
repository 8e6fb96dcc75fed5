/*
 * Binds one row of a camera list to a GameCamera and a DataBindingHandler. Setters set dirty bits
 * (1 for handler, 2 for data, 4 for full invalidation) and request a rebind. executeBindings shows
 * the camera name, and on a full invalidation it also sets the row's click listener and the listen
 * label text. A click on the row passes the current camera to the handler.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.GameCamera;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class ItemBroadcastBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * With no included layouts and no ID-only views, all three views come from tagged slots.
     */
    private static final SparseIntArray viewIdMap = null;
    private final View.OnClickListener itemClickListener;
    private final TextView listenLabel;
    private long dirtyFlags = -1L;
    private DataBindingHandler handler;
    private GameCamera data;
    private final ForegroundRelativeLayout itemLayout;
    private final TextView cameraName;

    public ItemBroadcastBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        // Slot 0 is the row layout, 1 the camera name and 2 the listen label.
        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, root, 3,
                includedLayouts, viewIdMap);
        this.itemLayout = (ForegroundRelativeLayout) mapBindings[0];
        this.itemLayout.setTag(null);
        this.cameraName = (TextView) mapBindings[1];
        this.cameraName.setTag(null);
        this.listenLabel = (TextView) mapBindings[2];
        this.listenLabel.setTag(null);
        setRootTag(root);
        // Source ID 1; the callback ignores the ID, so any source behaves the same.
        this.itemClickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    public static ItemBroadcastBinding bind(View v) {
        return bind(v, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBroadcastBinding bind(View v,
                                            DataBindingComponent component) {
        if ("layout/item_broadcast_0".equals(v.getTag())) {
            return new ItemBroadcastBinding(component, v);
        }
        // Any root not tagged for item_broadcast, including one with a null tag, ends here.
        throw new RuntimeException("view tag isn't correct on view:" + v.getTag());
    }

    public static ItemBroadcastBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBroadcastBinding inflate(LayoutInflater inflater,
                                               DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.item_broadcast, null, false), component);
    }

    public static ItemBroadcastBinding inflate(LayoutInflater inflater,
                                               ViewGroup root,
                                               boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBroadcastBinding inflate(LayoutInflater inflater,
                                               ViewGroup root, boolean attachToRoot,
                                               DataBindingComponent component) {
        return (ItemBroadcastBinding) DataBindingUtil.inflate(inflater, R.layout.item_broadcast, root,
                attachToRoot, component);
    }

    public GameCamera getData() {
        return this.data;
    }

    public DataBindingHandler getHandler() {
        return this.handler;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending;
            if (this.dirtyFlags != 0L) {
                pending = true;
            } else {
                pending = false;
            }
            return pending;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 alone is enough, because both checks in executeBindings include it in their
            // masks.
            this.dirtyFlags = 4L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The flags are read and zeroed under the lock, so a setter that runs during binding
            // marks bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DataBindingHandler dataBindingHandler = this.handler;
        GameCamera camera = this.data;
        String name = null;
        // Mask 6 means data changed or full invalidation. The name stays null when no camera is
        // set, which blanks the text.
        if ((dirtyFlags & 6L) != 0L && camera != null) {
            name = camera.name;
        }

        // Bit 4 only. The label text is read from the localization configuration at that moment
        // and is not refreshed by later setter calls.
        if ((4L & dirtyFlags) != 0L) {
            this.itemLayout.setOnClickListener(this.itemClickListener);
            TextViewBindingAdapter.setText(this.listenLabel,
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.listen"));
        }

        if ((dirtyFlags & 6L) != 0L) {
            TextViewBindingAdapter.setText(this.cameraName, name);
        }

    }

    /**
     * Bit 2 with property ID 1, matching setVariable's case 1.
     */
    public void setData(GameCamera data) {
        this.data = data;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 1 with property ID 3. No view depends on it, because the click reads the handler when it
     * happens.
     */
    public void setHandler(DataBindingHandler handler) {
        this.handler = handler;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        switch (variableId) {
            case 1:
                this.setData((GameCamera) variable);
                break;
            case 3:
                this.setHandler((DataBindingHandler) variable);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {
        // Reads both fields at click time. The handler must be non-null, but the camera is passed
        // as is, so a row clicked before setData sends null.
        DataBindingHandler dataBindingHandler = this.handler;
        GameCamera camera = this.data;
        if ((dataBindingHandler != null ? 1 : 0) != 0) {
            dataBindingHandler.onItemClick(camera);
        }
    }

}
