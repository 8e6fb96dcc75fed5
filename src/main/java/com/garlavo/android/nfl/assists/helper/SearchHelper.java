/*
 * Keeps the app's search state in one process-wide instance: a search configuration fetched once
 * and cached, two independent lists of chosen filters (the main list and a Pbp list, each with its
 * own cached query string), and the latest result documents. Callers fetch the configuration with
 * requestSearchConfig, which fills the teams, season and weeks groups from TeamHelper and
 * ScheduleHelper data. They then add or remove filters, and getSearchUrl or getSearchUrlPbp turns
 * the matching list into a query inside a configured feed URL. In that query, filters of one type
 * are OR-joined and the types are AND-joined. Result documents are sorted by highest season and
 * week first, and each can be checked against the top week of its season.
 */
package com.garlavo.android.nfl.assists.helper;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.bean.SearchFilter;
import com.garlavo.android.nfl.bean.Searches;
import com.garlavo.android.nfl.bean.Season;
import com.garlavo.android.nfl.bean.Teams;
import com.garlavo.android.nfl.request.SearchRequest;
import com.garlavo.android.nfl.ui.model.UIDoc;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.common.volley.NLVolley;
import com.garlavo.engine.application.manager.ConfigurationManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Manages search API related.
 */
public class SearchHelper {

    /**
     * Declared volatile so that a thread reading it outside the lock in getInstance sees a fully
     * constructed object.
     */
    private static volatile SearchHelper instance;

    /**
     * Lazily creates the single instance with double-checked locking; the second null check inside
     * the lock stops two threads that both saw null from each building one.
     */
    public static SearchHelper getInstance() {
        if (instance == null) {
            synchronized (SearchHelper.class) {
                if (instance == null) {
                    instance = new SearchHelper();
                }
            }
        }
        return instance;
    }

    /**
     * When a configuration is already cached it reports success at once with no request. Otherwise
     * it clears the main selections, leaving the Pbp list as is, and queues a SearchRequest. The
     * outerCallback may be null, in which case results are only stored.
     */
    public void requestSearchConfig(final SearchRequestCallback outerCallback) {
        if (searchConfig == null) {
            removeAllSelections();
            SearchRequest request = new SearchRequest(new BaseRequestListener() {

                @Override
                public void onResponse(Object object) {
                    // The response is cast to Searches; an object of any other type would throw
                    // ClassCastException here.
                    handleSearchConfig((Searches) object);
                }

                public void handleSearchConfig(final Searches searchConfig) {
                    // A null body counts as a failure and leaves searchConfig null, so the next
                    // call fetches again.
                    if (searchConfig == null) {
                        if (outerCallback != null)
                            outerCallback.onError();
                    } else {
                        // The team, season and week groups are filled with locally built filters
                        // before caching, so the cached config carries those wherever local data
                        // exists.
                        SearchHelper.this.searchConfig = attachFilterGroups(searchConfig);
                        if (outerCallback != null) {
                            outerCallback.onSuccess();
                        }
                    }
                }

                // Network errors and missing connectivity both end in the same onError, leaving
                // nothing cached.
                @Override
                public void onError(VolleyError error) {
                    if (outerCallback != null) {
                        outerCallback.onError();
                    }
                }

                @Override
                public void onNoConnectionError(String msgError) {
                    if (outerCallback != null) {
                        outerCallback.onError();
                    }
                }
            });

            // The request runs asynchronously on the shared queue; the listener methods above fire
            // later, not before this method returns.
            NLVolley.getRequestQueue().add(request);
        } else {
            if (outerCallback != null) {
                outerCallback.onSuccess();
            }
        }
    }

    public Searches getSearchConfig() {
        return searchConfig;
    }

    /**
     * Replaces the cached config directly, without attaching filter groups; passing null makes the
     * next requestSearchConfig fetch again.
     */
    public void setSearchConfig(Searches searchConfig) {
        this.searchConfig = searchConfig;
    }

    public void addSelection(@NonNull SearchFilter selection) {
        setFilterSelected(selection, true);
    }

    public void addSelectionPbp(@NonNull SearchFilter selection) {
        setFilterSelectedPbp(selection, true);
    }

    /**
     * Only stores the flag read back by isNewToOld; it starts as true.
     */
    public void setSearchResultFilter(boolean isNewToOld) {
        newToOld = isNewToOld;
    }

    public boolean isNewToOld() {
        return newToOld;
    }

    public void removeSelection(@NonNull SearchFilter selection) {
        setFilterSelected(selection, false);
    }

    /**
     * Keeps only the Pbp filters whose type differs from type, so every Pbp filter of that type is
     * dropped; all four branches apply the same test. The list is replaced with a new ArrayList,
     * and the dropped filters keep their selected flag. Nothing happens for a null type or an
     * empty list.
     */
    public void removeAllSelectionPbpByType(String type) {
        if (type != null && selectedFiltersPbp != null && !selectedFiltersPbp.isEmpty()) {
            ArrayList<SearchFilter> dels = new ArrayList<SearchFilter>();
            if (FILTER_TYPE_PLAYS.equals(type)) {
                for (SearchFilter filter : selectedFiltersPbp) {
                    if (!FILTER_TYPE_PLAYS.equals(filter.getType())) {
                        dels.add(filter);
                    }
                }
            } else if (FILTER_TYPE_WEEKS.equals(type)) {
                for (SearchFilter filter : selectedFiltersPbp) {
                    if (!FILTER_TYPE_WEEKS.equals(filter.getType())) {
                        dels.add(filter);
                    }
                }
            } else if (FILTER_TYPE_SEASON.equals(type)) {
                for (SearchFilter filter : selectedFiltersPbp) {
                    if (!FILTER_TYPE_SEASON.equals(filter.getType())) {
                        dels.add(filter);
                    }
                }
            } else {
                for (SearchFilter filter : selectedFiltersPbp) {
                    if (!type.equals(filter.getType())) {
                        dels.add(filter);
                    }
                }
            }
            selectedFiltersPbp = dels;
        }
    }

    /**
     * Deselects and removes every main filter whose type equals filterType exactly
     * (case-sensitive), and drops the cached query.
     */
    public void removeGroupSelections(@NonNull String filterType) {
        cachedQuery = null;
        if (!selectedFilters.isEmpty()) {
            // Matches are gathered first and removed afterwards, because removing from
            // selectedFilters inside its for-each loop would throw
            // ConcurrentModificationException.
            ArrayList<SearchFilter> dels = null;
            for (SearchFilter filter : selectedFilters) {
                if (filter != null && TextUtils.equals(filter.getType(), filterType)) {
                    if (dels == null) {
                        dels = new ArrayList<SearchFilter>();
                    }
                    dels.add(filter);
                }
            }
            if (dels != null) {
                for (SearchFilter filter : dels) {
                    filter.setSelected(false);
                    selectedFilters.remove(filter);
                }
            }
        }
    }

    public void setDocList(List<UIDoc> docList) {
        this.docList = docList;
    }

    /**
     * Deselects every main filter before clearing the list, so filter objects held elsewhere do
     * not stay marked selected.
     */
    public void removeAllSelections() {
        cachedQuery = null;
        if (!selectedFilters.isEmpty()) {
            for (SearchFilter filter : selectedFilters) {
                filter.setSelected(false);
            }
            selectedFilters.clear();
        }
    }

    /**
     * Return the specific url for searching.
     */
    public String getSearchUrl(int pageNum) {
        // buildSearchQuery returns null when nothing usable is selected; the empty check then
        // sends "*" instead, and a non-empty query is trimmed.
        String query = buildSearchQuery();
        ConfigurationManager.ConfigurationParams params = new ConfigurationManager.ConfigurationParams();
        params.put("query", TextUtils.isEmpty(query) ? "*" : query.trim());
        // pageNum is passed unchanged as the start parameter.
        params.put("start", pageNum);
        // The configured template for "nl.feed.search.url" fills in these named parameters.
        return ConfigurationManager.NLConfigurations.getUrl("nl.feed.search.url", params);
    }

    /**
     * Same URL as getSearchUrl, but the query comes from the Pbp selection list and its own cache.
     */
    public String getSearchUrlPbp(int pageNum) {
        String query = buildSearchQueryPbp();
        ConfigurationManager.ConfigurationParams params = new ConfigurationManager.ConfigurationParams();
        params.put("query", TextUtils.isEmpty(query) ? "*" : query.trim());
        params.put("start", pageNum);
        return ConfigurationManager.NLConfigurations.getUrl("nl.feed.search.url", params);
    }

    /**
     * Return the specific url for searching, with sort setting to "Old To New".
     */
    public String getOldToNewSortUrl(int pageNum) {
        String searchUrl = getSearchUrl(pageNum);
        // An empty base URL yields null rather than a bare suffix.
        if (TextUtils.isEmpty(searchUrl)) {
            return null;
        }
        // The old-to-new sort is expressed by appending the configured "oldToNew" parameter string
        // to the base URL.
        return searchUrl + ConfigurationManager.NLConfigurations.getParam("nl.feed.search.url", "oldToNew");
    }

    /**
     * Returns the live list, so a caller that changes it changes the helper's selection without
     * resetting cachedQuery.
     */
    public ArrayList<SearchFilter> getSelectedFilters() {
        return selectedFilters;
    }

    public ArrayList<SearchFilter> getSelectedFiltersPbp() {
        return selectedFiltersPbp;
    }

    /**
     * Returns a new list grouped by type in the order players, downs, plays, teams, weeks, season.
     * Types are compared case-insensitively, and selection order is kept within each group.
     * Filters of any other type are left out. A null or empty list is returned as is, not copied.
     */
    public ArrayList<SearchFilter> getSortSelectedFilters() {
        if (selectedFilters == null || selectedFilters.isEmpty()) {
            return selectedFilters;
        } else {
            ArrayList<SearchFilter> filtersByOrder = new ArrayList<SearchFilter>();
            for (SearchFilter filter : selectedFilters) {
                if (FILTER_TYPE_PLAYERS.equalsIgnoreCase(filter.getType())) {
                    filtersByOrder.add(filter);
                }
            }
            for (SearchFilter filter : selectedFilters) {
                if (FILTER_TYPE_DOWNS.equalsIgnoreCase(filter.getType())) {
                    filtersByOrder.add(filter);
                }
            }
            for (SearchFilter filter : selectedFilters) {
                if (FILTER_TYPE_PLAYS.equalsIgnoreCase(filter.getType())) {
                    filtersByOrder.add(filter);
                }
            }

            for (SearchFilter filter : selectedFilters) {
                if (FILTER_TYPE_TEAMS.equalsIgnoreCase(filter.getType())) {
                    filtersByOrder.add(filter);
                }
            }
            for (SearchFilter filter : selectedFilters) {
                if (FILTER_TYPE_WEEKS.equalsIgnoreCase(filter.getType())) {
                    filtersByOrder.add(filter);
                }
            }
            for (SearchFilter filter : selectedFilters) {
                if (FILTER_TYPE_SEASON.equalsIgnoreCase(filter.getType())) {
                    filtersByOrder.add(filter);
                }
            }
            return filtersByOrder;
        }
    }

    /**
     * Return the specific url for searching, with sort setting to "New To Old".
     */
    public String getNewToOldSortUrl(int pageNum) {
        // New-to-old needs no suffix: it is the plain search URL.
        return getSearchUrl(pageNum);
    }

    /**
     * Sorts the given list in place and also stores it as docList. A first bubble sort orders by
     * season, highest first; a second orders by week, highest first, but only swaps neighbours of
     * the same season, so season order holds. Swaps happen only on a strict less-than, so equal
     * keys keep their order. Seasons and weeks must parse as integers, or Integer.valueOf throws
     * NumberFormatException. Example: A(season 7, week 3), B(8, 1), C(8, 5) become B, C, A after
     * the first sort and C, B, A after the second.
     */
    public List<UIDoc> getSortList(List<UIDoc> docList) {
        if (docList != null && !docList.isEmpty()) {
            for (int i = 0; i < docList.size() - 1; i++) {
                for (int j = 0; j < docList.size() - i - 1; j++) {
                    int currentSeason = Integer.valueOf(docList.get(j).getSeason());
                    int nextSeason = Integer.valueOf(docList.get(j + 1).getSeason());
                    if (currentSeason < nextSeason) {
                        UIDoc temp = docList.get(j);
                        docList.set(j, docList.get(j + 1));
                        docList.set(j + 1, temp);
                    }
                }
            }
            for (int i = 0; i < docList.size() - 1; i++) {
                for (int j = 0; j < docList.size() - i - 1; j++) {
                    int currentWeek = Integer.valueOf(docList.get(j).getWeek());
                    int nextWeek = Integer.valueOf(docList.get(j + 1).getWeek());
                    if (currentWeek < nextWeek) {
                        if (docList.get(j).getSeason().equals(docList.get(j + 1).getSeason())) {
                            UIDoc temp = docList.get(j);
                            docList.set(j, docList.get(j + 1));
                            docList.set(j + 1, temp);
                        }
                    }
                }
            }
            this.docList = docList;
        }
        return docList;
    }

    /**
     * Finds the first doc in docList with the same season and compares week label keys, so the
     * result is true only when uiDoc matches that first entry. After getSortList, that first entry
     * is the season's highest week. Returns false when docList is empty, when uiDoc or its season
     * is null, or when no doc shares the season.
     */
    public boolean isMaxWeekDocInSeason(UIDoc uiDoc) {
        if (docList == null || docList.isEmpty()) {
            return false;
        }
        if (uiDoc != null && uiDoc.getSeason() != null) {
            for (UIDoc doc : docList) {
                if (uiDoc.getSeason().equals(doc.getSeason())) {
                    // uiDoc's week label key must not be null here, or equals throws
                    // NullPointerException.
                    return uiDoc.getWeekLabelKey().equals(doc.getWeekLabelKey());
                }
            }

        }
        return false;
    }

    /**
     * Compares by title, not by object identity, so a separate SearchFilter with the same title
     * counts as selected; a filter with a null title never matches.
     */
    public boolean isFilterSelected(SearchFilter filter) {
        if (filter != null && selectedFilters != null && !selectedFilters.isEmpty()) {
            for (SearchFilter selectedFilter : selectedFilters) {
                if (filter.getTitle() == null || !filter.getTitle().equals(selectedFilter.getTitle()))
                    continue;
                return true;
            }
        }
        return false;
    }

    /**
     * Type matching here is case-insensitive, unlike removeGroupSelections and buildSearchQuery,
     * which compare exactly.
     */
    public boolean haveFilterByType(String type) {
        if (type != null && !selectedFilters.isEmpty()) {
            for (SearchFilter selectedFilter : selectedFilters) {
                if (!type.equalsIgnoreCase(selectedFilter.getType()))
                    continue;
                return true;
            }
        }
        return false;
    }

    public int getSearchResultFoundNum() {
        return searchResultFoundNum;
    }

    public void setSearchResultFoundNum(int searchResultFoundNum) {
        this.searchResultFoundNum = searchResultFoundNum;
    }

    /**
     * Removes only the first players filter found, then returns. Returning right after the remove
     * also stops the for-each loop from continuing over a changed list, which would throw
     * ConcurrentModificationException.
     */
    public void removePlayers() {
        if (selectedFilters != null && !selectedFilters.isEmpty()) {
            for (SearchFilter filter : selectedFilters) {
                if (FILTER_TYPE_PLAYERS.equals(filter.getType())) {
                    selectedFilters.remove(filter);
                    return;
                }
            }
        }
    }

    public List<UIDoc> getSearchResultDocs() {
        return searchResultDocs;
    }

    public void setSearchResultDocs(List<UIDoc> searchResultDocs) {
        this.searchResultDocs = searchResultDocs;
    }

    /**
     * Rebuilds the week label map from the current season's week list, keyed by week value.
     * Preseason weeks get "pre" appended so they do not collide with regular weeks of the same
     * number: preseason value "1" is keyed "1pre", while regular value "1" stays "1". An empty or
     * null week list leaves the previous map in place.
     */
    public void setWeekLabelMap() {
        ArrayList<Season.Week> weeksList = ScheduleHelper.getInstance().getWeekList(ScheduleHelper.getInstance().getCurrentSeason());
        if (weeksList != null && !weeksList.isEmpty()) {
            weekLabelMap = new HashMap<String, String>();
            for (Season.Week week : weeksList) {
                if ("pre".equalsIgnoreCase(week.getSection())) {
                    weekLabelMap.put(week.getValue() + (week.getSection() != null ? week.getSection().toLowerCase() : null), week.getLabel());
                } else {
                    weekLabelMap.put(week.getValue(), week.getLabel());
                }
            }

        }

    }

    /**
     * Returns the live map, or null until setWeekLabelMap has found weeks.
     */
    public HashMap<String, String> getWeekLableList() {
        return weekLabelMap;
    }

    /**
     * Build the search query according to selected filters.
     */
    private String buildSearchQuery() {
        String query = null;
        // Returns null when nothing is selected. A non-empty cachedQuery is reused as is;
        // setFilterSelected, removeGroupSelections and removeAllSelections set it back to null.
        if (!selectedFilters.isEmpty()) {
            if (!TextUtils.isEmpty(cachedQuery)) {
                query = cachedQuery;
            } else {

                StringBuilder playersQuery = null;
                StringBuilder teamsQuery = null;
                StringBuilder seasonQuery = null;
                StringBuilder downsQuery = null;
                StringBuilder weeksQuery = null;
                StringBuilder playsQuery = null;

                // Each filter's q is wrapped in parentheses and OR-joined to the others of its
                // type, so a q that holds its own AND, such as a week filter, keeps its meaning
                // inside the OR. Null filters and filters of unknown types are skipped.
                for (SearchFilter filter : selectedFilters) {
                    if (filter != null) {
                        String q = "(" + filter.getQ() + ")";
                        if (TextUtils.equals(filter.getType(), FILTER_TYPE_PLAYERS)) {
                            if (playersQuery == null) {
                                playersQuery = new StringBuilder(q);
                            } else {
                                playersQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        } else if (TextUtils.equals(filter.getType(), FILTER_TYPE_PLAYS)) {
                            if (playsQuery == null) {
                                playsQuery = new StringBuilder(q);
                            } else {
                                playsQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        } else if (TextUtils.equals(filter.getType(), FILTER_TYPE_DOWNS)) {
                            if (downsQuery == null) {
                                downsQuery = new StringBuilder(q);
                            } else {
                                downsQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        } else if (TextUtils.equals(filter.getType(), FILTER_TYPE_TEAMS)) {
                            if (teamsQuery == null) {
                                teamsQuery = new StringBuilder(q);
                            } else {
                                teamsQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        } else if (TextUtils.equals(filter.getType(), FILTER_TYPE_WEEKS)) {
                            if (weeksQuery == null) {
                                weeksQuery = new StringBuilder(q);
                            } else {
                                weeksQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        } else if (TextUtils.equals(filter.getType(), FILTER_TYPE_SEASON)) {
                            if (seasonQuery == null) {
                                seasonQuery = new StringBuilder(q);
                            } else {
                                seasonQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        }
                    }
                }

                // From here playersQuery is reused as the accumulator for the whole query. Groups
                // are AND-joined in the fixed order players, plays, downs, teams, weeks, season,
                // each wrapped in one more pair of parentheses. Example: players q "A" and "B"
                // plus team q "T" give "((A) OR (B)) AND ((T))".
                if (playersQuery != null) {
                    playersQuery = joinQueryGroups(null, playersQuery);
                }
                if (playsQuery != null) {
                    playersQuery = joinQueryGroups(playersQuery, playsQuery);
                }
                if (downsQuery != null) {
                    playersQuery = joinQueryGroups(playersQuery, downsQuery);
                }
                if (teamsQuery != null) {
                    playersQuery = joinQueryGroups(playersQuery, teamsQuery);
                }
                if (weeksQuery != null) {
                    playersQuery = joinQueryGroups(playersQuery, weeksQuery);
                }
                if (seasonQuery != null) {
                    playersQuery = joinQueryGroups(playersQuery, seasonQuery);
                }
                // Stays null if every selected filter had an unknown type, so getSearchUrl falls
                // back to "*".
                if (playersQuery != null) {
                    query = playersQuery.toString();
                }
            }
        }
        return query;
    }

    /**
     * Same build as buildSearchQuery, applied to selectedFiltersPbp with cachedQueryPbp;
     * setFilterSelectedPbp resets that cache.
     */
    private String buildSearchQueryPbp() {
        String query = null;
        if (!selectedFiltersPbp.isEmpty()) {
            if (!TextUtils.isEmpty(cachedQueryPbp)) {
                query = cachedQueryPbp;
            } else {

                StringBuilder playersQuery = null;
                StringBuilder teamsQuery = null;
                StringBuilder seasonQuery = null;
                StringBuilder downsQuery = null;
                StringBuilder weeksQuery = null;
                StringBuilder playsQuery = null;

                for (SearchFilter filter : selectedFiltersPbp) {
                    if (filter != null) {
                        String q = "(" + filter.getQ() + ")";
                        if (TextUtils.equals(filter.getType(), FILTER_TYPE_PLAYERS)) {
                            if (playersQuery == null) {
                                playersQuery = new StringBuilder(q);
                            } else {
                                playersQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        } else if (TextUtils.equals(filter.getType(), FILTER_TYPE_PLAYS)) {
                            if (playsQuery == null) {
                                playsQuery = new StringBuilder(q);
                            } else {
                                playsQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        } else if (TextUtils.equals(filter.getType(), FILTER_TYPE_DOWNS)) {
                            if (downsQuery == null) {
                                downsQuery = new StringBuilder(q);
                            } else {
                                downsQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        } else if (TextUtils.equals(filter.getType(), FILTER_TYPE_TEAMS)) {
                            if (teamsQuery == null) {
                                teamsQuery = new StringBuilder(q);
                            } else {
                                teamsQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        } else if (TextUtils.equals(filter.getType(), FILTER_TYPE_WEEKS)) {
                            if (weeksQuery == null) {
                                weeksQuery = new StringBuilder(q);
                            } else {
                                weeksQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        } else if (TextUtils.equals(filter.getType(), FILTER_TYPE_SEASON)) {
                            if (seasonQuery == null) {
                                seasonQuery = new StringBuilder(q);
                            } else {
                                seasonQuery.append(SearchHelper.QUERY_CONNECTION_OR).append(q);
                            }
                        }
                    }
                }

                if (playersQuery != null) {
                    playersQuery = joinQueryGroups(null, playersQuery);
                }
                if (playsQuery != null) {
                    playersQuery = joinQueryGroups(playersQuery, playsQuery);
                }
                if (downsQuery != null) {
                    playersQuery = joinQueryGroups(playersQuery, downsQuery);
                }
                if (teamsQuery != null) {
                    playersQuery = joinQueryGroups(playersQuery, teamsQuery);
                }
                if (weeksQuery != null) {
                    playersQuery = joinQueryGroups(playersQuery, weeksQuery);
                }
                if (seasonQuery != null) {
                    playersQuery = joinQueryGroups(playersQuery, seasonQuery);
                }
                if (playersQuery != null) {
                    query = playersQuery.toString();
                }
            }
        }
        return query;
    }

    /**
     * Wraps one in parentheses in place, unless it is empty, and AND-appends it to whole. whole is
     * changed and returned; when whole is null, which starts the chain, a copy of one is returned
     * instead.
     */
    private StringBuilder joinQueryGroups(StringBuilder whole, @NonNull StringBuilder one) {
        if (!TextUtils.isEmpty(one)) {
            one.insert(0, "(").append(")");
        }
        if (whole == null) {
            return new StringBuilder(one);
        } else {
            return whole.append(SearchHelper.QUERY_CONNECTION_AND).append(one);
        }
    }

    /**
     * Clears cachedQuery first, even for a null filter. contains relies on SearchFilter.equals, so
     * adding an equal filter twice keeps one entry, while the passed object's selected flag is
     * still set.
     */
    private void setFilterSelected(SearchFilter filter, boolean selected) {
        cachedQuery = null;
        if (filter != null) {
            filter.setSelected(selected);
            if (selected) {
                if (!selectedFilters.contains(filter)) {
                    selectedFilters.add(filter);
                }
            } else {
                selectedFilters.remove(filter);
            }
        }
    }

    /**
     * Pbp counterpart of setFilterSelected, resetting cachedQueryPbp instead.
     */
    private void setFilterSelectedPbp(SearchFilter filter, boolean selected) {
        cachedQueryPbp = null;
        if (filter != null) {
            filter.setSelected(selected);
            if (selected) {
                if (!selectedFiltersPbp.contains(filter)) {
                    selectedFiltersPbp.add(filter);
                }
            } else {
                selectedFiltersPbp.remove(filter);
            }
        }
    }

    /**
     * Overwrites the filters of the config's teams, season and weeks groups with ones built from
     * TeamHelper and ScheduleHelper data, changing and returning the same object. A group keeps
     * its received filters when the local list is null or empty, or when the config has no group
     * of that type. Null teams, null weeks and empty seasons are skipped.
     */
    private Searches attachFilterGroups(Searches searchConfig) {
        // Team
        ArrayList<Teams.Team> teamList = TeamHelper.getInstance().getTeamList();
        if (teamList != null && !teamList.isEmpty()) {

            Searches.SearchGroup group = findSearchGroup(searchConfig, FILTER_TYPE_TEAMS);
            if (group != null) {
                ArrayList<SearchFilter> filters = new ArrayList<SearchFilter>();
                for (Teams.Team teamInfo : teamList) {
                    if (teamInfo != null) {
                        filters.add(teamFilter(teamInfo));
                    }
                }
                group.setFilters(filters);
            }
        }
        // Season
        ArrayList<String> seasonList = ScheduleHelper.getInstance().getSeasonList();
        if (seasonList != null && !seasonList.isEmpty()) {

            Searches.SearchGroup group = findSearchGroup(searchConfig, FILTER_TYPE_SEASON);
            if (group != null) {
                ArrayList<SearchFilter> filters = new ArrayList<SearchFilter>();
                for (String season : seasonList) {
                    if (!TextUtils.isEmpty(season)) {
                        filters.add(seasonFilter(season));
                    }
                }
                group.setFilters(filters);
            }
        }
        // Week
        ArrayList<Season.Week> weeksList = ScheduleHelper.getInstance().getWeekList(ScheduleHelper.getInstance().getCurrentSeason());
        // Week filters are built from the current season's week list only.
        if (weeksList != null && !weeksList.isEmpty()) {

            Searches.SearchGroup group = findSearchGroup(searchConfig, FILTER_TYPE_WEEKS);
            if (group != null) {
                ArrayList<SearchFilter> filters = new ArrayList<SearchFilter>();
                for (Season.Week week : weeksList) {
                    if (week != null) {
                        filters.add(weekFilter(week));
                    }
                }
                group.setFilters(filters);
            }
        }
        return searchConfig;
    }

    private SearchFilter teamFilter(Teams.Team team) {
        // The title is city and name joined by a space, and q matches the team's code on either
        // side; for example, code "ABC" gives "AwayTeam:ABC OR HomeTeam:ABC".
        String title = team.getCity() + " " + team.getName();
        String q = "AwayTeam:" + team.getCode() + SearchHelper.QUERY_CONNECTION_OR + "HomeTeam:" + team.getCode();
        return new SearchFilter(FILTER_TYPE_TEAMS, title, q);
    }

    private SearchFilter seasonFilter(String season) {
        // The season string serves as both the title and the value after "Season:".
        String q = "Season:" + season;
        return new SearchFilter(FILTER_TYPE_SEASON, season, q);
    }

    private SearchFilter weekFilter(Season.Week week) {
        String q;
        // Hall-of-game maps to preseason week 0 and preseason weeks to GameType:PRE.
        // Regular-season weeks and all listed postseason types map to GameType:REG with the week's
        // value; a regular week with value 3 gives "GameType:REG AND Week:3". Any other type gets
        // an empty q, which buildSearchQuery turns into "()".
        switch (week.getWeekType()) {
            case Season.Week.HALL_OF_GAME:
                q = "GameType:PRE" + SearchHelper.QUERY_CONNECTION_AND + "Week:0";
                break;
            case Season.Week.PRE_WEEK:
                q = "GameType:PRE" + SearchHelper.QUERY_CONNECTION_AND + "Week:" + week.getValue();
                break;
            case Season.Week.REG_WEEK:
            case Season.Week.WILD_CARD_ROUND:
            case Season.Week.DIVISION_ROUND:
            case Season.Week.CHAMPIONSHIP_ROUND:
            case Season.Week.PRO_BOWL:
            case Season.Week.SUPER_BOWL:
                q = "GameType:REG" + SearchHelper.QUERY_CONNECTION_AND + "Week:" + week.getValue();
                break;
            default:
                q = "";
                break;
        }
        return new SearchFilter(FILTER_TYPE_WEEKS, week.getLabel(), q);
    }

    /**
     * Returns the first non-null group whose type equals type exactly, or null; searchConfig
     * itself must not be null.
     */
    private Searches.SearchGroup findSearchGroup(Searches searchConfig, String type) {
        if (searchConfig.getGroups() != null && !searchConfig.getGroups().isEmpty()) {
            for (Searches.SearchGroup group : searchConfig.getGroups()) {
                if (group != null && TextUtils.equals(group.getType(), type)) {
                    return group;
                }
            }
        }
        return null;
    }

    /**
     * Null until a fetch succeeds or setSearchConfig is called; requestSearchConfig treats a
     * non-null value as cached.
     */
    private Searches searchConfig;
    private boolean newToOld = true;

    /**
     * The main selection and the query string cached for it; selectedFilters is never null in this
     * class.
     */
    private String cachedQuery;
    private ArrayList<SearchFilter> selectedFilters = new ArrayList<SearchFilter>();

    /**
     * A second, independent selection with its own cache, used by the Pbp methods; it is
     * reassigned but never set to null.
     */
    private String cachedQueryPbp;
    private ArrayList<SearchFilter> selectedFiltersPbp = new ArrayList<SearchFilter>();

    /**
     * Group type keys, matched against SearchFilter and SearchGroup types.
     */
    public static final String FILTER_TYPE_TEAMS = "teams";
    public static final String FILTER_TYPE_SEASON = "season";
    public static final String FILTER_TYPE_WEEKS = "weeks";
    public static final String FILTER_TYPE_PLAYS = "plays";
    public static final String FILTER_TYPE_PLAYERS = "players";
    public static final String FILTER_TYPE_DOWNS = "downs";

    /**
     * Query joiners with surrounding spaces, used between filters of one type (OR), between groups
     * (AND) and inside built team and week filters.
     */
    public static final String QUERY_CONNECTION_OR = " OR ";
    public static final String QUERY_CONNECTION_AND = " AND ";

    private HashMap<String, String> weekLabelMap;
    private int searchResultFoundNum;
    private List<UIDoc> searchResultDocs;
    /**
     * Package-private; set by setDocList and getSortList and read by isMaxWeekDocInSeason.
     */
    List<UIDoc> docList;

    /**
     * requestSearchConfig reports through these; onSuccess also fires at once when a config is
     * already cached.
     */
    public interface SearchRequestCallback {

        /**
         * The search config is obtained successfully.
         */
        void onSuccess();

        /**
         * Failed to get search config.
         */
        void onError();
    }
}
