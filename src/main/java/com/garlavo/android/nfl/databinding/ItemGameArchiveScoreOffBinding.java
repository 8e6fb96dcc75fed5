/*
 * Binds the archived-game row variant that has no scores to a UIGame and a DataBindingHandler.
 * setData and setHandler store a value, set a bit in mDirtyFlags and request a rebind.
 * executeBindings later copies team names, codes, logo URLs, colors and the formatted state into
 * the nine views. Unlike the score variant, it sets no visibility, so every view stays shown
 * whatever the game holds. Clicks on the root layout reach _internalCallbackOnClick, which passes
 * the current game to the handler; the inflate and bind methods all end in the constructor.
 */
package com.garlavo.android.nfl.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;

@SuppressWarnings("unchecked")
public class ItemGameArchiveScoreOffBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id-only views exist; all nine views are found through binding tags.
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
    public final android.widget.TextView homeTeamCode;
    @NonNull
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView homeTeamLogo;
    @NonNull
    public final android.widget.TextView homeTeamName;
    @NonNull
    private final com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout rootLayout;
    @NonNull
    public final com.garlavo.app.core.ui.widget.NLTextView state;
    @NonNull
    public final com.garlavo.android.nfl.ui.widget.FinalGameContrastView teamLine;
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
     * Takes the nine views from fixed slots of the mapped array, with the root at slot 0 and the
     * team line at 1, and clears their tags. invalidateAll then schedules the first full pass.
     */
    public ItemGameArchiveScoreOffBinding(android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.awayTeamCode = (android.widget.TextView) bindings[4];
        this.awayTeamCode.setTag(null);
        this.awayTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[3];
        this.awayTeamLogo.setTag(null);
        this.awayTeamName = (android.widget.TextView) bindings[5];
        this.awayTeamName.setTag(null);
        this.homeTeamCode = (android.widget.TextView) bindings[7];
        this.homeTeamCode.setTag(null);
        this.homeTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[6];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (android.widget.TextView) bindings[8];
        this.homeTeamName.setTag(null);
        this.rootLayout = (com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.state = (com.garlavo.app.core.ui.widget.NLTextView) bindings[2];
        this.state.setTag(null);
        this.teamLine = (com.garlavo.android.nfl.ui.widget.FinalGameContrastView) bindings[1];
        this.teamLine.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs, replacing the all-ones start value. Bit 0x4 alone attaches
            // the click listener, and it also lies inside the 0x6 mask that refreshes the views.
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
            // Bit 0x1 marks the handler, but no view block tests it, so changing only the handler
            // updates no view.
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
            // Bit 0x2 is inside the 0x6 mask, so the next pass refreshes all views from the new
            // game.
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
            // Snapshot and reset happen under the setters' lock, so bits set during the pass
            // survive and cause another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataAwayTeamNameInUppercase = null;
        java.lang.String dataHomeTeamLogoUrl = null;
        DataBindingHandler handler = this.handler;
        java.lang.String dataHomeTeamCode = null;
        java.lang.String dataAwayTeamLogoUrl = null;
        UIGame data = this.data;
        java.lang.String dataGameStateFormatted = null;
        java.lang.String dataHomeTeamNameInUppercase = null;
        java.lang.String dataAwayTeamCode = null;
        int dataHomeTeamColor = 0;
        int dataAwayTeamColor = 0;

        if ((dirtyFlags & 0x6L) != 0) {


            // With null data every string stays null and both colors stay 0, and those values are
            // still written to the views below.
            if (data != null) {
                // read data.awayTeamNameInUppercase
                dataAwayTeamNameInUppercase = data.getAwayTeamNameInUppercase();
                // read data.homeTeamLogoUrl
                dataHomeTeamLogoUrl = data.getHomeTeamLogoUrl();
                // read data.homeTeamCode
                dataHomeTeamCode = data.getHomeTeamCode();
                // read data.awayTeamLogoUrl
                dataAwayTeamLogoUrl = data.getAwayTeamLogoUrl();
                // read data.gameStateFormatted
                dataGameStateFormatted = data.getGameStateFormatted();
                // read data.homeTeamNameInUppercase
                dataHomeTeamNameInUppercase = data.getHomeTeamNameInUppercase();
                // read data.awayTeamCode
                dataAwayTeamCode = data.getAwayTeamCode();
                // read data.homeTeamColor
                dataHomeTeamColor = data.getHomeTeamColor();
                // read data.awayTeamColor
                dataAwayTeamColor = data.getAwayTeamColor();
            }
        }
        // Any data change or full invalidation rewrites all eight data-bound views, not only the
        // ones whose values changed.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamCode, dataAwayTeamCode);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, dataAwayTeamLogoUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamName, dataAwayTeamNameInUppercase);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamCode, dataHomeTeamCode);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, dataHomeTeamLogoUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamName, dataHomeTeamNameInUppercase);
            // The state text goes through the localization adapter instead of a plain setText.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.state, dataGameStateFormatted);
            // Colors are passed away first, then home, to the contrast line.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setColors(this.teamLine, dataAwayTeamColor, dataHomeTeamColor);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Set only on a full invalidation, so later data changes leave the listener as it is.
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


        // Handler and game are read when the click arrives. With no handler nothing happens, and a
        // null game is passed on as is.
        boolean handlerNonNull = handler != null;
        if (handlerNonNull) {
            handler.onItemClick(data);
        }
    }
    @NonNull
    public static ItemGameArchiveScoreOffBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGameArchiveScoreOffBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemGameArchiveScoreOffBinding>inflate(inflater, R.layout.item_game_archive_score_off, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemGameArchiveScoreOffBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGameArchiveScoreOffBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then runs the tag check in bind.
        return bind(inflater.inflate(R.layout.item_game_archive_score_off, null, false), bindingComponent);
    }
    @NonNull
    public static ItemGameArchiveScoreOffBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemGameArchiveScoreOffBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must be tagged layout/item_game_archive_score_off_0; otherwise, null included,
        // a RuntimeException reports the tag found.
        if (!"layout/item_game_archive_score_off_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameArchiveScoreOffBinding(bindingComponent, view);
    }
}
