/*
 * Binds a full-screen game tile to a UIFullScreenEvent and a DataBindingHandler. It shows team
 * logos, codes and scores, the clock, a formatted game state, a red-zone label and a selector
 * drawable. Setters set bits in dirtyFlags (0x1 handler, 0x2 data, 0x4 full pass) and request a
 * rebind, and executeBindings takes those bits under the lock to decide which views to refresh.
 * All data-backed views are refreshed together whenever data changes or a full pass runs. The
 * click listener and the red-zone label's fixed key are applied only on a full pass, and root
 * clicks pass the current data to the current handler.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIFullScreenEvent;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLScoreTextView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class ItemFullscreenGameBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseViewIds = new SparseIntArray();
    private final ForegroundRelativeLayout rootLayout;
    private final View.OnClickListener clickListener;
    private DataBindingHandler handler;
    private UIFullScreenEvent data;
    private long dirtyFlags = -1;
    public final NLImageView awayTeamLogo;
    public final TextView awayTeamName;
    public final NLScoreTextView awayTeamScore;
    public final TextView clock;
    public final NLImageView homeTeamLogo;
    public final TextView homeTeamName;
    public final NLScoreTextView homeTeamScore;
    public final NLTextView redZoneState;
    public final ImageView selector;
    public final NLTextView state;
    public final View view;

    static {
        // Slot 11 is found by R.id.view rather than by a tag, which is why that view's tag is left
        // untouched below.
        sparseViewIds.put(R.id.view, 11);
    }

    public ItemFullscreenGameBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills twelve slots: 0 root and 1 selector; 2 to 4 away logo, code and score; 5 to 7 home
        // logo, code and score; 8 state, 9 clock, 10 red-zone label and 11 the view found by id.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includedLayouts, sparseViewIds);
        this.awayTeamLogo = (NLImageView) bindings[2];
        this.awayTeamLogo.setTag(null);
        this.awayTeamName = (TextView) bindings[3];
        this.awayTeamName.setTag(null);
        this.awayTeamScore = (NLScoreTextView) bindings[4];
        this.awayTeamScore.setTag(null);
        this.clock = (TextView) bindings[9];
        this.clock.setTag(null);
        this.homeTeamLogo = (NLImageView) bindings[5];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (TextView) bindings[6];
        this.homeTeamName.setTag(null);
        this.homeTeamScore = (NLScoreTextView) bindings[7];
        this.homeTeamScore.setTag(null);
        this.rootLayout = (ForegroundRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.redZoneState = (NLTextView) bindings[10];
        this.redZoneState.setTag(null);
        this.selector = (ImageView) bindings[1];
        this.selector.setTag(null);
        this.state = (NLTextView) bindings[8];
        this.state.setTag(null);
        // There is no setTag(null) here because this view came from the id map, not from a binding
        // tag.
        this.view = (View) bindings[11];
        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);
        // Queues the first full pass, which installs the click listener and the red-zone label's
        // text.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is pending, including a handler-only change that refreshes no
     * view.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 3 sets the handler and 1 the data. Other ids return false and change nothing, and a value
     * of the wrong type fails the cast.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3:
                setHandler((DataBindingHandler) variable);
                break;
            case 1:
                setData((UIFullScreenEvent) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * The handler bit 0x1 is masked out by 0x6 in executeBindings, so only the click callback ever
     * sees the new handler.
     */
    public void setHandler(DataBindingHandler handler) {
        this.handler = handler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public DataBindingHandler getHandler() {
        return handler;
    }

    /**
     * Setting data, even the same object again, marks bit 0x2 and reruns all eleven data-backed
     * view updates on the next pass.
     */
    public void setData(UIFullScreenEvent data) {
        this.data = data;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public UIFullScreenEvent getData() {
        return data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshots and resets the flags under the lock, so bits set while this runs start another
        // pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String dataHomeTeamLogoUrl = null;
        Drawable selectorDrawable = null;
        java.lang.String dataHomeTeamScore = null;
        DataBindingHandler handler = this.handler;
        java.lang.String dataAwayTeamScore = null;
        java.lang.String dataHomeTeamCode = null;
        java.lang.String dataAwayTeamLogoUrl = null;
        UIFullScreenEvent data = this.data;
        java.lang.String dataGameStateFormatted = null;
        int dataLiveGameVISIBLEGONE = 0;
        java.lang.String dataAwayTeamCode = null;
        int dataRedZoneVISIBLEGONE = 0;
        boolean dataLiveGame = false;
        java.lang.String dataClock = null;
        boolean dataRedZone = false;
        if ((dirtyFlags & 0x6L) != 0) {
            // Null data leaves every string null and both flags false. Logos are then fetched with
            // null URLs, texts and scores are cleared, the clock and the red-zone label become
            // GONE, and the highlight selector is shown.
            if (data != null) {
                // read data.live
                dataLiveGame = data.isLive();
                // read data.redZone
                dataRedZone = data.isRedZone();
                // read data.homeTeamLogoUrl
                dataHomeTeamLogoUrl = data.getHomeTeamLogoUrl();
                // read data.homeTeamScore
                dataHomeTeamScore = data.getHomeTeamScore();
                // read data.awayTeamScore
                dataAwayTeamScore = data.getAwayTeamScore();
                // read data.homeTeamCode
                dataHomeTeamCode = data.getHomeTeamCode();
                // read data.awayTeamLogoUrl
                dataAwayTeamLogoUrl = data.getAwayTeamLogoUrl();
                // read data.gameStateFormatted
                dataGameStateFormatted = data.getGameStateFormatted();
                // read data.awayTeamCode
                dataAwayTeamCode = data.getAwayTeamCode();
                // read data.clock
                dataClock = data.getClock();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataLiveGame) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataRedZone) {
                    dirtyFlags |= 0x10L | 0x100L;
                } else {
                    dirtyFlags |= 0x8L | 0x80L;
                }
            }

            // read data.live ? VISIBLE : GONE
            dataLiveGameVISIBLEGONE = dataLiveGame ? View.VISIBLE : View.GONE;
            // The red-zone flag drives both this drawable and the red-zone label's visibility
            // below, so the two always agree.
            selectorDrawable = dataRedZone ? getDrawableFromResource(selector, R.drawable.game_redzone_background) : getDrawableFromResource(selector, R.drawable.game_popup_highlight_selector);
            // read data.redZone ? VISIBLE : GONE
            dataRedZoneVISIBLEGONE = dataRedZone ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x6L) != 0) {
            // Logos and scores go through DataBindingAdapterUtil helpers, while the team codes and
            // the clock use the plain TextView adapter.
            DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, dataAwayTeamLogoUrl);
            TextViewBindingAdapter.setText(this.awayTeamName, dataAwayTeamCode);
            DataBindingAdapterUtil.setScore(this.awayTeamScore, dataAwayTeamScore);
            TextViewBindingAdapter.setText(this.clock, dataClock);
            // The clock text is set even when the game is not live; only its visibility follows
            // isLive(). Example: isLive() false gives GONE.
            this.clock.setVisibility(dataLiveGameVISIBLEGONE);
            DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, dataHomeTeamLogoUrl);
            TextViewBindingAdapter.setText(this.homeTeamName, dataHomeTeamCode);
            DataBindingAdapterUtil.setScore(this.homeTeamScore, dataHomeTeamScore);
            this.redZoneState.setVisibility(dataRedZoneVISIBLEGONE);
            ImageViewBindingAdapter.setImageDrawable(this.selector, selectorDrawable);
            // state takes the formatted game state through setLocalizationText, unlike
            // redZoneState, whose key is fixed.
            DataBindingAdapterUtil.setLocalizationText(this.state, dataGameStateFormatted);
        }
        // Full pass only, because the red-zone label's text never changes with data; only its
        // visibility does.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
            DataBindingAdapterUtil.setLocalizationText(this.redZoneState, "nl.p.gamestate.rz");
        }
    }

    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // data
        com.garlavo.android.nfl.ui.model.UIFullScreenEvent data = this.data;
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // handler
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;

        // The local copy of the handler means a later setHandler cannot change which object
        // receives this click. A null handler makes the click do nothing.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            if (handler != null) {
                handler.onItemClick(data);
            }
        }
    }

    public static ItemFullscreenGameBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates item_fullscreen_game through DataBindingUtil, attaching it to root only when
     * attachToRoot is true.
     */
    public static ItemFullscreenGameBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemFullscreenGameBinding) DataBindingUtil
                .<ItemFullscreenGameBinding>inflate(inflater, R.layout.item_fullscreen_game, root, attachToRoot,
                        bindingComponent);
    }

    public static ItemFullscreenGameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFullscreenGameBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        // Inflates with no parent, then hands the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.item_fullscreen_game, null, false), bindingComponent);
    }

    public static ItemFullscreenGameBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFullscreenGameBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's marker tag, or a RuntimeException reporting the found
        // tag is thrown before any view is cast.
        if (!"layout/item_fullscreen_game_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemFullscreenGameBinding(bindingComponent, view);
    }
}
