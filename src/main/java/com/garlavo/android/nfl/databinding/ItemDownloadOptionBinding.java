/*
 * Fills one download-option row: a quality name, a description, a state text and two status
 * images, whose visibility depends on where the entity stands in its download. A caller creates it
 * with inflate or bind, then supplies a DownloadListEntity and a DataBindingHandler. Setters mark
 * bits in mDirtyFlags and ask for a rebind, and executeBindings applies the selected groups. The
 * three visibility decisions come from the NFLDownloadListEntityHelper checks rather than from the
 * entity itself. The only click, on the whole row, reaches the handler through
 * _internalCallbackOnClick.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.NFLDownloadListEntity;

public class ItemDownloadOptionBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.widget.ImageView downloadPreparingImage;
    public final android.widget.TextView downloadState;
    public final android.widget.ImageView downloadTagImage;
    private final com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout mRootLayout;
    private final android.widget.TextView mDescription;
    public final android.widget.TextView quality;
    // variables
    private com.garlavo.android.nfl.ui.widget.DataBindingHandler mHandler;
    private com.garlavo.android.download.ui.model.imp.DownloadListEntity mData;
    // listeners
    private final android.view.View.OnClickListener mItemClickCallback;

    public ItemDownloadOptionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings returns six views at fixed slots 0 to 5, and each cast below relies on that
        // order. The mapped tags are then cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.downloadPreparingImage = (android.widget.ImageView) bindings[4];
        this.downloadPreparingImage.setTag(null);
        this.downloadState = (android.widget.TextView) bindings[5];
        this.downloadState.setTag(null);
        this.downloadTagImage = (android.widget.ImageView) bindings[3];
        this.downloadTagImage.setTag(null);
        this.mRootLayout = (com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mDescription = (android.widget.TextView) bindings[2];
        this.mDescription.setTag(null);
        this.quality = (android.widget.TextView) bindings[1];
        this.quality.setTag(null);
        setRootTag(root);
        // listeners
        mItemClickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets pending bits to the initial-bind bit alone. That bit passes the 0x6 test
                // too, so the next pass redoes every view and reattaches the listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A pending handler-only bit (0x1) makes this true even though executeBindings binds
            // nothing for it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Ids other than the two handled return false. A value of the wrong type for a matching id
        // throws a ClassCastException at the cast.
        boolean variableSet = true;
            // 3: handler, 1: data
            if (3 == variableId) {
                setHandler((com.garlavo.android.nfl.ui.widget.DataBindingHandler) variable);
            }
            else if (1 == variableId) {
                setData((com.garlavo.android.download.ui.model.imp.DownloadListEntity) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setHandler(com.garlavo.android.nfl.ui.widget.DataBindingHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Outside the 0x6 and 0x4 masks, so no view changes. The click path still sees the new
            // handler because it reads mHandler when clicked.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.widget.DataBindingHandler getHandler() {
        return mHandler;
    }
    public void setData(com.garlavo.android.download.ui.model.imp.DownloadListEntity Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x2 is inside mask 0x6, so the next pass recomputes all three visibility checks and
            // the three texts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.garlavo.android.download.ui.model.imp.DownloadListEntity getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist (the constructor passes 0 to super), so nothing here can mark
        // the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together under the setters' lock keeps a concurrent setData
        // from being lost; it simply causes another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = mHandler;
        com.garlavo.android.download.ui.model.imp.DownloadListEntity data = mData;
        java.lang.String dataName = null;
        java.lang.String dataDescription = null;
        int dataDownloadState = 0;
        // visibility
        int tagImageVisibility = 0;
        int preparingImageVisibility = 0;
        int stateVisibility = 0;

        boolean dataInDownloadTask = false;
        boolean dataInDownloadPreparing = false;
        boolean dataHasStartDownload = false;

        if ((dirtyFlags & 0x6L) != 0) {

                    // The three helper checks receive data even when it is null; only the getters
                    // below are guarded. What the helpers return for null is decided inside them.
                    dataInDownloadTask = NFLDownloadListEntity.NFLDownloadListEntityHelper.inDownloadTask(data);
                    dataInDownloadPreparing = NFLDownloadListEntity.NFLDownloadListEntityHelper.inDownloadPreparing(data);
                    dataHasStartDownload = NFLDownloadListEntity.NFLDownloadListEntityHelper.hasStartDownload(data);
                if((dirtyFlags & 0x6L) != 0) {
                    if(dataInDownloadTask) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(dataInDownloadPreparing) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                if((dirtyFlags & 0x6L) != 0) {
                    if(dataHasStartDownload) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }

                // With null data the name and description stay null and the state stays 0, and
                // that 0 is still passed to getDownloadStateText below.
                if (data != null) {
                    dataName = data.getName();
                    dataDescription = data.getDescription();
                    dataDownloadState = data.getDownloadState();
                }

            // The tag image shows only when the entity is not in a download task. The preparing
            // image shows only while preparing, and the state text shows only once a download has
            // started. For example, an entity that is preparing and already in a task shows the
            // preparing image and hides the tag image.
            if((dirtyFlags & 0x6L) != 0) {
                if(dataInDownloadTask) {
                        tagImageVisibility = android.view.View.GONE;
                } else {
                        tagImageVisibility = android.view.View.VISIBLE;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(dataInDownloadPreparing) {
                        preparingImageVisibility = android.view.View.VISIBLE;
                } else {
                        preparingImageVisibility = android.view.View.GONE;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(dataHasStartDownload) {
                        stateVisibility = android.view.View.VISIBLE;
                } else {
                        stateVisibility = android.view.View.GONE;
                }
            }
        }

        // Example: setData on an entity that has started downloading gives bits 0x2, so the state
        // text becomes VISIBLE and is filled from getDownloadStateText with that entity's numeric
        // state.
        if ((dirtyFlags & 0x6L) != 0) {
            this.downloadPreparingImage.setVisibility(preparingImageVisibility);
            // The state text is derived from the numeric state by the helper rather than read from
            // the entity, so the displayed wording depends only on that number.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.downloadState, com.garlavo.android.nfl.ui.model.NFLDownloadListEntity.NFLDownloadListEntityHelper.getDownloadStateText(dataDownloadState));
            this.downloadState.setVisibility(stateVisibility);
            this.downloadTagImage.setVisibility(tagImageVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mDescription, dataDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.quality, dataName);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Runs on the first pass or after invalidateAll only. A plain data change leaves the
            // existing listener in place.
            this.mRootLayout.setOnClickListener(mItemClickCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = mHandler;
        boolean hasHandler = false;
        com.garlavo.android.download.ui.model.imp.DownloadListEntity data = mData;

        // Only sourceId 1 is handled, so any other id falls through with no action. A null handler
        // also makes the click a no-op, and the data, possibly null, is passed unchanged.
        switch(sourceId) {
            case 1: {
                hasHandler = (handler) != (null);
                if (hasHandler) {

                    handler.onItemClick(data);
                }
                break;
            }
        }
    }
    // dirty flags: 0x1 handler, 0x2 data, 0x4 initial bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ItemDownloadOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemDownloadOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (ItemDownloadOptionBinding)android.databinding.DataBindingUtil.<ItemDownloadOptionBinding>inflate(inflater, R.layout.item_download_option, root, attachToRoot, bindingComponent);
    }
    public static ItemDownloadOptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemDownloadOptionBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the root gets no container layout params. bind then checks
        // the root tag.
        return bind(inflater.inflate(R.layout.item_download_option, null, false), bindingComponent);
    }
    public static ItemDownloadOptionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemDownloadOptionBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root tag other than this layout's marker, or no tag at all, throws a RuntimeException,
        // so a view from another layout cannot be bound here.
        if (!"layout/item_download_option_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDownloadOptionBinding(bindingComponent, view);
    }
}
