package com.garlavo.app.core.util;

import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.bean.NLSGame;
import com.garlavo.services.bean.NLSProgram;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * util for get all kinds of date/time from server response which is expressed in GMT
 */
public class NLServiceDateUtil {

    /**
     * Server timestamps carry no zone suffix, e.g. "2015-03-01T19:30:00.000", so each parse call
     * picks the zone. Strings in any other layout will not match this pattern.
     */
    public static final String INPUTFORMAT_DEFAULT = "yyyy-MM-dd'T'HH:mm:ss.SSS";

    /**
     * get game date/time as a string in GMT
     */
    public static String getGameDateTimeGMT(NLSGame game, String formatGMT) {
        // The overloads without a Locale format with Locale.US, so the output does not follow the
        // device language unless a caller passes a locale.
        return getGameDateTimeGMT(game, formatGMT, Locale.US);
    }

    /**
     * get game date/time as a string in GMT
     */
    public static String getGameDateTimeGMT(NLSGame game, String formatGMT, Locale locale) {
        return DateManager.NLDates.format(getGameDateTimeGMT(game), formatGMT, locale);
    }

    /**
     * get game date/time as a Date in GMT
     */
    public static Date getGameDateTimeGMT(NLSGame game) {
        // Parsing as GMT turns "2015-03-01T19:30:00.000" into the instant 19:30 UTC, whatever the
        // device zone. A null game throws NullPointerException here.
        return DateManager.NLDates.parse(game.getDateTimeGMT(), INPUTFORMAT_DEFAULT, TimeZone.getTimeZone("GMT"));
    }

    /**
     * get game end date/time as a string in GMT
     */
    public static String getGameEndDateTimeGMT(NLSGame game, String formatGMT) {
        return getGameEndDateTimeGMT(game, formatGMT, Locale.US);
    }

    /**
     * get game end date/time as a string in GMT
     */
    public static String getGameEndDateTimeGMT(NLSGame game, String formatGMT, Locale locale) {
        return DateManager.NLDates.format(getGameEndDateTimeGMT(game), formatGMT, locale);
    }

    /**
     * get game end date/time as a Date in GMT
     */
    public static Date getGameEndDateTimeGMT(NLSGame game) {
        // Uses the same layout and GMT zone as the start time, so start and end Dates compare
        // directly.
        return DateManager.NLDates.parse(game.getEndDateTimeGMT(), INPUTFORMAT_DEFAULT, TimeZone.getTimeZone("GMT"));
    }

    /**
     * get program begin date/time as a string in GMT (for NLS.Program)
     */
    public static String getProgramBeginDateTime(NLSProgram program, String formatGMT) {
        return getProgramBeginDateTime(program, formatGMT, Locale.US);
    }

    /**
     * get program begin date/time as a string in GMT (for NLS.Program)
     */
    public static String getProgramBeginDateTime(NLSProgram program, String formatGMT, Locale locale) {
        return DateManager.NLDates.format(getProgramBeginDateTime(program), formatGMT, locale);
    }

    /**
     * get program begin date/time as a Date in GMT (for NLS.Program)
     */
    public static Date getProgramBeginDateTime(NLSProgram program) {
        // Program begin and end strings are read as GMT, just like game times.
        return DateManager.NLDates.parse(program.getBeginDateTimeGMT(), INPUTFORMAT_DEFAULT, TimeZone.getTimeZone("GMT"));
    }

    /**
     * get program end date/time as a string in GMT (for NLS.Program)
     */
    public static String getProgramEndDateTime(NLSProgram program, String formatGMT) {
        return getProgramEndDateTime(program, formatGMT, Locale.US);
    }

    /**
     * get program end date/time as a string in GMT (for NLS.Program)
     */
    public static String getProgramEndDateTime(NLSProgram program, String formatGMT, Locale locale) {
        return DateManager.NLDates.format(getProgramEndDateTime(program), formatGMT, locale);
    }

    /**
     * get program end date/time as a Date in GMT (for NLS.Program)
     */
    public static Date getProgramEndDateTime(NLSProgram program) {
        return DateManager.NLDates.parse(program.getEndDateTimeGMT(), INPUTFORMAT_DEFAULT, TimeZone.getTimeZone("GMT"));
    }

    /**
     * get program release date as a string (for NLS.Program)
     */
    public static String getProgramReleaseDate(NLSProgram program, String formatGMT) {
        return getProgramReleaseDate(program, formatGMT, Locale.US);
    }

    /**
     * get program release date as a string (for NLS.Program)
     */
    public static String getProgramReleaseDate(NLSProgram program, String formatGMT, Locale locale) {
        return DateManager.NLDates.format(getProgramReleaseDate(program), formatGMT, locale);
    }

    /**
     * get program release date as a Date (for NLS.Program)
     */
    public static Date getProgramReleaseDate(NLSProgram program) {
        // Unlike the other getters, this passes no time zone, so the zone applied to the release
        // date is whatever the two-argument parse uses.
        return DateManager.NLDates.parse(program.getReleaseDate(), INPUTFORMAT_DEFAULT);
    }
}
