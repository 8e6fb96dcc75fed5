/*
 * Binds one UIGame to a compact live game item that shows teams, clock and state but no scores,
 * red zone or bottom panel, and passes taps on the item to a DataBindingHandler. Callers get an
 * instance from inflate or bind, then call setData and setHandler, or setVariable with ids 1 and
 * 3. Each setter records a bit in mDirtyFlags and requests a rebind. executeBindings takes and
 * clears those bits under the lock and writes the game's texts, logos, colours and possession
 * indicators into the views. Taps read the current handler and data fields.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.LayoutInflater;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.app.core.ui.widget.NLTextView;

public class ItemGameLiveScoreOffBinding extends ViewDataBinding implements OnClickListener.Listener{

    /**
     * The layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds only state, which has no binding expression and is found by id at slot 12, after the
     * 12 bound views in slots 0 to 11.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.state, 12);
    }
    // views
    public final android.widget.ImageView awayTeamBalling;
    public final android.widget.TextView awayTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView awayTeamLogo;
    public final android.widget.TextView awayTeamName;
    public final android.widget.TextView clock;
    public final android.widget.ImageView homeTeamBalling;
    public final android.widget.TextView homeTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView homeTeamLogo;
    public final android.widget.TextView homeTeamName;
    /**
     * Slot 0, the root view; it receives the click listener.
     */
    private final com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout rootLayout;
    public final NLTextView quarter;
    public final android.widget.LinearLayout state;
    public final com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar teamLine;
    /**
     * Sends root clicks to _internalCallbackOnClick with source id 1.
     */
    private final android.view.View.OnClickListener clickCallback;
    
    // variables
    private DataBindingHandler handler;




    /**
     * May be null; the views then get null texts, zero colours and hidden possession indicators.
     */
    private UIGame data;
    /**
     * Bit 0x1 marks a new handler, 0x2 new data and 0x4 a full rebind; the constructor's
     * invalidateAll replaces the initial all-ones value with 0x4.
     */
    private long mDirtyFlags = -1;
    public ItemGameLiveScoreOffBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Expects 13 slots; each cast below relies on its slot holding that view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.awayTeamBalling = (android.widget.ImageView) bindings[7];
        // Once mapped, each bound view's binding tag is cleared; state keeps its own because it
        // was found by id.
        this.awayTeamBalling.setTag(null);
        this.awayTeamCode = (android.widget.TextView) bindings[5];
        this.awayTeamCode.setTag(null);
        this.awayTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[4];
        this.awayTeamLogo.setTag(null);
        this.awayTeamName = (android.widget.TextView) bindings[6];
        this.awayTeamName.setTag(null);
        this.clock = (android.widget.TextView) bindings[3];
        this.clock.setTag(null);
        this.homeTeamBalling = (android.widget.ImageView) bindings[11];
        this.homeTeamBalling.setTag(null);
        this.homeTeamCode = (android.widget.TextView) bindings[9];
        this.homeTeamCode.setTag(null);
        this.homeTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[8];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (android.widget.TextView) bindings[10];
        this.homeTeamName.setTag(null);
        this.rootLayout = (com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.quarter = (NLTextView) bindings[2];
        this.quarter.setTag(null);
        this.state = (android.widget.LinearLayout) bindings[12];
        this.teamLine = (com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar) bindings[1];
        this.teamLine.setTag(null);
        // Lets DataBindingUtil find this binding from the root view.
        setRootTag(root);
        // listeners
        clickCallback = new OnClickListener(this, 1);
        // Queues a first full bind so the click listener is attached before any data is set.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x4 alone is enough, since both blocks in executeBindings run on that
                // bit.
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 1 is the game and id 3 is the handler. Other ids return false, and a value of the
        // wrong type fails with ClassCastException.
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
    public void setHandler(DataBindingHandler Handler) {
        this.handler = Handler;
        synchronized(this) {
            // No block in executeBindings tests 0x1, so no view changes; the click callback reads
            // the handler field directly on the next tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public DataBindingHandler getHandler() {
        return handler;
    }
    public void setData(UIGame Data) {
        this.data = Data;
        synchronized(this) {
            // Bit 0x2 makes the next pass read every UIGame getter again.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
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
        // Copying and clearing under the lock means bits set during the pass are kept for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataAwayTeamNameInUppercase = null;
        boolean dataIsAwayTeamBalling = false;
        int awayTeamBallingVisibility = 0;
        int homeTeamBallingVisibility = 0;
        DataBindingHandler handler = this.handler;
        java.lang.String dataAwayTeamCode = null;
        java.lang.String dataAwayTeamLogoUrl = null;
        com.garlavo.android.nfl.ui.model.UIGame data = this.data;
        java.lang.String gameStateFormatted = null;
        java.lang.String dataClock = null;
        java.lang.String dataHomeTeamCode = null;
        java.lang.String dataHomeTeamLogoUrl = null;
        java.lang.String dataHomeTeamNameInUppercase = null;
        boolean dataIsHomeTeamBalling = false;
        int dataHomeTeamColor = 0;
        int dataAwayTeamColor = 0;

        // Runs on new data (0x2) or a full rebind (0x4). A handler-only change, 0x1, skips it.
        if ((dirtyFlags & 0x6L) != 0) {


                if (data != null) {
                    // read data.awayTeamNameInUppercase
                    dataAwayTeamNameInUppercase = data.getAwayTeamNameInUppercase();
                    // read data.isAwayTeamBalling()
                    dataIsAwayTeamBalling = data.isAwayTeamBalling();
                    // read data.homeTeamLogoUrl
                    dataHomeTeamLogoUrl = data.getHomeTeamLogoUrl();
                    // read data.homeTeamCode
                    dataHomeTeamCode = data.getHomeTeamCode();
                    // read data.isHomeTeamBalling()
                    dataIsHomeTeamBalling = data.isHomeTeamBalling();
                    // read data.awayTeamLogoUrl
                    dataAwayTeamLogoUrl = data.getAwayTeamLogoUrl();
                    // read data.gameStateFormatted
                    gameStateFormatted = data.getGameStateFormatted();
                    // read data.homeTeamNameInUppercase
                    dataHomeTeamNameInUppercase = data.getHomeTeamNameInUppercase();
                    // read data.awayTeamCode
                    dataAwayTeamCode = data.getAwayTeamCode();
                    // read data.homeTeamColor
                    dataHomeTeamColor = data.getHomeTeamColor();
                    // read data.clock
                    dataClock = data.getClock();
                    // read data.awayTeamColor
                    dataAwayTeamColor = data.getAwayTeamColor();
                }


                // The branch bits from 0x8 to 0x40 live only in the local copy and don't match the
                // 0x6 or 0x4 masks below.
                if((dirtyFlags & 0x6L) != 0) {
                        if(dataIsAwayTeamBalling) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                }
                if((dirtyFlags & 0x6L) != 0) {
                        if(dataIsHomeTeamBalling) {
                                dirtyFlags |= 0x10L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                        }
                }


                    // read data.isAwayTeamBalling() ? View.VISIBLE : View.GONE
                    awayTeamBallingVisibility = ((dataIsAwayTeamBalling) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read data.isHomeTeamBalling() ? View.VISIBLE : View.GONE
                    homeTeamBallingVisibility = ((dataIsHomeTeamBalling) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Updates views only when the values above were just recomputed.
        if ((dirtyFlags & 0x6L) != 0) {

                // Each possession indicator is VISIBLE when its team has the ball and GONE
                // otherwise, including when data is null.
                this.awayTeamBalling.setVisibility(awayTeamBallingVisibility);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamCode, dataAwayTeamCode);
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, dataAwayTeamLogoUrl);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamName, dataAwayTeamNameInUppercase);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.clock, dataClock);

                this.homeTeamBalling.setVisibility(homeTeamBallingVisibility);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamCode, dataHomeTeamCode);
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, dataHomeTeamLogoUrl);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamName, dataHomeTeamNameInUppercase);
                // The formatted game state is shown through the localization adapter.
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.quarter, gameStateFormatted);

                // Colours are passed away team first, then home team.
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.setColors(this.teamLine, dataAwayTeamColor, dataHomeTeamColor);
        }
        // Only on a full rebind, since the listener doesn't depend on data or handler.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(clickCallback);
        }
    }
    // Listener Stub Implementations


    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The handler and data are read at tap time.
        DataBindingHandler handler = this.handler;
        // handler != null
        boolean handlerNotNull = false;
        // data
        UIGame data = this.data;



        handlerNotNull = (handler) != (null);
        // With no handler the tap is ignored; null data is passed to the handler unchanged.
        if (handlerNotNull) {


            handler.onItemClick(data);
        }
    }

    public static ItemGameLiveScoreOffBinding inflate(LayoutInflater inflater, android.view.ViewGroup root,  boolean attachToRoot) {
        // Uses the default binding component and an optional parent.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameLiveScoreOffBinding inflate(LayoutInflater inflater, android.view.ViewGroup root,  boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // The cast relies on item_game_live_score_off being bound by this class.
        return (ItemGameLiveScoreOffBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_game_live_score_off, root, attachToRoot, bindingComponent);
    }
    public static ItemGameLiveScoreOffBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameLiveScoreOffBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.item_game_live_score_off, null, false), bindingComponent);
    }
    public static ItemGameLiveScoreOffBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameLiveScoreOffBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without this layout's tag, including a null tag, fails with a RuntimeException
        // that shows the tag found.
        if (!"layout/item_game_live_score_off_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameLiveScoreOffBinding(bindingComponent, view);
    }
}
