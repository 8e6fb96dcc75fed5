/*
 * Keeps one process-wide registry of check-games requests keyed by tag. Each call to setCheckGames
 * or to removeCheckGames for a present tag rebuilds a merged request whose pid, lid and oid lists
 * are the de-duplicated union of every registered request's lists.
 */
package com.garlavo.app.core.assist;

import com.garlavo.services.request.NLSCheckGamesRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CheckGamesHelper {

    /**
     * The holder class is loaded only on first access, so the single instance is created lazily
     * and once by the class loader.
     */
    public static CheckGamesHelper getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static final CheckGamesHelper instance = new CheckGamesHelper();
    }

    private Map<String, NLSCheckGamesRequest> checkGamesMap = new HashMap<String, NLSCheckGamesRequest>();

    /**
     * A tag that is already registered has its request replaced, not added alongside.
     */
    public void setCheckGames(String tag, NLSCheckGamesRequest checkGames) {
        checkGamesMap.put(tag, checkGames);
        mergeCheckGames();
    }

    public void removeCheckGames(String tag) {
        // The merge runs again only when the tag was actually present.
        NLSCheckGamesRequest checkGames = checkGamesMap.remove(tag);
        if (checkGames != null) {
            mergeCheckGames();
        }
    }

    public boolean hasCheckGamesTag(String tag) {
        return checkGamesMap.containsKey(tag);
    }

    private void mergeCheckGames() {
        Set<String> pids = new HashSet<String>();
        Set<String> lids = new HashSet<String>();
        Set<String> oids = new HashSet<String>();

        // Null id lists are skipped. Because the union is gathered in hash sets, the merged lists
        // do not keep the order of the sources.
        for (NLSCheckGamesRequest checkGames : checkGamesMap.values()) {
            if (checkGames.getPids() != null) {
                pids.addAll(checkGames.getPids());
            }
            if (checkGames.getLids() != null) {
                lids.addAll(checkGames.getLids());
            }
            if (checkGames.getOids() != null) {
                oids.addAll(checkGames.getOids());
            }
        }

        NLSCheckGamesRequest merged = new NLSCheckGamesRequest();
        merged.setPids(new ArrayList<String>(pids));
        merged.setLids(new ArrayList<String>(lids));
        merged.setOids(new ArrayList<String>(oids));
    }
}
