package com.garlavo.iap.core;

public final class R {
    public static final class string {
        public static final int nl_message_iap_noavailablepayments = 2131361978;
        public static final int nl_ui_alert = 2131361979;
        public static final int nl_ui_cancel = 2131361980;
        public static final int nl_ui_error = 2131361981;
        public static final int nl_ui_ok = 2131361982;
        public static final int nl_ui_payments = 2131361983;
    }
}
