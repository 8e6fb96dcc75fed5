/*
 * Sends a new item order for a playlist to "/playlist/order". The ids go in "type-ids" and the
 * optional playlist name in "name". The nested Builder gathers prefixed ids by category and joins
 * them, much like the favorites builder.
 */
package com.garlavo.services.personalize.request;

import android.text.TextUtils;

import com.garlavo.services.util.NLSUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NLSPOrderPlaylistRequest extends NLSPersonalizeOperationRequest {
    private String typeIds;
    private String name;

    public NLSPOrderPlaylistRequest(String typeIds) {
        // A null name means no "name" parameter is sent unless setName supplies one later.
        this(typeIds, null);
    }

    public NLSPOrderPlaylistRequest(String typeIds, String name) {
        this.typeIds = typeIds;
        this.name = name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getMethodName() {
        return "/playlist/order";
    }

    @Override
    public Map< String, String > getDefaultParams() {
        // Builds only this request's two keys; each one is omitted when null or empty.
        Map< String, String > params = new HashMap< String, String >();
        if (!TextUtils.isEmpty(typeIds)) {
            params.put("type-ids", typeIds);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        return params;
    }

    public static class Builder {
        private String name;
        private List< String > games;
        private List< String > programs;
        private List< String > channels;

        public Builder addProgram(String programId) {
            if (programs == null) {
                programs = new ArrayList< String >();
            }
            // Keeps each id only once per category; duplicates are ignored silently.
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
         * Can be called at any point before create; the last value wins and is passed to the
         * request's constructor.
         */
        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Prefixes and orders ids as programs, then games, then channels.
         */
        public NLSPOrderPlaylistRequest create() {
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
            // A name alone is not enough: with no ids added, create returns null even when setName
            // was called.
            if (list.size() > 0) {
                return new NLSPOrderPlaylistRequest(
                        NLSUtil.getStringSeparateByComma(list), name);
            }
            return null;
        }
    }

}
