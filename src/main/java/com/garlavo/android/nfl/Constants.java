/*
 * String keys shared across the app, grouped by prefix: "nl." ids for feeds, images and services,
 * menu keys, intent extra names, broadcast actions, manager names, short data field keys, IAP keys
 * and shared-preference keys. Extending CoreConstants lets callers reach the inherited constants
 * through this class too. Only the string values matter at runtime, so each one must stay exactly
 * as written, or senders and readers of the same key stop matching.
 */
package com.garlavo.android.nfl;

import com.garlavo.app.core.CoreConstants;

public class Constants extends CoreConstants {

    /**
     * These ids are dotted "nl.feed.", "nl.image." and "nl.service." names. Several constants
     * named NL_ instead of NLID_ use the same form of value.
     */
    public static final String NLID_FEED_TEAMS = "nl.feed.teams";
    public static final String NLID_FEED_PCCONFIG = "nl.feed.pc.config";
    public static final String NLID_FEED_SCHEDULE_WEEKS = "nl.feed.schedule.weeks";
    public static final String NLID_FEED_GAME_SCORE_BOARD = "nl.feed.game.live.scoreboard";
    public static final String NLID_FEED_GAME_BOXSCORE = "nl.feed.game.boxscore";
    public static final String NLID_FEED_CHANNEL_EPG = "nl.feed.channel.epg";
    public static final String NLID_FEED_SEARCH_CONFIG = "nl.feed.search.config";
    public static final String NLID_FEED_SEARCH_URL = "nl.feed.search.url";
    public static final String NLID_FEED_SEARCH_PLAYERS = "nl.feed.search.players";
    public static final String NL_IMAGE_PLAYER_LOGO = "nl.image.player.logo";
    public static final String NLID_IMAGE_TEAM_LOGO = "nl.image.team.logo";
    /**
     * The value names an app blackout service, not a geo one; code that matches ids compares this
     * value, not the constant name.
     */
    public static final String NLID_SERVICE_GEO = "nl.service.app.blackout";
    public static final String NLID_SERVICE_IAP = "nl.service.purchase.settings";
    /**
     * Lookups compare this value exactly as spelled, so it cannot be corrected without changing
     * what it matches.
     */
    public static final String NLID_SERVICE_IAP_URL = "nl.service.webview.pacakges";
    public static final String NL_FEED_GAME_EDL_ARCHIVE = "nl.feed.game.edl.archive";
    public static final String NL_FEED_GAME_EDL_LIVE = "nl.feed.game.edl.live";
    public static final String NLID_SERVICE_CHROME_CAST = "nl.service.chromecast";
    public static final String NL_SERVICE_OA = "nl.service.oa";
    public static final String NLID_SERVICE_FORGOT_PSW_LINK = "nl.service.webview.forgotpassword";
    public static final String NLID_APP_SHARED = "nl.app.share";
    public static final String NLID_DOWNLOAD = "nl.service.video.download";

    /**
     * Short "k" keys that name menu entries rather than dotted ids.
     */
    public static final String KEY_MENU_GAMES = "kGames";
    public static final String KEY_MENU_REDZONE = "kRedZone";
    public static final String KEY_MENU_SEARCH = "kSearch";
    public static final String KEY_MENU_NETWORK = "kNetwork";


    /**
     * Extra names share the "nfl.app.key.extra." prefix. Some end in lowercase words and others
     * repeat the constant name, but each must stay distinct so two extras in one Bundle do not
     * overwrite each other.
     */
    public static final String KEY_EXTRA_CATEGORY = "nfl.app.key.extra.category";
    public static final String KEY_EXTRA_PROGRAM = "nfl.app.key.extra.program";
    public static final String KEY_EXTRA_UI_GAME = "nfl.app.key.extra.ui_game";
    public static final String KEY_EXTRA_GAME_DETAIL = "nfl.app.key.extra.game_detail";
    public static final String KEY_EXTRA_UI_DOWNLOAD_GAME = "nfl.app.key.extra.ui_download_game";
    public static final String KEY_EXTRA_GAME_PBP = "nfl.app.key.extra.KEY_EXTRA_GAME_PBP";
    public static final String KEY_EXTRA_GAME_PBP_UPDATE_POSITION = "nfl.app.key.extra.KEY_EXTRA_GAME_PBP_UPDATE_POSITION";
    public static final String KEY_EXTRA_GAME_PBP_IS_FULL_REPLAY_IN_PLAYER = "nfl.app.key.extra.KEY_EXTRA_GAME_PBP_IS_FULL_REPLAY_IN_PLAYER";
    public static final String KEY_EXTRA_AVAILABLE_PROGRAM = "nfl.app.key.extra.available_program";
    public static final String KEY_EXTRA_FAST_SELECT_UI_GAME = "nfl.app.key.extra.fast_select_ui_game";
    public static final String KEY_EXTRA_GAME_DETAIL_BROADCAST_TYPE = "nfl.app.key.extra.KEY_EXTRA_GAME_DETAIL_BROADCAST_TYPE";
    public static final String KEY_EXTRA_GAME_POSITION = "nfl.app.key.extra.KEY_EXTRA_GAME_POSITION";
    public static final String KEY_EXTRA_GAME_PBP_IS_COACHE_FILM = "nfl.app.key.extra.KEY_EXTRA_GAME_PBP_IS_COACHE_FILM";
    public static final String KEY_EXTRA_BROADCAST_OPTION = "nfl.app.key.extra.broadcast_option";
    public static final String KEY_EXTRA_SEASON = "nfl.app.key.extra.game_season";
    public static final String KEY_EXTRA_GAME_PBP_GAME_ID = "nfl.app.key.extra.KEY_EXTRA_GAME_PBP_GAME_ID";
    public static final String KEY_EXTRA_MULTIPLE_CAMERAS = "nfl.app.key.extra.multiple_cameras";
    public static final String KEY_EXTRA_MEDIA_REQUEST = "nfl.app.key.extra.KEY_EXTRA_MEDIA_REQUEST";
    public static final String KEY_EXTRA_SEARCH_GROUP = "nfl.app.key.extra.KEY_EXTRA_SEARCH_GROUP";
    public static final String KEY_EXTRA_SEARCH_IS_SEARCH = "nfl.app.key.extra.KEY_EXTRA_SEARCH_IS_SEARCH";
    public static final String KEY_EXTRA_SEARCH_IS_FILTER = "nfl.app.key.extra.KEY_EXTRA_SEARCH_IS_FILTER";
    public static final String KEY_EXTRA_SEARCH_IS_SEARCH_PLAYS = "nfl.app.key.extra.KEY_EXTRA_SEARCH_IS_SEARCH_PLAYS";
    public static final String KEY_EXTRA_SUPPORT_COACH = "nfl.app.key.extra.support_coach_film";
    public static final String KEY_EXTRA_SIGNIN_REGISTER = "nfl.app.key.extra.signin_register";

    /**
     * Intent Filter
     */
    public static final String FILTER_COACHE_FILM_PLAY = "com.garlavo.nfl.intentfilter.FILTER_COACHE_FILM_PLAY";
    /**
     * Broadcast actions share one prefix, and a sender and its receiver must use the identical
     * string.
     */
    public static final String FILTER_GAME_DETAIL_BROADCAST_TYPE = "com.garlavo.nfl.intentfilter.FILTER_GAME_DETAIL_BROADCAST_TYPE";
    public static final String FILTER_GAMEPBP_UPDATE_POSITION = "com.garlavo.nfl.intentfilter.FILTER_GAMEPBP_UPDATE_POSITION";
    public static final String FILTER_ACTION_CONTROL_BAR = "com.garlavo.nfl.intentfilter.FILTER_ACTION_CONTROL_BAR";
    public static final String FILTER_ACTION_BOTTOM_STATS = "com.garlavo.nfl.intentfilter.FILTER_ACTION_BOTTOM_STATS";
    public static final String FILTER_NLTEXT_SETTINGS_CHANGED = "com.garlavo.nfl.intentfilter.FILTER_NLTEXT_SETTINGS_CHANGED";
    public static final String FILTER_ACTION_LIVE_TO_FINAL = "com.garlavo.nfl.intentfilter.FILTER_ACTION_LIVE_TO_FINAL";
    public static final String FILTER_PLAYER_CLOSE = "com.garlavo.nfl.intentfilter.FILTER_PLAYER_CLOSE";
    public static final String FILTER_ACTION_PLAYER_CONDENSED = "com.garlavo.nfl.intentfilter.FILTER_ACTION_PLAYER_CONDENSED";
    /**
     * The value ends in FILTER_PLAYER_COACHES_FILM without ACTION, so it differs from the constant
     * name; go by the value.
     */
    public static final String FILTER_ACTION_PLAYER_COACHES_FILM = "com.garlavo.nfl.intentfilter.FILTER_PLAYER_COACHES_FILM";
    public static final String FILTER_SIGN_IN_FINISHED = "com.garlavo.nfl.intentfilter.FILTER_SIGN_IN_FINISHED";
    public static final String FILTER_ACTION_SEARCH_RESULT = "com.garlavo.nfl.intentfilter.FILTER_ACTION_SEARCH_RESULT";
    public static final String FILTER_ACTION_GAME_DETAIL_BROADCAST = "com.garlavo.nfl.intentfilter.FILTER_ACTION_GAME_DETAIL_BROADCAST";

    /**
     * Manager names mix "lib." and "app." prefixes, and the prefix is part of the key.
     */
    public static final String MANAGER_SHARE_PREFERENCE = "lib.manager.share_preference";
    public static final String MANAGER_IMAGE = "lib.manager.image";
    public static final String MANAGER_TRACKING = "lib.manager.tracking";
    public static final String MANAGER_AUDIO = "app.manager.audio";
    public static final String MANAGER_CAST = "lib.manager.cast";
    public static final String MANAGER_FAVORITE = "app.manager.favorite";
    public static final String MANAGER_IAP = "lib.manager.iap";

    /**
     * This action uses the "nfl.app.key.action." prefix, not the intentfilter prefix used by the
     * actions above.
     */
    public static final String ACTION_BROADCAST_OPTION_CHANGED = "nfl.app.key.action.broadcast_option_changed";

    /**
     * Short camelCase keys, matched case-sensitively, so "gameId" and "gameID" are different keys.
     */
    public static final String KEY_GAME_DETAIL_GAME_ID = "gameId";
    public static final String KEY_GAME_DETAIL_SEASON = "season";
    public static final String KEY_GAME_DETAIL_PLAYER_ELIASID = "eliasID";

    /**
     * Three numbered keys, pre0 to pre2, built from the same stem.
     */
    public static final String KEY_GAME_DETAIL_PLAYER_PRE0 = "pre0";
    public static final String KEY_GAME_DETAIL_PLAYER_PRE1 = "pre1";
    public static final String KEY_GAME_DETAIL_PLAYER_PRE2 = "pre2";

    /**
     * Plain field names such as "appId" and "playlistEnabled", whose values do not follow the
     * constant names; they must match the source's spelling and case exactly.
     */
    public static final String KEY_EXTRA_EPG = "epg";
    public static final String KEY_EXTRA_NETWORKCHANNELID = "networkChannelId";
    public static final String KEY_EXTRA_DVRSUPPORT = "dvrSupport";
    public static final String KEY_EXTRA_CAST_APPID = "appId";
    public static final String KEY_EXTRA_CAST_CC = "enableCastCC";
    public static final String KEY_EXTRA_CAST_SUPPORT_QUEUE = "playlistEnabled";
    public static final String KEY_EXTRA_REDZONE = "redzone";
    public static final String KEY_EXTRA_REDZONESEONAME = "redZoneSeoName";
    public static final String KEY_EXTRA_PRETODAY = "preToday";
    public static final String KEY_EXTRA_NEXTTODAY = "nextToday";
    public static final String KEY_EXTRA_TIME_STAMP = "timeStamp";
    public static final String KEY_EXTRA_GESTURE_TYPE = "gestureType";
    public static final String KEY_EXTRA_NETWORKCATSEONAME = "networkCatSeoName";

    /**
     * IAP settings keys; KEY_EXTRA_IAP_SKU_RULE carries an "_android" suffix that is part of the
     * key.
     */
    public static final String KEY_EXTRA_IAP_BASE64ENCODEDPUBLICKEY = "base64EncodedPublicKey";
    public static final String KEY_EXTRA_IAP_ACTIVESKU = "activeSKU";
    public static final String KEY_EXTRA_IAP_IAPSKUPREFIX = "iapSKUPrefix";
    public static final String KEY_EXTRA_IAP_SKU_RULE = "skuRule_android";
    public static final String KEY_EXTRA_IAP_GOOGLEPLAYVERIFY = "googlePlayVerify";

    /**
     * The value equals the constant name.
     */
    public static final String KEY_SEARCH_TEXT = "KEY_SEARCH_TEXT";

    /**
     * 0x17 is 23. The permission result callback compares against this code, and support-library
     * requests need it to fit in the lower 16 bits, which 23 does.
     */
    public static final int REQUEST_CODE_EXTERNAL_STORAGE_PERMISSION = 0x00000017;

    /**
     * Preference keys share the long package-style prefix. Stored values are read back by this
     * exact string, so changing a key starts from an empty preference.
     */
    public static final String SHARE_PREFERENCES_REMEMBERED_USERNAME = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_REMEMBERED_USERNAME";
    public static final String SHARE_PREFERENCES_IF_REMEMBER_ME = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IF_REMEMBER_ME";
    public static final String SHARE_PREFERENCES_IS_SHOW_LOCAL_TIME = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IS_SHOW_LOCAL_TIME";
    public static final String SHARE_PREFERENCES_IS_SHOW_SCORE = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IS_SHOW_SCORE";
    public static final String SHARE_PREFERENCES_IF_SHOW_GESTURE_GUIDE = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IF_SHOW_GESTURE_GUIDE";
    /**
     * The trailing "222" is part of the key; removing or changing it reads a different preference
     * from what was saved.
     */
    public static final String SHARE_PREFERENCES_IS_SHOW_ON_BOARDING = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IS_SHOW_ON_BOARDING222";
    public static final String SHARE_PREFERENCES_CAST_ENABLED = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_CAST_ENABLED";
    public static final String SHARE_PREFERENCES_CAST_APP_ID = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_CAST_APP_ID";
    public static final String SHARE_PREFERENCES_CAST_CC = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_CAST_CC";
    public static final String SHARE_PREFERENCES_CAST_SUPPORTQUEUE = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_CAST_SUPPORTQUEUE";
    public static final String SHARE_PREFERENCES_IAP_BINDED_SKUS = "com.garlavo.android.nfl.share.preferences.SHARE_PREFERENCES_IAP_BINDED_SKUS";
    /**
     * These chrome cast keys equal their constant names and do not use the preference prefix.
     */
    public static final String KEY_CHROME_CAST_ID = "KEY_CHROME_CAST_ID";
    public static final String KEY_CHROME_CAST_GAME_TYPE = "KEY_CHROME_CAST_GAME_TYPE";
    public static final String KEY_CHROME_CAST_IS_NEED_UPDATE = "KEY_CHROME_CAST_IS_NEED_UPDATE";
}
