/*
 * Binds a live-game list item. A UIGame supplies team names, codes, logos, scores, clock, colours
 * and several boolean flags, and a DataBindingHandler receives clicks on the whole item. Callers
 * set these two variables through setData, setHandler or setVariable. Each setter ORs a bit into
 * mDirtyFlags and asks for a rebind. executeBindings later takes a snapshot of those bits and
 * pushes every data-driven value to the views in one pass. The click listener and the fixed
 * red-zone label are applied only when the full-rebind bit is set, and the constructor sets that
 * bit through invalidateAll.
 */
package com.garlavo.android.nfl.databinding;

import android.view.View;

import com.garlavo.android.nfl.R;

/**
 * Implements the OnClickListener.Listener callback, so mCallback1 (created with source id 1)
 * routes clicks on the root layout back into _internalCallbackOnClick.
 */
public class ItemGameLiveOptimizeBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * This layout includes no other layouts, so mapBindings receives null for included layouts.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the array that mapBindings fills; views listed here are found by
     * their id rather than by a binding tag.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // guide_line goes to slot 19, the last of the 20 slots.
        sViewsWithIds.put(R.id.guide_line, 19);
    }
    // views
    public final android.widget.ImageView awayTeamBalling;
    public final android.widget.TextView awayTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView awayTeamLogo;
    public final android.widget.TextView awayTeamName;
    /**
     * Shown only when the data reports isScoreOn; its text is set through
     * DataBindingAdapterUtil.setScore, not through setText.
     */
    public final com.garlavo.app.core.ui.widget.NLScoreTextView awayTeamScore;
    public final android.widget.TextView blackoutStations;
    public final android.widget.TextView clock;
    public final android.view.View guideLine;
    public final android.widget.ImageView homeTeamBalling;
    public final android.widget.TextView homeTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView homeTeamLogo;
    public final android.widget.TextView homeTeamName;
    public final com.garlavo.app.core.ui.widget.NLScoreTextView homeTeamScore;
    /**
     * Slot 0, the root view; it carries the click listener for the whole item.
     */
    private final com.garlavo.android.nfl.ui.widget.ForegroundConstraintLayout foregroundLayout;
    private final android.widget.LinearLayout bottomPanel;
    private final com.garlavo.android.nlwidgetkit.imageview.NLImageView vivoLogo;
    /**
     * Receives both the clock text and the localized game state; executeBindings applies them in a
     * fixed order.
     */
    public final com.garlavo.android.nfl.ui.widget.NFLUpperCaseTextView quarter;
    public final com.garlavo.app.core.ui.widget.NLTextView redZone;
    public final android.widget.TextView redzoneDescription;
    /**
     * Coloured from the away and home team colours through setColors.
     */
    public final com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar teamLine;
    // variables
    private com.garlavo.android.nfl.ui.model.UIGame mData;
    /**
     * Read only when a click happens; while it is null, clicks do nothing.
     */
    private com.garlavo.android.nfl.ui.widget.DataBindingHandler mHandler;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // pending rebind flags: 0x1 handler, 0x2 data, 0x4 full rebind
    private long mDirtyFlags = -1L;

    /**
     * Each cast assumes the view type found at that slot of the 20-entry array. If the layout
     * moves a view or changes its type, these casts fail with ClassCastException.
     */
    public ItemGameLiveOptimizeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The final 0 is the number of observed fields, which is why onFieldChange is never
        // triggered.
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.awayTeamBalling = (android.widget.ImageView) bindings[9];
        // Clears the tag that mapBindings used to locate this view; each tagged view below does
        // the same.
        this.awayTeamBalling.setTag(null);
        this.awayTeamCode = (android.widget.TextView) bindings[7];
        this.awayTeamCode.setTag(null);
        this.awayTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[5];
        this.awayTeamLogo.setTag(null);
        this.awayTeamName = (android.widget.TextView) bindings[6];
        this.awayTeamName.setTag(null);
        this.awayTeamScore = (com.garlavo.app.core.ui.widget.NLScoreTextView) bindings[8];
        this.awayTeamScore.setTag(null);
        this.blackoutStations = (android.widget.TextView) bindings[16];
        this.blackoutStations.setTag(null);
        this.clock = (android.widget.TextView) bindings[4];
        this.clock.setTag(null);
        // guideLine is found through its id entry in sViewsWithIds and is bound to no data, so its
        // tag is left unchanged.
        this.guideLine = (android.view.View) bindings[19];
        this.homeTeamBalling = (android.widget.ImageView) bindings[14];
        this.homeTeamBalling.setTag(null);
        this.homeTeamCode = (android.widget.TextView) bindings[12];
        this.homeTeamCode.setTag(null);
        this.homeTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[10];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (android.widget.TextView) bindings[11];
        this.homeTeamName.setTag(null);
        this.homeTeamScore = (com.garlavo.app.core.ui.widget.NLScoreTextView) bindings[13];
        this.homeTeamScore.setTag(null);
        this.foregroundLayout = (com.garlavo.android.nfl.ui.widget.ForegroundConstraintLayout) bindings[0];
        this.foregroundLayout.setTag(null);
        this.bottomPanel = (android.widget.LinearLayout) bindings[15];
        this.bottomPanel.setTag(null);
        this.vivoLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[3];
        this.vivoLogo.setTag(null);
        this.quarter = (com.garlavo.android.nfl.ui.widget.NFLUpperCaseTextView) bindings[2];
        this.quarter.setTag(null);
        this.redZone = (com.garlavo.app.core.ui.widget.NLTextView) bindings[17];
        this.redZone.setTag(null);
        this.redzoneDescription = (android.widget.TextView) bindings[18];
        this.redzoneDescription.setTag(null);
        this.teamLine = (com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar) bindings[1];
        this.teamLine.setTag(null);
        // Associates the root view with this binding so the binding can be looked up from the view
        // later.
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Must come after mCallback1 is created, because the full rebind it requests attaches that
        // listener to foregroundLayout.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x4 rather than ORing it in. Because executeBindings tests 0x6, this
     * single bit reruns the data pass as well as the one-time listener and label setup.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Any set bit counts as pending, including 0x1 from setHandler alone, until executeBindings
     * clears mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches by binding variable id: 3 is the handler and 1 is the data. Any other id returns
     * false and changes nothing. A value of the wrong type for id 1 or 3 throws ClassCastException
     * from the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch(variableId) {
            case 3 :
                setHandler((com.garlavo.android.nfl.ui.widget.DataBindingHandler) variable);
                break;
            case 1 :
                setData((com.garlavo.android.nfl.ui.model.UIGame) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Stores the handler and marks bit 0x1. executeBindings never tests 0x1 on its own, so a
     * handler change updates no view. It takes effect because _internalCallbackOnClick reads
     * mHandler at click time.
     */
    public void setHandler(com.garlavo.android.nfl.ui.widget.DataBindingHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that property 3 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.widget.DataBindingHandler getHandler() {
        return mHandler;
    }
    /**
     * Stores the game and marks bit 0x2, which falls inside the 0x6 mask and so refreshes every
     * data-driven view on the next pass. Because onFieldChange returns false, changes made inside
     * a UIGame that is already set are not seen; call setData again to show them.
     */
    public void setData(com.garlavo.android.nfl.ui.model.UIGame Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.model.UIGame getData() {
        return mData;
    }

    /**
     * Always false, since the constructor registers zero observed fields and there is nothing to
     * react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Runs one rebind pass: it reads every value from mData into locals, turns the boolean flags
     * into View visibilities, then writes them all. Example with mData null and flags 0x2: strings
     * stay null, colours 0 and booleans false. The ball icons, clock, bottom panel, vivo logo,
     * red-zone views, description and both scores become GONE. Both team codes become VISIBLE,
     * because isScoreOn false maps codes to VISIBLE.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes the snapshot and clears the shared flags under the same lock the setters use. A
        // setter that runs during this pass therefore sets bits for the next pass instead of
        // losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataAwayTeamNameInUppercase = null;
        int dataDescriptionPanelViewVISIBLEViewGONE = 0;
        java.lang.String dataHomeTeamLogoUrl = null;
        int dataIsScoreOnAnonymous1 = 0;
        java.lang.String dataVivoLogo = null;
        java.lang.String dataBlackoutStations = null;
        int dataIsShowBottomPanelViewVISIBLEViewGONE = 0;
        java.lang.String dataHomeTeamScore = null;
        java.lang.String dataRedZoneDescription = null;
        int dataIsHomeTeamBallingViewVISIBLEViewGONE = 0;
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = mHandler;
        java.lang.String dataAwayTeamScore = null;
        java.lang.String dataHomeTeamCode = null;
        int dataIsRedZoneViewVISIBLEViewGONE = 0;
        int dataStateColor = 0;
        int dataIsShowVivoLogoViewVISIBLEViewGONE = 0;
        java.lang.String dataAwayTeamLogoUrl = null;
        com.garlavo.android.nfl.ui.model.UIGame data = mData;
        java.lang.String dataGameStateFormatted = null;
        java.lang.String dataHomeTeamNameInUppercase = null;
        java.lang.String dataAwayTeamCode = null;
        int dataHomeTeamColor = 0;
        int dataIsScoreOnAnonymous = 0;
        java.lang.String dataClock = null;
        int dataIsAwayTeamBallingViewVISIBLEViewGONE = 0;
        int dataIsShowScheduleClockViewVISIBLEViewGONE = 0;
        int dataAwayTeamColor = 0;

        // 0x6 covers data (0x2) and full rebind (0x4); a change that is only to the handler (0x1)
        // skips this whole block.
        if ((dirtyFlags & 0x6L) != 0) {
                boolean dataDescriptionPanel = false;
                boolean dataIsScoreOn = false;
                boolean dataIsShowVivoLogo = false;
                boolean dataIsShowScheduleClock = false;
                boolean dataIsRedZone = false;
                boolean dataIsAwayTeamBalling = false;
                boolean dataIsShowBottomPanel = false;
                boolean dataIsHomeTeamBalling = false;
                // read data
                if (data != null) {
                    // read data.awayTeamNameInUppercase
                    dataAwayTeamNameInUppercase = data.getAwayTeamNameInUppercase();
                    // read data.descriptionPanel
                    dataDescriptionPanel = data.descriptionPanel();
                    // read data.isAwayTeamBalling
                    dataIsAwayTeamBalling = data.isAwayTeamBalling();
                    // read data.homeTeamLogoUrl
                    dataHomeTeamLogoUrl = data.getHomeTeamLogoUrl();
                    // read data.isShowBottomPanel
                    dataIsShowBottomPanel = data.isShowBottomPanel();
                    // read data.gameVivoLogoUrl
                    dataVivoLogo = data.getGameVivoLogoUrl();
                    // read data.isShowScheduleClock
                    dataIsShowScheduleClock = data.isShowScheduleClock();
                    // read data.blackoutStations
                    dataBlackoutStations = data.getBlackoutStations();
                    // read data.homeTeamScore
                    dataHomeTeamScore = data.getHomeTeamScore();
                    // read data.redZoneDescription
                    dataRedZoneDescription = data.getRedZoneDescription();
                    // read data.isScoreOn
                    dataIsScoreOn = data.isScoreOn();
                    // read data.awayTeamScore
                    dataAwayTeamScore = data.getAwayTeamScore();
                    // read data.homeTeamCode
                    dataHomeTeamCode = data.getHomeTeamCode();
                    // read data.stateColor
                    dataStateColor = data.getStateColor();
                    // read data.isHomeTeamBalling
                    dataIsHomeTeamBalling = data.isHomeTeamBalling();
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
                    // read data.isRedZone
                    dataIsRedZone = data.isRedZone();
                    // read data.isShowVivoLogo
                    dataIsShowVivoLogo = data.isShowVivoLogo();
                    // read data.clock
                    dataClock = data.getClock();
                    // read data.awayTeamColor
                    dataAwayTeamColor = data.getAwayTeamColor();
                }
                // record which branch of each conditional expression is taken
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataDescriptionPanel) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataIsAwayTeamBalling) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataIsShowBottomPanel) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataIsShowScheduleClock) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataIsScoreOn) {
                            dirtyFlags |= 0x40L;
                                dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                                dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataIsHomeTeamBalling) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataIsRedZone) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataIsShowVivoLogo) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }

                // read safeUnbox(data.descriptionPanel) ? View.VISIBLE : View.GONE
                dataDescriptionPanelViewVISIBLEViewGONE = ((dataDescriptionPanel) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(data.isAwayTeamBalling) ? View.VISIBLE : View.GONE
                dataIsAwayTeamBallingViewVISIBLEViewGONE = ((dataIsAwayTeamBalling) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(data.isShowBottomPanel) ? View.VISIBLE : View.GONE
                dataIsShowBottomPanelViewVISIBLEViewGONE = ((dataIsShowBottomPanel) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(data.isShowScheduleClock) ? View.VISIBLE : View.GONE
                dataIsShowScheduleClockViewVISIBLEViewGONE = ((dataIsShowScheduleClock) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(data.isScoreOn) ? View.VISIBLE : View.GONE
                dataIsScoreOnAnonymous1 = ((dataIsScoreOn) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(data.isHomeTeamBalling) ? View.VISIBLE : View.GONE
                dataIsHomeTeamBallingViewVISIBLEViewGONE = ((dataIsHomeTeamBalling) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(data.isRedZone) ? View.VISIBLE : View.GONE
                dataIsRedZoneViewVISIBLEViewGONE = ((dataIsRedZone) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(data.isScoreOn) ? View.GONE : View.VISIBLE
                dataIsScoreOnAnonymous = ((dataIsScoreOn) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read safeUnbox(data.isShowVivoLogo) ? View.VISIBLE : View.GONE
                dataIsShowVivoLogoViewVISIBLEViewGONE = ((dataIsShowVivoLogo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Writes every data-driven view from the locals above. With null data the defaults are
        // written rather than skipped, so values left over from a previous game are cleared.
        if ((dirtyFlags & 0x6L) != 0) {
            this.awayTeamBalling.setVisibility(dataIsAwayTeamBallingViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamCode, dataAwayTeamCode);
            // Team codes, names, scores and quarter all share dataStateColor; with null data that
            // colour is 0.
            this.awayTeamCode.setTextColor(dataStateColor);
            // Codes and scores swap on isScoreOn. True gives scores VISIBLE and codes GONE, false
            // gives the reverse, so exactly one of each team's code and score is shown.
            this.awayTeamCode.setVisibility(dataIsScoreOnAnonymous);
            // The logo URL may be null here when no data is set; it is passed to fetchImage
            // unchanged.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, dataAwayTeamLogoUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamName, dataAwayTeamNameInUppercase);
            this.awayTeamName.setTextColor(dataStateColor);
            this.awayTeamScore.setTextColor(dataStateColor);
            this.awayTeamScore.setVisibility(dataIsScoreOnAnonymous1);
            // The score text goes through setScore, after its visibility has been set above.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setScore(this.awayTeamScore, dataAwayTeamScore);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.blackoutStations, dataBlackoutStations);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.clock, dataClock);
            // The clock view is shown only when isShowScheduleClock is true, but its text is set
            // either way.
            this.clock.setVisibility(dataIsShowScheduleClockViewVISIBLEViewGONE);
            this.homeTeamBalling.setVisibility(dataIsHomeTeamBallingViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamCode, dataHomeTeamCode);
            this.homeTeamCode.setTextColor(dataStateColor);
            this.homeTeamCode.setVisibility(dataIsScoreOnAnonymous);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, dataHomeTeamLogoUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamName, dataHomeTeamNameInUppercase);
            this.homeTeamName.setTextColor(dataStateColor);
            this.homeTeamScore.setTextColor(dataStateColor);
            this.homeTeamScore.setVisibility(dataIsScoreOnAnonymous1);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setScore(this.homeTeamScore, dataHomeTeamScore);
            this.bottomPanel.setVisibility(dataIsShowBottomPanelViewVISIBLEViewGONE);
            // The image is requested even when isShowVivoLogo is false and the view is GONE.
            this.vivoLogo.setVisibility(dataIsShowVivoLogoViewVISIBLEViewGONE);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.vivoLogo, dataVivoLogo);
            // quarter first gets the clock string, then setLocalizationText with the game state on
            // the same view. Swapping these two calls changes which one acts last.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.quarter, dataClock);
            this.quarter.setTextColor(dataStateColor);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.quarter, dataGameStateFormatted);
            this.redZone.setVisibility(dataIsRedZoneViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.redzoneDescription, dataRedZoneDescription);
            this.redzoneDescription.setVisibility(dataDescriptionPanelViewVISIBLEViewGONE);
            // Away colour is passed before home colour; swapping them would swap the sides of the
            // bar.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setColors(this.teamLine, dataAwayTeamColor, dataHomeTeamColor);
        }
        // Runs only on a full rebind (invalidateAll), because neither the click listener nor the
        // fixed red-zone localization key depends on the data.
        if ((dirtyFlags & 0x4L) != 0) {
            this.foregroundLayout.setOnClickListener(mCallback1);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.redZone, "nl.p.game.redzone");
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = mHandler;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // data
        com.garlavo.android.nfl.ui.model.UIGame data = mData;



        // sourceId and the clicked view are not consulted, since mCallback1 is the only caller. A
        // null handler turns the click into a no-op.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {



            // data is passed as it was read, so onItemClick receives null if no game has been set.
            handler.onItemClick(data);
        }
    }
    // Static methods
    public static ItemGameLiveOptimizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default component registered with DataBindingUtil; the overload below does the
        // inflation.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameLiveOptimizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Attaches to root only when attachToRoot is true. The layout's tag is checked on the
        // DataBindingUtil path.
        return android.databinding.DataBindingUtil.<ItemGameLiveOptimizeBinding>inflate(inflater, com.garlavo.android.nfl.R.layout.item_game_live_optimize, root, attachToRoot, bindingComponent);
    }
    public static ItemGameLiveOptimizeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameLiveOptimizeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied, then goes through bind,
        // which checks the root tag.
        return bind(inflater.inflate(com.garlavo.android.nfl.R.layout.item_game_live_optimize, null, false), bindingComponent);
    }
    public static ItemGameLiveOptimizeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameLiveOptimizeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag string. Any other view, including one whose tag is
        // null, throws RuntimeException before the slot casts in the constructor run.
        if (!"layout/item_game_live_optimize_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameLiveOptimizeBinding(bindingComponent, view);
    }
}
