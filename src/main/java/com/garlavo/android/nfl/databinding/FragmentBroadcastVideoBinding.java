/*
 * Binds a broadcast-option picker layout to three variables: a UIBroadcastOption, a UIGame and a
 * DataBindingHandler. Each setter stores its value, sets a bit in dirtyFlags and requests a
 * rebind. executeBindings later takes and clears those bits, then updates only the views whose
 * inputs changed. The game drives the title text and the two resume labels, and the option object
 * shows or hides the full-replay and condensed rows. A full invalidation also applies fixed
 * localized labels and click listeners. Clicks return through _internalCallbackOnClick, which
 * reads the current fields at click time and forwards the matching broadcast option to the
 * handler.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIBroadcastOption;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.app.core.ui.widget.NLTextView;

public class FragmentBroadcastVideoBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    private final View.OnClickListener coachFilmClickListener;
    private final View.OnClickListener condensedWatchClickListener;
    private final NLTextView coachesFilmLabel;
    private final NLTextView condensedLabel;
    /**
     * Bits are 1 for game changed, 2 for handler changed, 4 for data changed and 8 for full
     * invalidation. The constructor's invalidateAll call replaces the -1 start value with 8, and
     * higher bits are only ever set on the local copy inside executeBindings.
     */
    private long dirtyFlags = -1L;
    private UIBroadcastOption data;
    private UIGame game;
    private DataBindingHandler handler;
    public final NLTextView broadcastTitle;
    public final NLTextView coachesWatch;
    public final NLTextView condensedResume;
    public final NLTextView condensedWatch;
    public final ForegroundRelativeLayout optionCoachFilm;
    public final ForegroundRelativeLayout optionCondensed;
    public final ForegroundRelativeLayout optionFullReplay;
    public final LinearLayout optionsDataBinding;
    public final NLTextView optionsTitle;
    public final NLTextView fullResume;
    public final NLTextView fullWatch;
    private final View.OnClickListener fullWatchClickListener;

    static {
        // Both are null, so the layout has no included layouts and no views found only by ID;
        // every bound view comes from a tagged slot.
        includedLayouts = null;
        viewIdMap = null;
    }

    public FragmentBroadcastVideoBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        // Gathers 13 views into an array indexed by their binding tag. The casts below rely on
        // slot 0 being the root LinearLayout and each other slot holding the view type cast to it.
        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, root, 13,
                includedLayouts, viewIdMap);
        this.broadcastTitle = (NLTextView) mapBindings[3];
        // Removes the binding tag the layout placed on the view once the view has been captured;
        // the same step follows each tagged view below.
        this.broadcastTitle.setTag(null);
        this.coachesWatch = (NLTextView) mapBindings[12];
        this.coachesWatch.setTag(null);
        this.condensedResume = (NLTextView) mapBindings[9];
        this.condensedResume.setTag(null);
        this.condensedWatch = (NLTextView) mapBindings[8];
        this.condensedWatch.setTag(null);
        this.fullResume = (NLTextView) mapBindings[5];
        this.fullResume.setTag(null);
        this.fullWatch = (NLTextView) mapBindings[4];
        this.fullWatch.setTag(null);
        this.coachesFilmLabel = (NLTextView) mapBindings[11];
        this.coachesFilmLabel.setTag(null);
        this.condensedLabel = (NLTextView) mapBindings[7];
        this.condensedLabel.setTag(null);
        this.optionCoachFilm = (ForegroundRelativeLayout) mapBindings[10];
        this.optionCoachFilm.setTag(null);
        this.optionCondensed = (ForegroundRelativeLayout) mapBindings[6];
        this.optionCondensed.setTag(null);
        this.optionFullReplay = (ForegroundRelativeLayout) mapBindings[2];
        this.optionFullReplay.setTag(null);
        this.optionsDataBinding = (LinearLayout) mapBindings[0];
        this.optionsDataBinding.setTag(null);
        this.optionsTitle = (NLTextView) mapBindings[1];
        this.optionsTitle.setTag(null);
        setRootTag(root);
        // Source IDs 1, 2 and 3 are the values _internalCallbackOnClick switches on, so they must
        // stay in step with its cases.
        this.coachFilmClickListener = new OnClickListener(this, 3);
        this.fullWatchClickListener = new OnClickListener(this, 1);
        this.condensedWatchClickListener = new OnClickListener(this, 2);
        // Forces a first full bind, so the fixed labels and listeners are applied even if no
        // variable is ever set.
        invalidateAll();
    }

    public static FragmentBroadcastVideoBinding bind(View v) {
        return bind(v, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentBroadcastVideoBinding bind(View v,
                                                     DataBindingComponent component) {
        FragmentBroadcastVideoBinding binding;
        // Only a root carrying this layout tag is accepted; any other view, including one with a
        // null tag, ends in a RuntimeException naming the tag found.
        if ("layout/fragment_broadcast_video_0".equals(v.getTag())) {
            binding = new FragmentBroadcastVideoBinding(component, v);
        } else {
            throw new RuntimeException(
                    "view tag isn't correct on view:".concat(String.valueOf(v.getTag())));
        }

        return binding;
    }

    public static FragmentBroadcastVideoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentBroadcastVideoBinding inflate(LayoutInflater inflater,
                                                        DataBindingComponent component) {
        // Inflates with no parent and without attaching, then runs the tag check through bind.
        return bind(inflater
                .inflate(R.layout.fragment_broadcast_video, (ViewGroup) null, false), component);
    }

    public static FragmentBroadcastVideoBinding inflate(LayoutInflater inflater,
                                                        ViewGroup root,
                                                        boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentBroadcastVideoBinding inflate(LayoutInflater inflater,
                                                        ViewGroup root,
                                                        boolean attachToRoot,
                                                        DataBindingComponent
                                                                component) {
        return (FragmentBroadcastVideoBinding) DataBindingUtil.inflate(inflater,
                R.layout.fragment_broadcast_video, root, attachToRoot, component);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg0) {
        switch (sourceId) {
            // Click on fullWatch. It needs both handler and game; a full-archive game sends the
            // full-replay option, otherwise the DVR option is sent. With a null game nothing is
            // sent, even when data is set.
            case 1: {
                DataBindingHandler dataBindingHandler = this.handler;
                UIBroadcastOption dataOption = this.data;
                UIGame gameModel = this.game;
                if (dataBindingHandler != null && gameModel != null) {
                    if (gameModel.isFullArchive()) {
                        if (dataOption != null) {
                            dataBindingHandler.onItemClick(dataOption.getFullReplayBroadcastOption());
                        }
                    } else {
                        if (dataOption != null) {
                            dataBindingHandler.onItemClick(dataOption.getDvrBroadcastOption());
                        }
                    }
                }
                break;
            }
            // Click on condensedWatch, which forwards the condensed option only when both handler
            // and data are set.
            case 2: {
                DataBindingHandler dataBindingHandler = this.handler;
                UIBroadcastOption dataOption = this.data;
                if (dataBindingHandler != null && dataOption != null) {
                    dataBindingHandler.onItemClick(dataOption.getCondensedBroadcastOption());
                }
                break;
            }
            // Click on optionCoachFilm; the whole row, not a watch label, carries this listener.
            case 3: {
                DataBindingHandler dataBindingHandler = this.handler;
                UIBroadcastOption dataOption = this.data;
                if (dataBindingHandler != null && dataOption != null) {
                    dataBindingHandler.onItemClick(dataOption.getCoachedFilmBroadcastOption());
                }
                break;
            }
            default:
                break;
        }

    }

    public UIBroadcastOption getData() {
        return this.data;
    }

    public UIGame getGame() {
        return this.game;
    }

    public DataBindingHandler getHandler() {
        return this.handler;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including bits from setters that have not been bound
            // yet.
            boolean pending = this.dirtyFlags != 0L;
            return pending;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags instead of adding to them. Bit 8 alone is enough, because every
            // check in executeBindings has 8 in its mask.
            this.dirtyFlags = 8L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and zeroed under the lock, so a setter that runs during binding marks
        // new bits for the next pass instead of losing them.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        long condensedPosition = 0L;
        UIGame gameModel = this.game;
        String fullLocationKey = null;
        DataBindingHandler dataBindingHandler = this.handler;
        long fullWatchHistoryPosition = 0L;
        UIBroadcastOption dataOption = this.data;
        int condensedResumeVisibility;
        int fullResumeVisibility;
        // Mask 9 means game changed or full invalidation. With a null game, both positions stay 0
        // and the key stays null, so both resume labels hide and the title gets a null key.
        if ((dirtyFlags & 9L) != 0L) {
            if (gameModel != null) {
                condensedPosition = gameModel.getCondensedPosition();
                fullLocationKey = gameModel.getFullLocationKey();
                fullWatchHistoryPosition = gameModel.getFullWatchHistoryPosition();
            }

            boolean noCondensedPosition = condensedPosition == 0L;
            boolean noFullWatchPosition = fullWatchHistoryPosition == 0L;

            if ((dirtyFlags & 9L) != 0L) {
                if (noCondensedPosition) {
                    dirtyFlags |= 2048L;
                } else {
                    dirtyFlags |= 1024L;
                }
            }

            if ((dirtyFlags & 9L) != 0L) {
                if (noFullWatchPosition) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            // resume labels are hidden while there is no saved position
            condensedResumeVisibility = noCondensedPosition ? 8 : 0;
            // 8 is View.GONE and 0 is View.VISIBLE. For example, a condensed position of 0 with a
            // full watch position of 120 gives condensedResume GONE and fullResume VISIBLE.
            fullResumeVisibility = noFullWatchPosition ? 8 : 0;
        } else {
            // These defaults are never applied, because the block that writes them to views uses
            // the same mask 9.
            condensedResumeVisibility = 0;
            fullResumeVisibility = 0;
            fullLocationKey = null;
        }

        int fullReplayVisibility;
        int condensedVisibility;
        // Mask 12 means data changed or full invalidation. A null option counts as neither full
        // replay nor condensed, so both rows hide.
        if ((dirtyFlags & 12L) != 0L) {
            boolean fullReplay;
            boolean condensed;
            if (dataOption != null) {
                fullReplay = dataOption.isFullReplay();
                condensed = dataOption.isCondensed();
            } else {
                condensed = false;
                fullReplay = false;
            }

            if ((dirtyFlags & 12L) != 0L) {
                if (fullReplay) {
                    dirtyFlags |= 32L;
                } else {
                    dirtyFlags |= 16L;
                }
            }

            if ((dirtyFlags & 12L) != 0L) {
                if (condensed) {
                    dirtyFlags |= 512L;
                } else {
                    dirtyFlags |= 256L;
                }
            }

            // A row shows only when its flag is true. For example, isFullReplay true with
            // isCondensed false gives optionFullReplay VISIBLE and optionCondensed GONE.
            fullReplayVisibility = fullReplay ? 0 : 8;
            condensedVisibility = condensed ? 0 : 8;
        } else {
            condensedVisibility = 0;
            fullReplayVisibility = 0;
        }

        if ((dirtyFlags & 9L) != 0L) {
            DataBindingAdapterUtil.setLocalizationText(this.broadcastTitle, fullLocationKey);
            this.condensedResume.setVisibility(condensedResumeVisibility);
            this.fullResume.setVisibility(fullResumeVisibility);
        }

        // Bit 8 only. These labels and listeners depend on no variable, so they are set on the
        // first bind and after each invalidateAll, not on every setter call.
        if ((8L & dirtyFlags) != 0L) {
            DataBindingAdapterUtil.setLocalizationText(this.coachesWatch, "nl.ui.watch");
            DataBindingAdapterUtil.setLocalizationText(this.condensedResume, "nl.ui.resume");
            this.condensedWatch.setOnClickListener(this.condensedWatchClickListener);
            DataBindingAdapterUtil.setLocalizationText(this.condensedWatch, "nl.ui.watch");
            DataBindingAdapterUtil.setLocalizationText(this.fullResume, "nl.ui.resume");
            this.fullWatch.setOnClickListener(this.fullWatchClickListener);
            DataBindingAdapterUtil.setLocalizationText(this.fullWatch, "nl.ui.watch");
            DataBindingAdapterUtil.setLocalizationText(this.coachesFilmLabel,
                    "nl.p.game.broadcastoption.coachesfilm");
            DataBindingAdapterUtil.setLocalizationText(this.condensedLabel,
                    "nl.p.game.broadcastoption.condensed");
            this.optionCoachFilm.setOnClickListener(this.coachFilmClickListener);
            DataBindingAdapterUtil.setLocalizationText(this.optionsTitle,
                    "nl.p.game.broadcastoption.select2watch");
        }

        // Applies the row visibilities computed under mask 12. Only fullWatch, condensedWatch and
        // optionCoachFilm get click listeners; these two rows get none.
        if ((dirtyFlags & 12L) != 0L) {
            this.optionCondensed.setVisibility(condensedVisibility);
            this.optionFullReplay.setVisibility(fullReplayVisibility);
        }

    }

    /**
     * Bit 4 and property ID 1 match setVariable's case 1. A rebind is requested at once, but the
     * views change only when executeBindings runs.
     */
    public void setData(UIBroadcastOption data) {
        this.data = data;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Bit 1 and property ID 2 match setVariable's case 2. They trigger the title and resume-label
     * updates under mask 9.
     */
    public void setGame(UIGame game) {
        this.game = game;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * Bit 2 and property ID 3. No view in executeBindings depends on this bit, since the click
     * callbacks read the handler field when a click happens.
     */
    public void setHandler(DataBindingHandler handler) {
        this.handler = handler;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        switch (variableId) {
            case 1:
                this.setData((UIBroadcastOption) variable);
                break;
            case 2:
                this.setGame((UIGame) variable);
                break;
            case 3:
                this.setHandler((DataBindingHandler) variable);
                break;
            default:
                handled = false;
        }

        return handled;


    }

}
