/*
 * Loads the team list from the URL configured under the teams key, passing one listener as both
 * success and error callback. parseData maps the body onto Teams.
 */
package com.garlavo.android.nfl.request;

import com.android.volley.ParseError;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.NLVolleyNetwork;
import com.garlavo.common.volley.toolbox.NLObjRequest;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class TeamsRequest extends NLObjRequest<Teams> {

    public TeamsRequest(BaseRequestListener<Teams> listener) {
        super(buildTeamsUrl(), listener, listener);
        // The all-error cache mode is set here, as in ScheduleSeasonsRequest.
        setRequestCacheMode(NLVolleyNetwork.s_CACHE_MODE_ALL_ERROR);
    }

    /**
     * The body is parsed without an empty check. A ParserException is printed, and null is
     * returned instead of a ParseError.
     */
    @Override
    protected Teams parseData(String data) throws ParseError {
        Teams teams = null;
        try {
            teams = CommonParser.parse(data, Teams.class);
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return teams;
    }

    /**
     * The URL takes no parameters and is resolved each time a request is constructed.
     */
    private static String buildTeamsUrl() {
        return ConfigurationManager.NLConfigurations.getUrl("nl.feed.teams");
    }
}
