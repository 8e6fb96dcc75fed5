/*
 * Extends a game with an event kind so that a full-screen list can mix games with network and red
 * zone entries. Network and red zone events report their own view types, are never live or final,
 * and compare equal to any event of the same kind. Game events fall through to UIGame's behavior.
 */
package com.garlavo.android.nfl.ui.model;

public class UIFullScreenEvent extends UIGame {

    private static final long serialVersionUID = 9072008839151072883L;

    public static final int TYPE_GAME = 0;

    public static final int TYPE_NETWORK = 1;

    public static final int TYPE_RED_ZONE = 2;

    /**
     * One of the TYPE constants. Any other value behaves like TYPE_GAME, since only the network
     * and red zone values are tested.
     */
    private final int eventType;

    /**
     * Takes the game fields from UIGame's no-argument constructor; network and red zone events
     * need no game for equality.
     */
    public UIFullScreenEvent(int eventType) {
        this.eventType = eventType;
    }

    public UIFullScreenEvent(UIGame uiGame, int eventType) {
        super(uiGame);
        this.eventType = eventType;
    }

    @Override
    public int getViewType() {
        if (isNetworkEvent()) return VIEW_TYPE_NETWORK;
        if (isRedZoneEvent()) return VIEW_TYPE_RED_ZONE;
        return super.getViewType();
    }

    @Override
    public boolean isLive() {
        return !isNetworkEvent() && !isRedZoneEvent() && super.isLive();
    }

    @Override
    public boolean isFinal() {
        return !isNetworkEvent() && !isRedZoneEvent() && super.isFinal();
    }

    public boolean isNetworkEvent() {
        return eventType == TYPE_NETWORK;
    }

    public boolean isRedZoneEvent() {
        return eventType == TYPE_RED_ZONE;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof UIFullScreenEvent) {
            if (isNetworkEvent() && ((UIFullScreenEvent) o).isNetworkEvent())
                return true;
            if (isRedZoneEvent() && ((UIFullScreenEvent) o).isRedZoneEvent())
                return true;
            if (((UIFullScreenEvent) o).getNlsGame() == null)
                return false;
        }
        if (getNlsGame() == null) return false;
        return super.equals(o);
    }
}
