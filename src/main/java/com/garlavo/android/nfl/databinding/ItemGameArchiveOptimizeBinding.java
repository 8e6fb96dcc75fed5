/*
 * Binds one game-archive list item. It inflates or wraps a layout, caches its child views, and
 * copies a UIGame's team names, codes, logos, scores, colors, state label, blackout message and
 * watch progress onto them. The data and handler setters record bits in a shared dirty-flag word
 * under the object's lock and request a rebind. executeBindings later snapshots and clears that
 * word and updates the views whose bits are set. Clicks on the root layout go through one callback
 * listener that forwards the current game to the current handler.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.FinalGameContrastView;
import com.garlavo.android.nfl.ui.widget.ForegroundConstraintLayout;
import com.garlavo.android.nfl.ui.widget.NFLUpperCaseTextView;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLScoreTextView;

public class ItemGameArchiveOptimizeBinding extends ViewDataBinding implements OnClickListener.Listener {

    /**
     * Null because the layout contains no included sub-layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that mapBindings locates by view id rather than by binding tag; guide_line lands in
     * slot 14 of the 15-slot bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextView awayTeamCode;
    public final NLImageView awayTeamLogo;
    public final TextView awayTeamName;
    public final NLScoreTextView awayTeamScore;
    public final TextView blackOut;
    public final View guideLine;
    public final TextView homeTeamCode;
    public final NLImageView homeTeamLogo;
    public final TextView homeTeamName;
    public final NLScoreTextView homeTeamScore;
    public final ForegroundConstraintLayout rootView;
    public final NFLUpperCaseTextView state;
    public final FinalGameContrastView teamLine;
    public final ProgressBar watchHistoryProgress;
    /**
     * A single listener with source id 1, attached to the root layout only during a full rebind.
     */
    private final View.OnClickListener itemClickListener;
    private final NLImageView vivoLogo;
    private UIGame data;
    /**
     * Bit 1 marks a handler change, bit 2 a data change and bit 4 a full invalidation;
     * executeBindings tests mask 6 (data or full) for view updates and bit 4 for the click
     * listener.
     */
    private long mDirtyFlags;
    private DataBindingHandler handler;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.guide_line, 14);
    }

    public ItemGameArchiveOptimizeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Fills a 15-element array with the layout's views, indexed by the binding tags or by the
        // ids in sViewsWithIds, so each cast below must match the view type at that index.
        Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.awayTeamCode = (TextView) bindings[8];
        // Clears the binding tag that mapBindings used to find the view; the views below follow
        // the same pattern.
        this.awayTeamCode.setTag(null);
        this.awayTeamLogo = (NLImageView) bindings[6];
        this.awayTeamLogo.setTag(null);
        this.awayTeamName = (TextView) bindings[7];
        this.awayTeamName.setTag(null);
        this.awayTeamScore = (NLScoreTextView) bindings[9];
        this.awayTeamScore.setTag(null);
        this.blackOut = (TextView) bindings[5];
        this.blackOut.setTag(null);
        // Found by id rather than by binding tag, so this view has no tag to clear.
        this.guideLine = (View) bindings[14];
        this.homeTeamCode = (TextView) bindings[12];
        this.homeTeamCode.setTag(null);
        this.homeTeamLogo = (NLImageView) bindings[10];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (TextView) bindings[11];
        this.homeTeamName.setTag(null);
        this.homeTeamScore = (NLScoreTextView) bindings[13];
        this.homeTeamScore.setTag(null);
        this.vivoLogo = (NLImageView) bindings[4];
        this.vivoLogo.setTag(null);
        this.rootView = (ForegroundConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.state = (NFLUpperCaseTextView) bindings[3];
        this.state.setTag(null);
        this.teamLine = (FinalGameContrastView) bindings[1];
        this.teamLine.setTag(null);
        this.watchHistoryProgress = (ProgressBar) bindings[2];
        this.watchHistoryProgress.setTag(null);
        // Associates this binding with the root view, so the framework can later look the binding
        // up from that view.
        setRootTag(root);
        this.itemClickListener = new OnClickListener(this, 1);
        // Overwrites the -1 set above with 4, so the first executeBindings fills every view and
        // attaches the click listener.
        invalidateAll();
    }

    public static ItemGameArchiveOptimizeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        DataBindingComponent component = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, root, attachToRoot, component);
    }

    public static ItemGameArchiveOptimizeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return DataBindingUtil.inflate(inflater, R.layout.item_game_archive_optimize, root, attachToRoot, bindingComponent);
    }

    public static ItemGameArchiveOptimizeBinding inflate(LayoutInflater inflater) {
        DataBindingComponent component = DataBindingUtil.getDefaultComponent();
        return inflate(inflater, component);
    }

    public static ItemGameArchiveOptimizeBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then applies the same tag check as bind.
        return bind(inflater.inflate(R.layout.item_game_archive_optimize, null, false), bindingComponent);
    }

    public static ItemGameArchiveOptimizeBinding bind(View view) {
        DataBindingComponent component = DataBindingUtil.getDefaultComponent();
        return bind(view, component);
    }

    public static ItemGameArchiveOptimizeBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from this layout carries this tag; any other view, including one
        // with a null tag, triggers the exception below.
        if ("layout/item_game_archive_optimize_0".equals(view.getTag())) {
            return new ItemGameArchiveOptimizeBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    @Override // android.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Pending bits 1 and 2 are dropped, but bit 4 alone still
            // passes the mask-6 test, so every view is refreshed.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // android.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any unprocessed bit, including the handler bit that causes no view update, counts as
            // pending.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // android.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 1 takes a UIGame and id 3 a DataBindingHandler. Any other id is reported as
        // unhandled, and a value of the wrong type fails the cast.
        boolean handled = true;
        switch (variableId) {
            case 1:
                setData((UIGame) variable);
                return handled;
            case 2:
            default:
                handled = false;
                return handled;
            case 3:
                setHandler((DataBindingHandler) variable);
                return handled;
        }
    }

    /**
     * Sets bit 1, which executeBindings never tests, so a handler change alone updates no view;
     * the click callback reads the field when a click arrives.
     */
    public void setHandler(DataBindingHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public DataBindingHandler getHandler() {
        return this.handler;
    }

    public void setData(UIGame Data) {
        // The field is written before the flag is set, so a rebind triggered by the flag reads the
        // new value.
        this.data = Data;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public UIGame getData() {
        return this.data;
    }

    @Override // android.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // android.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshotting and clearing under the lock lets a setter that runs during binding set
            // fresh bits for the next pass instead of losing them.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        String awayTeamNameText = null;
        String homeTeamLogoUrl = null;
        int scoreVisibility = 0;
        String vivoLogoUrl = null;
        String homeTeamScoreText = null;
        String awayTeamScoreText = null;
        String homeTeamCodeText = null;
        String extraStateMsg = null;
        int vivoLogoVisibility = 0;
        String awayTeamLogoUrl = null;
        // Read once, so every view in this pass is filled from the same game even if setData runs
        // concurrently.
        UIGame Data = this.data;
        String gameState = null;
        String homeTeamNameText = null;
        String awayTeamCodeText = null;
        int watchHistoryPercent = 0;
        int homeTeamColor = 0;
        int teamCodeVisibility = 0;
        int watchHistoryVisibility = 0;
        int blackOutVisibility = 0;
        int awayTeamColor = 0;
        // Runs on a data change or a full invalidation.
        if ((6L & dirtyFlags) != 0L) {
            boolean showVivoLogo;
            boolean hasExtraState;
            boolean scoreOn;
            if (Data != null) {
                awayTeamNameText = Data.getAwayTeamNameInUppercase();
                homeTeamLogoUrl = Data.getHomeTeamLogoUrl();
                vivoLogoUrl = Data.getGameVivoLogoUrl();
                homeTeamScoreText = Data.getHomeTeamScore();
                scoreOn = Data.isScoreOn();
                awayTeamScoreText = Data.getAwayTeamScore();
                homeTeamCodeText = Data.getHomeTeamCode();
                extraStateMsg = Data.getExtraStateMsg();
                awayTeamLogoUrl = Data.getAwayTeamLogoUrl();
                gameState = Data.getGameStateFormatted();
                homeTeamNameText = Data.getHomeTeamNameInUppercase();
                awayTeamCodeText = Data.getAwayTeamCode();
                watchHistoryPercent = Data.getWatchHistoryPercent();
                homeTeamColor = Data.getHomeTeamColor();
                showVivoLogo = Data.isShowVivoLogo();
                awayTeamColor = Data.getAwayTeamColor();
                hasExtraState = Data.hasExtraState();
            } else {
                hasExtraState = false;
                awayTeamColor = 0;
                showVivoLogo = false;
                scoreOn = false;
            }
            if ((6L & dirtyFlags) != 0L) {
                dirtyFlags = scoreOn ? dirtyFlags | 16 | 256 : dirtyFlags | 8 | 128;
            }
            if ((6L & dirtyFlags) != 0L) {
                dirtyFlags = showVivoLogo ? dirtyFlags | 64 : dirtyFlags | 32;
            }
            if ((6L & dirtyFlags) != 0L) {
                dirtyFlags = hasExtraState ? dirtyFlags | 4096 : dirtyFlags | 2048;
            }
            // scores and team codes are shown alternately
            scoreVisibility = scoreOn ? 0 : 8;
            teamCodeVisibility = scoreOn ? 8 : 0;
            // Only exactly 0 hides the bar. For example, 35 leaves it visible with progress 35,
            // and a negative value also leaves it visible.
            boolean watchHistoryEmpty = watchHistoryPercent == 0;
            // 0 and 8 are the Android View.VISIBLE and View.GONE values. For example,
            // isShowVivoLogo false gives 8 and removes the logo from the layout.
            vivoLogoVisibility = showVivoLogo ? 0 : 8;
            // The blackout text shows only when the game reports an extra state; its message comes
            // from getExtraStateMsg.
            blackOutVisibility = hasExtraState ? 0 : 8;
            if ((6L & dirtyFlags) != 0L) {
                dirtyFlags = watchHistoryEmpty ? dirtyFlags | 1024 : dirtyFlags | 512;
            }
            watchHistoryVisibility = watchHistoryEmpty ? 8 : 0;
        }
        // Every data-driven view is rewritten together, so a partial change in UIGame still pushes
        // all of its fields.
        if ((6L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.awayTeamCode, awayTeamCodeText);
            this.awayTeamCode.setVisibility(teamCodeVisibility);
            DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, awayTeamLogoUrl);
            TextViewBindingAdapter.setText(this.awayTeamName, awayTeamNameText);
            this.awayTeamScore.setVisibility(scoreVisibility);
            DataBindingAdapterUtil.setScore(this.awayTeamScore, awayTeamScoreText);
            TextViewBindingAdapter.setText(this.blackOut, extraStateMsg);
            this.blackOut.setVisibility(blackOutVisibility);
            TextViewBindingAdapter.setText(this.homeTeamCode, homeTeamCodeText);
            this.homeTeamCode.setVisibility(teamCodeVisibility);
            DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, homeTeamLogoUrl);
            TextViewBindingAdapter.setText(this.homeTeamName, homeTeamNameText);
            this.homeTeamScore.setVisibility(scoreVisibility);
            DataBindingAdapterUtil.setScore(this.homeTeamScore, homeTeamScoreText);
            this.vivoLogo.setVisibility(vivoLogoVisibility);
            // Visibility is set before the image fetch, and a hidden logo still receives its URL,
            // which may be null.
            DataBindingAdapterUtil.fetchImage(this.vivoLogo, vivoLogoUrl);
            DataBindingAdapterUtil.setLocalizationText(this.state, gameState);
            // The team line receives both team colors at once, away first and then home.
            DataBindingAdapterUtil.setColors(this.teamLine, awayTeamColor, homeTeamColor);
            this.watchHistoryProgress.setProgress(watchHistoryPercent);
            this.watchHistoryProgress.setVisibility(watchHistoryVisibility);
        }
        // Bit 4 is set only by invalidateAll, including the one in the constructor, so a plain
        // data change does not re-register the listener.
        if ((dirtyFlags & 4) != 0) {
            this.rootView.setOnClickListener(this.itemClickListener);
        }
    }

    @Override // android.databinding.generated.callback.OnClickListener.Listener
    public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {
        UIGame Data = this.data;
        DataBindingHandler Handler = this.handler;
        boolean funcBool = Handler != null;
        if (funcBool) {
            Handler.onItemClick(Data);
        }
    }
}
