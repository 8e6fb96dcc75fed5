/*
 * Fills one download list row with the game's team names, codes and logos, its group, state and
 * date, and the download's state, size, percent and progress. A caller creates the binding with
 * inflate or bind, then supplies a UIDownloadTask and a DownloadHandler through setData,
 * setHandler or setVariable. Each setter records a bit in mDirtyFlags and asks for a rebind.
 * executeBindings takes and clears those bits and writes only the groups they select. Row and
 * delete clicks go through _internalCallbackOnClick to whatever handler is set when the click
 * happens.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;

public class ItemDownloadListBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These two views carry no bound values, so mapBindings finds them by id and puts them at
        // slots 16 and 17, after the tagged views at 0 to 15.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.team_line, 16);
        sViewsWithIds.put(R.id.bottom_panel, 17);
    }
    // views
    public final android.widget.TextView awayTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView awayTeamLogo;
    public final android.widget.TextView awayTeamName;
    public final android.widget.LinearLayout bottomPanel;
    public final android.widget.TextView downloadDate;
    public final android.widget.ImageView downloadDelete;
    public final android.widget.ImageView downloadOperate;
    public final android.widget.TextView downloadPercent;
    public final android.widget.ProgressBar downloadProgressBar;
    public final android.widget.TextView downloadSize;
    public final android.widget.TextView downloadState;
    public final android.widget.TextView homeTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView homeTeamLogo;
    public final android.widget.TextView homeTeamName;
    private final android.support.design.internal.ForegroundLinearLayout mRootLayout;
    private final android.widget.TextView mGroupAndName;
    public final android.widget.TextView state;
    public final com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar teamLine;
    // variables
    private com.garlavo.android.download.ui.widget.DownloadHandler mHandler;
    private com.garlavo.android.nfl.ui.model.UIDownloadTask mData;
    // listeners
    private final android.view.View.OnClickListener mItemClickCallback;
    private final android.view.View.OnClickListener mDeleteClickCallback;

    public ItemDownloadListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The count of 18 covers the 16 tagged views plus the two id-found ones. Each cast must
        // match the slot the layout assigns.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.awayTeamCode = (android.widget.TextView) bindings[4];
        this.awayTeamCode.setTag(null);
        this.awayTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[3];
        this.awayTeamLogo.setTag(null);
        this.awayTeamName = (android.widget.TextView) bindings[5];
        this.awayTeamName.setTag(null);
        // bottomPanel and teamLine came from the id map rather than a binding tag, so they get no
        // setTag(null) like the others. Nothing in executeBindings touches them.
        this.bottomPanel = (android.widget.LinearLayout) bindings[17];
        this.downloadDate = (android.widget.TextView) bindings[12];
        this.downloadDate.setTag(null);
        this.downloadDelete = (android.widget.ImageView) bindings[9];
        this.downloadDelete.setTag(null);
        this.downloadOperate = (android.widget.ImageView) bindings[10];
        this.downloadOperate.setTag(null);
        this.downloadPercent = (android.widget.TextView) bindings[13];
        this.downloadPercent.setTag(null);
        this.downloadProgressBar = (android.widget.ProgressBar) bindings[15];
        this.downloadProgressBar.setTag(null);
        this.downloadSize = (android.widget.TextView) bindings[14];
        this.downloadSize.setTag(null);
        this.downloadState = (android.widget.TextView) bindings[11];
        this.downloadState.setTag(null);
        this.homeTeamCode = (android.widget.TextView) bindings[7];
        this.homeTeamCode.setTag(null);
        this.homeTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[6];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (android.widget.TextView) bindings[8];
        this.homeTeamName.setTag(null);
        this.mRootLayout = (android.support.design.internal.ForegroundLinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.mGroupAndName = (android.widget.TextView) bindings[1];
        this.mGroupAndName.setTag(null);
        this.state = (android.widget.TextView) bindings[2];
        this.state.setTag(null);
        this.teamLine = (com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar) bindings[16];
        setRootTag(root);
        // listeners
        mItemClickCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        mDeleteClickCallback = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Leaves only the initial-bind bit, so the first pass both fills every data view (mask 0x6
        // includes 0x4) and attaches both listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces pending bits rather than adding to them. Since 0x4 passes both
                // tests in executeBindings, the next pass refreshes the whole row.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true after a handler-only change (0x1), which executeBindings does not act on.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Returns false for any other id so the caller can tell this layout lacks that variable. A
        // value of the wrong type for a matching id throws a ClassCastException at the cast.
        boolean variableSet = true;
            // 3: handler, 1: data
            if (3 == variableId) {
                setHandler((com.garlavo.android.download.ui.widget.DownloadHandler) variable);
            }
            else if (1 == variableId) {
                setData((com.garlavo.android.nfl.ui.model.UIDownloadTask) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setHandler(com.garlavo.android.download.ui.widget.DownloadHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // 0x1 is outside both the 0x6 and 0x4 masks, so swapping the handler repaints nothing.
            // Clicks use the new one because the callback reads mHandler at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.garlavo.android.download.ui.widget.DownloadHandler getHandler() {
        return mHandler;
    }
    public void setData(com.garlavo.android.nfl.ui.model.UIDownloadTask Data) {
        this.mData = Data;
        synchronized(this) {
            // 0x2 falls in mask 0x6, so the next pass rewrites all sixteen data-driven properties.
            // Listeners are left as they are.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.model.UIDownloadTask getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the setters' lock: a setData arriving mid-pass sets a new bit
        // and triggers another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // variables
        com.garlavo.android.download.ui.widget.DownloadHandler handler = mHandler;
        com.garlavo.android.nfl.ui.model.UIDownloadTask data = mData;
        java.lang.String dataDownloadPercentText = null;
        java.lang.String dataHomeTeamName = null;
        boolean dataIsDownloadCompleted = false;
        java.lang.String dataGameStateText = null;
        java.lang.String dataAwayTeamLogoUrl = null;
        java.lang.String dataDownloadStateText = null;
        java.lang.String dataGroupAndName = null;
        int dataDownloadState = 0;
        java.lang.String dataHomeTeamAbbr = null;
        java.lang.String dataHomeTeamLogoUrl = null;
        int dataDownloadPercent = 0;
        java.lang.String dataDownloadFileSizeText = null;
        int progressVisibility = 0;
        java.lang.String dataGameDate = null;
        java.lang.String dataAwayTeamAbbr = null;
        java.lang.String dataAwayTeamName = null;

        if ((dirtyFlags & 0x6L) != 0) {
                // Every getter is skipped for null data. The row then binds null texts and logo
                // URLs, state 0 and percent 0, and because completion reads false the progress
                // widgets stay VISIBLE.
                if (data != null) {
                    dataDownloadPercentText = data.getDownloadPercentText();
                    dataHomeTeamName = data.getHomeTeamName();
                    dataIsDownloadCompleted = data.isDownloadCompleted();
                    dataGameStateText = data.getGameStateText();
                    dataAwayTeamLogoUrl = data.getAwayTeamLogoUrl();
                    dataDownloadStateText = data.getDownloadStateText();
                    dataGroupAndName = data.getGroupAndName();
                    dataDownloadState = data.getDownloadState();
                    dataHomeTeamAbbr = data.getHomeTeamAbbr();
                    dataHomeTeamLogoUrl = data.getHomeTeamLogoUrl();
                    dataDownloadPercent = data.getDownloadPercent();
                    dataDownloadFileSizeText = data.getDownloadFileSizeText();
                    dataGameDate = data.getGameDate();
                    dataAwayTeamAbbr = data.getAwayTeamAbbr();
                    dataAwayTeamName = data.getAwayTeamName();
                }

            if ((dirtyFlags & 0x6L) != 0) {
                if(dataIsDownloadCompleted) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }

                // progress is hidden once the download has completed
                if(dataIsDownloadCompleted) {
                    progressVisibility = android.view.View.GONE;
                } else {
                    progressVisibility = android.view.View.VISIBLE;
                }
        }

        // Example: a task at 75 percent that is not complete, set through setData, gives bits 0x2.
        // The bar gets 75, the percent text gets the task's own string, and both widgets become
        // VISIBLE. Once the task reports completed, both are GONE while the size and state texts
        // still update.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamCode, dataAwayTeamAbbr);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, dataAwayTeamLogoUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamName, dataAwayTeamName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.downloadDate, dataGameDate);
            // The raw numeric download state goes to the shared setImageLevel adapter with no
            // mapping in this class, so the operate icon's drawable must have levels for the state
            // values the task returns.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setImageLevel(this.downloadOperate, dataDownloadState);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.downloadPercent, dataDownloadPercentText);
            // The percent text and the bar share one visibility value, so they always appear and
            // disappear together.
            this.downloadPercent.setVisibility(progressVisibility);
            this.downloadProgressBar.setProgress(dataDownloadPercent);
            this.downloadProgressBar.setVisibility(progressVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.downloadSize, dataDownloadFileSizeText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.downloadState, dataDownloadStateText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamCode, dataHomeTeamAbbr);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, dataHomeTeamLogoUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamName, dataHomeTeamName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mGroupAndName, dataGroupAndName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.state, dataGameStateText);
        }
        // Runs only on the first pass or after invalidateAll. The delete icon and the whole row
        // each get their own listener with a distinct sourceId.
        if ((dirtyFlags & 0x4L) != 0) {
            this.downloadDelete.setOnClickListener(mDeleteClickCallback);
            this.mRootLayout.setOnClickListener(mItemClickCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.garlavo.android.download.ui.widget.DownloadHandler handler = mHandler;
        boolean hasHandler = false;
        com.garlavo.android.nfl.ui.model.UIDownloadTask data = mData;

        // A null handler turns the click into a no-op. The data is forwarded unchanged, which may
        // be null if setData was never called.
        switch(sourceId) {
            case 1: {
                hasHandler = (handler) != (null);
                if (hasHandler) {

                    handler.onItemClick(data);
                }
                break;
            }
            case 2: {
                hasHandler = (handler) != (null);
                if (hasHandler) {

                    // The delete callback receives only the data, not the clicked view.
                    handler.onItemDelete(data);
                }
                break;
            }
        }
    }
    // dirty flags: 0x1 handler, 0x2 data, 0x4 initial bind
    private  long mDirtyFlags = 0xffffffffffffffffL;
    public static ItemDownloadListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemDownloadListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast only restates the type parameter; DataBindingUtil builds the instance for this
        // layout resource.
        return (ItemDownloadListBinding)android.databinding.DataBindingUtil.<ItemDownloadListBinding>inflate(inflater, R.layout.item_download_list, root, attachToRoot, bindingComponent);
    }
    public static ItemDownloadListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemDownloadListBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflating with a null parent and attachToRoot false gives a detached root, and bind then
        // verifies its tag.
        return bind(inflater.inflate(R.layout.item_download_list, null, false), bindingComponent);
    }
    public static ItemDownloadListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemDownloadListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view without this layout's root tag, including a view whose tag is null, is rejected
        // with a RuntimeException naming the tag found.
        if (!"layout/item_download_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemDownloadListBinding(bindingComponent, view);
    }
}
