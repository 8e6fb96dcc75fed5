/*
 * Serializable holder of scoring-summary plays, filled from repeated "play" entries into
 * SummaryPlay objects and returned as stored.
 */
package com.garlavo.android.nfl.bean;

import com.garlavo.common.parser.reflect.AutoFill;

import java.io.Serializable;
import java.util.List;

public class GameSummary implements Serializable
{

    private static final long serialVersionUID = -613549324923443638L;

    @AutoFill(key = "play")
    private List<SummaryPlay> plays;

    public List<SummaryPlay> getPlays()
    {
        return plays;
    }
}
