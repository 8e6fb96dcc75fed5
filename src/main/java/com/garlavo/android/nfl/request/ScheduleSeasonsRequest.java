/*
 * Loads the seasons list from the URL configured under the schedule-weeks key, with one listener
 * serving as both the success and the error callback. parseData maps the body onto Seasons. A
 * ParserException is printed and null is returned, and no empty-body check comes before parsing.
 */
package com.garlavo.android.nfl.request;

import com.android.volley.ParseError;
import com.garlavo.android.nfl.bean.Seasons;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.NLVolleyNetwork;
import com.garlavo.common.volley.toolbox.NLObjRequest;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class ScheduleSeasonsRequest extends NLObjRequest<Seasons> {

    public ScheduleSeasonsRequest(BaseRequestListener<Seasons> listener) {
        super(buildWeeksUrl(), listener, listener);
        // The all-error cache mode is set here, as in TeamsRequest; ScheduleRequest sets none.
        setRequestCacheMode(NLVolleyNetwork.s_CACHE_MODE_ALL_ERROR);
    }

    @Override
    protected Seasons parseData(String data) throws ParseError {
        Seasons weeks = null;
        try {
            weeks = CommonParser.parse(data, Seasons.class);
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return weeks;
    }

    /**
     * Takes no parameters, and the URL is looked up again on each construction.
     */
    private static String buildWeeksUrl() {
        return ConfigurationManager.NLConfigurations.getUrl("nl.feed.schedule.weeks");
    }
}
