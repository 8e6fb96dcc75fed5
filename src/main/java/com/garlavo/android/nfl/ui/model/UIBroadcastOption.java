/*
 * Builds the broadcast choices a game screen can offer: full replay, condensed, coaches film (in
 * two variants), event game, live and live DVR. Each choice is a BroadcastOption that holds a type
 * code, a display label and an optional camera id. The outer object records which programs a game
 * has as bit flags plus a coaches-film flag. Its getters hand out new option instances, and the
 * nested static factories create any variant. Labels for the no-argument forms are looked up
 * through localization each time an option is built.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.engine.application.manager.ConfigurationManager;

import java.io.Serializable;

public class UIBroadcastOption implements Serializable {

    private static final long serialVersionUID = -5407943611771765595L;

    /**
     * Bit flags read by isFullReplay (bit value 1) and isCondensed (bit value 8); no other bits
     * are read here. These flags are unrelated to the BROADCAST_OPTION_TYPE constants below, e.g.
     * 9 sets both flags.
     */
    private int availableProgram;
    private boolean coachFilm;

    /**
     * Type codes stored in BroadcastOption.type; each identifies a kind of option and is not a bit
     * of availableProgram.
     */
    public static final int BROADCAST_OPTION_TYPE_FULL_REPLAY = 1;
    public static final int BROADCAST_OPTION_TYPE_CONDENSED = 2;
    public static final int BROADCAST_OPTION_TYPE_COACHES_FILM = 3;
    public static final int BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE = 4;
    public static final int BROADCAST_OPTION_TYPE_EVENT_GAME = 5;
    public static final int BROADCAST_OPTION_TYPE_LIVE_DVR = 6;


    public UIBroadcastOption(int availableProgram, boolean coachFilm) {
        this.coachFilm = coachFilm;
        this.availableProgram = availableProgram;
    }

    public boolean isFullReplay() {
        return (this.availableProgram & 1) != 0;
    }

    public boolean isCondensed() {
        return (this.availableProgram & 8) != 0;
    }

    public boolean isCoachFilm() {
        return this.coachFilm;
    }

    /**
     * Each call builds a new option with a freshly looked-up label. None of these four getters
     * reads availableProgram or coachFilm, so the flags must be checked separately.
     */
    public BroadcastOption getFullReplayBroadcastOption() {
        return new FullReplayBroadcastOption();
    }

    public BroadcastOption getCondensedBroadcastOption() {
        return new CondensedBroadcastOption();
    }

    public BroadcastOption getCoachedFilmBroadcastOption() {
        return new CoachedFilmBroadcastOption();
    }

    public BroadcastOption getDvrBroadcastOption() {
        return new LiveDvrBroadcastOption();
    }

    public static class FullReplayBroadcastOption extends BroadcastOption {

        private static final long serialVersionUID = -7795663593381729382L;

        /**
         * The label comes from localization at construction time, and the camera is left null,
         * meaning the main feed.
         */
        FullReplayBroadcastOption() {
            super(BROADCAST_OPTION_TYPE_FULL_REPLAY,
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.fullreplay"));
        }

        /**
         * Takes the label and camera from the caller instead of localization, so one game can list
         * several full-replay feeds.
         */
        FullReplayBroadcastOption(String name, String camera) {
            super(BROADCAST_OPTION_TYPE_FULL_REPLAY, name, camera);
        }

    }

    public static class CondensedBroadcastOption extends BroadcastOption {

        private static final long serialVersionUID = 7125421552209749865L;

        CondensedBroadcastOption() {
            super(BROADCAST_OPTION_TYPE_CONDENSED,
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.condensed"));
        }

    }

    public static class EventGameBroadcastOption extends BroadcastOption {
        private static final long serialVersionUID = -8645440986894441125L;

        EventGameBroadcastOption() {
            super(BROADCAST_OPTION_TYPE_EVENT_GAME,
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.watchreplay"));
        }
    }

    /**
     * Private, so outside code reaches it only through newCoachFilm or
     * getCoachedFilmBroadcastOption, typed as the base class.
     */
    private static class CoachedFilmBroadcastOption extends BroadcastOption {

        private static final long serialVersionUID = -983774960594999321L;

        CoachedFilmBroadcastOption() {
            super(BROADCAST_OPTION_TYPE_COACHES_FILM,
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.coachesfilm"));
        }

    }

    /**
     * Uses the same coaches film label as CoachedFilmBroadcastOption; only the type code tells the
     * two apart.
     */
    private static class SingleCoachedFilmBroadcastOption extends BroadcastOption {

        private static final long serialVersionUID = -2478942194816613028L;

        SingleCoachedFilmBroadcastOption() {
            super(BROADCAST_OPTION_TYPE_COACHES_FILM_SINGLE,
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.coachesfilm"));
        }

    }

    /**
     * Immutable value whose fields are all final and set once. The constructors are
     * package-private, so code outside this package creates options through the static factories
     * below.
     */
    public static class BroadcastOption implements Serializable {

        private static final long serialVersionUID = 4919891338830659226L;

        public final int type;
        /**
         * Display label, resolved when the option is built, so it keeps that text afterwards, also
         * across serialization.
         */
        public final String name;
        /**
         * The camera id of an extra-camera option, or null for the main feed.
         */
        public final String camera;

        BroadcastOption(int type, String name) {
            this(type, name, null);
        }

        BroadcastOption(int type, String name, String camera) {
            this.type = type;
            this.name = name;
            this.camera = camera;
        }

        /**
         * The factories mirror the subclass constructors: the no-argument forms use a localized
         * label and a null camera, and the two-argument forms take both from the caller.
         */
        public static LiveBroadcastOption newLive() {
            return new LiveBroadcastOption();
        }

        public static LiveBroadcastOption newLive(String name, String camera) {
            return new LiveBroadcastOption(name, camera);
        }

        public static FullReplayBroadcastOption newFullReplay() {
            return new FullReplayBroadcastOption();
        }

        /**
         * The option with the given label and camera, as a game's option list names it.
         */
        public static FullReplayBroadcastOption newFullReplay(String name, String camera) {
            return new FullReplayBroadcastOption(name, camera);
        }

        public static LiveDvrBroadcastOption newLiveDvr() {
            return new LiveDvrBroadcastOption();
        }

        public static LiveDvrBroadcastOption newLiveDvr(String name, String camera) {
            return new LiveDvrBroadcastOption(name, camera);
        }

        public static BroadcastOption newCondensed() {
            return new CondensedBroadcastOption();
        }

        public static BroadcastOption newCoachFilm() {
            return new CoachedFilmBroadcastOption();
        }

        public static BroadcastOption newSingleCoachFilm() {
            return new SingleCoachedFilmBroadcastOption();
        }

        public static EventGameBroadcastOption newEventGame() {
            return new EventGameBroadcastOption();
        }


    }

    public static class LiveBroadcastOption extends BroadcastOption {

        private static final long serialVersionUID = -5352596678483722345L;

        LiveBroadcastOption() {
            // Uses the literal 1, the same value as BROADCAST_OPTION_TYPE_FULL_REPLAY. The type
            // field alone therefore does not separate a live option from a full replay; only the
            // subclass does.
            super(1, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.livenow"));
        }

        LiveBroadcastOption(String name, String camera) {
            super(1, name, camera);
        }
    }

    public static class LiveDvrBroadcastOption extends BroadcastOption {

        private static final long serialVersionUID = -97067900209991206L;

        /**
         * The no-argument DVR option takes its label from the game-detail watch key, not from a
         * broadcastoption key.
         */
        LiveDvrBroadcastOption() {
            super(BROADCAST_OPTION_TYPE_LIVE_DVR,
                    ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.gamedetail.watch"));
        }

        LiveDvrBroadcastOption(String name, String camera) {
            super(BROADCAST_OPTION_TYPE_LIVE_DVR, name, camera);
        }
    }
}
