/*
 * Shared string constants for the services layer: a key prefix, the User-Agent header name and a
 * default value for it, a date-time pattern, device type values, and the response codes that
 * responses report in their code field.
 */
package com.garlavo.services;

public class NLSConstant {
    public final static String NL_KEY_PREFIX = "nl.core.";
    public final static String NL_HEADER_USER_AGENT="User-Agent";
    /**
     * SimpleDateFormat-style pattern with a quoted literal T and milliseconds but no time-zone
     * field, so a formatted value does not say which zone it is in.
     */
    public static final String NL_CURRENTDATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    /**
     * Unlike its neighbours this field is not final, so it can be replaced at run time and every
     * later reader sees the new value.
     */
    public static String DEFAULT_USERAGENT = "android mobile";

    /**
     * Device type values are kept as digit strings, so they can go directly into string-keyed,
     * string-valued maps such as NLSRequest's parameters.
     */
    public static final String NL_DEVICETYPE_TV      = "138";
    public static final String NL_DEVICETYPE_DEFAULT = "8";

    /**
     * Response codes are lowercase strings compared exactly with a response's code;
     * NLSResponse.isFailedGeo uses TextUtils.equals, which is case-sensitive, so a code like
     * "FailedGeo" would not match.
     */
    public static class ResponseCode {
        /**
         * Outcomes of login and logout, plus the plain update, expiry and availability results
         * that follow.
         */
        public static final String RESPONSE_CODE_LOGINFAILED = "loginfailed";
        public static final String RESPONSE_CODE_LOGINNOTFOUND = "loginnotfound";
        public static final String RESPONSE_CODE_LOGINDISABLED = "logindisabled";
        public static final String RESPONSE_CODE_LOGINLOCKED = "loginlocked";
        public static final String RESPONSE_CODE_LOGINEXPIRED = "loginexpired";
        public static final String RESPONSE_CODE_LOGINSUCCESS = "loginsuccess";
        public static final String RESPONSE_CODE_LOGINLINKED = "loginlinked";
        public static final String RESPONSE_CODE_LOGOUT = "logout";
        public static final String RESPONSE_CODE_UPDATESUCCESS = "updatesuccess";
        public static final String RESPONSE_CODE_EXPIRED = "expired";
        public static final String RESPONSE_CODE_NOTAVAILABLE = "notavailable";
        public static final String RESPONSE_CODE_AVAILABLE = "available";
        /**
         * Registration outcomes: an existing user name or email, a completed registration, or a
         * pending one.
         */
        public static final String RESPONSE_CODE_USERALREADYEXISTS = "useralreadyexists";
        public static final String RESPONSE_CODE_EMAILALREADYEXISTS = "emailalreadyexists";
        public static final String RESPONSE_CODE_REGISTERED = "registered";
        public static final String RESPONSE_CODE_PENDING = "pending";
        /**
         * Failure codes covering connection, billing address, card, payment, order, product, age,
         * email, location, token, promotion, store purchase verification and existing subscription
         * checks; each value starts with "fail".
         */
        public static final String RESPONSE_CODE_FAILEDCONNECT = "failedconnect";
        public static final String RESPONSE_CODE_FAILEDCONNECTNOACCESS = "failedconnectnoaccess";
        public static final String RESPONSE_CODE_FAILEDBILLINGADDRESSREQUIRED = "failedbillingaddressrequired";
        public static final String RESPONSE_CODE_FAILEDCONTACTADDRESSSTATE = "failedcontactaddressstate";
        public static final String RESPONSE_CODE_FAILEDBILLINGADDRESSSTATE = "failedbillingaddressstate";
        /**
         * Differs from RESPONSE_CODE_FAILEDBILLINGADDRESSSTATE by one letter in its value, so each
         * constant matches only its own spelling.
         */
        public static final String RESPONSE_CODE_FAILLEDBILLINGADDRESSSTATE = "failledbillingaddressstate";
        public static final String RESPONSE_CODE_FAILEDCARDREQUIRED = "failedcardrequired";
        public static final String RESPONSE_CODE_FAILEDCARDUNSUPPORTED = "failedcardunsupported";
        public static final String RESPONSE_CODE_FAILEDCARDEXPIRED = "failedcardexpired";
        public static final String RESPONSE_CODE_FAILEDCARDINVALID = "failedcardinvalid";
        public static final String RESPONSE_CODE_FAILEDPAYMENT = "failedpayment";
        public static final String RESPONSE_CODE_FAILEDORDER = "failedorder";
        public static final String RESPONSE_CODE_FAILEDPRODUCTINVALID = "failedproductinvalid";
        public static final String RESPONSE_CODE_FAILEDAGE = "failedage";
        public static final String RESPONSE_CODE_FAILEDNOEMAIL = "failednoemail";
        public static final String RESPONSE_CODE_FAILEDGEO = "failedgeo";
        public static final String RESPONSE_CODE_FAILEDTOKEN = "failedtoken";
        public static final String RESPONSE_CODE_FAILEDPROMO = "failedpromo";
        public static final String RESPONSE_CODE_FAILEDAPPLEVERIFY = "failedappleverify";
        public static final String RESPONSE_CODE_FAILEDAPPLECONNECTION = "failedappleconnection";
        public static final String RESPONSE_CODE_FAILEDGOOGLEPLAYVERIFY = "failedgoogleplayverify";
        public static final String RESPONSE_CODE_FAILEDGOOGLEPLAYCONNECTION = "failedgoogleplayconnection";
        public static final String RESPONSE_CODE_FAILEDROKUVERIFY = "failedrokuverify";
        public static final String RESPONSE_CODE_FAILEDROKUCONNECTION = "failedrokuconnection";
        public static final String RESPONSE_CODE_FAILEDAMAZONVERIFY = "failedamazonverify";
        public static final String RESPONSE_CODE_FAILEDAMAZONCONNECTION = "failedamazonconnection";
        public static final String RESPONSE_CODE_FAILEDHASSUBSCRIPTION = "failedhassubscription";

        /**
         * Failures for a reached limit and for invalid request parameters.
         */
        public static final String RESPONSE_CODE_FAILEDLIMIT = "failedlimit";
        public static final String RESPONSE_CODE_FAILEDINVALIDPARAMS = "failedinvalidparams";

        /**
         * Non-failure results such as a cost total, missing access or item, sent password-reset or
         * activation messages, and successful billing update or subscription.
         */
        public static final String RESPONSE_CODE_TOTALCOST = "totalcost";
        public static final String RESPONSE_CODE_NOACCESS = "noaccess";
        public static final String RESPONSE_CODE_NOTFOUND = "notfound";
        public static final String RESPONSE_CODE_RESETPASSWORDSENT = "resetpasswordsent";
        public static final String RESPONSE_CODE_ACTIVATIONSENT = "activationsent";
        public static final String RESPONSE_CODE_BILLINGUPDATESUCCESS = "billingupdatesuccess";
        public static final String RESPONSE_CODE_SUBSCRIBEDSUCCESS = "subscribedsuccess";

        /**
         * Its name places it in a check-games group, and its value is the plain word "refresh",
         * unlike the other codes.
         */
        public static final String RESPONSE_CODE_CHECKGAMES_REFRESH = "refresh";
    }
}
