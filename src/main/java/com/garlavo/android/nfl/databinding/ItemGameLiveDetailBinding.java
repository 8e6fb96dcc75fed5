/*
 * Binds one UIGame to the views of the live game detail item and passes taps on the item to a
 * DataBindingHandler. Callers get an instance from inflate or bind, then supply the game and
 * handler with setData and setHandler, or with setVariable using ids 1 and 3. Each setter sets a
 * bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears those bits
 * under the object's lock and pushes texts, images, colours and visibilities into the views. The
 * click callback reads the handler and data fields at tap time, so a tap reports whatever game is
 * bound at that moment.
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

public class ItemGameLiveDetailBinding extends ViewDataBinding implements OnClickListener.Listener{

    /**
     * The layout includes no other layouts, so mapBindings gets null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps ids of views that have no binding expressions to their slot in the bindings array;
     * gamePanel and state take slots 19 and 20, after the 19 bound views in slots 0 to 18.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.game_panel, 19);
        sViewsWithIds.put(R.id.state, 20);
    }
    // views
    public final android.widget.ImageView awayTeamBalling;
    public final android.widget.TextView awayTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView awayTeamLogo;
    public final android.widget.TextView awayTeamName;
    public final com.garlavo.app.core.ui.widget.NLScoreTextView awayTeamScore;
    public final android.widget.TextView blackOut;
    public final android.widget.TextView blackoutStations;
    public final android.widget.TextView clock;
    public final com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout gamePanel;
    public final android.widget.ImageView homeTeamBalling;
    public final android.widget.TextView homeTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView homeTeamLogo;
    public final android.widget.TextView homeTeamName;
    public final com.garlavo.app.core.ui.widget.NLScoreTextView homeTeamScore;
    /**
     * Slot 0 is the layout's root view; it receives the click listener in executeBindings.
     */
    private final com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout rootLayout;
    private final android.widget.RelativeLayout bottomPanel;
    public final com.garlavo.android.nfl.ui.widget.NFLUpperCaseTextView quarter;
    public final NLTextView redZone;
    public final android.widget.TextView redzoneDescription;
    public final android.widget.LinearLayout state;
    public final com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar teamLine;
    /**
     * Sends clicks on the root layout to _internalCallbackOnClick with source id 1.
     */
    private final android.view.View.OnClickListener clickCallback;
    
    // variables
    private DataBindingHandler handler;




    /**
     * May stay null, in which case executeBindings shows the default values described there.
     */
    private UIGame data;
    /**
     * Bit 0x1 marks a new handler, 0x2 new data and 0x4 a full rebind. The field starts with every
     * bit set until the constructor's invalidateAll narrows it to 0x4.
     */
    private long mDirtyFlags = -1;
    public ItemGameLiveDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills 21 slots: 0 to 18 are found through their binding tags and 19 to 20 through
        // sViewsWithIds. Each cast below relies on its slot holding that view type.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        // Once a bound view is mapped, its binding tag is cleared so the tag is free for other
        // use.
        this.awayTeamBalling = (android.widget.ImageView) bindings[9];
        this.awayTeamBalling.setTag(null);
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
        this.blackoutStations = (android.widget.TextView) bindings[18];
        this.blackoutStations.setTag(null);
        this.clock = (android.widget.TextView) bindings[3];
        this.clock.setTag(null);
        // gamePanel and state are found by id, so they have no binding tag to clear.
        this.gamePanel = (com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout) bindings[19];
        this.homeTeamBalling = (android.widget.ImageView) bindings[14];
        this.homeTeamBalling.setTag(null);
        this.homeTeamCode = (android.widget.TextView) bindings[12];
        this.homeTeamCode.setTag(null);
        this.homeTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[10];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (android.widget.TextView) bindings[13];
        this.homeTeamName.setTag(null);
        this.homeTeamScore = (com.garlavo.app.core.ui.widget.NLScoreTextView) bindings[11];
        this.homeTeamScore.setTag(null);
        this.rootLayout = (com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomPanel = (android.widget.RelativeLayout) bindings[15];
        this.bottomPanel.setTag(null);
        this.quarter = (com.garlavo.android.nfl.ui.widget.NFLUpperCaseTextView) bindings[2];
        this.quarter.setTag(null);
        this.redZone = (NLTextView) bindings[17];
        this.redZone.setTag(null);
        this.redzoneDescription = (android.widget.TextView) bindings[16];
        this.redzoneDescription.setTag(null);
        this.state = (android.widget.LinearLayout) bindings[20];
        this.teamLine = (com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar) bindings[1];
        this.teamLine.setTag(null);
        // Links the root view to this binding so DataBindingUtil can find the binding from the
        // view.
        setRootTag(root);
        // listeners
        clickCallback = new OnClickListener(this, 1);
        // Schedules a first full bind, so the click listener and red zone label are set even
        // before any data arrives.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags rather than adding to them: 0x4 alone is enough because every
                // block in executeBindings runs when that bit is set.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a handler-only change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Id 1 is the game and id 3 is the handler. Any other id is ignored and reported as false.
        // A value of the wrong type for 1 or 3 fails with ClassCastException.
        switch (variableId) {
            case 1 :
                setData((com.garlavo.android.nfl.ui.model.UIGame) variable);
                break;
            case 3 :
                setHandler((com.garlavo.android.nfl.ui.widget.DataBindingHandler) variable);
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
            // Bit 0x1 matches neither mask tested in executeBindings, so no view is rebound. The
            // click callback reads the field directly, so the new handler takes effect on the next
            // tap.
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
            // Bit 0x2 makes the next executeBindings read every UIGame getter again and reapply
            // every data-driven view property.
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
        // The flags are copied and cleared under the lock, so a setter that runs during binding
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults remain when data is null: null texts, zero colours and false flags. The
        // false flags hide every toggled view except the team codes, which show because the score
        // is treated as off.
        java.lang.String dataAwayTeamNameInUppercase = null;
        boolean dataIsAwayTeamBalling = false;
        int awayTeamBallingVisibility = 0;
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;
        java.lang.String dataHomeTeamLogoUrl = null;
        boolean dataIsShowBottomPanel = false;
        int bottomPanelVisibility = 0;
        boolean dataIsShowScheduleClock = false;
        java.lang.String dataBlackoutStations = null;
        java.lang.String dataHomeTeamScore = null;
        java.lang.String dataRedZoneDescription = null;
        boolean dataIsScoreOn = false;
        java.lang.String dataAwayTeamScore = null;
        com.garlavo.android.nfl.ui.model.UIGame data = this.data;
        int clockVisibility = 0;
        int scoreVisibility = 0;
        int redZoneVisibility = 0;
        int codeVisibility = 0;
        boolean dataHasExtraState = false;
        int extraStateVisibility = 0;
        java.lang.String dataAwayTeamCode = null;
        java.lang.String dataExtraStateMsg = null;
        java.lang.String dataAwayTeamLogoUrl = null;
        boolean dataIsRedZone = false;
        boolean dataIsHomeTeamBalling = false;
        int homeTeamBallingVisibility = 0;
        java.lang.String dataHomeTeamCode = null;
        java.lang.String dataClock = null;
        java.lang.String dataHomeTeamNameInUppercase = null;
        java.lang.String gameStateFormatted = null;
        int dataHomeTeamColor = 0;
        int dataAwayTeamColor = 0;

        // Runs when the data changed (0x2) or on a full rebind (0x4). For example, after
        // setHandler alone, dirtyFlags is 0x1 and this block is skipped.
        if ((dirtyFlags & 0x6L) != 0) {


                if (data != null) {
                    // read data.awayTeamNameInUppercase
                    dataAwayTeamNameInUppercase = data.getAwayTeamNameInUppercase();
                    // read data.isAwayTeamBalling()
                    dataIsAwayTeamBalling = data.isAwayTeamBalling();
                    // read data.homeTeamLogoUrl
                    dataHomeTeamLogoUrl = data.getHomeTeamLogoUrl();
                    // read data.isShowBottomPanel()
                    dataIsShowBottomPanel = data.isShowBottomPanel();
                    // read data.isShowScheduleClock()
                    dataIsShowScheduleClock = data.isShowScheduleClock();
                    // read data.blackoutStations
                    dataBlackoutStations = data.getBlackoutStations();
                    // read data.homeTeamScore
                    dataHomeTeamScore = data.getHomeTeamScore();
                    // read data.redZoneDescription
                    dataRedZoneDescription = data.getRedZoneDescription();
                    // read data.isScoreOn()
                    dataIsScoreOn = data.isScoreOn();
                    // read data.awayTeamScore
                    dataAwayTeamScore = data.getAwayTeamScore();
                    // read data.homeTeamCode
                    dataHomeTeamCode = data.getHomeTeamCode();
                    // read data.extraStateMsg
                    dataExtraStateMsg = data.getExtraStateMsg();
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
                    // read data.isRedZone()
                    dataIsRedZone = data.isRedZone();
                    // read data.clock
                    dataClock = data.getClock();
                    // read data.awayTeamColor
                    dataAwayTeamColor = data.getAwayTeamColor();
                    // read data.hasExtraState()
                    dataHasExtraState = data.hasExtraState();
                }


                // Each boolean's branch is recorded as a higher bit in the local copy only. Bits
                // from 0x8 up never match the 0x6 or 0x4 masks, so they don't change which blocks
                // run below.
                if((dirtyFlags & 0x6L) != 0) {
                        if(dataIsAwayTeamBalling) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                }
                if((dirtyFlags & 0x6L) != 0) {
                        if(dataIsShowBottomPanel) {
                                dirtyFlags |= 0x40L;
                        }
                        else {
                                dirtyFlags |= 0x20L;
                        }
                }
                if((dirtyFlags & 0x6L) != 0) {
                        if(dataIsShowScheduleClock) {
                                dirtyFlags |= 0x40000L;
                        }
                        else {
                                dirtyFlags |= 0x20000L;
                        }
                }
                if((dirtyFlags & 0x6L) != 0) {
                        // isScoreOn sets two bits because it drives two visibilities: one for the
                        // scores and the opposite one for the team codes.
                        if(dataIsScoreOn) {
                                dirtyFlags |= 0x10L;
                                dirtyFlags |= 0x1000L;
                        }
                        else {
                                dirtyFlags |= 0x8L;
                                dirtyFlags |= 0x800L;
                        }
                }
                if((dirtyFlags & 0x6L) != 0) {
                        if(dataIsHomeTeamBalling) {
                                dirtyFlags |= 0x100L;
                        }
                        else {
                                dirtyFlags |= 0x80L;
                        }
                }
                if((dirtyFlags & 0x6L) != 0) {
                        if(dataIsRedZone) {
                                dirtyFlags |= 0x400L;
                        }
                        else {
                                dirtyFlags |= 0x200L;
                        }
                }
                if((dirtyFlags & 0x6L) != 0) {
                        if(dataHasExtraState) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                }


                    // read data.isAwayTeamBalling() ? View.VISIBLE : View.GONE
                    awayTeamBallingVisibility = ((dataIsAwayTeamBalling) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read data.isShowBottomPanel() ? View.VISIBLE : View.GONE
                    bottomPanelVisibility = ((dataIsShowBottomPanel) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read data.isShowScheduleClock() ? View.VISIBLE : View.GONE
                    clockVisibility = ((dataIsShowScheduleClock) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read data.isScoreOn() ? View.VISIBLE : View.GONE
                    scoreVisibility = ((dataIsScoreOn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read data.isScoreOn() ? View.GONE : View.VISIBLE
                    codeVisibility = ((dataIsScoreOn) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // read data.isHomeTeamBalling() ? View.VISIBLE : View.GONE
                    homeTeamBallingVisibility = ((dataIsHomeTeamBalling) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read data.isRedZone() ? View.VISIBLE : View.GONE
                    redZoneVisibility = ((dataIsRedZone) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // read data.hasExtraState() ? View.VISIBLE : View.GONE
                    extraStateVisibility = ((dataHasExtraState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Uses the same condition as the block that reads the values, so views are only touched
        // right after those values were computed.
        if ((dirtyFlags & 0x6L) != 0) {

                this.awayTeamBalling.setVisibility(awayTeamBallingVisibility);
                // Both teams share codeVisibility and scoreVisibility. With isScoreOn true, the
                // scores are VISIBLE and the codes are GONE; with false, the reverse.
                this.awayTeamCode.setVisibility(codeVisibility);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamCode, dataAwayTeamCode);
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, dataAwayTeamLogoUrl);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamName, dataAwayTeamNameInUppercase);

                this.awayTeamScore.setVisibility(scoreVisibility);
                // Scores go through the project's setScore adapter rather than a plain setText.
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.setScore(this.awayTeamScore, dataAwayTeamScore);
                // blackOut shows the extra state message and is visible only when hasExtraState is
                // true.
                android.databinding.adapters.TextViewBindingAdapter.setText(this.blackOut, dataExtraStateMsg);
                this.blackOut.setVisibility(extraStateVisibility);

                android.databinding.adapters.TextViewBindingAdapter.setText(this.blackoutStations, dataBlackoutStations);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.clock, dataClock);
                this.clock.setVisibility(clockVisibility);

                this.homeTeamBalling.setVisibility(homeTeamBallingVisibility);
                this.homeTeamCode.setVisibility(codeVisibility);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamCode, dataHomeTeamCode);
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, dataHomeTeamLogoUrl);
                android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamName, dataHomeTeamNameInUppercase);

                this.homeTeamScore.setVisibility(scoreVisibility);
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.setScore(this.homeTeamScore, dataHomeTeamScore);
                this.bottomPanel.setVisibility(bottomPanelVisibility);
                // The formatted game state goes through the localization adapter, not straight
                // setText.
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.quarter, gameStateFormatted);
                this.redZone.setVisibility(redZoneVisibility);

                android.databinding.adapters.TextViewBindingAdapter.setText(this.redzoneDescription, dataRedZoneDescription);
                // Colours are passed away team first, then home team, in the adapter's parameter
                // order.
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.setColors(this.teamLine, dataAwayTeamColor, dataHomeTeamColor);
        }
        // Runs only on a full rebind, after construction or invalidateAll, because neither the
        // listener nor the fixed label depends on data or handler.
        if ((dirtyFlags & 0x4L) != 0) {

            this.rootLayout.setOnClickListener(clickCallback);
            // The red zone label is a fixed localization key, set once; data changes only toggle
            // its visibility through redZoneVisibility.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.redZone,"nl.p.game.redzone");
        }
    }
    // Listener Stub Implementations


    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // The handler and data are read when the tap happens, not when the item was bound.
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;
        // handler != null
        boolean handlerNotNull = false;
        // data
        com.garlavo.android.nfl.ui.model.UIGame data = this.data;



        handlerNotNull = (handler) != (null);
        // With no handler the tap is ignored; a null data is passed to the handler as is.
        if (handlerNotNull) {


            handler.onItemClick(data);
        }
    }

    public static ItemGameLiveDetailBinding inflate(LayoutInflater inflater, android.view.ViewGroup root,  boolean attachToRoot) {
        // Inflates into an optional parent using the default binding component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameLiveDetailBinding inflate(LayoutInflater inflater, android.view.ViewGroup root,  boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil builds the binding for this layout; the cast relies on
        // item_game_live_detail being bound by this class.
        return (ItemGameLiveDetailBinding)android.databinding.DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.item_game_live_detail, root, attachToRoot, bindingComponent);
    }
    public static ItemGameLiveDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameLiveDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params apply, then goes through bind's
        // tag check.
        return bind(inflater.inflate(R.layout.item_game_live_detail, null, false), bindingComponent);
    }
    public static ItemGameLiveDetailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameLiveDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A view from another layout, or one with a null
        // tag, fails here with a RuntimeException that shows the tag found.
        if (!"layout/item_game_live_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameLiveDetailBinding(bindingComponent, view);
    }
}
