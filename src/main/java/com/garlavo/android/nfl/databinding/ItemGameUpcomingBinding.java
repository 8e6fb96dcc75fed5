/*
 * Binds an upcoming game, held as a UIGame, onto the item_game_upcoming layout: team codes,
 * uppercase names, logos, a date with two format strings, blackout stations, an extra-state
 * message shown only when present, and a bar coloured from both team colours. A click on the root
 * layout passes the game to a DataBindingHandler. setHandler and setData set dirty bits 0x1 and
 * 0x2 and request a rebind. executeBindings takes and clears the bits, rewrites the data views
 * when 0x2 or the full-refresh bit 0x4 is set, and attaches the click listener only on a full
 * refresh.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;

public class ItemGameUpcomingBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Views found by id rather than by binding tag: state goes to slot 11 and game_broadcast to
     * slot 12. This binding exposes them but writes nothing to either.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.state, 11);
        viewsWithIds.put(R.id.game_broadcast, 12);
    }
    // views
    public final android.widget.TextView awayTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView awayTeamLogo;
    public final android.widget.TextView awayTeamName;
    public final android.widget.TextView blackOut;
    public final android.widget.TextView blackoutStations;
    public final android.widget.TextView gameBroadcast;
    public final com.garlavo.app.core.ui.widget.NLLocalTimeTextView gameDate;
    public final android.widget.TextView homeTeamCode;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView homeTeamLogo;
    public final android.widget.TextView homeTeamName;
    private final android.widget.FrameLayout rootLayout;
    public final android.widget.TextView state;
    public final com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar teamLine;
    // variables
    private DataBindingHandler handler;
    private com.garlavo.android.nfl.ui.model.UIGame data;
    // listeners
    private final android.view.View.OnClickListener clickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemGameUpcomingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects 13 slots from the hierarchy. Each cast assumes the layout puts that view at
        // that slot, so the layout and these indices must change together.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds);
        this.awayTeamCode = (android.widget.TextView) bindings[3];
        this.awayTeamCode.setTag(null);
        this.awayTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[2];
        this.awayTeamLogo.setTag(null);
        this.awayTeamName = (android.widget.TextView) bindings[4];
        this.awayTeamName.setTag(null);
        this.blackOut = (android.widget.TextView) bindings[10];
        this.blackOut.setTag(null);
        this.blackoutStations = (android.widget.TextView) bindings[8];
        this.blackoutStations.setTag(null);
        // Slots 11 and 12 are matched by id, so their tags are left alone; every tagged view has
        // its lookup tag cleared.
        this.gameBroadcast = (android.widget.TextView) bindings[12];
        this.gameDate = (com.garlavo.app.core.ui.widget.NLLocalTimeTextView) bindings[9];
        this.gameDate.setTag(null);
        this.homeTeamCode = (android.widget.TextView) bindings[6];
        this.homeTeamCode.setTag(null);
        this.homeTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[5];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (android.widget.TextView) bindings[7];
        this.homeTeamName.setTag(null);
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.state = (android.widget.TextView) bindings[11];
        this.teamLine = (com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar) bindings[1];
        this.teamLine.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with the full-refresh bit 0x4 alone. That bit
                // passes both the 0x6 and the 0x4 tests, so the next pass writes every view and
                // the click listener.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit left, even the handler bit 0x1 that changes no view, counts as a pending
            // pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Accepts id 3 for the handler and id 1 for the game; any other id returns false and
        // stores nothing.
        switch (variableId) {
            case 3 :
                setHandler((com.garlavo.android.nfl.ui.widget.DataBindingHandler) variable);
                break;
            case 1 :
                setData((com.garlavo.android.nfl.ui.model.UIGame) variable);
                break;
            default:
                variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x1 matches neither mask in executeBindings, so a handler change alone redraws nothing.
     * The click callback reads the field directly, so the new handler still applies.
     */
    public void setHandler(DataBindingHandler handler) {
        this.handler = handler;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public DataBindingHandler getHandler() {
        return handler;
    }
    /**
     * Bit 0x2 passes the 0x6 test, so the next pass re-reads every getter of the game; the click
     * listener is left as it is.
     */
    public void setData(UIGame data) {
        this.data = data;
        synchronized(this) {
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
        // Snapshot and clear under the setters' lock, so bits set while binding is running lead to
        // another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataHomeTeamLogoUrl = null;
        java.util.Date dataDate = null;
        java.lang.String dataAwayTeamCode = null;
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;
        java.lang.String dataAwayTeamNameInUppercase = null;
        java.lang.String dataUpComingBlackoutStations = null;
        java.lang.String dataAwayTeamLogoUrl = null;
        java.lang.String dataHomeTeamNameInUppercase = null;
        boolean dataHasExtraState = false;
        java.lang.String dataExtraStateMsg = null;
        com.garlavo.android.nfl.ui.model.UIGame data = this.data;
        int dataHomeTeamColor = 0;
        java.lang.String dataHomeTeamCode = null;
        java.lang.String dataDateFormat = null;
        int dataAwayTeamColor = 0;
        java.lang.String dataDateLocalFormat = null;
        int ViewGONEViewVISIBLE = 0;

        // With null data every local keeps its default. Texts are cleared, blackOut is GONE,
        // setDate receives a null date and null formats, and setColors receives 0 for both
        // colours.
        if ((dirtyFlags & 0x6L) != 0) {
            if (data != null) {
                // read data.homeTeamLogoUrl
                dataHomeTeamLogoUrl = data.getHomeTeamLogoUrl();
                // read data.date
                dataDate = data.getDate();
                // read data.awayTeamCode
                dataAwayTeamCode = data.getAwayTeamCode();
                // read data.awayTeamNameInUppercase
                dataAwayTeamNameInUppercase = data.getAwayTeamNameInUppercase();
                // read data.upComingBlackoutStations
                dataUpComingBlackoutStations = data.getUpComingBlackoutStations();
                // read data.awayTeamLogoUrl
                dataAwayTeamLogoUrl = data.getAwayTeamLogoUrl();
                // read data.homeTeamNameInUppercase
                dataHomeTeamNameInUppercase = data.getHomeTeamNameInUppercase();
                // read data.hasExtraState
                dataHasExtraState = data.hasExtraState();
                // read data.extraStateMsg
                dataExtraStateMsg = data.getExtraStateMsg();
                // read data.homeTeamColor
                dataHomeTeamColor = data.getHomeTeamColor();
                // read data.homeTeamCode
                dataHomeTeamCode = data.getHomeTeamCode();
                // read data.dateFormat
                dataDateFormat = data.getDateFormat();
                // read data.awayTeamColor
                dataAwayTeamColor = data.getAwayTeamColor();
                // read data.dateLocalFormat
                dataDateLocalFormat = data.getDateLocalFormat();
            }


            // Marks the branch taken in the local copy only; mDirtyFlags is not changed.
            if ((dirtyFlags & 0x6L) != 0) {
                if(dataHasExtraState) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read data.hasExtraState ? View.VISIBLE : View.GONE
                ViewGONEViewVISIBLE = ((dataHasExtraState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.awayTeamCode, dataAwayTeamCode);
            DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, dataAwayTeamLogoUrl);
            TextViewBindingAdapter.setText(this.awayTeamName, dataAwayTeamNameInUppercase);
            TextViewBindingAdapter.setText(this.blackOut, dataExtraStateMsg);
            // GONE when hasExtraState is false, so the message takes no space.
            this.blackOut.setVisibility(ViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.blackoutStations, dataUpComingBlackoutStations);
            // Passes the date with both format strings, in the order local format then format; how
            // they combine is decided inside DataBindingAdapterUtil.setDate.
            DataBindingAdapterUtil.setDate(this.gameDate, dataDate, dataDateLocalFormat, dataDateFormat);
            TextViewBindingAdapter.setText(this.homeTeamCode, dataHomeTeamCode);
            DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, dataHomeTeamLogoUrl);
            TextViewBindingAdapter.setText(this.homeTeamName, dataHomeTeamNameInUppercase);
            // The away colour is passed before the home colour.
            DataBindingAdapterUtil.setColors(this.teamLine, dataAwayTeamColor, dataHomeTeamColor);
        }
        // The click listener depends on no variable, so it is attached only on a full refresh and
        // stays attached through data-only passes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        DataBindingHandler handler = this.handler;
        UIGame data = this.data;
        // Handler and game are read at click time. With no handler the click does nothing; a null
        // game is passed on as it is.
        boolean handlerNonNull = (handler) != null;
        if (handlerNonNull) {{
                handler.onItemClick(data);
            }
        }
    }
    public static ItemGameUpcomingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameUpcomingBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and builds this binding, attaching it to root only
        // when attachToRoot is true.
        return (ItemGameUpcomingBinding) DataBindingUtil.inflate(inflater, R.layout.item_game_upcoming, root, attachToRoot, bindingComponent);
    }
    public static ItemGameUpcomingBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameUpcomingBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, so the XML layout parameters of the root are not applied,
        // then binds the result.
        return bind(inflater.inflate(R.layout.item_game_upcoming, null, false), bindingComponent);
    }
    public static ItemGameUpcomingBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameUpcomingBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root tag check rejects views from any other layout with a RuntimeException before
        // the constructor casts the slots.
        if (!"layout/item_game_upcoming_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag());}
        return new ItemGameUpcomingBinding(bindingComponent, view);
    }
}
