/*
 * Defines a flat set of public string constants whose values are dot-separated keys, grouped by
 * screen under banner comments, so callers name a field instead of repeating the literal. The
 * class has no methods or state. It extends CoreLocalizationKeys, so a reference through this
 * class also reaches any field declared there. Each value is a compile-time constant, which the
 * Java compiler copies into every class that reads it, so a changed value takes effect only in
 * classes recompiled against this file. Other code receives the key strings, not the field names,
 * and several names differ from their values.
 */
package com.garlavo.android.nfl.ui;

import com.garlavo.app.core.ui.CoreLocalizationKeys;

/**
 * A field declared here with the same name as one in CoreLocalizationKeys would hide the parent's
 * field for references through this class. References through the parent would keep the parent's
 * value, so check the parent before adding a name.
 */
public class LocalizationKeys extends CoreLocalizationKeys {

    public static final String NL_UI_LAST_NAME = "nl.ui.lastname";
    public static final String NL_UI_FIRST_NAME = "nl.ui.firstname";
    /**
     * Shares the nl.pcm prefix with NL_PCM_CLOSE, NL_PCM_CONTINUE and NL_PCM_INVALIDPARAMETER. The
     * field names keep that prefix, so the four can be found together even though they are
     * declared apart.
     */
    public static final String NL_PCM_POLICYCONFLICT = "nl.pcm.policyconflict";
    /**
     * This value and NL_FAILLED_AGE sit under nl.core, like the sign-in outcome keys
     * NL_MESSAGE_SIGN_IN_SUCCESS and NL_MESSAGE_SIGN_IN_FAILED. Their entries live in that subtree
     * rather than under nl.p or nl.message.
     */
    public static final String NL_P_HAS_ALREADY_PURCHASED = "nl.core.purchase.failedhassubscription";

    /**
     * The registration age failure is under nl.core.register rather than the nl.validate.reg
     * subtree used by the other registration field checks.
     */
    public static final String NL_FAILLED_AGE = "nl.core.register.failedage";

    public static final String NL_MESSAGE_ACCOUNTNOACCESS = "nl.message.accountnoaccess";
    public static final String NL_MESSAGE_SERVERISNOTAVAILABLE = "nl.message.serverisnotavailable";
    /**
     * This key uses plays.scoring, while NL_P_GAMEDETAIL_PLAY_SCORING uses play.scoring. They are
     * distinct strings, so swapping the two fields looks up a different entry.
     */
    public static final String NL_P_GAMEDETAIL_PLAYS_SCORING = "nl.p.gamedetail.plays.scoring";


    /**
     * Together with NL_MESSAGE_CONTENTBLACKOUT and NL_P_GAME_BLACKOUT, there are three separate
     * message keys about unavailable or blacked-out content, each a different string.
     */
    public static final String NL_MESSAGE_CONTENTUNAVAILABLE = "nl.message.contentunavailable";
    public static final String NL_MESSAGE_CONTENTBLACKOUT = "nl.message.contentblackout";

    public static final String NL_PCM_CLOSE = "nl.pcm.close";

    public static final String NL_PCM_CONTINUE = "nl.pcm.continue";

    /**
     * Despite the ALERT in its name, the value is the generic nl.ui.delete key rather than one
     * under an alert path.
     */
    public static final String NL_ALERT_DELETE = "nl.ui.delete";


    /**
     * The value is nl.ui.resume. It is in the same nl.ui namespace as NL_P_BROADCAST_LISTEN and
     * NL_P_BROADCAST_WATCH, not under nl.p as the field prefix would suggest.
     */
    public static final String NL_P_BROADCAST_RESUME = "nl.ui.resume";
    public static final String NL_P_PROGRAM_SHARE = "nl.p.program.share";

    public static final String NL_MESSAGE_NOCHANNELS = "nl.message.nochannels";
    /**
     * Holds the same string as NL_MESSAGE_NO_DATA_MESSAGE, so the two fields are interchangeable.
     * Editing one value without the other makes them resolve to different entries.
     */
    public static final String NL_MESSAGE_NODATAMESSAGE = "nl.message.nodatamessage";

    public static final String NL_P_MYACCOUNT_HISTORYRESUMEPLAYING = "nl.p.myaccount.historyresumeplaying";

    /**
     * The device-linking validation keys end in .devicelinking. This one covers the
     * email-or-username field being invalid, and NL_VALIDATE_USERNAME_EMAIL_EMPTY covers it being
     * empty.
     */
    public static final String NL_VALIDATE_USERNAME_EMAIL_INVALIDATE = "nl.validate.emailusernameinvalid.devicelinking";

    public static final String NL_VALIDATE_EMAIL_EMPTY = "nl.validate.emailempty.devicelinking";
    /**
     * Go by the value: although the name says USERNAME, the key is the email-invalid
     * device-linking entry, the counterpart of NL_VALIDATE_EMAIL_EMPTY.
     */
    public static final String NL_VALIDATE_USERNAME_INVALIDATE = "nl.validate.emailinvalid.devicelinking";
    public static final String NL_VALIDATE_USERNAME_EMAIL_EMPTY = "nl.validate.emailusernameempty.devicelinking";

    /**
     * These validation keys carry no .devicelinking suffix. They are separate entries from the
     * device-linking set above, even where the field names overlap in wording.
     */
    public static final String NL_VALIDATE_USERNAMEEMPTY = "nl.validate.usernameempty";
    public static final String NL_VALIDATE_PASSWORD_EMPTY = "nl.validate.passwordempty";

    public static final String NL_VALIDATE_PASSWORD_INVALIDATE = "nl.validate.passwordinvalid";

    public static final String NL_VALIDATE_USERNAMEERROR = "nl.validate.usernameerror";

    /**
     * First and last name empty checks live under nl.validate.reg. The matching field labels
     * NL_UI_FIRST_NAME and NL_UI_LAST_NAME live under nl.ui, so a label and its error come from
     * different subtrees.
     */
    public static final String NL_VALIDATE_FIRSTNAME_EMPTY = "nl.validate.reg.firstnameempty";
    public static final String NL_VALIDATE_LASTNAME_EMPTY = "nl.validate.reg.lastnameempty";

    public static final String NL_UI_EMAILADDRESS = "nl.ui.emailaddress";
    public static final String NL_UI_USERNAME = "nl.ui.username";
    public static final String NL_UI_RETRY = "nl.ui.retry";
    public static final String NL_UI_OK = "nl.ui.ok";

    /**
     * The key reads passwordnotmatch under nl.validate.reg while the field name says INCONSISTENT,
     * so search by value when tracing where a message comes from.
     */
    public static final String NL_VALIDATE_PASSWORDINCONSISTENT = "nl.validate.reg.passwordnotmatch";

    /**
     * Landing screen keys share the nl.p.landing prefix. The account-linking keys further down use
     * the same prefix, so both groups come from one subtree.
     */
    public static final String NL_P_LANDING_TITLE = "nl.p.landing.title";
    public static final String NL_P_LANDING_CONTENT = "nl.p.landing.content";
    public static final String NL_P_LANDING_CREATE_ACCOUNT = "nl.p.landing.register";
    public static final String NL_P_LANDING_SIGN_IN = "nl.p.landing.signin";
    public static final String NL_P_LANDING_SUBSCRIBE = "nl.p.landing.subscribe";
    /**
     * In the footer pair, NOTE maps to footer.body and NOTE_LINK to footer.whatgames.
     * NL_P_LANDING_BLACKOUT_LINK is declared next to them, but its key is under nl.p.landing.url,
     * outside the footer subtree.
     */
    public static final String NL_P_LANDING_NOTE = "nl.p.landing.footer.body";
    public static final String NL_P_LANDING_NOTE_LINK = "nl.p.landing.footer.whatgames";
    public static final String NL_P_LANDING_BLACKOUT_LINK = "nl.p.landing.url.game.blackout";

// -------------------- Game Detail Page Stats tab--------------------//
    public static final String NL_P_GAMEDETAIL_STATS_PLAYER = "nl.p.gamedetail.stats.player";

    // passing stats
    public static final String NL_P_GAMEDETAIL_STATS_PASSING_TITLE     = "nl.p.gamedetail.stats.passing.title";
    /**
     * The stats tab has nine categories, from passing through punting. Each is declared as one
     * TITLE key followed by TITLEONE to TITLEFOUR, five keys per category, and a new category
     * keeps the groups parallel only if it follows the same shape.
     */
    public static final String NL_P_GAMEDETAIL_STATS_PASSING_TITLEONE = "nl.p.gamedetail.stats.passing.titleone";
    public static final String NL_P_GAMEDETAIL_STATS_PASSING_TITLETWO = "nl.p.gamedetail.stats.passing.titletwo";
    public static final String NL_P_GAMEDETAIL_STATS_PASSING_TITLETHREE = "nl.p.gamedetail.stats.passing.titlethree";
    public static final String NL_P_GAMEDETAIL_STATS_PASSING_TITLEFOUR = "nl.p.gamedetail.stats.passing.titlefour";

    // rushing stats
    public static final String NL_P_GAMEDETAIL_STATS_RUSHING_TITLE     = "nl.p.gamedetail.stats.rushing.title";
    public static final String NL_P_GAMEDETAIL_STATS_RUSHING_TITLEONE   = "nl.p.gamedetail.stats.rushing.titleone";
    public static final String NL_P_GAMEDETAIL_STATS_RUSHING_TITLETWO   = "nl.p.gamedetail.stats.rushing.titletwo";
    public static final String NL_P_GAMEDETAIL_STATS_RUSHING_TITLETHREE = "nl.p.gamedetail.stats.rushing.titlethree";
    public static final String NL_P_GAMEDETAIL_STATS_RUSHING_TITLEFOUR  = "nl.p.gamedetail.stats.rushing.titlefour";

    // Receiving stats
    public static final String NL_P_GAMEDETAIL_STATS_RECEIVING_TITLE     = "nl.p.gamedetail.stats.receiving.title";
    public static final String NL_P_GAMEDETAIL_STATS_RECEIVING_TITLEONE  = "nl.p.gamedetail.stats.receiving.titleone";
    public static final String NL_P_GAMEDETAIL_STATS_RECEIVING_TITLETWO  = "nl.p.gamedetail.stats.receiving.titletwo";
    public static final String NL_P_GAMEDETAIL_STATS_RECEIVING_TITLETHREE = "nl.p.gamedetail.stats.receiving.titlethree";
    public static final String NL_P_GAMEDETAIL_STATS_RECEIVING_TITLEFOUR  = "nl.p.gamedetail.stats.receiving.titlefour";

    // Defensive stats
    public static final String NL_P_GAMEDETAIL_STATS_DEFENSIVE_TITLE     = "nl.p.gamedetail.stats.defensive.title";
    public static final String NL_P_GAMEDETAIL_STATS_DEFENSIVE_TITLEONE  = "nl.p.gamedetail.stats.defensive.titleone";
    public static final String NL_P_GAMEDETAIL_STATS_DEFENSIVE_TITLETWO  = "nl.p.gamedetail.stats.defensive.titletwo";
    public static final String NL_P_GAMEDETAIL_STATS_DEFENSIVE_TITLETHREE = "nl.p.gamedetail.stats.defensive.titlethree";
    public static final String NL_P_GAMEDETAIL_STATS_DEFENSIVE_TITLEFOUR  = "nl.p.gamedetail.stats.defensive.titlefour";


    // Fumble stats
    public static final String NL_P_GAMEDETAIL_STATS_FUMBLE_TITLE     = "nl.p.gamedetail.stats.fumble.title";
    public static final String NL_P_GAMEDETAIL_STATS_FUMBLE_TITLEONE  = "nl.p.gamedetail.stats.fumble.titleone";
    public static final String NL_P_GAMEDETAIL_STATS_FUMBLE_TITLETWO  = "nl.p.gamedetail.stats.fumble.titletwo";
    public static final String NL_P_GAMEDETAIL_STATS_FUMBLE_TITLETHREE = "nl.p.gamedetail.stats.fumble.titlethree";
    public static final String NL_P_GAMEDETAIL_STATS_FUMBLE_TITLEFOUR  = "nl.p.gamedetail.stats.fumble.titlefour";

    // Kick Return stats
    public static final String NL_P_GAMEDETAIL_STATS_KICKRETURN_TITLE     = "nl.p.gamedetail.stats.kickreturn.title";
    /**
     * Kick return uses the key segment kickreturn, while kicking uses kicking. The two are
     * distinct, so, for example, the TITLEONE fields of the two categories resolve to different
     * entries.
     */
    public static final String NL_P_GAMEDETAIL_STATS_KICKRETURN_TITLEONE  = "nl.p.gamedetail.stats.kickreturn.titleone";
    public static final String NL_P_GAMEDETAIL_STATS_KICKRETURN_TITLETWO  = "nl.p.gamedetail.stats.kickreturn.titletwo";
    public static final String NL_P_GAMEDETAIL_STATS_KICKRETURN_TITLETHREE = "nl.p.gamedetail.stats.kickreturn.titlethree";
    public static final String NL_P_GAMEDETAIL_STATS_KICKRETURN_TITLEFOUR  = "nl.p.gamedetail.stats.kickreturn.titlefour";

    // Kicking stats
    public static final String NL_P_GAMEDETAIL_STATS_KICKING_TITLE     = "nl.p.gamedetail.stats.kicking.title";
    public static final String NL_P_GAMEDETAIL_STATS_KICKING_TITLEONE  = "nl.p.gamedetail.stats.kicking.titleone";
    public static final String NL_P_GAMEDETAIL_STATS_KICKING_TITLETWO  = "nl.p.gamedetail.stats.kicking.titletwo";
    public static final String NL_P_GAMEDETAIL_STATS_KICKING_TITLETHREE = "nl.p.gamedetail.stats.kicking.titlethree";
    public static final String NL_P_GAMEDETAIL_STATS_KICKING_TITLEFOUR  = "nl.p.gamedetail.stats.kicking.titlefour";

    // Punt Return stats
    public static final String NL_P_GAMEDETAIL_STATS_PUNTRETURN_TITLE     = "nl.p.gamedetail.stats.puntreturn.title";
    /**
     * Likewise, punt return uses puntreturn and punting uses punting. Interchanging these fields
     * swaps the headings of the two tables.
     */
    public static final String NL_P_GAMEDETAIL_STATS_PUNTRETURN_TITLEONE  = "nl.p.gamedetail.stats.puntreturn.titleone";
    public static final String NL_P_GAMEDETAIL_STATS_PUNTRETURN_TITLETWO  = "nl.p.gamedetail.stats.puntreturn.titletwo";
    public static final String NL_P_GAMEDETAIL_STATS_PUNTRETURN_TITLETHREE = "nl.p.gamedetail.stats.puntreturn.titlethree";
    public static final String NL_P_GAMEDETAIL_STATS_PUNTRETURN_TITLEFOUR  = "nl.p.gamedetail.stats.puntreturn.titlefour";

    // Punting stats
    public static final String NL_P_GAMEDETAIL_STATS_PUNTING_TITLE     = "nl.p.gamedetail.stats.punting.title";
    public static final String NL_P_GAMEDETAIL_STATS_PUNTING_TITLEONE  = "nl.p.gamedetail.stats.punting.titleone";
    public static final String NL_P_GAMEDETAIL_STATS_PUNTING_TITLETWO  = "nl.p.gamedetail.stats.punting.titletwo";
    public static final String NL_P_GAMEDETAIL_STATS_PUNTING_TITLETHREE = "nl.p.gamedetail.stats.punting.titlethree";
    public static final String NL_P_GAMEDETAIL_STATS_PUNTING_TITLEFOUR  = "nl.p.gamedetail.stats.punting.titlefour";

// -------------------- Game Detail Page Machup tab--------------------//
    public static final String NL_P_GAMEDETAIL_MACHUP_TEAMSTATS_TITLE = "nl.p.gamedetail.machup.teamstats.title";
    /**
     * The match-up keys use the segment machup in both field names and values, so a new key in
     * this group must keep that exact spelling to sit in the same subtree.
     */
    public static final String NL_P_GAMEDETAIL_MACHUP_TEAMSTATS_POSSESSION = "nl.p.gamedetail.machup.teamstats.possession";
    public static final String NL_P_GAMEDETAIL_MACHUP_TEAMSTATS_PASSING = "nl.p.gamedetail.machup.teamstats.passing";
    /**
     * The value uses reshing, matching the field name. A key built with a different spelling is a
     * different string and would not name this entry.
     */
    public static final String NL_P_GAMEDETAIL_MACHUP_TEAMSTATS_RESHING = "nl.p.gamedetail.machup.teamstats.reshing";
    public static final String NL_P_GAMEDETAIL_MACHUP_TEAMSTATS_THIRDDOWN = "nl.p.gamedetail.machup.teamstats.thirddown";
    public static final String NL_P_GAMEDETAIL_MACHUP_TEAMSTATS_TURNLOST = "nl.p.gamedetail.machup.teamstats.turnlost";

    /**
     * The player stats title, box score and quarter total keys sit directly under
     * nl.p.gamedetail.machup, not under its teamstats child.
     */
    public static final String NL_P_GAMEDETAIL_MACHUP_PLAYERSTATS_TITLE = "nl.p.gamedetail.machup.playerstats.title";

    public static final String NL_P_GAMEDETAIL_MACHUP_BOXCORE = "nl.p.gamedetail.machup.boxcore";

    public static final String NL_P_GAMEDETAIL_MACHUP_QUARTER_TOTAL = "nl.p.gamedetail.machup.quartertotal";


// -------------------- Game Detail Page Plays tab--------------------//
    public static final String NL_P_GAME_REDZONE = "nl.p.game.redzone";

    /**
     * The plays tab quarter headings run ONE to FOUR, with no overtime entry in this group. The
     * overtime label is NL_P_GAMEDETAIL_QUARTER_OT, under a different key path.
     */
    public static final String NL_P_GAMEDETAIL_PLAYS_QUARTERTITLEONE = "nl.p.gamedetail.plays.quartertitleone";
    public static final String NL_P_GAMEDETAIL_PLAYS_QUARTERTITLETWO = "nl.p.gamedetail.plays.quartertitletwo";
    public static final String NL_P_GAMEDETAIL_PLAYS_QUARTERTITLETHREE = "nl.p.gamedetail.plays.quartertitlethree";
    public static final String NL_P_GAMEDETAIL_PLAYS_QUARTERTITLEFOUR = "nl.p.gamedetail.plays.quartertitlefour";

// -------------------- Game Detail Page--------------------//
public static final String NL_P_GAME_NO_DATA = "nl.p.game.nodata";
    /**
     * Listen, watch and camera feed live under nl.p.gamedetail. NL_P_GAME_NO_DATA uses nl.p.game
     * and NL_P_GAME_BLACKOUT uses nl.message, so the game detail strings span three subtrees.
     */
    public static final String NL_P_GAMEDETAIL_SCORE_TURNOFF = "nl.p.gamedetail.score.turnoff";
    public static final String NL_P_GAME_LISTEN_NOW = "nl.p.gamedetail.listen";
    public static final String NL_P_GAME_CAMERA_FEED = "nl.p.gamedetail.camera_feed";
    public static final String NL_P_GAME_WATCH_NOW = "nl.p.gamedetail.watch";
    public static final String NL_P_GAME_BLACKOUT = "nl.message.gameblackout";

    // Game Detail Tabs
    public static final String NL_P_GAMEDETAIL_TAB_MACHUP = "nl.p.gamedetail.tab.machup";
    /**
     * The three tab keys are machup, plays and stats, matching the per-tab banners above that
     * group each tab's strings.
     */
    public static final String NL_P_GAMEDETAIL_TAB_PLAYS = "nl.p.gamedetail.tab.plays";
    public static final String NL_P_GAMEDETAIL_TAB_STATS = "nl.p.gamedetail.tab.stats";

    // Game Detail Play All/Big plays/ Scoring Selection
    public static final String NL_P_GAMEDETAIL_PLAY_ALL_PLAYERS = "nl.p.gamedetail.play.allplayers";
    /**
     * Play filter keys end in allplayers, bigplayers and scoring under nl.p.gamedetail.play, in
     * the singular, unlike the plays tab keys under nl.p.gamedetail.plays.
     */
    public static final String NL_P_GAMEDETAIL_PLAY_BIG_PLAYERS = "nl.p.gamedetail.play.bigplayers";
    public static final String NL_P_GAMEDETAIL_PLAY_SCORING     = "nl.p.gamedetail.play.scoring";

// -------------------- GamesFragment(Tab All all broadcast game) --------------------//
    public  static final String NL_P_GAME_BROADCAST_OPTIONS = "nl.p.gamesdetail.broadcastoptions";
    /**
     * These keys use nl.p.gamesdetail, with games in the plural, which differs from the
     * nl.p.gamedetail prefix of the game detail page. They are separate entries.
     */
    public  static final String NL_P_GAME_BROADCAST_AUDIO = "nl.p.gamesdetail.audiobroadcast";
    public  static final String NL_P_GAME_BROADCAST_VIDEO = "nl.p.gamesdetail.videobroadcast";


    /**
     * Month, day and year, together with NL_UI_DATE_OF_BIRTH, are all under nl.validate.reg even
     * though the fields carry the NL_UI prefix. NL_UI_YEAR is declared apart, among the broadcast
     * option keys.
     */
    public static final String NL_UI_MONTH = "nl.validate.reg.month";
    public static final String NL_UI_DAY = "nl.validate.reg.day";

    // Date Broadcast options
    public static final String NL_P_BROADCAST_OPTIONS          = "nl.p.game.broadcastoptions";
    /**
     * NL_P_BROADCAST_OPTIONS is nl.p.game.broadcastoptions, a different string from
     * NL_P_GAME_BROADCAST_OPTIONS in the games list section. The option keys below sit under
     * nl.p.game.broadcastoption, in the singular, with tails such as select2watch and dvr.
     */
    public static final String NL_P_BROADCAST_SELECT_TO_WATCH  = "nl.p.game.broadcastoption.select2watch";
    public static final String NL_P_BROADCAST_FULL_REPLAY      = "nl.p.game.broadcastoption.fullreplay";
    public static final String NL_P_BROADCAST_WATCH_REPLAY     = "nl.p.game.broadcastoption.watchreplay";
    public static final String NL_P_BROADCAST_COACHES_FILM     = "nl.p.game.broadcastoption.coachesfilm";
    public static final String NL_P_BROADCAST_WATCH_LIVE       = "nl.p.game.broadcastoption.livenow";
    public static final String NL_P_BROADCAST_WATCH_LIVE_DVR   = "nl.p.game.broadcastoption.dvr";
    public static final String NL_P_BROADCAST_CONDENSED        = "nl.p.game.broadcastoption.condensed";
    /**
     * Listen and watch resolve to the shared nl.ui keys rather than to broadcast-specific ones.
     */
    public static final String NL_P_BROADCAST_LISTEN           = "nl.ui.listen";
    public static final String NL_P_BROADCAST_WATCH            = "nl.ui.watch";
    public static final String NL_UI_YEAR = "nl.validate.reg.year";
    /**
     * Red zone status keys are under nl.p.redzone. The separate game state entry is
     * NL_P_GAMESTATE_RZ.
     */
    public static final String NL_P_REDZONE_LIVENOW = "nl.p.redzone.livenow";
    public static final String NL_P_REDZONE_NOWPLAYING = "nl.p.redzone.nowplaying";
    public static final String NL_P_REDZONE_UPCOMING = "nl.p.redzone.upcoming";
    /**
     * Favorite team results split into add, remove and load outcomes. The program favorites later
     * in the file use the same success and failure split, with keys such as programaddsuccess.
     */
    public static final String NL_P_FAVORITE_TEAMADDSUCCESS = "nl.p.favorite.teamaddsuccess";
    public static final String NL_P_FAVORITE_TEAMADDFAILED = "nl.p.favorite.teamaddfailed";
    public static final String NL_P_FAVORITE_TEAMREMOVESUCCESS = "nl.p.favorite.teamremovesuccess";
    public static final String NL_P_FAVORITE_LOAD_FAILED = "nl.p.favorite.teamloadfailed";
    public static final String NL_P_FAVORITE_TEAMREMOVEFAILED = "nl.p.favorite.teamremovefailed";

// -------------------- Game States --------------------//
    public static final String NL_P_GAMESTATE_PREGAME = "nl.p.gamestate.pregame";
    /**
     * Game state keys are under nl.p.gamestate. The short segments ifn, cnl and ppd are used as
     * they stand, and unknown is a key of its own.
     */
    public static final String NL_P_GAMESTATE_LIVE = "nl.p.gamestate.live";
    public static final String NL_P_GAMESTATE_IFN = "nl.p.gamestate.ifn";
    public static final String NL_P_GAMESTATE_CNL = "nl.p.gamestate.cnl";
    public static final String NL_P_GAMESTATE_PPD = "nl.p.gamestate.ppd";
    public static final String NL_P_GAMESTATE_HALFTIME = "nl.p.gamestate.halftime";
    public static final String NL_P_GAMESTATE_FINAL = "nl.p.gamestate.final";
    public static final String NL_P_GAMESTATE_UPCOMING = "nl.p.gamestate.upcoming";
    public static final String NL_P_GAMESTATE_UNKNOWN = "nl.p.gamestate.unknown";
//-------------------- Game State Full Name Display  --------------------//
    public static final String NL_P_GAMESTATE_RZ = "nl.p.gamestate.rz";
    /**
     * The FOLLOWING state reads from nl.p.favoriteteam.following, a different string from
     * NL_P_TEAMS_FOLLOWING on the teams page.
     */
    public static final String NL_P_GAMESTATE_FOLLOWING = "nl.p.favoriteteam.following";
    public static final String NL_P_GAMESTATE_BLACKED_OUT = "nl.p.gamestate.blackedout";
    /**
     * PERIOD_NUM and OT are game state keys. The quarter names after them are under
     * nl.p.gamedetail and are declared in the order three, one, OT, two, four, so find them by
     * name rather than by position.
     */
    public static final String NL_P_GAMESTATE_PERIOD_NUM = "nl.p.gamestate.period";
    public static final String NL_P_GAMESTATE_OT         = "nl.p.gamestate.ot";
    public static final String NL_P_GAMEDETAIL_QUARTERTHREE = "nl.p.gamedetail.quarterthree";
    public static final String NL_P_GAMEDETAIL_QUARTER_ONE = "nl.p.gamedetail.quarterone";
    public static final String NL_P_GAMEDETAIL_QUARTER_OT = "nl.p.gamedetail.quarterot";
    public static final String NL_P_GAMEDETAIL_QUARTER_TWO = "nl.p.gamedetail.quartertwo";
    public static final String NL_P_GAMEDETAIL_QUARTER_FOUR = "nl.p.gamedetail.quarterfour";

//-------------------- Game State Full Name Display  --------------------//
    public static final String NL_P_GAMEDETAIL_PENDING_GAME = "nl.p.gamedetail.pending.game";
    /**
     * The TBD field maps to the tbdfull key, which sits in the second full-name section next to
     * the pending game key.
     */
    public static final String NL_P_GAMESTATE_TBD = "nl.p.gamestate.tbdfull";

//-------------------- Player  --------------------//
    public static final String NL_P_PROGRAM_ADD_TO_WATCHLIST = "nl.p.program.addtowatchlist";
    /**
     * The watch list add and remove keys are under nl.p.program, alongside NL_P_PROGRAM_SHARE and
     * NL_P_PROGRAM_MORE_VIDEO.
     */
    public static final String NL_P_PROGRAM_REMOVE_FROM_WATCHLIST = "nl.p.program.removefromwatchlist";
    public static final String NL_P_PLAYER_SWIPE_TITLE = "nl.p.player.swipe.title";
    public static final String NL_P_PLAYER_SWIPE_MESSAGE = "nl.p.player.swipe.message";
    public static final String NL_P_PLAYER_SWIPE_CLOSE = "nl.p.player.swipe.close";
    public static final String NL_P_PROGRAM_MORE_VIDEO = "nl.p.program.morevideo";
    /**
     * Player team stats use nl.p.player.team.teamstats, separate from the match-up tab's teamstats
     * keys. The same label, for example passing, therefore has two distinct entries.
     */
    public static final String NL_P_PLAYER_TEAM_TEAMSTATS_FG = "nl.p.player.team.teamstats.fg";
    public static final String NL_P_PLAYER_TEAM_TEAMSTATS_FIRSTDOWN = "nl.p.player.team.teamstats.firstdown";
    public static final String NL_P_PLAYER_TEAM_TEAMSTATS_RUSHING = "nl.p.player.team.teamstats.rushing";
    public static final String NL_P_PLAYER_TEAM_TEAMSTATS_PASSING = "nl.p.player.team.teamstats.passing";
    public static final String NL_P_PLAYER_TEAM_TEAMSTATS_TOUCHDOWN = "nl.p.player.team.teamstats.touchdown";
    public static final String NL_P_PLAYER_TEAM_TEAMSTATS_REDZONE = "nl.p.player.team.teamstats.redzone";
    public static final String NL_P_PLAYER_TEAM_TEAMSTATS_PENALTIES = "nl.p.player.team.teamstats.penalties";
    public static final String NL_P_PLAYER_TEAM_TEAMSTATS_TOTALYDS = "nl.p.player.team.teamstats.totalyds";
    public static final String NL_P_PLAYER_TEAM_TEAMSTATS_TURNOVERS = "nl.p.player.team.teamstats.turnovers";
 //-------------------- GameDetailAlert  --------------------//
    public static final String NL_P_UPCOMING_GAME_REMIND = "nl.p.game.upcoming.remind";
 //-------------------- signIn  --------------------//
    public static final String NL_P_SIGN_IN_CONTENT = "nl.p.signin.content";
    /**
     * The two create-account keys in sign-in differ only in their last segment, link versus body.
     */
    public static final String NL_P_SIGN_IN_CREATE_ACCOUNT_LINK = "nl.p.signin.createaccount.link";
    public static final String NL_P_SIGN_IN_CREATE_ACCOUNT = "nl.p.signin.createaccount.body";
    public static final String NL_P_SIGN_IN_TITLE = "nl.p.signin.title";

    public static final String NL_P_SIGN_IN_USERNAME = "nl.p.signin.user";
    public static final String NL_P_SIGN_IN_PASSWORD = "nl.p.signin.password";
    /**
     * This password key belongs to nl.validate.reg even though it is declared among the sign-in
     * keys, and it is distinct from NL_P_SIGN_IN_PASSWORD.
     */
    public static final String NL_VALIDATE_REG_PASSWORD = "nl.validate.reg.password";
    public static final String NL_P_SIGN_IN_FORGOT_PW = "nl.p.signin.forgotpassword";
    public static final String NL_P_SIGN_IN_OR = "nl.p.signin.or";
    public static final String NL_P_SIGN_IN_BUTTON = "nl.p.signin.button";
    public static final String NL_P_SIGNIN_SUBSCRIBE_BODY = "nl.p.signin.subscribe.body";
    public static final String NL_P_SIGNIN_SUBSCRIBE_SUBSCRIBENOW = "nl.p.signin.subscribe.subscribenow";

    //-------------------- signIn  --------------------//
    public static final String NL_UI_DATE_OF_BIRTH = "nl.validate.reg.dateofbirth";

    public static final String NL_P_SIGNIN_REMEMBER_ME = "nl.p.signin.rememberme";

    //-------------------- createAccount  --------------------//
    public static final String NL_P_CREATEACCOUNT_CONTENT = "nl.p.createaccount.content";
    public static final String NL_P_CREATEACCOUNT_KEEP_UP_DATE = "nl.p.createaccount.breakingnews";
    /**
     * The key ends in .html. That suffix is part of the string, so it must be kept exactly if the
     * key is renamed or moved.
     */
    public static final String NL_P_CREATEACCOUNT_AGREE_TERMS_USE = "nl.p.createaccount.agree.html";
    public static final String NL_P_CREATEACCOUNT_CREATE = "nl.p.createaccount.create";
    public static final String NL_P_CREATEACCOUNT_TITLE = "nl.p.createaccount.title";
    /**
     * Confirm password is a registration validation key, in the same nl.validate.reg subtree as
     * NL_VALIDATE_PASSWORDINCONSISTENT.
     */
    public static final String NL_UI_CONFIRM_PASSWORD = "nl.validate.reg.confirmpassword";
    //---------------------------subscribe--------------------------------//
    public static final String NL_P_SUBSCRIBE_TITLE = "nl.p.subscribe.title";

    //---------------------------search--------------------------------//

    public static final String NL_P_SEARCH_PLAYS_TITLE = "nl.p.search.searchplayers.description";
    /**
     * NL_P_SEARCH_PLAYS_TITLE above maps to searchplayers.description, not to a title key. The
     * plays and create plays keys here are plain nl.p.search entries.
     */
    public static final String NL_P_SEARCH_PLAYS = "nl.p.search.plays";
    public static final String NL_P_SEARCH_CREATE_PLAYS = "nl.p.search.create.plays";
    public static final String NL_P_SEARCH_FROM = "nl.p.search.from";

    public static final String NL_P_SEARCH_RESULT_GAMES = "nl.p.search.result.games";
    public static final String NL_P_SEARCH_RESULT_FILTERPLAYS = "nl.p.search.result.filterplays";
    public static final String NL_P_SEARCH_RESULT_EMPTY_SUBTITLE = "nl.p.search.result.empty.subtitle";

    // Search group title
    public static final String NL_P_SEARCH_GROUP_TEAMS    = "nl.p.search.group.teams";
    /**
     * The filter group headings are teams, players, season, weeks, downs and plays, one key each
     * under nl.p.search.group.
     */
    public static final String NL_P_SEARCH_GROUP_PLAYERS  = "nl.p.search.group.players";
    public static final String NL_P_SEARCH_GROUP_SEASON   = "nl.p.search.group.season";
    public static final String NL_P_SEARCH_GROUP_WEEKS    = "nl.p.search.group.weeks";
    public static final String NL_P_SEARCH_GROUP_DOWNS    = "nl.p.search.group.downs";
    public static final String NL_P_SEARCH_GROUP_PLAYS    = "nl.p.search.group.plays";


    // Search best result
    public static final String NL_P_SEARCH_RESULT = "nl.p.search.result.results";
    public static final String NL_P_SEARCH_RESULT_IN = "nl.p.search.result.in";
    /**
     * The week labels are one generic week key plus named rounds, each its own entry. The round
     * segments must be matched exactly as written, for example champoionshipround.
     */
    public static final String NL_P_SEARCH_WEEK = "nl.p.search.week";
    public static final String NL_P_SEARCH_WEEK_SUPERBOWL = "nl.p.search.week.superbowl";
    public static final String NL_P_SEARCH_WEEK_PROBOWL = "nl.p.search.week.probowl";
    public static final String NL_P_SEARCH_WEEK_CHAMPOIONSHIP_ROUND = "nl.p.search.week.champoionshipround";
    public static final String NL_P_SEARCH_WEEK_DIVISIONAL_ROUND = "nl.p.search.week.divisionalround";
    public static final String NL_P_SEARCH_WEEK_WILD_CARD_ROUND = "nl.p.search.week.wildcardround";
    public static final String NL_P_SEARCH_WEEK_HALL_OF_FAME = "nl.p.search.week.halloffame";
    public static final String NL_P_SEARCH_GO = "nl.p.search.go";
    public static final String NL_P_SEARCH_RESULT_AND = "nl.p.search.result.and";
    public static final String NL_P_SEARCH_RESULT_DURING = "nl.p.search.result.during";
    public static final String NL_P_SEARCH_RESULT_NOCONTENT = "nl.p.search.result.nocontent";
    public static final String NL_P_SEARCH_SELECTED = "nl.p.search.selected";
    /**
     * Clear all and seaall are separate keys, and the latter's segment is used as it stands.
     */
    public static final String NL_P_SEARCH_CLEAR_ALL =  "nl.p.search.clearall";
    public static final String NL_P_SEARCH_SEAALL = "nl.p.search.seaall";

    //----------------------------filter page--------------------------------//
    public static final String NL_P_SEARCH_APPLY =  "nl.p.search.filter.apply";

    /**
     * Filter page buttons are under nl.p.search.filter. The two sort-order names, newtoold and
     * oldtonew, are under nl.p.search.result.filter instead.
     */
    public static final String NL_P_SEARCH_FILTER_CANCEL = "nl.p.search.filter.cancel";
    public static final String NL_P_SEARCH_RESULT_FILTER_NEWTOOLD_NAME = "nl.p.search.result.filter.newtoold.name";
    public static final String NL_P_SEARCH_RESULT_FILTER_OLDTONEW_NAME = "nl.p.search.result.filter.oldtonew.name";


    //-------------------------Player Watch list------------------------//
    public final static String NL_P_NETWORK_LIVE = "nl.p.network.live";

    //------------------------Menu---------------------------------------//
    public static final String NL_P_MENU_SUBSCRIBE = "nl.p.menu.subscribe";
    public static final String NL_P_MENU_MORE = "nl.p.menu.more";

    /**
     * Alert menu entries are gp, game and team, each under nl.p.menu with an .alert tail.
     */
    public static final String NL_P_MENU_GP_ALERTS = "nl.p.menu.gp.alert";
    public static final String NL_P_MENU_GAME_ALERTS = "nl.p.menu.game.alert";
    public static final String NL_P_MENU_TEAM_ALERTS = "nl.p.menu.team.alert";


    /**
     * Program favorite outcomes mirror the team ones, with separate success and failure keys for
     * add and remove.
     */
    public static final String NL_P_FAVORITE_PROGRAM_ADD_SUCCESS = "nl.p.favorite.programaddsuccess";
    public static final String NL_P_FAVORITE_PROGRAM_ADD_FAILED = "nl.p.favorite.programaddfailed";
    public static final String NL_P_FAVORITE_PROGRAM_REMOVE_SUCCESS = "nl.p.favorite.programremovesuccess";
    public static final String NL_P_FAVORITE_PROGRAM_REMOVE_FAILED = "nl.p.favorite.programremovefailed";
    public static final String NL_P_FAVORITE_HAVENOPROGRAM = "nl.p.favorite.havenoprogram";

    public static final String NL_P_MENU_DID = "nl.p.menu.did";
    public static final String NL_P_MENU_MY_STUFF = "nl.p.menu.my.stuff";
    public static final String NL_P_MENU_HEADER_ACCOUNT = "nl.p.menu.header.account";
    public static final String NL_P_MENU_HEADER_SIGNIN = "nl.p.menu.header.signin";
    public static final String NL_P_MENU_NO_SUBS = "nl.p.menu.no.subs";
    /**
     * Although declared among the menu keys, this value is in the nl.pcm subtree with the other
     * pcm keys.
     */
    public static final String NL_PCM_INVALIDPARAMETER = "nl.pcm.invalidparameter";


    public static final String NL_P_MENU_ACTIVE = "nl.p.menu.active";
    /**
     * The SEASON_PASS_TITLE field maps to nl.p.menu.active.subs, a child of the path used by
     * NL_P_MENU_ACTIVE.
     */
    public static final String NL_P_MENU_SEASON_PASS_TITLE = "nl.p.menu.active.subs";
    public static final String NL_P_MENU_NOTIFICATIONS = "nl.p.menu.notifications";

    public static final String NL_P_MENU_MY_DOWNLOADS = "nl.p.menu.my.downloads";
    public static final String NL_P_MENU_SCORES = "nl.p.menu.scores";

    public static final String NL_P_MENU_LOCAL_TIME = "nl.p.menu.local.time";

    //------------------------------App Info---------------------------//
    public static final String NL_P_MENU_APP_INFO = "nl.p.menu.appinfo";
    public static final String NL_P_MENU_VERSION = "nl.p.menu.version";
    public static final String NL_P_MENU_SETTINGS = "nl.p.menu.settings";
    /**
     * Sign-in outcomes come from nl.core.authentication, while sign-out outcomes come from
     * nl.message, so the two pairs are kept in different subtrees.
     */
    public static final String NL_MESSAGE_SIGN_IN_SUCCESS = "nl.core.authentication.loginsuccess";
    public static final String NL_MESSAGE_SIGN_OUT_FAILED = "nl.message.signoutfailed";
    public static final String NL_MESSAGE_SIGN_IN_FAILED  = "nl.core.authentication.loginfailed";
    public static final String NL_MESSAGE_SIGN_OUT_SUCCESS= "nl.message.signoutsuccess";

    /**
     * This is the same string as NL_MESSAGE_NODATAMESSAGE, so either field yields this key.
     */
    public static final String NL_MESSAGE_NO_DATA_MESSAGE = "nl.message.nodatamessage";

    //---------------------- Audio Broadcast -----------------------------//
    public static final String NL_P_NETWORK_SHOWS = "nl.p.network.shows";
    public static final String NL_P_NETWORK_SHOWS_WATCHED = "nl.p.network.shows.watched";
    public static final String NL_P_NETWORK_WATCHLIVE = "nl.p.network.watchlive";

    //------------------------- My Watch List --------------------------------------//
    public static final String NL_P_NETWORK_WATCH_LIST = "nl.p.network.watchlist";

    //---------------------- Teams page -----------------------------//
    public static final String NL_P_TEAMS_TITLE = "nl.p.teams.title";
    /**
     * There are two variants of the select-your-teams key, the second with a .low tail. They are
     * separate entries.
     */
    public static final String NL_P_TEAMS_SELECT_YOUR_TEAMS = "nl.p.teams.select.yourteams";
    public static final String NL_P_TEAMS_SELECT_YOUR_TEAMS_LOW = "nl.p.teams.select.yourteams.low";
    public static final String NL_P_TEAMS_SELECTED_TEAMS = "nl.p.teams.selected.teams";
    public static final String NL_P_TEAMS_SKIP = "nl.p.teams.skip";
    public static final String NL_P_TEAMS_CONTINUE = "nl.p.teams.continue";
    /**
     * Following and follow are two keys under nl.p.teams, separate from the favorite-team
     * following key used for game states.
     */
    public static final String NL_P_TEAMS_FOLLOWING = "nl.p.teams.following";
    public static final String NL_P_TEAMS_FOLLOW = "nl.p.teams.follow";

    //--------------------- Account Linking ---------------------------//
    public static final String NL_P_LANDING_USER_NOSUBSCRIPTION = "nl.p.landing.user.nosubscription";
    /**
     * The account linking keys extend the landing prefix with linkaccount and add content, login,
     * body, title and failed tails.
     */
    public static final String NL_P_LANDING_LINKACCOUNT = "nl.p.landing.linkaccount";
    public static final String NL_P_LANDING_LINKACCOUNT_CONTENT = "nl.p.landing.linkaccount.content";
    public static final String NL_P_LANDING_LINKACCOUNT_CONTENT_LOGIN = "nl.p.landing.linkaccount.content.login";
    public static final String NL_P_LANDING_LINKACCOUNT_BODY = "nl.p.landing.linkaccount.body";
    public static final String NL_P_LANDING_LINKACCOUNT_TITLE = "nl.p.landing.linkaccount.title";
    public static final String NL_P_LANDING_LINKACCOUNT_FAILED = "nl.p.landing.linkaccount.failed";

    //-------------------------------Download-----------------------------------------------//
    public static final String NL_P_DOWNLOAD_ALERT_NO_ENOUGH_SPACE = "nl.p.download.alert.noenoughstorage";
    /**
     * Download alerts are under nl.p.download.alert. The field names NO_ENOUGH_SPACE and
     * FETCH_KEY_FILE_FAILED map to noenoughstorage and fetchkeyfileerror.
     */
    public static final String NL_P_DOWNLOAD_ALERT_NO_WIFI_PROMPT = "nl.p.download.alert.nowifistatusprompt";
    public static final String NL_P_DOWNLOAD_ALERT_DOWNLOAD = "nl.p.download.alert.download";
    public static final String NL_P_DOWNLOAD_ALERT_DOWNLOAD_CONFIRM = "nl.p.download.alert.downloadconfirm";
    public static final String NL_P_DOWNLOAD_ALERT_DOWNLOAD_HINT = "nl.p.download.alert.downloadhint";
    public static final String NL_P_DOWNLOAD_ALERT_DOWNLOAD_SUCCESS_GAME_INFO = "nl.p.download.alert.downloadsuccessgameinfo";
    public static final String NL_P_DOWNLOAD_ALERT_DOWNLOAD_SUCCESS = "nl.p.download.alert.downloadsuccess";
    public static final String NL_P_DOWNLOAD_ALERT_DOWNLOAD_FAILED = "nl.p.download.alert.downloadfailed";
    public static final String NL_P_DOWNLOAD_ALERT_FETCH_KEY_FILE_FAILED = "nl.p.download.alert.fetchkeyfileerror";
    public static final String NL_P_DOWNLOAD_ALERT_DELETE_CONFIRM = "nl.p.download.alert.deleteconfirm";

    public static final String NL_P_DOWNLOAD_SPACE_AVAILABLE = "nl.p.download.space.available";
    public static final String NL_P_DOWNLOAD_SPACE_AVAILABLE_HINT = "nl.p.download.space.availablehint";

    /**
     * Quality keys form two pairs, best and lower quality and smaller and large file, all under
     * nl.p.download.quality.
     */
    public static final String NL_P_DOWNLOAD_QUALITY_BEST = "nl.p.download.quality.bestquality";
    public static final String NL_P_DOWNLOAD_QUALITY_LOWER = "nl.p.download.quality.lowerquality";
    public static final String NL_P_DOWNLOAD_QUALITY_SMALLER_FILE = "nl.p.download.quality.smallerfile";
    public static final String NL_P_DOWNLOAD_QUALITY_LARGE_FILE = "nl.p.download.quality.largefile";

    /**
     * The permission request key lives under the download alert subtree, although it is declared
     * apart from the other alerts.
     */
    public static final String NL_P_DOWNLOAD_REQUEST_PERMISSION = "nl.p.download.alert.requestpermission";

    /**
     * In the download state keys, the field names COMPLETE and FAILED map to finished and error,
     * while downloading, pause and waiting match their values.
     */
    public static final String NL_P_DOWNLOAD_STATE_COMPLETE = "nl.p.download.state.finished";
    public static final String NL_P_DOWNLOAD_STATE_DOWNLOADING = "nl.p.download.state.downloading";
    public static final String NL_P_DOWNLOAD_STATE_PAUSE = "nl.p.download.state.pause";
    public static final String NL_P_DOWNLOAD_STATE_FAILED = "nl.p.download.state.error";
    public static final String NL_P_DOWNLOAD_STATE_WAITING = "nl.p.download.state.waiting";

    /**
     * The no-media key is directly under nl.p.download, not under its alert child, despite the
     * ALERT in the field name.
     */
    public static final String NL_P_DOWNLOAD_ALERT_NO_MEDIA = "nl.p.download.no.media";

    /**
     * MANAGE_YOUR_DOWNLOADS and MANAGER_DOWNLOADS are two different strings, manageyourdownloads
     * and managerdownloads, so they resolve to separate entries.
     */
    public static final String NL_P_DOWNLOAD_TITLE_DOWNLOAD_GAME = "nl.p.download.title.downloadgame";
    public static final String NL_P_DOWNLOAD_TITLE_MANAGE_YOUR_DOWNLOADS = "nl.p.download.title.manageyourdownloads";
    public static final String NL_P_DOWNLOAD_TITLE_MANAGER_DOWNLOADS = "nl.p.download.title.managerdownloads";
}
