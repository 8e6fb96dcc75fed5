/*
 * Holds the current camera configuration for the process and answers camera questions from it.
 * setPCConfig stores the config and rebuilds a camera index keyed by id. The video-camera and
 * availability queries read that index. The audio query walks the config's full camera list, keeps
 * the ids a game offers and puts the configured preferred camera first. A game's ids arrive as a
 * comma-separated string and are compared as strings. Names of cameras 1 to 4 are rewritten for
 * each game from a first-seen template kept for each camera object.
 */
package com.garlavo.android.nfl.assists.helper;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.garlavo.android.nfl.bean.GameCamera;
import com.garlavo.android.nfl.bean.NFLPCConfig;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.ArrayList;
import java.util.IdentityHashMap;

public class PCConfigHelper
{

    /**
     * Volatile for the double-checked creation in getInstance.
     */
    private static volatile PCConfigHelper sInstance = null;

    /**
     * Keyed by string so ids split from the comma lists can be looked up directly. Stays null when
     * the config has no cameras, which makes the index queries report nothing.
     */
    private ArrayMap<String, GameCamera> cameraMap;
    /**
     * First-seen name of each camera object. Keyed by identity, so two cameras with equal fields
     * keep separate templates; entries are kept when a new config is set.
     */
    private final IdentityHashMap<GameCamera, String> originalCameraNames = new IdentityHashMap<>();
    private NFLPCConfig pcConfig;

    private PCConfigHelper()
    {

    }

    public static PCConfigHelper getInstance()
    {
        if (sInstance == null)
        {
            synchronized (PCConfigHelper.class)
            {
                if (sInstance == null)
                {
                    sInstance = new PCConfigHelper();
                }
            }
        }

        return sInstance;
    }

    public void setPCConfig(NFLPCConfig nflpcConfig)
    {
        this.pcConfig = nflpcConfig;
        indexCameras();
    }

    private void indexCameras()
    {
        // Cleared first, so a null config or an empty camera set keeps no cameras from the
        // previous config. A later camera with the same id replaces an earlier one.
        cameraMap = null;
        if (pcConfig != null)
        {
            ArrayList<GameCamera> cameraArrayList = pcConfig.getAllCameraSet();
            if (cameraArrayList != null && !cameraArrayList.isEmpty())
            {
                for (GameCamera camera : cameraArrayList)
                {
                    if (camera != null)
                    {
                        if (cameraMap == null)
                        {
                            cameraMap = new ArrayMap<>();
                        }

                        cameraMap.put(String.valueOf(camera.id), camera);
                    }
                }
            }
        }
    }

    public ArrayList<GameCamera> getCameraList()
    {
        return pcConfig == null ? null : pcConfig.getAllCameraSet();
    }

    public String getCountryCode()
    {
        return pcConfig == null ? null : pcConfig.getCountry();
    }

    public String getState()
    {
        return pcConfig == null ? null : pcConfig.getState();
    }

    public String getCity()
    {
        return pcConfig == null ? null : pcConfig.getCity();
    }

    public String getIp()
    {
        return pcConfig == null ? null : pcConfig.getIp();
    }

    public ArrayList<GameCamera> getAudioCameras(String awayTeam, String homeTeam, String bitIds)
    {
        ArrayList<GameCamera> audioCameraList = new ArrayList<>();
        // Missing ids, no matching cameras and no audio cameras all give an empty list, never
        // null.
        if (!TextUtils.isEmpty(bitIds))
        {
            String[] ids = bitIds.split(",");
            ArrayList<String> idList = new ArrayList<>();
            for (String id : ids)
            {
                if (!TextUtils.isEmpty(id))
                {
                    idList.add(id);
                }
            }

            if (!idList.isEmpty())
            {
                ArrayList<GameCamera> allCameraSet = filterCamerasByIds(awayTeam, homeTeam, idList);
                if (allCameraSet != null && allCameraSet.size() > 0)
                {
                    // The configured preferred camera; a parsed value of 0 counts as no
                    // preference. If audio cameras 2 and 3 match in that order and 3 is preferred,
                    // the result is [3, 2].
                    int mobilePreferredCam =
                            ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("mobileViewCameraId"));
                    for (GameCamera camera : allCameraSet)
                    {
                        if (camera.audio)
                        {
                            if (mobilePreferredCam != 0 && mobilePreferredCam == camera.id)
                            {
                                audioCameraList.add(0, camera);
                            }
                            else
                            {
                                audioCameraList.add(camera);
                            }
                        }
                    }
                }
            }
        }

        return audioCameraList;
    }

    public boolean hasAvailableCameras(String bitIds)
    {
        boolean hasAvailableCameras = false;
        if (cameraMap != null && !TextUtils.isEmpty(bitIds))
        {
            String[] ids = bitIds.split(",");
            // A lone "0" means the game offers no cameras. Otherwise one non-empty id known to the
            // index is enough, so "0,3" gives true when camera 3 is known.
            if (ids.length != 1 || !TextUtils.equals(ids[0], "0"))
            {
                for (String id : ids)
                {
                    if (!TextUtils.isEmpty(id) && cameraMap.containsKey(id))
                    {
                        hasAvailableCameras = true;
                        break;
                    }
                }
            }
        }

        return hasAvailableCameras;
    }

    /**
     * Ids of the video (not audio) cameras among bitIds ("1,3,5") that the config knows, in the
     * order given, each once. Never returns null.
     */
    public ArrayList<String> getVideoCameras(String bitIds)
    {
        ArrayList<String> videoCameraList = new ArrayList<>();
        if (cameraMap != null && !TextUtils.isEmpty(bitIds))
        {
            for (String id : bitIds.split(","))
            {
                GameCamera camera = TextUtils.isEmpty(id) ? null : cameraMap.get(id);
                if (camera != null && !camera.audio && !videoCameraList.contains(id))
                {
                    videoCameraList.add(id);
                }
            }
        }

        return videoCameraList;
    }

    /**
     * The config's name of the camera with this id, or null when the config does not know it.
     */
    public String getVideoCameraName(String cameraId)
    {
        GameCamera camera = cameraMap == null ? null : cameraMap.get(cameraId);
        return camera == null ? null : camera.name;
    }

    private ArrayList<GameCamera> filterCamerasByIds(String awayTeam, String homeTeam, ArrayList<String> idList)
    {
        ArrayList<GameCamera> filteredList = null;
        if (getCameraList() != null && idList != null)
        {
            filteredList = new ArrayList<>();
            for (GameCamera camera : getCameraList())
            {
                if (camera != null)
                {
                    // Named cameras with ids 1 to 4 are renamed for this game by replacing Home
                    // and Away in the stored template. A template "Home Audio" becomes "AAA Audio"
                    // for home team AAA, and a later call for team BBB gives "BBB Audio". This
                    // happens to every such camera in the list, whether or not its id was
                    // requested.
                    if (camera.id >= 1 && camera.id <= 4//
                            && !TextUtils.isEmpty(camera.name))
                    {
                        String originalName = originalCameraNames.get(camera);
                        if (originalName == null)
                        {
                            originalName = camera.name;
                            originalCameraNames.put(camera, originalName);
                        }
                        camera.setName(originalName.replace("Home", homeTeam)//
                                .replace("Away", awayTeam));
                    }
                    if (idList.contains(String.valueOf(camera.id)))
                    {
                        filteredList.add(camera);
                    }
                }
            }
        }


        return filteredList;
    }

}
