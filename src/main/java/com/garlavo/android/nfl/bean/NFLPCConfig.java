/*
 * JSON-parser target extending NLSResponse that carries a camera list under "content" and the geo
 * fields country, state, city and ip under "geo". getAllCameraSet turns each raw Camera into a
 * GameCamera through newCameraAngle, passing the id string, the name and the audio flag.
 */
package com.garlavo.android.nfl.bean;

import android.text.TextUtils;

import com.garlavo.common.parser.CommonParser;
import com.garlavo.common.parser.reflect.AutoFill;
import com.garlavo.services.NLSResponse;

import java.io.Serializable;
import java.util.ArrayList;

public class NFLPCConfig extends NLSResponse implements CommonParser.IJSONObject, Serializable
{
    private static final long serialVersionUID = 2573310908155776055L;

    @AutoFill(key = "cameras", path = "content")
    private ArrayList<Camera> cameraList;

    public ArrayList<GameCamera> getAllCameraSet()
    {
        // Returns null, not an empty list, when there are no cameras. Null entries are skipped,
        // and an entry whose number is not numeric makes newCameraAngle throw
        // NumberFormatException.
        ArrayList<GameCamera> arrayList = null;
        if (cameraList != null && !cameraList.isEmpty())
        {
            arrayList = new ArrayList<GameCamera>();
            for (Camera c : cameraList)
            {
                if (c != null)
                {
                    // Each call builds new GameCamera objects, so results are not shared between
                    // calls.
                    arrayList.add(GameCamera.newCameraAngle(c.getId(), c.getName(), c.isAudio()));
                }
            }
        }
        return arrayList;
    }

    @AutoFill(path = "geo")
    private String country;

    @AutoFill(path = "geo")
    private String state;

    @AutoFill(path = "geo")
    private String city;

    @AutoFill(path = "geo")
    private String ip;

    public String getCountry()
    {
        return country;
    }

    public String getState()
    {
        return state;
    }

    public String getCity()
    {
        return city;
    }

    public String getIp()
    {
        return ip;
    }

    public static class Camera implements Serializable
    {
        private static final long serialVersionUID = -1856878649972501034L;

        /**
         * The feed's "number" key becomes id and is kept as a string until newCameraAngle parses
         * it.
         */
        @AutoFill(key = "number")
        private String id;

        private String name;

        /** "true" marks an audio feed */
        private String audio;

        public String getId()
        {
            return id;
        }

        public String getName()
        {
            return name;
        }

        public boolean isAudio()
        {
            // TextUtils.equals is null-safe, and only the exact lowercase "true" counts, so null,
            // "TRUE" or "1" all mean a video feed.
            return TextUtils.equals(audio, "true");
        }
    }
}
