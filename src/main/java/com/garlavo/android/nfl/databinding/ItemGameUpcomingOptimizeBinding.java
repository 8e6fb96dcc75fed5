/*
 * Binds an upcoming-game list item from a UIGame: team names, codes and logos, the vivo logo,
 * blackout stations, an optional extra state message, a formatted game date and the team colour
 * bar. Clicks on the item are forwarded to a DataBindingHandler. setData and setHandler (or
 * setVariable) OR bits into mDirtyFlags and request a rebind. executeBindings then takes a
 * snapshot of the bits, writes all data-driven views when the data or full-rebind bit is set, and
 * attaches the click listener only on a full rebind.
 */
package com.garlavo.android.nfl.databinding;

import android.view.View;

import com.garlavo.android.nfl.R;

import java.util.Date;

/**
 * Implements the click callback interface, so mCallback1 (source id 1) sends clicks on the root
 * back into _internalCallbackOnClick.
 */
public class ItemGameUpcomingOptimizeBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Lists the views found by id into slots 12 to 14. The constructor leaves their tags
     * untouched, and executeBindings never writes to them.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.state, 12);
        sViewsWithIds.put(R.id.guide_line, 13);
        sViewsWithIds.put(R.id.game_broadcast, 14);
    }
    // views
    public final android.widget.TextView awayTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView awayTeamLogo;
    public final android.widget.TextView awayTeamName;
    /**
     * Shows the extra state message and is visible only when hasExtraState is true.
     */
    public final android.widget.TextView blackOut;
    public final android.widget.TextView blackoutStations;
    public final android.widget.TextView gameBroadcast;
    /**
     * Filled by setDate from the game date and two format strings.
     */
    public final com.garlavo.app.core.ui.widget.NLLocalTimeTextView gameDate;
    public final android.view.View guideLine;
    public final android.widget.TextView homeTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView homeTeamLogo;
    public final android.widget.TextView homeTeamName;
    private final com.garlavo.android.nfl.ui.widget.ForegroundConstraintLayout foregroundLayout;
    private final com.garlavo.android.nlwidgetkit.imageview.NLImageView vivoLogo;
    public final android.widget.TextView state;
    public final com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar teamLine;
    // variables
    private com.garlavo.android.nfl.ui.model.UIGame mData;
    /**
     * Read only at click time; while it is null, clicks are ignored.
     */
    private com.garlavo.android.nfl.ui.widget.DataBindingHandler mHandler;
    // listeners
    private final android.view.View.OnClickListener mCallback1;
    // pending rebind flags: 0x1 handler, 0x2 data, 0x4 full rebind
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills 15 slots. Each cast below assumes the view type at its slot, so a layout
     * change that moves or retypes a view fails here with ClassCastException.
     */
    public ItemGameUpcomingOptimizeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.awayTeamCode = (android.widget.TextView) bindings[5];
        // Clears the tag mapBindings used to find this view; the other tagged views do the same.
        this.awayTeamCode.setTag(null);
        this.awayTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[3];
        this.awayTeamLogo.setTag(null);
        this.awayTeamName = (android.widget.TextView) bindings[4];
        this.awayTeamName.setTag(null);
        this.blackOut = (android.widget.TextView) bindings[11];
        this.blackOut.setTag(null);
        this.blackoutStations = (android.widget.TextView) bindings[9];
        this.blackoutStations.setTag(null);
        // gameBroadcast, guideLine and state are reached by id and keep their tags.
        this.gameBroadcast = (android.widget.TextView) bindings[14];
        this.gameDate = (com.garlavo.app.core.ui.widget.NLLocalTimeTextView) bindings[10];
        this.gameDate.setTag(null);
        this.guideLine = (android.view.View) bindings[13];
        this.homeTeamCode = (android.widget.TextView) bindings[7];
        this.homeTeamCode.setTag(null);
        this.homeTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[6];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (android.widget.TextView) bindings[8];
        this.homeTeamName.setTag(null);
        this.foregroundLayout = (com.garlavo.android.nfl.ui.widget.ForegroundConstraintLayout) bindings[0];
        this.foregroundLayout.setTag(null);
        this.vivoLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[2];
        this.vivoLogo.setTag(null);
        this.state = (android.widget.TextView) bindings[12];
        this.teamLine = (com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar) bindings[1];
        this.teamLine.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Called after mCallback1 exists, because the full rebind it triggers attaches that
        // listener.
        invalidateAll();
    }

    /**
     * Sets the flags to exactly 0x4. executeBindings tests both 0x6 and 0x4, so this one bit
     * refreshes the data views and the click listener together.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any bit is set, even 0x1 alone, which executeBindings does not
     * act on.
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
     * Id 3 maps to the handler and id 1 to the data; other ids return false. A value of the wrong
     * type throws ClassCastException from the cast.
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
     * Marks bit 0x1, which is outside both masks that executeBindings tests, so a new handler
     * changes no view and is only read when a click happens.
     */
    public void setHandler(com.garlavo.android.nfl.ui.widget.DataBindingHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.widget.DataBindingHandler getHandler() {
        return mHandler;
    }
    /**
     * Marks bit 0x2 so the next pass rewrites every data-driven view. Edits made inside the same
     * UIGame object are not observed; call setData again to display them.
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
     * Returns false because this binding observes zero fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads all values from mData, converts two flags into visibilities, and writes the views.
     * Example with mData null and flags 0x4: blackOut and vivoLogo become GONE, all texts are set
     * to null, both team colours are 0, and setDate receives a null date with null formats. The
     * click listener is also attached because 0x4 is set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the shared flags under the lock, so a setter running concurrently sets
        // bits for the following pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataAwayTeamNameInUppercase = null;
        java.lang.String dataHomeTeamLogoUrl = null;
        java.lang.String dataVivoLogoUrl = null;
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = mHandler;
        java.lang.String dataHomeTeamCode = null;
        java.lang.String dataExtraStateMsg = null;
        int dataIsShowVivoLogoViewVISIBLEViewGONE = 0;
        java.lang.String dataAwayTeamLogoUrl = null;
        com.garlavo.android.nfl.ui.model.UIGame data = mData;
        java.lang.String dataHomeTeamNameInUppercase = null;
        java.lang.String dataAwayTeamCode = null;
        Date dataDate = null;
        int dataHomeTeamColor = 0;
        java.lang.String dataDateFormat = null;
        java.lang.String dataUpComingBlackoutStations = null;
        int dataHasExtraStateViewVISIBLEViewGONE = 0;
        java.lang.String dataDateLocalFormat = null;
        int dataAwayTeamColor = 0;

        // 0x6 matches a data change (0x2) or a full rebind (0x4); a handler-only change skips the
        // reads and writes.
        if ((dirtyFlags & 0x6L) != 0) {
                boolean dataHasExtraState = false;
                boolean dataIsShowVivoLogo = false;
                // read data
                if (data != null) {
                    // read data.awayTeamNameInUppercase
                    dataAwayTeamNameInUppercase = data.getAwayTeamNameInUppercase();
                    // read data.homeTeamLogoUrl
                    dataHomeTeamLogoUrl = data.getHomeTeamLogoUrl();
                    // read data.gameVivoLogoUrl
                    dataVivoLogoUrl = data.getGameVivoLogoUrl();
                    // read data.homeTeamCode
                    dataHomeTeamCode = data.getHomeTeamCode();
                    // read data.extraStateMsg
                    dataExtraStateMsg = data.getExtraStateMsg();
                    // read data.awayTeamLogoUrl
                    dataAwayTeamLogoUrl = data.getAwayTeamLogoUrl();
                    // read data.homeTeamNameInUppercase
                    dataHomeTeamNameInUppercase = data.getHomeTeamNameInUppercase();
                    // read data.awayTeamCode
                    dataAwayTeamCode = data.getAwayTeamCode();
                    // read data.date
                    dataDate = data.getDate();
                    // read data.homeTeamColor
                    dataHomeTeamColor = data.getHomeTeamColor();
                    // read data.dateFormat
                    dataDateFormat = data.getDateFormat();
                    // read data.upComingBlackoutStations
                    dataUpComingBlackoutStations = data.getUpComingBlackoutStations();
                    // read data.isShowVivoLogo
                    dataIsShowVivoLogo = data.isShowVivoLogo();
                    // read data.dateLocalFormat
                    dataDateLocalFormat = data.getDateLocalFormat();
                    // read data.awayTeamColor
                    dataAwayTeamColor = data.getAwayTeamColor();
                    // read data.hasExtraState
                    dataHasExtraState = data.hasExtraState();
                }
                // record which branch of each conditional expression is taken
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataIsShowVivoLogo) {
                            dirtyFlags |= 0x10L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                    }
                }
                if ((dirtyFlags & 0x6L) != 0) {
                    if (dataHasExtraState) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                // read safeUnbox(data.isShowVivoLogo) ? View.VISIBLE : View.GONE
                dataIsShowVivoLogoViewVISIBLEViewGONE = ((dataIsShowVivoLogo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read safeUnbox(data.hasExtraState) ? View.VISIBLE : View.GONE
                dataHasExtraStateViewVISIBLEViewGONE = ((dataHasExtraState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // With null data, the defaults from above are still written, so views do not keep values
        // from an earlier game.
        if ((dirtyFlags & 0x6L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamCode, dataAwayTeamCode);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, dataAwayTeamLogoUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.awayTeamName, dataAwayTeamNameInUppercase);
            // The message text is set even when hasExtraState is false and the view is hidden.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.blackOut, dataExtraStateMsg);
            this.blackOut.setVisibility(dataHasExtraStateViewVISIBLEViewGONE);
            // This item shows the upcoming-game station list, not the live-game blackout stations
            // field.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.blackoutStations, dataUpComingBlackoutStations);
            // The arguments are the date, then the local format, then the plain format; the helper
            // receives them in that order.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setDate(this.gameDate, dataDate, dataDateLocalFormat, dataDateFormat);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamCode, dataHomeTeamCode);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, dataHomeTeamLogoUrl);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.homeTeamName, dataHomeTeamNameInUppercase);
            this.vivoLogo.setVisibility(dataIsShowVivoLogoViewVISIBLEViewGONE);
            // The image is requested whether or not isShowVivoLogo made the view visible.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.fetchImage(this.vivoLogo, dataVivoLogoUrl);
            // Away colour comes first and home colour second, so swapping them swaps the sides of
            // the bar.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setColors(this.teamLine, dataAwayTeamColor, dataHomeTeamColor);
        }
        // Only a full rebind attaches the listener, because mCallback1 never changes after
        // construction.
        if ((dirtyFlags & 0x4L) != 0) {
            this.foregroundLayout.setOnClickListener(mCallback1);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = mHandler;
        // data
        com.garlavo.android.nfl.ui.model.UIGame data = mData;



        // Only mCallback1 calls this method, so sourceId and the clicked view go unused. Without a
        // handler the click does nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {



            // data is passed as read, so onItemClick may receive null when no game has been set.
            handler.onItemClick(data);
        }
    }
    // Static methods
    public static ItemGameUpcomingOptimizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component that DataBindingUtil holds.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameUpcomingOptimizeBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Attaches to root only when attachToRoot is true.
        return android.databinding.DataBindingUtil.<ItemGameUpcomingOptimizeBinding>inflate(inflater, com.garlavo.android.nfl.R.layout.item_game_upcoming_optimize, root, attachToRoot, bindingComponent);
    }
    public static ItemGameUpcomingOptimizeBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameUpcomingOptimizeBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent, so no parent layout params apply, then binds through the tag
        // check below.
        return bind(inflater.inflate(com.garlavo.android.nfl.R.layout.item_game_upcoming_optimize, null, false), bindingComponent);
    }
    public static ItemGameUpcomingOptimizeBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameUpcomingOptimizeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any root without this layout's tag, including one whose tag is null, by throwing
        // RuntimeException before the slot casts in the constructor can fail.
        if (!"layout/item_game_upcoming_optimize_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameUpcomingOptimizeBinding(bindingComponent, view);
    }
}
