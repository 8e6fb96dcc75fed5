/*
 * Binds a broadcast-option card to three variables: a UIGame, a UIBroadcastOption and a
 * DataBindingHandler. The first full pass sets fixed localized labels and three click listeners.
 * Later game changes update the visibility of the two resume labels and the text of the
 * full-replay label. Taps on the three watch labels come back to _internalCallbackOnClick, which
 * picks one broadcast option from data and hands it to the handler. Setters set bits in
 * mDirtyFlags under the instance lock, and executeBindings consumes those bits.
 */
package com.garlavo.android.nfl.databinding;

import android.view.View;

public class PopPlayerBroadcastOptionBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no id map, every view is located by its binding tag alone.
        sViewsWithIds = null;
    }
    // views
    public final com.garlavo.app.core.ui.widget.NLTextView coachesWatch;
    public final com.garlavo.app.core.ui.widget.NLTextView condensedResume;
    public final com.garlavo.app.core.ui.widget.NLTextView condensedWatch;
    public final android.support.v7.widget.CardView fullOptionsDataBinding;
    public final com.garlavo.app.core.ui.widget.NLTextView fullResume;
    public final com.garlavo.app.core.ui.widget.NLTextView fullWatch;
    public final com.garlavo.app.core.ui.widget.NLTextView playerCoachesFilm;
    public final com.garlavo.app.core.ui.widget.NLTextView playerCondensed;
    public final com.garlavo.app.core.ui.widget.NLTextView playerFullReplay;
    // variables
    private com.garlavo.android.nfl.ui.model.UIGame mGame;
    private com.garlavo.android.nfl.ui.widget.DataBindingHandler mHandler;
    private com.garlavo.android.nfl.ui.model.UIBroadcastOption mData;
    // listeners
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback9;
    // dirty flags; every bit is set until the first binding pass
    private long mDirtyFlags = 0xffffffffffffffffL;

    public PopPlayerBroadcastOptionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills 9 slots. Slot 0 is the root CardView and slots 1 to 8 are the labels, in the order
        // the casts below expect.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.coachesWatch = (com.garlavo.app.core.ui.widget.NLTextView) bindings[8];
        this.coachesWatch.setTag(null);
        this.condensedResume = (com.garlavo.app.core.ui.widget.NLTextView) bindings[6];
        this.condensedResume.setTag(null);
        this.condensedWatch = (com.garlavo.app.core.ui.widget.NLTextView) bindings[5];
        this.condensedWatch.setTag(null);
        this.fullOptionsDataBinding = (android.support.v7.widget.CardView) bindings[0];
        this.fullOptionsDataBinding.setTag(null);
        this.fullResume = (com.garlavo.app.core.ui.widget.NLTextView) bindings[3];
        this.fullResume.setTag(null);
        this.fullWatch = (com.garlavo.app.core.ui.widget.NLTextView) bindings[2];
        this.fullWatch.setTag(null);
        this.playerCoachesFilm = (com.garlavo.app.core.ui.widget.NLTextView) bindings[7];
        this.playerCoachesFilm.setTag(null);
        this.playerCondensed = (com.garlavo.app.core.ui.widget.NLTextView) bindings[4];
        this.playerCondensed.setTag(null);
        this.playerFullReplay = (com.garlavo.app.core.ui.widget.NLTextView) bindings[1];
        this.playerFullReplay.setTag(null);
        setRootTag(root);
        // listeners
        mCallback10 = new android.databinding.generated.callback.OnClickListener(this, 3);
        mCallback8 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback9 = new android.databinding.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is included in both masks, 0x8 and 0x9, so a full invalidation runs every
                // block.
                mDirtyFlags = 0x8L;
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
        // variable ids: 1 = data, 2 = game, 3 = handler
        boolean variableSet = true;
            // Variable ids are 1 for data, 2 for game and 3 for handler. Any other id returns
            // false.
            if (2 == variableId) {
                setGame((com.garlavo.android.nfl.ui.model.UIGame) variable);
            }
            else if (3 == variableId) {
                setHandler((com.garlavo.android.nfl.ui.widget.DataBindingHandler) variable);
            }
            else if (1 == variableId) {
                setData((com.garlavo.android.nfl.ui.model.UIBroadcastOption) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    public void setGame(com.garlavo.android.nfl.ui.model.UIGame Game) {
        this.mGame = Game;
        synchronized(this) {
            // Bit 0x1 is part of mask 0x9, so a new game refreshes both resume labels and the
            // full-replay label text.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.model.UIGame getGame() {
        return mGame;
    }
    public void setHandler(com.garlavo.android.nfl.ui.widget.DataBindingHandler Handler) {
        this.mHandler = Handler;
        synchronized(this) {
            // Bit 0x2 matches no mask. The handler is read only when a tap arrives, so a new one
            // takes effect at once.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.widget.DataBindingHandler getHandler() {
        return mHandler;
    }
    public void setData(com.garlavo.android.nfl.ui.model.UIBroadcastOption Data) {
        this.mData = Data;
        synchronized(this) {
            // Bit 0x4 matches no mask either. No view shows data, and it is read only when one of
            // the watch labels is tapped.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.model.UIBroadcastOption getData() {
        return mData;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so changes inside game or data need the setter or
        // invalidateAll to be called again.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear happen together under the lock, so a setter racing with this pass
            // triggers another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.garlavo.android.nfl.ui.model.UIGame game = mGame;
        java.lang.String gameFullLocationKey = null;
        int gameFullWatchHistoryPositionEqual0ViewGONEViewVISIBLE = 0;
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = mHandler;
        long gameCondensedPosition = 0;
        long gameFullWatchHistoryPosition = 0;
        com.garlavo.android.nfl.ui.model.UIBroadcastOption data = mData;
        int gameCondensedPositionEqual0ViewGONEViewVISIBLE = 0;

        // Runs on a game change (0x1) or a full invalidation (0x8). A change to handler or data
        // alone skips it.
        if ((dirtyFlags & 0x9L) != 0) {



                // A null game leaves both positions at 0 and the key null. As a result, both
                // resume labels are hidden and the full-replay label receives a null key.
                if (game != null) {
                    // read game.fullLocationKey
                    gameFullLocationKey = game.getFullLocationKey();
                    // read game.condensedPosition
                    gameCondensedPosition = game.getCondensedPosition();
                    // read game.fullWatchHistoryPosition
                    gameFullWatchHistoryPosition = game.getFullWatchHistoryPosition();
                }


                // read (game.condensedPosition) == (0)
                boolean gameCondensedPositionEqual0 = (gameCondensedPosition) == (0);
                // read (game.fullWatchHistoryPosition) == (0)
                boolean gameFullWatchHistoryPositionEqual0 = (gameFullWatchHistoryPosition) == (0);
            if((dirtyFlags & 0x9L) != 0) {
                if(gameCondensedPositionEqual0) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(gameFullWatchHistoryPositionEqual0) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read (game.condensedPosition) == (0) ? View.GONE : View.VISIBLE
                gameCondensedPositionEqual0ViewGONEViewVISIBLE = ((gameCondensedPositionEqual0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read (game.fullWatchHistoryPosition) == (0) ? View.GONE : View.VISIBLE
                gameFullWatchHistoryPositionEqual0ViewGONEViewVISIBLE = ((gameFullWatchHistoryPositionEqual0) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Listeners and fixed label keys never change, so they are applied only on a full
        // invalidation. Each key is passed as a literal string to setLocalizationText.
        if ((dirtyFlags & 0x8L) != 0) {

            this.coachesWatch.setOnClickListener(mCallback10);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.coachesWatch, "nl.ui.watch");
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.condensedResume, "nl.ui.resume");
            this.condensedWatch.setOnClickListener(mCallback9);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.condensedWatch, "nl.ui.watch");
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.fullResume, "nl.ui.resume");
            this.fullWatch.setOnClickListener(mCallback8);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.fullWatch, "nl.ui.watch");
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.playerCoachesFilm, "nl.p.game.broadcastoption.coachesfilm");
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.playerCondensed, "nl.p.game.broadcastoption.condensed");
        }
        // Example: condensedPosition 0 hides condensedResume, while any other value, negative ones
        // included, shows it. fullResume follows fullWatchHistoryPosition in the same way.
        if ((dirtyFlags & 0x9L) != 0) {

                // read (game.condensedPosition) == (0) ? View.GONE : View.VISIBLE
                this.condensedResume.setVisibility(gameCondensedPositionEqual0ViewGONEViewVISIBLE);
                // read (game.fullWatchHistoryPosition) == (0) ? View.GONE : View.VISIBLE
                this.fullResume.setVisibility(gameFullWatchHistoryPositionEqual0ViewGONEViewVISIBLE);
                // read game.fullLocationKey
                com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.playerFullReplay, gameFullLocationKey);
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
        // data != null
        boolean dataJavaLangObjectNotNull = false;
        // game
        com.garlavo.android.nfl.ui.model.UIGame game = mGame;
        // data
        com.garlavo.android.nfl.ui.model.UIBroadcastOption data = mData;



        // Cases 3 and 2 need both handler and data to be non-null and send the coaches-film or
        // condensed option. If either is missing, the tap does nothing.
        switch(sourceId) {
            case 3: {
                            handlerJavaLangObjectNull = (handler) != (null);
                            dataJavaLangObjectNotNull = (data) != (null);
                            if (handlerJavaLangObjectNull && dataJavaLangObjectNotNull) {
                                handler.onItemClick(data.getCoachedFilmBroadcastOption());
                            }
                break;
            }
            case 2: {
                            handlerJavaLangObjectNull = (handler) != (null);
                            dataJavaLangObjectNotNull = (data) != (null);
                            if (handlerJavaLangObjectNull && dataJavaLangObjectNotNull) {
                                handler.onItemClick(data.getCondensedBroadcastOption());
                            }
                break;
            }
            case 1: {
                            handlerJavaLangObjectNull = (handler) != (null);
                            // Unlike the other cases, this case also needs a non-null game.
                            // Without a game the tap is ignored even when handler and data are
                            // set.
                            if (handlerJavaLangObjectNull && game != null) {
                                dataJavaLangObjectNotNull = (data) != (null);
                                // archived games replay the full game, others fall back to DVR
                                if (game.isFullArchive()) {
                                    if (dataJavaLangObjectNotNull) {
                                        handler.onItemClick(data.getFullReplayBroadcastOption());
                                    }
                                }
                                else {
                                    if (dataJavaLangObjectNotNull) {
                                        handler.onItemClick(data.getDvrBroadcastOption());
                                    }
                                }
                            }
                break;
            }
        }
    }

    public static PopPlayerBroadcastOptionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PopPlayerBroadcastOptionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (PopPlayerBroadcastOptionBinding)android.databinding.DataBindingUtil.<PopPlayerBroadcastOptionBinding>inflate(inflater, com.garlavo.android.nfl.R.layout.pop_player_broadcast_option, root, attachToRoot, bindingComponent);
    }
    public static PopPlayerBroadcastOptionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PopPlayerBroadcastOptionBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then binds the resulting root through the tag check in bind.
        return bind(inflater.inflate(com.garlavo.android.nfl.R.layout.pop_player_broadcast_option, null, false), bindingComponent);
    }
    public static PopPlayerBroadcastOptionBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static PopPlayerBroadcastOptionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Only the root of pop_player_broadcast_option passes this check. Any other tag, or a null
        // one, throws a RuntimeException that reports the tag found.
        if (!"layout/pop_player_broadcast_option_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PopPlayerBroadcastOptionBinding(bindingComponent, view);
    }
}
