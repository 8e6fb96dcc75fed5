/*
 * Holds Adobe analytics settings as string values, filled from the ADBMobileConfig.json asset and
 * by the tracker's Builder. The constructor reads rsids and server from the file's analytics
 * section, then sets fixed player id, player name and video platform values.
 */
package com.garlavo.android.tracking.oa;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class OAConfig
{

    public OAConfig(Context context)
    {
        JSONObject configJson;
        try
        {
            InputStream inputStream = context.getAssets().open(
                    "ADBMobileConfig.json");
            configJson = new JSONObject(new String(readStream(inputStream)));
            JSONObject analytics = configJson.getJSONObject("analytics");
            setRsids(analytics.getString("rsids"));
            setServer(analytics.getString("server"));
        }
        catch (JSONException | IOException e)
        {
            e.printStackTrace();
        }
        setPlayerId("ExamplePlayer");
        setPlayerName("ExamplePlayer 4.5.6");
        setOvp("ExampleVendor");
    }

    /**
     * String.valueOf turns a null argument into the text "null". The same holds for the server and
     * heartbeat server setters, unlike the plain setters below.
     */
    public OAConfig setRsids(String rsids)
    {
        values.put("rsids", String.valueOf(rsids));
        return this;
    }

    public String getRsids()
    {
        return getValue("rsids");
    }

    public OAConfig setServer(String server)
    {
        values.put("server", String.valueOf(server));
        return this;
    }

    public String getServer()
    {
        return getValue("server");
    }

    public OAConfig setHeartbeatServer(String heartbeatServer)
    {
        values.put("heartbeatServer", String.valueOf(heartbeatServer));
        return this;
    }

    public String getHeartbeatServer()
    {
        return getValue("heartbeatServer");
    }

    public OAConfig setOvp(String ovp)
    {
        values.put("ovp", ovp);
        return this;
    }

    public OAConfig setPlayerName(String playerName)
    {
        values.put("playerName", playerName);
        return this;
    }

    public OAConfig setPlayerId(String playerId)
    {
        values.put("playerID", playerId);
        return this;
    }

    public OAConfig setPublisher(String publisher)
    {
        values.put("publisher", publisher);
        return this;
    }

    /**
     * Reads the whole stream in 1 KB chunks and closes both streams even on failure. The caller
     * decodes the bytes with the platform default charset.
     */
    private byte[] readStream(InputStream inputStream) throws IOException
    {
        ByteArrayOutputStream bOut = new ByteArrayOutputStream();
        int bsize = 1024;
        byte[] buffer = new byte[bsize];
        int len;
        try
        {
            while ((len = inputStream.read(buffer)) != -1)
            {
                bOut.write(buffer, 0, len);
            }
        }
        finally
        {
            bOut.close();
            inputStream.close();
        }
        return bOut.toByteArray();
    }

    /**
     * Initialised before the constructor body runs, even though it is declared last, so the
     * setters called there can write to it.
     */
    private Map<String, String> values = new HashMap<>();

    private String getValue(String key)
    {
        return values.get(key);
    }

}
