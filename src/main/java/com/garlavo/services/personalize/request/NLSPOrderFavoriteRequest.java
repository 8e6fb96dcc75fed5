/*
 * Sends the order of a user's favorites to "/favorite/order" as a single "type-ids" string. The
 * nested Builder collects ids by category and prefixes each one. It then joins them and builds the
 * request.
 */
package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import com.garlavo.services.util.NLSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NLSPOrderFavoriteRequest extends NLSPersonalizeOperationRequest {
    private String typeIds;

    public NLSPOrderFavoriteRequest(String typeIds) {
        this.typeIds = typeIds;
    }

    @Override
    public String getMethodName() {
        return "/favorite/order";
    }

    @Override
    public Map< String, String > getDefaultParams() {
        // Starts from a new empty map, so only "type-ids" is sent from here, and only when
        // non-empty.
        Map< String, String > params = new HashMap< String, String >();
        if (!TextUtils.isEmpty(typeIds)) {
            params.put("type-ids", typeIds);
        }
        return params;
    }

    /**
     * Keeps programs, games and channels in separate lists, each created on first use.
     */
    public static class Builder {
        private List< String > games;
        private List< String > programs;
        private List< String > channels;

        public Builder addProgram(String programId) {
            if (programs == null) {
                programs = new ArrayList< String >();
            }
            // Skips an id already in the same category, keeping first-insertion order. The same id
            // may still appear once per category.
            if (!programs.contains(programId)) {
                programs.add(programId);
            }
            return this;
        }

        public Builder addGame(String gameId) {
            if (games == null) {
                games = new ArrayList< String >();
            }
            if (!games.contains(gameId)) {
                games.add(gameId);
            }
            return this;
        }

        public Builder addChannel(String channelId) {
            if (channels == null) {
                channels = new ArrayList< String >();
            }
            if (!channels.contains(channelId)) {
                channels.add(channelId);
            }
            return this;
        }

        /**
         * Output order is fixed as all programs, then all games, then all channels, whatever order
         * the add calls came in. For example, addGame("5") then addProgram("9") produces
         * "program-9" and then "game-5", which are joined by NLSUtil.getStringSeparateByComma.
         */
        public NLSPOrderFavoriteRequest create() {
            List< String > list = new ArrayList< String >();
            if (programs != null) {
                for (String s : programs) {
                    list.add("program-" + s);
                }
            }
            if (games != null) {
                for (String s : games) {
                    list.add("game-" + s);
                }
            }
            if (channels != null) {
                for (String s : channels) {
                    list.add("channel-" + s);
                }
            }
            if (list.size() > 0) {
                return new NLSPOrderFavoriteRequest(
                        NLSUtil.getStringSeparateByComma(list));
            }
            // With nothing added, create gives null instead of a request, so callers must check
            // the result.
            return null;
        }
    }

}
