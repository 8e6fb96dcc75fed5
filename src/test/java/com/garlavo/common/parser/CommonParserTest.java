package com.garlavo.common.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garlavo.android.nfl.bean.Doc;
import com.garlavo.android.nfl.bean.Result;
import com.garlavo.android.nfl.bean.Season;
import com.garlavo.android.nfl.bean.Seasons;
import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.common.parser.reflect.AutoFill;
import com.garlavo.common.parser.reflect.Format;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonParserTest {

    /** A JSON feed (IJSONObject) fills a list of nested beans; @AutoFill(key) renames an entry. */
    @Test
    public void parsesJsonFeedIntoBeans() throws Exception {
        String json = "{\"seasons\":[{\"season\":\"2017\",\"weeks\":["
                + "{\"value\":\"0\",\"type\":1,\"label\":\"Hall of Fame\",\"idx\":\"w0\"},"
                + "{\"value\":\"18\",\"type\":3,\"label\":\"Wild Card\",\"idx\":\"w18\"}]}]}";

        Seasons seasons = CommonParser.parse(json, Seasons.class);

        assertEquals(1, seasons.getSeasons().size());
        Season season = seasons.getSeasons().get(0);
        assertEquals("2017", season.getSeason());
        assertEquals(2, season.getWeeks().size());
        Season.Week wildCard = season.getWeeks().get(1);
        assertEquals(3, wildCard.getType());
        assertEquals("w18", wildCard.getIndex());
        assertEquals(Season.Week.WILD_CARD_ROUND, wildCard.getWeekType());
        assertEquals(Season.Week.HALL_OF_GAME, season.getWeeks().get(0).getWeekType());
    }

    /**
     * An XML feed (IXMLObject): @AutoFill(path) steps into a child, attributes fill fields, and
     * @ElementValue takes an element's own text.
     */
    @Test
    public void parsesXmlFeedIntoBeans() throws Exception {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>"
                + "<result name=\"response\" numFound=\"2\">"
                + "<doc><str name=\"title\">Kick-off</str><int name=\"week\">3</int></doc>"
                + "<doc><str name=\"title\">Red zone</str></doc>"
                + "</result></response>";

        Result result = CommonParser.parse(xml, Result.class);

        assertEquals(2, result.getNumFound());
        assertEquals(2, result.getDoc().size());
        Doc first = result.getDoc().get(0);
        assertEquals("title", first.getStr().get(0).getName());
        assertEquals("Kick-off", first.getStr().get(0).getValue());
        assertEquals("week", first.getInts().get(0).getName());
        assertEquals("3", first.getInts().get(0).getValue());
        assertNull(result.getDoc().get(1).getInts());
    }

    @Test
    public void reportsParserExceptionOnBadInput() {
        assertParserException("{\"seasons\":[{\"season\":", Seasons.class);
        assertParserException("<response><result numFound=\"2\"></response>", Result.class);
        assertParserException("", Seasons.class);
        // Neither IJSONObject nor IXMLObject: the format cannot be chosen.
        assertParserException("{}", NotMarked.class);
    }

    /**
     * Ignored and static fields keep their values; @Format gives the radix and the date pattern,
     * and a list field hands its @Format on to its items.
     */
    @Test
    public void honoursIgnoreAndFormat() throws Exception {
        String json = "{\"label\":\"feed\",\"ignored\":\"feed\",\"color\":\"0xFF\","
                + "\"kickoff\":\"2017-09-07 20:30\",\"dates\":[\"2017-09-07 20:30\",\"2017-09-10 13:00\"]}";

        Formatted formatted = CommonParser.parseJson(json, Formatted.class);

        assertEquals("feed", formatted.label);
        assertEquals("kept", formatted.ignored);
        assertEquals("static", Formatted.shared);
        assertEquals(255, formatted.color);
        assertEquals(1504816200000L, formatted.kickoff.getTime());
        assertEquals(2, formatted.dates.size());
        assertEquals(1505048400000L, formatted.dates.get(1).getTime());
    }

    private static void assertParserException(String data, Class<? extends CommonParser.IParsableObject> clazz) {
        try {
            CommonParser.parse(data, clazz);
            fail("no ParserException for " + data);
        } catch (ParserException expected) {
            assertTrue(expected.getMessage() != null);
        }
    }

    public static class NotMarked implements CommonParser.IParsableObject {
    }

    public static class Formatted {
        static String shared = "static";
        String label;
        @AutoFill(ignore = true)
        String ignored = "kept";
        @Format(radix = 16)
        int color;
        @Format(pattern = "yyyy-MM-dd HH:mm", timeZone = "UTC")
        Date kickoff;
        @Format(pattern = "yyyy-MM-dd HH:mm", timeZone = "UTC")
        List<Date> dates;
    }
}
