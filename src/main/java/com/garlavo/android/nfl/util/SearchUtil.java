/*
 * Turns the search filters currently selected in the SearchHelper singleton into a localized,
 * readable sentence, compares two filter selections to find what was added or removed, and steps
 * through search results. The two description builders read the main and the play-by-play
 * selections. Each builder reads its selection again once per filter type through the matching
 * type lookup, so the selection must not change while a description is being built. Every word of
 * the sentence comes from the localization lookup, including the joiners for "and", "in", "games"
 * and "during", and the filter titles are also treated as localization keys.
 */
package com.garlavo.android.nfl.util;

import com.garlavo.android.nfl.assists.helper.SearchHelper;
import com.garlavo.android.nfl.bean.SearchFilter;
import com.garlavo.android.nfl.ui.model.UIDoc;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchUtil {

    /**
     * Builds the sentence for the main selection in the fixed order players, downs, plays, teams,
     * weeks, season, whatever order the filters were selected in. Each type is first joined into
     * its own builder, and the builders are then linked with the connecting words below, so a type
     * with no selected filter adds nothing. Example: players [P], downs [D1, D2] and weeks [W]
     * give "P, D1 and D2 during W", with each word localized.
     */
    public static String getSortFilterDescription() {

        StringBuilder filterDescription = new StringBuilder();

        StringBuilder players = new StringBuilder();
        StringBuilder downs = new StringBuilder();
        StringBuilder plays = new StringBuilder();
        StringBuilder game = new StringBuilder();
        StringBuilder weeks = new StringBuilder();
        StringBuilder season = new StringBuilder();

        //-------- search result filter list-------------
        ArrayList<SearchFilter> filterList = SearchHelper.getInstance().getSelectedFilters();
        // Nothing is appended when the main selection is null or empty, so the result is then an
        // empty string. The type lookups below read the selection again on their own, which is why
        // they get their own null checks.
        if(filterList != null && !filterList.isEmpty()){

            //---------player------------------
            ArrayList<SearchFilter> playerFilterList = getSearchFilterByType("players");
            // Joining rule used for every type: a single title is appended alone; with several,
            // the titles are appended in selection order and only the last one is preceded by a
            // space, the localized "and" and another space. Example: two players A and B give "A
            // and B".
            if(playerFilterList != null && !playerFilterList.isEmpty()){
                if (playerFilterList.size() == 1) {
                    players.append(getStringByLocalizationKey(playerFilterList.get(0).getTitle()));
                }else{
                    for(int i =0; i< playerFilterList.size(); i++){
                        // Only the last index gets the separator, so any earlier titles are
                        // written directly one after another.
                        if(i == playerFilterList.size()-1){
                            players.append(" ");
                            players.append(getStringByLocalizationKey("nl.p.search.result.and"));
                            players.append(" ");
                            players.append(getStringByLocalizationKey(playerFilterList.get(i).getTitle()));
                        }else{
                            players.append(getStringByLocalizationKey(playerFilterList.get(i).getTitle()));
                        }
                    }
                }
            }

            //--------downs-----------
            ArrayList<SearchFilter> downsFilterList = getSearchFilterByType("downs");
            if(downsFilterList != null && !downsFilterList.isEmpty()){
                if (downsFilterList.size() == 1) {
                    downs.append(getStringByLocalizationKey(downsFilterList.get(0).getTitle()));
                }else{
                    for(int i =0;i<downsFilterList.size();i++){
                        if(i==downsFilterList.size()-1){
                            downs.append(" ");
                            downs.append(getStringByLocalizationKey("nl.p.search.result.and"));
                            downs.append(" ");
                            downs.append(getStringByLocalizationKey(downsFilterList.get(i).getTitle()));
                        }else{
                            downs.append(getStringByLocalizationKey(downsFilterList.get(i).getTitle()));
                        }
                    }
                }
            }

            //-------plays---------------
            ArrayList<SearchFilter> playsFilterList = getSearchFilterByType("plays");
            if(playsFilterList != null && !playsFilterList.isEmpty()){
                if (playsFilterList.size() == 1) {
                    plays.append(getStringByLocalizationKey(playsFilterList.get(0).getTitle()));
                }else{
                    for(int i =0;i<playsFilterList.size();i++){
                        if(i==playsFilterList.size()-1){
                            plays.append(" ");
                            plays.append(getStringByLocalizationKey("nl.p.search.result.and"));
                            plays.append(" ");
                            plays.append(getStringByLocalizationKey(playsFilterList.get(i).getTitle()));
                        }else{
                            plays.append(getStringByLocalizationKey(playsFilterList.get(i).getTitle()));
                        }
                    }
                }
            }

            //-------teams---------------
            ArrayList<SearchFilter> teamsFilterList = getSearchFilterByType("teams");
            // Teams are collected into the game builder, which is later wrapped as "in <teams>
            // games".
            if(teamsFilterList != null && !teamsFilterList.isEmpty()){
                if (teamsFilterList.size() == 1) {
                    game.append(getStringByLocalizationKey(teamsFilterList.get(0).getTitle()));
                }else{
                    for(int i =0;i<teamsFilterList.size();i++){
                        if(i==teamsFilterList.size()-1){
                            game.append(" ");
                            game.append(getStringByLocalizationKey("nl.p.search.result.and"));
                            game.append(" ");
                            game.append(getStringByLocalizationKey(teamsFilterList.get(i).getTitle()));
                        }else{
                            game.append(getStringByLocalizationKey(teamsFilterList.get(i).getTitle()));
                        }
                    }
                }
            }


            //--------weeks-----------------
            ArrayList<SearchFilter> weeksFilterList = getSearchFilterByType("weeks");
            if(weeksFilterList != null && !weeksFilterList.isEmpty()){
                if (weeksFilterList.size() == 1) {
                    weeks.append(getStringByLocalizationKey(weeksFilterList.get(0).getTitle()));
                }else{
                    for(int i =0;i<weeksFilterList.size();i++){
                        if(i==weeksFilterList.size()-1){
                            weeks.append(" ");
                            weeks.append(getStringByLocalizationKey("nl.p.search.result.and"));
                            weeks.append(" ");
                            weeks.append(getStringByLocalizationKey(weeksFilterList.get(i).getTitle()));
                        }else{
                            weeks.append(getStringByLocalizationKey(weeksFilterList.get(i).getTitle()));
                        }
                    }
                }
            }

            //-------season---------------
            ArrayList<SearchFilter> seasonFilterList = getSearchFilterByType("season");
            if(seasonFilterList != null && !seasonFilterList.isEmpty()){
                if (seasonFilterList.size() == 1) {
                    season.append(getStringByLocalizationKey(seasonFilterList.get(0).getTitle()));
                }else{
                    for(int i =0;i<seasonFilterList.size();i++){
                        if(i==seasonFilterList.size()-1){
                            season.append(" ");
                            season.append(getStringByLocalizationKey("nl.p.search.result.and"));
                            season.append(" ");
                            season.append(getStringByLocalizationKey(seasonFilterList.get(i).getTitle()));
                        }else{
                            season.append(getStringByLocalizationKey(seasonFilterList.get(i).getTitle()));
                        }
                    }
                }
            }

            //---------when and who-----------------------------------------------------------------------------
            if (playerFilterList != null && !playerFilterList.isEmpty()) {
                filterDescription.append(players);
            }

            // The comma after the players clause is written only when at least one later clause
            // has text, so a players-only selection ends without a trailing comma.
            if (players.length() != 0 && (downs.length() > 0 || plays.length() > 0 || game.length() > 0 || weeks.length() > 0 || season.length() > 0)) {
                filterDescription.append(", ");
            }

            // Downs need no leading space because they follow either the ", " or nothing at all;
            // plays are separated from downs by one space.
            filterDescription.append(downs);
            if (plays.length() != 0) {
                filterDescription.append(" ");
                filterDescription.append(plays);
            }

            // The teams clause both starts and ends with a space; the trailing space is what
            // separates it from the "during" word of a following weeks clause.
            if (game.length() != 0) {
                filterDescription.append(" ");
                filterDescription.append(getStringByLocalizationKey("nl.p.search.result.in"));
                filterDescription.append(" ");
                filterDescription.append(game);
                filterDescription.append(" ");
                filterDescription.append(getStringByLocalizationKey("nl.p.search.result.games"));
                filterDescription.append(" ");
            }

            // A space is added before the "during" word only when downs or plays come right before
            // it. Otherwise it relies on the space that ends the teams clause or the ", ".
            if (weeks.length() != 0) {
                if (game.length() == 0 && (downs.length() != 0 || plays.length() != 0)) {
                    filterDescription.append(" ");
                }
                filterDescription.append(getStringByLocalizationKey("nl.p.search.result.during"));
                filterDescription.append(" ");
                filterDescription.append(weeks);
            }

            // The season clause always starts with a space and uses the same localized "in" word
            // as the teams clause.
            if (season.length() != 0) {
                filterDescription.append(" ");
                filterDescription.append(getStringByLocalizationKey("nl.p.search.result.in"));
                filterDescription.append(" ");
                filterDescription.append(season);
            }
        }

        return filterDescription.toString();
    }

    /**
     * Resolves a localization key through the configuration manager's localization table; every
     * word and filter title in the descriptions passes through here.
     */
    public static String getStringByLocalizationKey(String key) {
        return ConfigurationManager.NLConfigurations.NLLocalization.getString(key);
    }

    /**
     * Returns the filters of the main selection whose type equals the given one, in selection
     * order. Returns null, not an empty list, when the selection is null or empty or the type is
     * null. When the selection has filters but none of this type, it returns an empty list, so
     * callers check for both null and emptiness.
     */
    public static ArrayList<SearchFilter> getSearchFilterByType(String type) {
        ArrayList<SearchFilter> searchFilterList = SearchHelper.getInstance().getSelectedFilters();
        ArrayList<SearchFilter> returnList = null;

        if (searchFilterList != null && !searchFilterList.isEmpty() && type != null) {
            returnList = new ArrayList<>();

            for (SearchFilter filter : searchFilterList) {
                // The comparison is called on the type argument, so a filter whose own type is
                // null simply does not match.
                if (type.equals(filter.getType())) {
                    returnList.add(filter);
                }
            }
        }
        return returnList;
    }

    /**
     * Play-by-play counterpart of the main description: it reads the play-by-play selection and
     * uses only plays, weeks and season, in that order. Plays are followed by a space, weeks
     * become "during <weeks>" and season becomes " in <season>". Example: plays [R] and weeks [W]
     * give "R during W". Returns an empty string when nothing is selected.
     */
    public static String getSortFilterDescriptionPbp() {

        StringBuilder filterDescription = new StringBuilder();

        StringBuilder plays = new StringBuilder();
        StringBuilder weeks = new StringBuilder();
        StringBuilder season = new StringBuilder();

        ArrayList<SearchFilter> filterList = SearchHelper.getInstance().getSelectedFiltersPbp();

        if(filterList != null && !filterList.isEmpty()){
            //-------plays---------------
            ArrayList<SearchFilter> playsFilterList = getSearchFilterByTypePbp("plays");
            // Same joining rule as the main description: a single title alone, several titles with
            // the localized "and" before the last.
            if(playsFilterList != null && !playsFilterList.isEmpty()){
                if(playsFilterList.size() == 1){
                    plays.append(getStringByLocalizationKey(playsFilterList.get(0).getTitle()));
                }else{
                    for(int i =0 ;i<playsFilterList.size();i++){
                        if(i == playsFilterList.size()-1){
                            plays.append(" ");
                            plays.append(getStringByLocalizationKey("nl.p.search.result.and"));
                            plays.append(" ");
                            plays.append(getStringByLocalizationKey(playsFilterList.get(i).getTitle()));
                        }else{
                            plays.append(getStringByLocalizationKey(playsFilterList.get(i).getTitle()));
                        }
                    }
                }
            }

            //--------weeks-----------------
            ArrayList<SearchFilter> weeksFilterList = getSearchFilterByTypePbp("weeks");
            if(weeksFilterList != null && !weeksFilterList.isEmpty()){
                if(weeksFilterList.size() == 1){
                    weeks.append(getStringByLocalizationKey(weeksFilterList.get(0).getTitle()));
                }else{
                    for(int i=0;i<weeksFilterList.size();i++){
                        if(i==weeksFilterList.size()-1){
                            weeks.append(" ");
                            weeks.append(getStringByLocalizationKey("nl.p.search.result.and"));
                            weeks.append(" ");
                            weeks.append(getStringByLocalizationKey(weeksFilterList.get(i).getTitle()));
                        }else{
                            weeks.append(getStringByLocalizationKey(weeksFilterList.get(i).getTitle()));
                        }
                    }
                }
            }

            //-------season---------------
            ArrayList<SearchFilter> seasonFilterList = getSearchFilterByTypePbp("season");
            if(seasonFilterList != null && !seasonFilterList.isEmpty()){
                if(seasonFilterList.size() == 1){
                    season.append(getStringByLocalizationKey(seasonFilterList.get(0).getTitle()));
                }else{
                    for(int i = 0; i<seasonFilterList.size();i++){
                        if(i==seasonFilterList.size()-1){
                            season.append(" ");
                            season.append(getStringByLocalizationKey("nl.p.search.result.and"));
                            season.append(" ");
                            season.append(getStringByLocalizationKey(seasonFilterList.get(i).getTitle()));
                        }else{
                            season.append(getStringByLocalizationKey(seasonFilterList.get(i).getTitle()));
                        }
                    }
                }
            }

            // This trailing space is what separates plays from the "during" word, which is written
            // without a leading space.
            if (plays.length() != 0) {
                filterDescription.append(plays);
                filterDescription.append(" ");
            }

            if (weeks.length() != 0) {
                filterDescription.append(getStringByLocalizationKey("nl.p.search.result.during"));
                filterDescription.append(" ");
                filterDescription.append(weeks);
            }

            if (season.length() != 0) {
                filterDescription.append(" ");
                filterDescription.append(getStringByLocalizationKey("nl.p.search.result.in"));
                filterDescription.append(" ");
                filterDescription.append(season);
            }
        }
        return filterDescription.toString();
    }

    /**
     * Same lookup as the main type lookup, but over the play-by-play selection, with the same
     * null-versus-empty results.
     */
    private static ArrayList<SearchFilter> getSearchFilterByTypePbp(String type) {

        ArrayList<SearchFilter> searchFilterList = SearchHelper.getInstance().getSelectedFiltersPbp();
        ArrayList<SearchFilter> returnList = null;

        if (searchFilterList != null && !searchFilterList.isEmpty() && type != null) {
            returnList = new ArrayList<>();
            for (SearchFilter filter : searchFilterList) {
                if (type.equals(filter.getType())) {
                    returnList.add(filter);
                }
            }
        }
        return returnList;
    }

    /**
     * True when the item is non-null and the position lies within 500 of the item's archive out
     * time, both ends included. Example: with an out time of 10000, any position from 9500 to
     * 10500 matches.
     */
    public static boolean havePosition(long currentPosition, UIDoc item) {
        return item != null && currentPosition <= item.getArchiveOutTime() + 500 && currentPosition >= item.getArchiveOutTime() - 500;
    }

    /**
     * Returns the result that follows the given one in the helper's search result list, matching
     * by play id and stopping at the first match. Returns null when the given doc is the last
     * result, or when the list or the argument is null or empty.
     */
    public static UIDoc getSearchResultNextUiDoc(UIDoc mUiDoc) {

        List<UIDoc> list = SearchHelper.getInstance().getSearchResultDocs();
        // The index stays 0 when no result matches or the given doc has a null play id, and the
        // first result is then returned. Example: for results [a, b, c], b gives c, c gives null,
        // and a doc not in the list gives a.
        int index = 0;
        if (list != null && !list.isEmpty() && mUiDoc != null) {
            for (int i = 0; i < list.size(); i++) {
                if (mUiDoc.getPlayId() != null && mUiDoc.getPlayId().equals(list.get(i).getPlayId())) {
                    index = i + 1;
                    break;
                }
            }

            if (index < list.size()) {
                return list.get(index);
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the filters in the last selection that are not in the start selection, compared with
     * equals and kept in the order of the last selection; a filter repeated in the last selection
     * is added each time. When either list is null or empty, it returns the last selection itself
     * rather than a new list, and that may be null. Example: start [A, B] and last [B, C] give
     * [C].
     */
    public static List<SearchFilter> getAddSelectedFilter(List<SearchFilter> mSelectedFilterListStart, List<SearchFilter> mSelectedFilterListLast) {

        List<SearchFilter> addSearchFilterList = mSelectedFilterListLast;

        if (mSelectedFilterListStart != null && !mSelectedFilterListStart.isEmpty() && mSelectedFilterListLast != null && !mSelectedFilterListLast.isEmpty()) {

            addSearchFilterList = new ArrayList<>();

            for (SearchFilter filterLast : mSelectedFilterListLast) {

                boolean isTheFilterLastNotExistInStart = true;
                Iterator<SearchFilter> iterator = mSelectedFilterListStart.iterator();
                while (iterator.hasNext()) {
                    SearchFilter filterStart = iterator.next();
                    // Null entries in the start selection are skipped so that equals is never
                    // called on null.
                    if(filterStart == null){
                        continue;
                    }
                    if (filterStart.equals(filterLast)) {
                        isTheFilterLastNotExistInStart = false;
                        break;
                    }
                }

                if (isTheFilterLastNotExistInStart) {
                    addSearchFilterList.add(filterLast);
                }
            }
        }
        return addSearchFilterList;
    }

    /**
     * Mirror of the added-filter comparison: returns the filters of the start selection that no
     * non-null entry of the last selection equals, in start order. Returns null when the start
     * selection is null or empty, and the start list itself when the last selection is null or
     * empty. Example: start [A, B] and last [B, C] give [A].
     */
    public static List<SearchFilter> getDeleteSelectedFilter(List<SearchFilter> mSelectedFilterListStart, List<SearchFilter> mSelectedFilterListLast) {

        if (mSelectedFilterListStart == null || mSelectedFilterListStart.isEmpty()) {
            return null;
        }

        List<SearchFilter> deleteSearchFilterList = mSelectedFilterListStart;

        if (mSelectedFilterListLast != null && !mSelectedFilterListLast.isEmpty()) {

            deleteSearchFilterList = new ArrayList<>();

            for (SearchFilter filterStart : mSelectedFilterListStart) {
                boolean isTheFilterStartNotExistInLast = true;
                Iterator<SearchFilter> iterator = mSelectedFilterListLast.iterator();
                while (iterator.hasNext()) {
                    SearchFilter filterLast = iterator.next();
                    if(filterLast == null){
                        continue;
                    }
                    // Here equals is called on the last-selection entry, the reverse of the
                    // added-filter method, so this time the nulls are skipped in the last list.
                    if (filterLast.equals(filterStart)) {
                        isTheFilterStartNotExistInLast = false;
                        break;
                    }
                }

                if (isTheFilterStartNotExistInLast) {
                    deleteSearchFilterList.add(filterStart);
                }
            }
        }
        return deleteSearchFilterList;
    }
}
