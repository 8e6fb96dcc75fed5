package com.garlavo.android.tracking.core.param.event;

/**
 * Params of a page view: track type "PAGE", the page name ("pageName"), an optional category and
 * the action, "START" when the page shows and "STOP" when it goes.
 */
public class NLTrackingPageParams extends NLTrackingEventParams {
    private static final long serialVersionUID = 5517094049914373906L;

    public NLTrackingPageParams(String pageName) {
        this(null, null, pageName);
    }

    /**
     * The page name is set afterwards with {@link #setPageName(String)}.
     */
    public NLTrackingPageParams(String category, String action) {
        this(category, action, null);
    }

    public NLTrackingPageParams(String category, String action, String pageName) {
        super("PAGE", category, action);
        setPageName(pageName);
    }

    /**
     * A copy holding the same entries.
     */
    public NLTrackingPageParams(NLTrackingPageParams params) {
        super("PAGE", null, null);
        putAll(params);
    }

    public NLTrackingPageParams setPageName(String pageName) {
        put("pageName", pageName);
        return this;
    }
}
