/*
 * Defines the string keys the app passes to
 * ConfigurationManager.NLConfigurations.NLLocalization.getString to fetch user-facing text.
 * Examples are the failed-location message shown by AppGeoActivity, and the dialog title and email
 * button label used by AppInfoFragment. Each constant holds only a lookup key; the wording shown
 * comes from whatever the localization source returns for that key at call time. Constant names do
 * not always mirror their keys, so match on the string value when tracing which resource a screen
 * reads.
 */
package com.garlavo.app.core.ui;

/**
 * Holds nothing but public static final String constants, with no state or methods. Each value is
 * a compile-time constant, so Java copies it into every class that references it, and an edited
 * value reaches a caller only after that caller is recompiled too. Several names differ from their
 * keys: NL_UI_SIGN_OUT maps to nl.ui.logout, NL_ALERT_TITLE to nl.ui.alerts and NL_UI_SIGN_IN to
 * nl.ui.login. Searching the localization data by constant name will miss these.
 */
public class CoreLocalizationKeys {
    /** nl.message.accountnoaccess */
    public static final String NL_MESSAGE_NO_ACCESS = "nl.message.accountnoaccess";

    /** nl.message.share */
    public static final String NL_MESSAGE_SHARE = "nl.message.share";

    /** nl.message.share.chooser */
    public static final String NL_MESSAGE_SHARE_CHOOSER = "nl.message.share.chooser";

    /** nl.ui.notification */
    public static final String NL_UI_NOTIFICATION = "nl.ui.notification";

    /** nl.ui.appinfotitle */
    public static final String NL_UI_APPINFOTITLE = "nl.ui.appinfotitle";

    /** nl.ui.infoversion */
    public static final String NL_UI_INFOVERSION = "nl.ui.infoversion";

    /** nl.ui.infobuildnumber */
    public static final String NL_UI_INFOBUILDNUMBER = "nl.ui.infobuildnumber";

    /** nl.ui.infoplayerversion */
    public static final String NL_UI_INFOPLAYERVERSION = "nl.ui.infoplayerversion";

    /** nl.ui.infodeviceid */
    public static final String NL_UI_INFODEVICEID = "nl.ui.infodeviceid";

    /** nl.ui.infomanufacturer */
    public static final String NL_UI_INFOMANUFACTURER = "nl.ui.infomanufacturer";

    /** nl.ui.infohardwaremodel */
    public static final String NL_UI_INFOHARDWAREMODEL = "nl.ui.infohardwaremodel";

    /** nl.ui.infodevicetype */
    public static final String NL_UI_INFODEVICETYPE = "nl.ui.infodevicetype";

    /** nl.ui.infosystemver */
    public static final String NL_UI_INFOSYSTEMVER = "nl.ui.infosystemver";

    /** nl.ui.infoserialnumber */
    public static final String NL_UI_INFOSERIALNUMBER = "nl.ui.infoserialnumber";

    /** nl.ui.infocarrier */
    public static final String NL_UI_INFOCARRIER = "nl.ui.infocarrier";

    /** nl.ui.infolocation */
    public static final String NL_UI_INFOLOCATION = "nl.ui.infolocation";

    /** nl.ui.inforlocation */
    public static final String NL_UI_INFORLOCATION = "nl.ui.inforlocation";

    /** nl.ui.infonotification */
    public static final String NL_UI_INFONOTIFICATION = "nl.ui.infonotification";

    /** nl.ui.infonetwork */
    public static final String NL_UI_INFONETWORK = "nl.ui.infonetwork";

    /** nl.ui.infosubscription */
    public static final String NL_UI_INFOSUBSCRIPTION = "nl.ui.infosubscription";

    /** nl.ui.infodevicetoken */
    public static final String NL_UI_INFODEVICETOKEN = "nl.ui.infodevicetoken";

    /** nl.ui.infolocationservice */
    public static final String NL_UI_INFOLOCATIONSERVICE = "nl.ui.infolocationservice";

    /** nl.ui.infoipaddress */
    public static final String NL_UI_INFOIPADDRESS = "nl.ui.infoipaddress";

    /**
     * One declaration creates six separate public static final String constants, all sharing the
     * nl.ui.gamestatus prefix and each ending in its own status word. Unlike the surrounding keys
     * they carry no doc comments, so the value on each line is the only record of the key it looks
     * up. Adding a status means adding another comma-separated entry before the semicolon.
     */
    public static final String
        NL_UI_GAMESTATUS_UPCOMING = "nl.ui.gamestatus.upcoming",
        NL_UI_GAMESTATUS_LIVE = "nl.ui.gamestatus.live",
        NL_UI_GAMESTATUS_FINAL = "nl.ui.gamestatus.final",
        NL_UI_GAMESTATUS_LIVEDVR = "nl.ui.gamestatus.livedvr",
        NL_UI_GAMESTATUS_UNAVAILABLE = "nl.ui.gamestatus.unavailable",
        NL_UI_GAMESTATUS_PENDINGARCHIVE = "nl.ui.gamestatus.pendingarchive";

    /** nl.message.networkerrormsg */
    public static final String NL_MESSAGE_NETWORKERRORMSG = "nl.message.networkerrormsg";

    /** nl.message.nonewsdata */
    public static final String NL_MESSAGE_NONEWSDATA = "nl.message.nonewsdata";

    /** nl.message.nodatamessage */
    public static final String NL_MESSAGE_NO_DATA = "nl.message.nodatamessage";

    /** nl.ui.privacypolicy */
    public static final String NL_UI_PRIVACY = "nl.ui.privacypolicy";

    /** nl.ui.faqs */
    public static final String NL_UI_FAQ = "nl.ui.faqs";

    /** nl.ui.tos */
    public static final String NL_UI_TOS = "nl.ui.tos";

    /** nl.ui.testing */
    public static final String NL_UI_TEST = "nl.ui.testing";

    /** nl.ui.settings */
    public static final String NL_UI_SETTINGS = "nl.ui.settings";

    /** nl.ui.logout */
    public static final String NL_UI_SIGN_OUT = "nl.ui.logout";

    /** nl.ui.cancel */
    public static final String NL_UI_CANCEL = "nl.ui.cancel";

    /** nl.ui.alerts */
    public static final String NL_ALERT_TITLE = "nl.ui.alerts";

    /** nl.message.sessiontimeout */
    public static final String NL_MESSAGE_SESSION_TIME_OUT = "nl.message.sessiontimeout";

    /** nl.message.subexpired */
    public static final String NL_MESSAGE_SUBEXPIRED = "nl.message.subexpired";

    /** nl.ui.alert */
    public static final String NL_UI_ALERT = "nl.ui.alert";

    /** nl.ui.ok */
    public static final String NL_ALERT_OK = "nl.ui.ok";

    /** nl.ui.nothanks */
    public static final String NL_ALERT_NO_THANKS = "nl.ui.nothanks";

    /** nl.ui.updatenow */
    public static final String NL_ALERT_UPDATE_NOW = "nl.ui.updatenow";

    /** nl.ui.error */
    public static final String NL_ALERT_ERROR = "nl.ui.error";

    /** nl.message.serverisnotavailable */
    public static final String NL_MESSAGE_ERROR_RESPONSE = "nl.message.serverisnotavailable";

    /** nl.ui.password */
    public static final String NL_UI_PASSWORD = "nl.ui.password";

    /** nl.ui.forgotpwd */
    public static final String NL_UI_FORGOT_PASSWORD = "nl.ui.forgotpwd";

    /** nl.ui.sentusemail */
    public static final String NL_UI_SENTUSEMAIL = "nl.ui.sentusemail";

    /** nl.ui.username */
    public static final String NL_UI_USERNAME = "nl.ui.username";

    /** nl.ui.login */
    public static final String NL_UI_SIGN_IN = "nl.ui.login";

    /** nl.ui.register */
    public static final String NL_UI_SIGN_UP = "nl.ui.register";

    /** nl.message.nogamesscheduled */
    public static final String NL_MESSAGE_NO_SCHEDULED = "nl.message.nogamesscheduled";

    /** nl.ui.true */
    public static final String NL_UI_TRUE = "nl.ui.true";

    /** nl.ui.false */
    public static final String NL_UI_FALSE = "nl.ui.false";

    /** nl.message.novideos */
    public static final String NL_MESSAGE_NOVIDEOS = "nl.message.novideos";

    /** nl.message.failedgeo */
    public static final String NL_MESSAGE_FAILEDGEO = "nl.message.failedgeo";

    /** nl.message.offline */
    public static final String NL_MESSAGE_OFFLINE = "nl.message.offline";

    /** nl.message.offlinetoast */
    public static final String NL_MESSAGE_OFFLINETOAST = "nl.message.offlinetoast";

    /** nl.message.fetchppterror */
    public static final String NL_MESSAGE_FAILED_PPT = "nl.message.fetchppterror";

    /**
     * This key sits under the nl.core prefix, while every other key here starts with nl.message or
     * nl.ui, so code or tooling that groups keys by those two prefixes will not pick it up. Its
     * constant name also leaves out the core.resetpassword segment that the value contains.
     */
    public static final String NL_MESSAGE_RESETPASSWORDSENT = "nl.core.resetpassword.resetpasswordsent";
}
