/*
 * Binds a UIGame to a live game row and sends clicks on the root layout to a DataBindingHandler.
 * The row shows team names, codes, logos and scores, the quarter, the clock, the red-zone label
 * and description, blackout stations and a two-color team line. Each setter records a dirty bit
 * under the object's lock and requests a rebind. executeBindings takes a snapshot of the bits and
 * clears them; when data or a full rebind is pending, it reads every UIGame value once, turns
 * seven booleans into VISIBLE or GONE, and writes every view. The click listener and the fixed
 * red-zone label key are written only on a full rebind, and the handler is read only when a click
 * arrives.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout;
import com.garlavo.android.nfl.ui.widget.NFLUpperCaseTextView;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar;
import com.garlavo.app.core.ui.widget.NLScoreTextView;
import com.garlavo.app.core.ui.widget.NLTextView;

/**
 * Implements OnClickListener.Listener so that the one generated listener built in the constructor,
 * with source id 1, calls back into _internalCallbackOnClick.
 */
public class ItemGameLiveBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Sends two view ids to slots 18 and 19 of the 20-slot array, so mapBindings finds game_panel
     * and state by id instead of by binding tag.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.game_panel, 18);
        sViewsWithIds.put(R.id.state, 19);
    }

    public final ImageView awayTeamBalling;
    public final TextView awayTeamCode;
    public final NLImageView awayTeamLogo;
    public final TextView awayTeamName;
    public final NLScoreTextView awayTeamScore;
    public final TextView blackoutStations;
    public final TextView clock;
    /**
     * gamePanel and state are public for callers, but executeBindings never writes to them.
     */
    public final ForegroundRelativeLayout gamePanel;
    public final ImageView homeTeamBalling;
    public final TextView homeTeamCode;
    public final NLImageView homeTeamLogo;
    public final TextView homeTeamName;
    public final NLScoreTextView homeTeamScore;
    public final NFLUpperCaseTextView quarter;
    public final NLTextView redZone;
    public final TextView redzoneDescription;
    public final LinearLayout state;
    public final NLContrastProgressBar teamLine;

    private DataBindingHandler handler;
    private UIGame data;
    /**
     * Pending-work bits: 0x1 means the handler changed, 0x2 means the data changed and 0x4 means a
     * full rebind. The starting value -1 is replaced by 0x4 in the constructor's invalidateAll.
     */
    private long dirtyFlags = -1;
    private final ForegroundRelativeLayout rootLayout;
    private final LinearLayout bottomPanel;
    private final View.OnClickListener listener;

    public ItemGameLiveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Twenty slots: indices 0 to 17 come from binding tags, and indices 18 and 19 come from
        // sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes,
                sViewsWithIds);
        this.awayTeamBalling = (ImageView) bindings[8];
        // Clears the binding tag that mapBindings read, leaving the view's tag free for other
        // uses.
        this.awayTeamBalling.setTag(null);
        this.awayTeamCode = (TextView) bindings[6];
        this.awayTeamCode.setTag(null);
        this.awayTeamLogo = (NLImageView) bindings[4];
        this.awayTeamLogo.setTag(null);
        this.awayTeamName = (TextView) bindings[7];
        this.awayTeamName.setTag(null);
        this.awayTeamScore = (NLScoreTextView) bindings[5];
        this.awayTeamScore.setTag(null);
        this.blackoutStations = (TextView) bindings[15];
        this.blackoutStations.setTag(null);
        this.clock = (TextView) bindings[3];
        this.clock.setTag(null);
        // No setTag(null) is called here or for state, because these two views were found by id,
        // not by a binding tag.
        this.gamePanel = (ForegroundRelativeLayout) bindings[18];
        this.homeTeamBalling = (ImageView) bindings[13];
        this.homeTeamBalling.setTag(null);
        this.homeTeamCode = (TextView) bindings[11];
        this.homeTeamCode.setTag(null);
        this.homeTeamLogo = (NLImageView) bindings[9];
        this.homeTeamLogo.setTag(null);
        this.homeTeamName = (TextView) bindings[12];
        this.homeTeamName.setTag(null);
        this.homeTeamScore = (NLScoreTextView) bindings[10];
        this.homeTeamScore.setTag(null);
        // Slot 0 is the root, which later receives the click listener. bottomPanel, in slot 14, is
        // private too, and its visibility follows showBottomPanel.
        this.rootLayout = (ForegroundRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomPanel = (LinearLayout) bindings[14];
        this.bottomPanel.setTag(null);
        this.quarter = (NFLUpperCaseTextView) bindings[2];
        this.quarter.setTag(null);
        this.redZone = (NLTextView) bindings[16];
        this.redZone.setTag(null);
        this.redzoneDescription = (TextView) bindings[17];
        this.redzoneDescription.setTag(null);
        this.state = (LinearLayout) bindings[19];
        this.teamLine = (NLContrastProgressBar) bindings[1];
        this.teamLine.setTag(null);
        setRootTag(root);
        // listeners
        listener = new OnClickListener(this, 1);
        // Runs after every field is assigned, so the first pass writes every data view, the
        // listener and the red-zone key together.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. 0x4 lies inside both the 0x6 data mask and the 0x4
            // full-rebind mask, so a full pass covers whatever bits were set before.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including a handler-only 0x1, even though that bit
            // alone leads to no view write.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 3 and 1 are the handler and data ids that the setters also pass to
        // notifyPropertyChanged. An unknown id returns false, and a value of the wrong type throws
        // ClassCastException at the cast.
        switch (variableId) {
            case 3:
                setHandler((DataBindingHandler) variable);
                break;
            case 1:
                setData((UIGame) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(DataBindingHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public DataBindingHandler getHandler() {
        return this.handler;
    }

    /**
     * Sets bit 0x2, which lies inside the 0x6 mask, so the next pass rewrites every data-driven
     * view at once. Passing null resets every view to the null-data values described in
     * executeBindings.
     */
    public void setData(UIGame Data) {
        this.data = Data;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public UIGame getData() {
        return this.data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers 0 observable fields, so no field change can trigger a rebind
        // here.
        switch (localFieldId) {
            default:
                return false;
        }
    }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Reads and clears the bits in one locked step. A setter that runs during this pass sets fresh
    // bits and gets another pass instead of being lost.
    synchronized (this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }

        java.lang.String dataAwayTeamNameText = null;
        int dataDescriptionPanelVisibility = 0;
        java.lang.String dataHomeTeamLogoUrl = null;
        int dataIsScoreOnVisibility = 0;
        java.lang.String dataBlackoutStationsText = null;
        int dataBottomPanelVisibility = 0;
        java.lang.String dataHomeTeamScoreText = null;
        java.lang.String dataRedZoneDescriptionText = null;
        int dataIsHomeTeamBallingVisibility = 0;
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handlerOnItemClick = handler;
        java.lang.String dataAwayTeamScoreText = null;
        java.lang.String dataHomeTeamCodeText = null;
        int dataRedZoneVisibility = 0;
        java.lang.String dataAwayTeamLogoUrl = null;
        com.garlavo.android.nfl.ui.model.UIGame data = this.data;
        java.lang.String dataQuarterText = null;
        java.lang.String dataHomeTeamNameText = null;
        java.lang.String dataAwayTeamCodeText = null;
        int dataHomeTeamColor = 0;
        int dataTeamCodeVisibility = 0;
        java.lang.String dataClockText = null;
        int dataAwayTeamBallingVisibility = 0;
        int dataIsShowScheduleClockVisibility = 0;
        int dataAwayTeamColor = 0;

        // Runs only for new data (0x2) or a full rebind (0x4). With null data, every string stays
        // null, both colors stay 0 and every boolean stays false. The scores, clock, bottom panel,
        // red-zone views and possession icons are then GONE, while the team codes stay VISIBLE.
        if ((dirtyFlags & 0x6L) != 0) {
            boolean dataDescriptionPanel = false;
            boolean dataIsRedZone = false;
            boolean dataIsShowScheduleClock = false;
            boolean dataIsScoreOn = false;
            boolean dataIsAwayTeamBalling = false;
            boolean dataIsShowBottomPanel = false;
            boolean dataIsHomeTeamBalling = false;
            // Each getter is called once per pass, and the results are kept in locals, so every
            // view below takes its value from the same read of data. Each view follows its own
            // flag. For example, isRedZone() true with descriptionPanel() false shows the red-zone
            // label but hides the description text.
            if (data != null) {
                // read data.awayTeamNameInUppercase
                dataAwayTeamNameText = data.getAwayTeamNameInUppercase();
                // read data.descriptionPanel
                dataDescriptionPanel = data.descriptionPanel();
                // read data.awayTeamBalling
                dataIsAwayTeamBalling = data.isAwayTeamBalling();
                // read data.homeTeamLogoUrl
                dataHomeTeamLogoUrl = data.getHomeTeamLogoUrl();
                // read data.showBottomPanel
                dataIsShowBottomPanel = data.isShowBottomPanel();
                // read data.showScheduleClock
                dataIsShowScheduleClock = data.isShowScheduleClock();
                // read data.blackoutStations
                dataBlackoutStationsText = data.getBlackoutStations();
                // read data.homeTeamScore
                dataHomeTeamScoreText = data.getHomeTeamScore();
                // read data.redZoneDescription
                dataRedZoneDescriptionText = data.getRedZoneDescription();
                // read data.scoreOn
                dataIsScoreOn = data.isScoreOn();
                // read data.awayTeamScore
                dataAwayTeamScoreText = data.getAwayTeamScore();
                // read data.homeTeamCode
                dataHomeTeamCodeText = data.getHomeTeamCode();
                // read data.homeTeamBalling
                dataIsHomeTeamBalling = data.isHomeTeamBalling();
                // read data.awayTeamLogoUrl
                dataAwayTeamLogoUrl = data.getAwayTeamLogoUrl();
                // read data.gameStateFormatted
                dataQuarterText = data.getGameStateFormatted();
                // read data.homeTeamNameInUppercase
                dataHomeTeamNameText = data.getHomeTeamNameInUppercase();
                // read data.awayTeamCode
                dataAwayTeamCodeText = data.getAwayTeamCode();
                // read data.homeTeamColor
                dataHomeTeamColor = data.getHomeTeamColor();
                // read data.redZone
                dataIsRedZone = data.isRedZone();
                // read data.clock
                dataClockText = data.getClock();
                // read data.awayTeamColor
                dataAwayTeamColor = data.getAwayTeamColor();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataDescriptionPanel) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataIsAwayTeamBalling) {
                    dirtyFlags |= 0x10000L;
                } else {
                    dirtyFlags |= 0x8000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataIsShowBottomPanel) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataIsShowScheduleClock) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataIsScoreOn) {
                    dirtyFlags |= 0x40L;
                    dirtyFlags |= 0x4000L;
                } else {
                    dirtyFlags |= 0x20L;
                    dirtyFlags |= 0x2000L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataIsHomeTeamBalling) {
                    dirtyFlags |= 0x400L;
                } else {
                    dirtyFlags |= 0x200L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataIsRedZone) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }

            // read data.descriptionPanel ? View.VISIBLE : View.GONE
            dataDescriptionPanelVisibility = dataDescriptionPanel ? View.VISIBLE : View.GONE;
            // read data.awayTeamBalling ? View.VISIBLE : View.GONE
            dataAwayTeamBallingVisibility = dataIsAwayTeamBalling ? View.VISIBLE : View.GONE;
            // read data.showBottomPanel ? View.VISIBLE : View.GONE
            dataBottomPanelVisibility = dataIsShowBottomPanel ? View.VISIBLE : View.GONE;
            // read data.showScheduleClock ? View.VISIBLE : View.GONE
            dataIsShowScheduleClockVisibility = dataIsShowScheduleClock ? View.VISIBLE : View.GONE;
            // read data.scoreOn ? View.VISIBLE : View.GONE
            dataIsScoreOnVisibility = dataIsScoreOn ? View.VISIBLE : View.GONE;
            // read data.homeTeamBalling ? View.VISIBLE : View.GONE
            dataIsHomeTeamBallingVisibility = dataIsHomeTeamBalling ? View.VISIBLE : View.GONE;
            // read data.scoreOn ? View.GONE : View.VISIBLE
            dataTeamCodeVisibility = dataIsScoreOn ? View.GONE : View.VISIBLE;
            // read data.redZone ? View.VISIBLE : View.GONE
            dataRedZoneVisibility = dataIsRedZone ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // binding statements
            // set awayTeamBalling.visibility
            this.awayTeamBalling.setVisibility(dataAwayTeamBallingVisibility);
            // set TextView.text
            TextViewBindingAdapter.setText(this.awayTeamCode, dataAwayTeamCodeText);
            // set awayTeamCode.visibility
            this.awayTeamCode.setVisibility(dataTeamCodeVisibility);
            // Logo URLs go to the app's fetchImage adapter. A null data object passes a null URL.
            DataBindingAdapterUtil.fetchImage(this.awayTeamLogo, dataAwayTeamLogoUrl);
            // set TextView.text
            TextViewBindingAdapter.setText(this.awayTeamName, dataAwayTeamNameText);
            // scoreOn sets two opposite values. When it is true, both scores are VISIBLE and both
            // team codes are GONE; when it is false, the reverse holds. Each team therefore shows
            // exactly one of its score or its code.
            this.awayTeamScore.setVisibility(dataIsScoreOnVisibility);
            // Score strings go through the app's setScore adapter for NLScoreTextView instead of
            // the plain TextView adapter.
            DataBindingAdapterUtil.setScore(this.awayTeamScore, dataAwayTeamScoreText);
            // set TextView.text
            TextViewBindingAdapter.setText(this.blackoutStations, dataBlackoutStationsText);
            // set TextView.text
            TextViewBindingAdapter.setText(this.clock, dataClockText);
            // set clock.visibility
            this.clock.setVisibility(dataIsShowScheduleClockVisibility);
            // The two possession icons follow separate flags. If both isHomeTeamBalling and
            // isAwayTeamBalling are true, both icons show, because nothing in this method makes
            // them exclusive.
            this.homeTeamBalling.setVisibility(dataIsHomeTeamBallingVisibility);
            // set TextView.text
            TextViewBindingAdapter.setText(this.homeTeamCode, dataHomeTeamCodeText);
            // set homeTeamCode.visibility
            this.homeTeamCode.setVisibility(dataTeamCodeVisibility);
            // Same logo path as the away team, using getHomeTeamLogoUrl().
            DataBindingAdapterUtil.fetchImage(this.homeTeamLogo, dataHomeTeamLogoUrl);
            // set TextView.text
            TextViewBindingAdapter.setText(this.homeTeamName, dataHomeTeamNameText);
            // Uses the same scoreOn-derived value as the away score, so both scores always appear
            // or disappear together.
            this.homeTeamScore.setVisibility(dataIsScoreOnVisibility);
            DataBindingAdapterUtil.setScore(this.homeTeamScore, dataHomeTeamScoreText);
            // set bottomPanel.visibility
            this.bottomPanel.setVisibility(dataBottomPanelVisibility);
            // The quarter text is the formatted game state, passed through setLocalizationText
            // instead of set directly.
            DataBindingAdapterUtil.setLocalizationText(this.quarter, dataQuarterText);
            // set redZone.visibility
            this.redZone.setVisibility(dataRedZoneVisibility);
            // set TextView.text
            TextViewBindingAdapter.setText(this.redzoneDescription, dataRedZoneDescriptionText);
            // set redzoneDescription.visibility
            this.redzoneDescription.setVisibility(dataDescriptionPanelVisibility);
            // Colors are passed with the away team first and the home team second. With null data,
            // both arguments are 0.
            DataBindingAdapterUtil
                    .setColors(this.teamLine, dataAwayTeamColor, dataHomeTeamColor);
        }
        // Only a full rebind runs this block. The listener and the constant red-zone key do not
        // depend on data, so setData alone never rewrites them.
        if ((dirtyFlags & 0x4L) != 0) {
            // binding statements
            // set rootLayout.onClick
            this.rootLayout.setOnClickListener(listener);
            // Passes a fixed key through setLocalizationText, unlike the quarter, whose text comes
            // from data.
            DataBindingAdapterUtil.setLocalizationText(this.redZone, "nl.p.game.redzone");
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        final com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;
        // Copies both fields into locals so that one click works from a single read of each field.
        final com.garlavo.android.nfl.ui.model.UIGame data = this.data;
        // handler != null
        final boolean handlerJavaLangObjectNull = handler != null;

        // A click that arrives before setHandler, or after the handler is set to null, is dropped.
        // Data may be null and is passed on as it is.
        if (handlerJavaLangObjectNull) {
            // handler.onItemClick(data)
            handler.onItemClick(data);
        }
    }

    public
    static ItemGameLiveBinding inflate(LayoutInflater inflater, ViewGroup root,
                                       boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public
    static ItemGameLiveBinding inflate(LayoutInflater inflater, ViewGroup root,
                                       boolean attachToRoot,
                                       DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.item_game_live and returns the binding for that
        // layout. root and attachToRoot follow LayoutInflater's usual meaning.
        return (ItemGameLiveBinding) DataBindingUtil
                .inflate(inflater, R.layout.item_game_live, root, attachToRoot, bindingComponent);
    }

    public
    static ItemGameLiveBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public
    static ItemGameLiveBinding inflate(LayoutInflater inflater,
                                       DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.item_game_live, null, false), bindingComponent);
    }

    public
    static ItemGameLiveBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public
    static ItemGameLiveBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_game_live_0". Any other view, including one
        // with no tag, throws RuntimeException before the constructor casts any view.
        if (!"layout/item_game_live_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameLiveBinding(bindingComponent, view);
    }
}
