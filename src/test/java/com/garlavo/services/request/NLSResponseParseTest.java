/*
 * Each test builds a request and feeds literal JSON to its parseResponse, with no network
 * involved. The code field decides success or one of the failure kinds such as failedgeo and
 * noaccess, while the data object or top-level fields fill the beans. Text that is not valid JSON,
 * such as an HTML page, raises ParserException.
 */
package com.garlavo.services.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.services.response.NLSCategoryProgramsResponse;
import com.garlavo.services.response.NLSGameScheduleResponse;
import com.garlavo.services.response.NLSProgramDetailsResponse;
import com.garlavo.services.response.NLSSubscriptionsResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Service answers go through each request's own parseResponse into the beans the app reads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NLSResponseParseTest {

    @Test
    public void authenticationAnswerGivesTokenAndSubscription() throws Exception {
        // transientUser is sent as the string "false" but read as a boolean, next to
        // hasSubscription, which is a JSON boolean.
        NLSAuthenticationResponse response = new NLSAuthenticationRequest("fan", "secret").parseResponse(
                "{\"code\":\"loginsuccess\",\"data\":{\"accessToken\":\"tok-1\",\"username\":\"fan\","
                        + "\"hasSubscription\":true,\"transientUser\":\"false\"}}");

        assertTrue(response.isSuccess());
        assertEquals("tok-1", response.getAccessToken());
        assertEquals("fan", response.getUsername());
        assertTrue(response.isHasSubscription());
        assertFalse(response.isTransientUser());
    }

    /** Error codes fail the answer; "failedgeo" also carries where the viewer was located. */
    @Test
    public void errorCodesFailTheAnswer() throws Exception {
        NLSAuthenticationResponse refused = new NLSAuthenticationRequest("fan", "wrong")
                .parseResponse("{\"code\":\"loginfailed\"}");
        // With loginfailed and no data object, both the token and the geo info stay null.
        assertFalse(refused.isSuccess());
        assertNull(refused.getAccessToken());
        assertNull(refused.getGeoInfo());

        NLSSubscriptionsResponse geo = new NLSSubscriptionsRequest().parseResponse(
                "{\"code\":\"failedgeo\",\"data\":{\"country\":\"CA\",\"countryName\":\"Canada\","
                        + "\"state\":\"ON\",\"city\":\"Toronto\"}}");
        // failedgeo fills the geo info from the data object's country and city fields.
        assertTrue(geo.isFailedGeo());
        assertEquals("CA", geo.getGeoInfo().getCountry());
        assertEquals("Toronto", geo.getGeoInfo().getCity());

        NLSSubscriptionsResponse noAccess = new NLSSubscriptionsRequest().parseResponse(
                "{\"code\":\"noaccess\",\"subs\":[{\"name\":\"Season Pass\",\"sku\":\"SEASON\"}]}");
        // noaccess still carries the top-level subs list, so the subscriptions on offer can be
        // shown.
        assertTrue(noAccess.isNoAccess());
        assertEquals("SEASON", noAccess.getSubs().get(0).getSku());
    }

    @Test
    public void gameScheduleAnswerGivesGamesWithTeams() throws Exception {
        NLSGameScheduleRequest request = new NLSGameScheduleRequest("2018-09-09", NLSGameScheduleRequest.SCHEDULE_TYPE_WEEKLY);
        // parseResponse reads only this JSON, so the date and schedule type given to the request
        // do not affect the result.
        NLSGameScheduleResponse response = request.parseResponse(
                "{\"season\":\"2018\",\"week\":\"1\",\"games\":[{\"id\":\"g1\",\"isGame\":true,\"gameState\":1,"
                        + "\"awayTeam\":{\"code\":\"NYJ\",\"score\":\"7\"},\"homeTeam\":{\"code\":\"NE\",\"score\":\"10\"},"
                        + "\"blackout\":{\"deny\":true}},{\"id\":\"g2\",\"gameState\":0}]}");

        assertEquals("2018", response.getSeason());
        assertEquals(2, response.getGames().size());
        NLSGame live = response.getGames().get(0);
        // gameState 1 maps to LIVE and 0 to UPCOMING.
        assertEquals(NLSGame.GameState.LIVE, live.getGameState());
        assertEquals("NE", live.getHomeTeam().getCode());
        assertEquals("7", live.getAwayTeam().getScore());
        assertTrue(live.getBlackout().isDeny());
        assertEquals(NLSGame.GameState.UPCOMING, response.getGames().get(1).getGameState());
        // A game without a blackout object has a null blackout.
        assertNull(response.getGames().get(1).getBlackout());
    }

    @Test
    public void categoryAnswerGivesProgramsAndPaging() throws Exception {
        NLSCategoryProgramsResponse response = new NLSCategoryProgramsRequest("c1").parseResponse(
                "{\"name\":\"Highlights\",\"paging\":{\"pageNumber\":1,\"totalPages\":3},"
                        + "\"subCategories\":[{\"id\":\"s1\",\"seoName\":\"week-1\"}],"
                        + "\"programs\":[{\"id\":\"p1\",\"name\":\"Recap\",\"runtime\":\"125\"},"
                        + "{\"id\":\"p2\",\"liveState\":1,\"noAccess\":true}]}");

        assertEquals(1, response.getPaging().getPageNumber());
        assertEquals(3, response.getPaging().getTotalPages());
        // Subcategories are parsed into beans with their own seoName.
        assertEquals("week-1", response.getSubCategories().get(0).getSeoName());
        NLSProgram vod = response.getPrograms().get(0);
        assertEquals("Recap", vod.getName());
        // No liveState in the answer marks a plain video.
        assertEquals(Integer.MIN_VALUE, vod.getLiveState());
        // Integer.MIN_VALUE counts as neither live nor upcoming.
        assertFalse(vod.isLive() || vod.isUpcoming());
        NLSProgram live = response.getPrograms().get(1);
        // liveState 1 marks the program as live, and noAccess true is read as is.
        assertTrue(live.isLive());
        assertTrue(live.isNoAccess());
    }

    /** The detail answer is the program itself, read a second time by parseDetail. */
    @Test
    public void programDetailReadsTheProgramAndItsAccess() throws Exception {
        NLSProgramDetailsResponse response = new NLSProgramDetailsRequest("p1").parseResponse(
                "{\"id\":\"p1\",\"seoName\":\"recap\",\"blackout\":{\"deny\":false},"
                        + "\"relatedCategory\":[{\"id\":\"p2\"}]}");

        assertNotNull(response.getDetail());
        assertEquals("recap", response.getDetail().getSeoName());
        // The relatedCategory array becomes a list of beans, the first with id p2.
        assertEquals("p2", response.getDetail().getRelatedCategory().get(0).getId());
        assertTrue(response.isBlackout());
        // noAccess is absent from the answer and reads as false.
        assertFalse(response.isNoAccess());
    }

    @Test
    public void malformedAnswerIsAParserError() {
        try {
            // An HTML page is not JSON, so parsing raises ParserException rather than returning a
            // failed response.
            new NLSSubscriptionsRequest().parseResponse("<html>busy</html>");
            fail();
        } catch (ParserException expected) {
        }
        try {
            // An empty answer fails the same way.
            new NLSSubscriptionsRequest().parseResponse("");
            fail();
        } catch (ParserException expected) {
        }
    }
}
