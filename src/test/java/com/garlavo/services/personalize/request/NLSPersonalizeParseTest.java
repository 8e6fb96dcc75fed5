/*
 * Tests call personalization requests directly, with no network. They read the parameters a
 * request would send and pass literal JSON to its parseResponse, then check the beans the parser
 * builds.
 */
package com.garlavo.services.personalize.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garlavo.services.personalize.bean.NLSPUserPersonalization;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.personalize.response.NLSPListRecommendedResponse;
import com.garlavo.services.personalize.response.NLSPersonalizeResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Map;

/**
 * Personalization requests: what they send and how their answers become beans.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NLSPersonalizeParseTest {

    @Test
    public void contentListSendsIdsAndParsesUserState() throws Exception {
        NLSPListContentRequest request = new NLSPListContentRequest("program", new String[]{"p1", "p2"});
        request.setToken("tok-1");
        // ids go out as one comma-joined string ("p1,p2") next to token and type.
        Map<String, String> params = request.getRequestParams();
        assertEquals("tok-1", params.get("token"));
        assertEquals("program", params.get("type"));
        assertEquals("p1,p2", params.get("ids"));

        NLSPListContentResponse response = request.parseResponse(
                "{\"result\":\"success\",\"contents\":[{\"type\":\"program\",\"id\":\"p1\",\"favorite\":true,"
                        + "\"position\":\"95\",\"completed\":1},{\"type\":\"program\",\"id\":\"p2\"}]}");

        assertTrue(response.isSuccess());
        NLSPUserPersonalization first = response.getContents().get(0);
        assertEquals("p1", first.getId());
        assertTrue(first.isFavorite());
        // playlist is absent from the JSON and reads as false.
        assertFalse(first.isPlaylist());
        assertEquals("95", first.getPosition());
        // completed is read as a number, 1.
        assertEquals(1, first.getCompleted());
        // A missing position reads as null.
        assertNull(response.getContents().get(1).getPosition());
    }

    /** The result, not an HTTP status, tells an expired token apart; PersonalizationService retries on it. */
    @Test
    public void expiredResultFailsTheAnswer() throws Exception {
        // The answer reports "expired" only in its result field, and the parser still builds a
        // response rather than throwing.
        NLSPersonalizeResponse response = new NLSPSetFavoriteRequest("team", new String[]{"NE"})
                .parseResponse("{\"result\":\"expired\"}");
        assertFalse(response.isSuccess());
        // getCode returns the result string itself.
        assertEquals("expired", response.getCode());
    }

    @Test
    public void recommendedAnswerGivesContentIdsInOrder() throws Exception {
        NLSPListRecommendedRequest request = new NLSPListRecommendedRequest("program");
        // The int page size shows up as the string "2" among the default parameters.
        request.setPs(2);
        assertEquals("2", request.getDefaultParams().get("ps"));

        NLSPListRecommendedResponse response = request.parseResponse(
                "{\"result\":\"success\",\"contents\":[{\"type\":\"program\",\"id\":\"p9\"},{\"type\":\"program\",\"id\":\"p3\"}]}");
        // getContentIDs keeps the answer's order, p9 before p3.
        assertEquals(Arrays.asList("p9", "p3"), response.getContentIDs());
    }
}
