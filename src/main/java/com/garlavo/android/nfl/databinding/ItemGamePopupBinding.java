/*
 * Binds one game, held as a UIGame, onto the views of the item_game_popup layout: team codes,
 * logos, scores, game state, schedule clock, an extra-state message and red-zone styling. A click
 * on the root forwards the game to a DataBindingHandler. Each setter stores its variable, sets a
 * bit in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits
 * under a lock and writes only the views whose inputs changed. Bit 0x1 marks the handler, 0x2 the
 * data and 0x4 a full refresh; the constructor calls invalidateAll, so the first pass writes every
 * view.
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

/**
 * Implements OnClickListener.Listener so that the click listener created in the constructor calls
 * back into _internalCallbackOnClick on this binding.
 */
public class ItemGamePopupBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Maps a view id to its slot in the bindings array, for views found by id rather than by a
     * binding tag; here R.id.view goes to slot 12.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.view, 12);
    }
    // views
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView awayTeamLogo;
    public final com.garlavo.app.core.ui.widget.NLTextView awayTeamName;
    public final com.garlavo.app.core.ui.widget.NLScoreTextView awayTeamScore;
    public final android.widget.TextView blackOut;
    public final com.garlavo.app.core.ui.widget.NLTextView clock;
    public final com.garlavo.android.nlwidgetkit.imageview.NLImageView homeTeamLogo;
    public final com.garlavo.app.core.ui.widget.NLTextView homeTeamName;
    public final com.garlavo.app.core.ui.widget.NLScoreTextView homeTeamScore;
    /**
     * Root of the layout, slot 0; the click listener is attached to it.
     */
    private final com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout foregroundLayout;
    public final com.garlavo.app.core.ui.widget.NLTextView redZoneState;
    public final android.widget.ImageView selector;
    public final com.garlavo.app.core.ui.widget.NLTextView state;
    public final android.view.View view;
    // variables
    private DataBindingHandler handler;
    private com.garlavo.android.nfl.ui.model.UIGame data;
    // listeners
    private final android.view.View.OnClickListener clickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemGamePopupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Walks the inflated hierarchy once and fills 13 slots, one per tagged or id-mapped view.
        // Each cast below assumes the layout puts that view at that slot, so the layout and these
        // indices must change together.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds);
        this.awayTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[2];
        // Once a tagged view is captured, its lookup tag is cleared.
        this.awayTeamLogo.setTag(null);
        this.awayTeamName = (com.garlavo.app.core.ui.widget.NLTextView) bindings[3];
        this.awayTeamName.setTag(null);
        this.awayTeamScore = (com.garlavo.app.core.ui.widget.NLScoreTextView) bindings[4];
        this.awayTeamScore.setTag(null);
        this.blackOut = (android.widget.TextView) bindings[11];
        this.blackOut.setTag(null);
        this.clock = (com.garlavo.app.core.ui.widget.NLTextView) bindings[9];
        this.clock.setTag(null);
        this.homeTeamLogo = (com.garlavo.android.nlwidgetkit.imageview.NLImageView) bindings[5];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (com.garlavo.app.core.ui.widget.NLTextView) bindings[6];
        this.homeTeamName.setTag(null);
        this.homeTeamScore = (com.garlavo.app.core.ui.widget.NLScoreTextView) bindings[7];
        this.homeTeamScore.setTag(null);
        this.foregroundLayout = (com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout) bindings[0];
        this.foregroundLayout.setTag(null);
        this.redZoneState = (com.garlavo.app.core.ui.widget.NLTextView) bindings[10];
        this.redZoneState.setTag(null);
        this.selector = (android.widget.ImageView) bindings[1];
        this.selector.setTag(null);
        this.state = (com.garlavo.app.core.ui.widget.NLTextView) bindings[8];
        this.state.setTag(null);
        // Slot 12 was matched by its id through viewsWithIds, so unlike the tagged views it has no
        // tag to clear.
        this.view = (android.view.View) bindings[12];
        // Stores this binding on the root view so the library can return it later for that view.
        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);
        // Sets the full-refresh bit and schedules the first pass, so the views are filled even if
        // no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: the all-ones start value becomes the single bit 0x4,
                // which passes both the 0x6 and the 0x4 tests in executeBindings, so the next pass
                // writes everything.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit means a pass is still owed, even the handler bit 0x1 alone, which
            // changes no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Routes a variable by its numeric id: 3 goes to setHandler, 1 to setData, and any other
        // id returns false without storing anything. A value of the wrong type fails the cast with
        // a ClassCastException.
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
     * Bit 0x1 is in neither the 0x6 nor the 0x4 mask, so changing only the handler rewrites no
     * view. Example: dirty bits 0x1 give 0x1 & 0x6 = 0, and the pass writes nothing. The click
     * callback reads this.handler at click time, so the new handler is still used.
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
     * Bit 0x2 matches the 0x6 mask, so the next pass re-reads every getter of the game and
     * rewrites all data-driven views. The click listener and the fixed red-zone text are not
     * touched.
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
        // Returns false because no observable fields are tracked; only the setters trigger
        // rebinding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the bits under the same lock the setters use. A setter that runs
        // during this pass sets fresh bits and schedules another pass, so its change is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String dataAwayTeamLogoUrl = null;
        java.lang.String dataHomeTeamScore = null;
        java.lang.String dataAwayTeamCode = null;
        boolean dataHasExtraState = false;
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;
        int dataShowScheduleClockViewGONEViewVISIBLE = 0;
        java.lang.String dataGameStateFormatted = null;
        android.graphics.drawable.Drawable dataIsRedZoneSelectorAndroidDrawableGameRedzoneBackgroundSelectorAndroidDrawableGamePopupHighlightSelector = null;
        java.lang.String dataExtraStateMsg = null;
        com.garlavo.android.nfl.ui.model.UIGame data = this.data;
        java.lang.String dataHomeTeamCode = null;
        java.lang.String dataAwayTeamScore = null;
        int dataIsRedZoneViewGONEViewVISIBLE = 0;
        java.lang.String dataScheduleClock = null;
        java.lang.String dataHomeTeamLogoUrl = null;
        boolean dataIsShowScheduleClock = false;
        int ViewGONEViewVISIBLE = 0;
        boolean dataIsRedZone = false;

        // Reads the game only when the data changed or a full refresh is due. With null data every
        // local keeps its default (null text, false flags): texts are cleared, blackOut, clock and
        // redZoneState become GONE, and the selector gets the highlight drawable.
        if ((dirtyFlags & 0x6L) != 0) {
            if (data != null) {
                // read data.awayTeamLogoUrl
                dataAwayTeamLogoUrl = data.getAwayTeamLogoUrl();
                // read data.homeTeamScore
                dataHomeTeamScore = data.getHomeTeamScore();
                // read data.awayTeamCode
                dataAwayTeamCode = data.getAwayTeamCode();
                // read data.hasExtraState
                dataHasExtraState = data.hasExtraState();
                // read data.extraStateMsg
                dataExtraStateMsg = data.getExtraStateMsg();
                // read data.homeTeamCode
                dataHomeTeamCode = data.getHomeTeamCode();
                // read data.awayTeamScore
                dataAwayTeamScore = data.getAwayTeamScore();
                // read data.scheduleClock
                dataScheduleClock = data.getScheduleClock();
                // read data.homeTeamLogoUrl
                dataHomeTeamLogoUrl = data.getHomeTeamLogoUrl();
                // read data.isShowScheduleClock
                dataIsShowScheduleClock = data.isShowScheduleClock();
                // read data.gameStateFormatted
                dataGameStateFormatted = data.getGameStateFormatted();
                // read data.isRedZone
                dataIsRedZone = data.isRedZone();
            }


            // Marks the branch each condition took in the local copy only; mDirtyFlags is not
            // changed here.
            if ((dirtyFlags & 0x6L) != 0) {
                if(dataHasExtraState) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read data.hasExtraState ? View.VISIBLE : View.GONE
                ViewGONEViewVISIBLE = ((dataHasExtraState) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if ((dirtyFlags & 0x6L) != 0) {
                if(dataIsShowScheduleClock) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read data.isShowScheduleClock ? View.VISIBLE : View.GONE
                dataShowScheduleClockViewGONEViewVISIBLE = ((dataIsShowScheduleClock) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // isRedZone drives two views at once. True gives redZoneState VISIBLE and the
            // game_redzone_background drawable; false gives GONE and
            // game_popup_highlight_selector. The drawable is resolved through the selector view.
            if ((dirtyFlags & 0x6L) != 0) {
                if(dataIsRedZone) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x20L;
                }
            }


                // read data.isRedZone ? View.VISIBLE : View.GONE
                dataIsRedZoneViewGONEViewVISIBLE = ((dataIsRedZone) ? (android.view.View.VISIBLE) : (android.view.View.GONE));


                // read data.isRedZone ? @drawable/game_redzone_background : @drawable/game_popup_highlight_selector
                dataIsRedZoneSelectorAndroidDrawableGameRedzoneBackgroundSelectorAndroidDrawableGamePopupHighlightSelector = ((dataIsRedZone) ? (getDrawableFromResource(selector, R.drawable.game_redzone_background)) : (getDrawableFromResource(selector, R.drawable.game_popup_highlight_selector)));
        }
        // Writes each data-driven view from the locals computed above. Image loading, scores and
        // localized text go through DataBindingAdapterUtil, and plain text through
        // TextViewBindingAdapter.
        if ((dirtyFlags & 0x6L) != 0) {
            DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, dataAwayTeamLogoUrl);
            TextViewBindingAdapter.setText(this.awayTeamName, dataAwayTeamCode);
            DataBindingAdapterUtil.setScore(this.awayTeamScore, dataAwayTeamScore);
            TextViewBindingAdapter.setText(this.blackOut, dataExtraStateMsg);
            // GONE rather than INVISIBLE, so a game with no extra state leaves no empty space for
            // the message.
            this.blackOut.setVisibility(ViewGONEViewVISIBLE);
            this.clock.setVisibility(dataShowScheduleClockViewGONEViewVISIBLE);
            DataBindingAdapterUtil.setLocalizationText(this.clock, dataScheduleClock);
            DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, dataHomeTeamLogoUrl);
            TextViewBindingAdapter.setText(this.homeTeamName, dataHomeTeamCode);
            DataBindingAdapterUtil.setScore(this.homeTeamScore, dataHomeTeamScore);
            this.redZoneState.setVisibility(dataIsRedZoneViewGONEViewVISIBLE);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.selector, dataIsRedZoneSelectorAndroidDrawableGameRedzoneBackgroundSelectorAndroidDrawableGamePopupHighlightSelector);
            DataBindingAdapterUtil.setLocalizationText(this.state, dataGameStateFormatted);
        }
        // Runs only on a full refresh (bit 0x4). The click listener and the fixed localization key
        // for redZoneState depend on no variable, so they are set once and stay in place through
        // later data-only passes.
        if ((dirtyFlags & 0x4L) != 0) {
            this.foregroundLayout.setOnClickListener(this.clickListener);
            DataBindingAdapterUtil.setLocalizationText(this.redZoneState, "nl.p.gamestate.rz");
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {

        DataBindingHandler handler = this.handler;
        UIGame data = this.data;
        // Handler and game are both read at click time, so a click reflects the latest setHandler
        // and setData. With no handler the click is ignored; a null game is still passed on.
        boolean handlerNonNull = (handler) != null;
        if (handlerNonNull) {{
                handler.onItemClick(data);
            }
        }
    }
    /**
     * Uses the default binding component; the four-argument form lets DataBindingUtil build the
     * binding and attach it to root when attachToRoot is true.
     */
    public static ItemGamePopupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGamePopupBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemGamePopupBinding) DataBindingUtil.inflate(inflater, R.layout.item_game_popup, root, attachToRoot, bindingComponent);
    }
    public static ItemGamePopupBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGamePopupBinding inflate(android.view.LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the result is not attached and the root's XML layout
        // parameters are not applied, then binds the result.
        return bind(inflater.inflate(R.layout.item_game_popup, null, false), bindingComponent);
    }
    public static ItemGamePopupBinding bind(View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGamePopupBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's root tag, so a view from another layout
        // fails at once with a RuntimeException instead of at a cast.
        if (!"layout/item_game_popup_0".equals(view.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + view.getTag());}
        return new ItemGamePopupBinding(bindingComponent, view);
    }
}
