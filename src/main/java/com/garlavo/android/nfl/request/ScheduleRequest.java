/*
 * Loads the scoreboard schedule for one season, week and game section. The constructor builds the
 * URL from the configured scoreboard feed and passes the same VolleyListener as both the success
 * and the error listener. parseData maps the body onto a Schedule.
 */
package com.garlavo.android.nfl.request;

import com.android.volley.ParseError;
import com.garlavo.android.nfl.bean.Schedule;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.volley.toolbox.NLObjRequest;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class ScheduleRequest extends NLObjRequest<Schedule> {

    public ScheduleRequest(String season, String week, String section, VolleyListener<Schedule> listener) {
        super(buildScoreboardUrl(season, week, section), listener, listener);
    }

    /**
     * The body goes to the parser with no empty check. A ParserException is printed and yields
     * null.
     */
    @Override
    protected Schedule parseData(String data) throws ParseError {
        Schedule schedule = null;
        try {
            schedule = CommonParser.parse(data, Schedule.class);
        } catch (ParserException e) {
            e.printStackTrace();
        }
        return schedule;
    }

    /**
     * The section is passed under the key gameType. timeStamp is the current time in milliseconds,
     * so URLs built at different milliseconds differ even when season, week and section match.
     */
    private static String buildScoreboardUrl(String season, String week, String section) {
        ConfigurationManager.ConfigurationParams params = new ConfigurationManager.ConfigurationParams();
        params.put("season", season);
        params.put("gameType", section);
        params.put("week", week);
        params.put("timeStamp", System.currentTimeMillis());
        return ConfigurationManager.NLConfigurations.getUrl("nl.feed.game.live.scoreboard", params);
    }
}
