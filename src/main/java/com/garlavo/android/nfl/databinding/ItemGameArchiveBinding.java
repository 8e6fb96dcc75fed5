/*
 * Binds an archived-game list row to a UIGame and a DataBindingHandler. setData and setHandler
 * store a value, set a bit in mDirtyFlags and request a rebind. executeBindings reads every game
 * field in one pass and fills the views: team names, codes, logos, scores, colors, the state text,
 * a blackout message and a watch-history bar. It also decides which views are visible from the
 * scoreOn, hasExtraState and watchHistoryPercent values. Clicks on the root layout reach
 * _internalCallbackOnClick, which passes the current game to the handler. Each inflate and bind
 * method ends in the constructor.
 */
package com.garlavo.android.nfl.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;

@SuppressWarnings("unchecked")
public class ItemGameArchiveBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id-only views, all thirteen views are found through their binding tags.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    public final android.widget.TextView awayTeamCode;
    @NonNull
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView awayTeamLogo;
    @NonNull
    public final android.widget.TextView awayTeamName;
    @NonNull
    public final com.garlavo.app.core.ui.widget.NLScoreTextView awayTeamScore;
    @NonNull
    public final android.widget.TextView blackOut;
    @NonNull
    public final android.widget.TextView homeTeamCode;
    @NonNull
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView homeTeamLogo;
    @NonNull
    public final android.widget.TextView homeTeamName;
    @NonNull
    public final com.garlavo.app.core.ui.widget.NLScoreTextView homeTeamScore;
    @NonNull
    private final com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout rootLayout;
    @NonNull
    public final com.garlavo.android.nfl.ui.widget.NFLUpperCaseTextView state;
    @NonNull
    public final com.garlavo.android.nfl.ui.widget.FinalGameContrastView teamLine;
    @NonNull
    public final android.widget.ProgressBar watchHistoryProgress;
    // variables
    @Nullable
    private DataBindingHandler handler;
    @Nullable
    private UIGame data;
    // listeners
    private final android.view.View.OnClickListener clickListener;

    // status bit map
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Fills the thirteen view fields from fixed slots of the mapped array, with the root at slot
     * 0, and clears each view's binding tag. It ends with invalidateAll so the first pass fills
     * every view and attaches the click listener.
     */
    public ItemGameArchiveBinding(android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.awayTeamCode = (android.widget.TextView) bindings[7];
        this.awayTeamCode.setTag(null);
        this.awayTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[5];
        this.awayTeamLogo.setTag(null);
        this.awayTeamName = (android.widget.TextView) bindings[8];
        this.awayTeamName.setTag(null);
        this.awayTeamScore = (com.garlavo.app.core.ui.widget.NLScoreTextView) bindings[6];
        this.awayTeamScore.setTag(null);
        this.blackOut = (android.widget.TextView) bindings[4];
        this.blackOut.setTag(null);
        this.homeTeamCode = (android.widget.TextView) bindings[11];
        this.homeTeamCode.setTag(null);
        this.homeTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[9];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (android.widget.TextView) bindings[12];
        this.homeTeamName.setTag(null);
        this.homeTeamScore = (com.garlavo.app.core.ui.widget.NLScoreTextView) bindings[10];
        this.homeTeamScore.setTag(null);
        this.rootLayout = (com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.state = (com.garlavo.android.nfl.ui.widget.NFLUpperCaseTextView) bindings[3];
        this.state.setTag(null);
        this.teamLine = (com.garlavo.android.nfl.ui.widget.FinalGameContrastView) bindings[1];
        this.teamLine.setTag(null);
        this.watchHistoryProgress = (android.widget.ProgressBar) bindings[2];
        this.watchHistoryProgress.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, replacing the all-ones start value. Bit 0x4 means rebind
            // everything; it is tested alone for the click listener and inside the 0x6 mask for
            // the views.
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            case 1 :
                setData((UIGame) variable);
                break;
            case 3 :
                setHandler((DataBindingHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setHandler(@Nullable DataBindingHandler handler) {
        this.handler = handler;
        synchronized(this) {
            // Bit 0x1 marks the handler, but neither view block tests it, because the handler is
            // read only at click time. A handler change alone therefore rebinds no views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Nullable
    public DataBindingHandler getHandler() {
        return handler;
    }
    public void setData(@Nullable UIGame data) {
        this.data = data;
        synchronized(this) {
            // Bit 0x2 marks the game and lies inside the 0x6 mask, so the next pass refreshes
            // every view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Nullable
    public UIGame getData() {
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
            // Copying and clearing under the setters' lock means a change made during the pass
            // leaves a fresh bit and triggers a further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataAwayTeamNameInUppercase = null;
        java.lang.String dataHomeTeamLogoUrl = null;
        int dataScoreOnViewVISIBLEViewGONE = 0;
        java.lang.String dataHomeTeamScore = null;
        DataBindingHandler handler = this.handler;
        java.lang.String dataAwayTeamScore = null;
        java.lang.String dataHomeTeamCode = null;
        java.lang.String dataExtraStateMsg = null;
        java.lang.String dataAwayTeamLogoUrl = null;
        // Read once into a local, so all getters below see the same game even if setData runs
        // meanwhile.
        UIGame data = this.data;
        java.lang.String dataGameStateFormatted = null;
        java.lang.String dataHomeTeamNameInUppercase = null;
        java.lang.String dataAwayTeamCode = null;
        int dataWatchHistoryPercent = 0;
        int dataHomeTeamColor = 0;
        int dataScoreOnViewGONEViewVISIBLE = 0;
        int dataWatchHistoryPercentInt0Int8 = 0;
        int dataHasExtraStateInt0ViewGONEViewVISIBLE = 0;
        int dataAwayTeamColor = 0;
        boolean dataScoreOn = false;
        boolean dataHasExtraState = false;
        boolean dataWatchHistoryPercentInt0 = false;

        if ((dirtyFlags & 0x6L) != 0) {


            // For null data the locals keep their defaults: null strings, zero colors and percent,
            // false flags. That hides the scores, the blackout text and the progress bar and shows
            // the team codes.
            if (data != null) {
                // read data.awayTeamNameInUppercase
                dataAwayTeamNameInUppercase = data.getAwayTeamNameInUppercase();
                // read data.homeTeamLogoUrl
                dataHomeTeamLogoUrl = data.getHomeTeamLogoUrl();
                // read data.homeTeamScore
                dataHomeTeamScore = data.getHomeTeamScore();
                // read data.scoreOn
                dataScoreOn = data.isScoreOn();
                // read data.awayTeamScore
                dataAwayTeamScore = data.getAwayTeamScore();
                // read data.homeTeamCode
                dataHomeTeamCode = data.getHomeTeamCode();
                // read data.extraStateMsg
                dataExtraStateMsg = data.getExtraStateMsg();
                // read data.awayTeamLogoUrl
                dataAwayTeamLogoUrl = data.getAwayTeamLogoUrl();
                // read data.gameStateFormatted
                dataGameStateFormatted = data.getGameStateFormatted();
                // read data.homeTeamNameInUppercase
                dataHomeTeamNameInUppercase = data.getHomeTeamNameInUppercase();
                // read data.awayTeamCode
                dataAwayTeamCode = data.getAwayTeamCode();
                // read data.watchHistoryPercent
                dataWatchHistoryPercent = data.getWatchHistoryPercent();
                // read data.homeTeamColor
                dataHomeTeamColor = data.getHomeTeamColor();
                // read data.awayTeamColor
                dataAwayTeamColor = data.getAwayTeamColor();
                // read data.hasExtraState
                dataHasExtraState = data.hasExtraState();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(dataScoreOn) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if(dataHasExtraState) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read (data.scoreOn) ? (View.VISIBLE) : (View.GONE)
                dataScoreOnViewVISIBLEViewGONE = (dataScoreOn) ? (0) : (8);
                // read (data.scoreOn) ? (View.GONE) : (View.VISIBLE)
                dataScoreOnViewGONEViewVISIBLE = (dataScoreOn) ? (8) : (0);

                // read (data.watchHistoryPercent==0)
                dataWatchHistoryPercentInt0 = (dataWatchHistoryPercent==0);
                // read (data.hasExtraState) ? (View.VISIBLE) : (View.GONE)
                dataHasExtraStateInt0ViewGONEViewVISIBLE = (dataHasExtraState) ? (0) : (8);
            if((dirtyFlags & 0x6L) != 0) {
                if(dataWatchHistoryPercentInt0) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }


                // read (data.watchHistoryPercent==0) ? (8) : (0)
                dataWatchHistoryPercentInt0Int8 = (dataWatchHistoryPercentInt0) ? (8) : (0);
        }
        // All view updates sit under one mask, so any data change or full invalidation rewrites
        // every view, not only the fields that changed.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamCode, dataAwayTeamCode);
            this.awayTeamCode.setVisibility(dataScoreOnViewGONEViewVISIBLE);
            // Logos are loaded from URLs through the project adapter; a null URL is passed through
            // when data is null.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, dataAwayTeamLogoUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamName, dataAwayTeamNameInUppercase);
            this.awayTeamScore.setVisibility(dataScoreOnViewVISIBLEViewGONE);
            // Scores go through DataBindingAdapterUtil.setScore rather than setText, and
            // visibility is set first.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setScore(this.awayTeamScore, dataAwayTeamScore);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.blackOut, dataExtraStateMsg);
            this.blackOut.setVisibility(dataHasExtraStateInt0ViewGONEViewVISIBLE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamCode, dataHomeTeamCode);
            this.homeTeamCode.setVisibility(dataScoreOnViewGONEViewVISIBLE);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, dataHomeTeamLogoUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamName, dataHomeTeamNameInUppercase);
            this.homeTeamScore.setVisibility(dataScoreOnViewVISIBLEViewGONE);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setScore(this.homeTeamScore, dataHomeTeamScore);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.state, dataGameStateFormatted);
            // Both team colors go to the contrast view together, away first and then home.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setColors(this.teamLine, dataAwayTeamColor, dataHomeTeamColor);
            // Progress is set even when the bar is hidden, so it already holds the right value if
            // a later game makes it visible.
            this.watchHistoryProgress.setProgress(dataWatchHistoryPercent);
            this.watchHistoryProgress.setVisibility(dataWatchHistoryPercentInt0Int8);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Attached only on a full invalidation, so data changes do not reassign the listener.
            this.rootLayout.setOnClickListener(clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // handler
        DataBindingHandler handler = this.handler;
        // data
        UIGame data = this.data;


        // Reads the handler and game at click time. A null handler ignores the click, and a null
        // game is forwarded unchanged.
        boolean handlerNonNull = handler != null;
        if (handlerNonNull) {
            handler.onItemClick(data);
        }
    }
    @NonNull
    public static ItemGameArchiveBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGameArchiveBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemGameArchiveBinding>inflate(inflater, R.layout.item_game_archive, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemGameArchiveBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGameArchiveBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.item_game_archive, null, false), bindingComponent);
    }
    @NonNull
    public static ItemGameArchiveBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGameArchiveBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged layout/item_game_archive_0 is accepted; any other tag, null included,
        // throws RuntimeException.
        if (!"layout/item_game_archive_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameArchiveBinding(bindingComponent, view);
    }
}
