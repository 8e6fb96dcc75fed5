/*
 * Builds the parameter map for a "/publishpoint" call from a large set of optional stream
 * settings; the reply is parsed into NLSPublishPointResponse. The Context constructors store the
 * content type and id, and capture the current network kind and a device id from the application
 * context. Callers then set whatever options apply. Where a token is wanted, they call
 * generateToken after type and id are in place, because the token hashes both. getDefaultParams
 * turns the set fields into strings, getCastPPTJSONObj reuses that map to build a JSON copy, and
 * copy clones settings into a new instance.
 */
package com.garlavo.services.request;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSPublishPointResponse;
import com.garlavo.services.util.NLSParseUtil;
import com.garlavo.services.util.NLSUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class NLSPublishPointRequest extends NLSAbsRequest<NLSPublishPointResponse>
{
    private String type;
    private String publishPointId;
    /**
     * When true, the publish point id is sent under "extid" instead of "id".
     */
    private boolean externalId;
    private String pp;
    private String bitrate;
    private String st;
    private String dur;
    private GameStreamType gameStreamType;
    private GameStreamStatus gameStreamStatus;
    private boolean trailer;
    private boolean audio;
    /**
     * -1 is the unset value; getDefaultParams sends "cam" only for values of 0 or more.
     */
    private int cam = -1;
    private String event;
    private String token;
    private NetworkType networkType;
    private String deviceId;
    private String aprid;
    private String aptoken;
    private String apridrss;
    /**
     * Raw key/value pairs merged into the parameters last, so they can replace any key built from
     * the fields above.
     */
    private Map<String, String> extras;
    private String sku;
    private boolean live;
    private boolean drmToken;

    private String pcid;
    private boolean hr;
    private String statsId;
    private String season;
    private String date;

    /**
     * Each constant's value is the string sent as "type" and hashed into the token; the constant
     * name itself is never sent.
     */
    public enum Type
    {
        VIDEO("video"),
        CHANNEL("channel"),
        GAME("game");

        private String value;

        Type(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * Each constant's string value is what goes out as "gt"; the name is not sent.
     */
    public enum GameStreamType
    {
        BROADCAST("1"),
        HOME("2"),
        AWAY("4"),
        CONDENSED("8"),
        CONDENSED_HOME("16"),
        CONDENSED_AWAY("32"),
        CONTINUOUS_HIGHLIGHT("64"),
        HALFTIME_HIGHLIGHT("128"),
        AUDIO("256"),
        AUDIO_HOME("512"),
        AUDIO_AWAY("1024");

        private String value;

        GameStreamType(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * The string value of the chosen constant is sent as "gs".
     */
    public enum GameStreamStatus
    {
        LIVE("1"),
        DVR_LIVE("2"),
        ARCHIVE("3");

        private String value;

        GameStreamStatus(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * Sent as "nt"; the Context constructors fill it from detectNetworkType.
     */
    public enum NetworkType
    {
        WIFI("1"),
        CARRIER("2");

        private String value;

        NetworkType(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }


    /**
     * Leaves every field at its default, including a null network type and device id. copy uses
     * this constructor and then assigns fields directly.
     */
    public NLSPublishPointRequest()
    {

    }

    public NLSPublishPointRequest(Context context, String type, String id)
    {
        this.type = type;
        this.publishPointId = id;
        // Network kind and device id are captured once, at construction. A later network change is
        // not reflected unless setNt is called.
        networkType = detectNetworkType(context.getApplicationContext());
        deviceId = NLSUtil.getDeviceId(context.getApplicationContext());
    }

    public NLSPublishPointRequest(Context context, Type type, String id)
    {
        this(context, type.getValue(), id);
    }

    /**
     * Mirrors getDefaultParams into a JSONObject key by key. The object is created only when the
     * first key appears, so an empty parameter map returns null rather than an empty object. A
     * JSONException on one key is printed, that key is skipped, and the loop goes on with the
     * rest.
     */
    public JSONObject getCastPPTJSONObj(){
        JSONObject castPPTReq = null;
        Map<String, String> params = getDefaultParams();
        Set<String> keySet = params.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            if(castPPTReq==null) castPPTReq = new JSONObject();
            String key = iterator.next();
            String value = params.get(key);
            try {
                castPPTReq.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return castPPTReq;
    }

    public String getType()
    {
        return type;
    }

    public void setType(Type type)
    {
        setType(type.getValue());
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getPublishPointId()
    {
        return publishPointId;
    }

    public void setPublishPointId(String id)
    {
        this.publishPointId = id;
    }

    public boolean isExternalId()
    {
        return externalId;
    }

    public void setExternalId(boolean externalId)
    {
        this.externalId = externalId;
    }

    public String getPp()
    {
        return pp;
    }

    public void setPp(String pp)
    {
        this.pp = pp;
    }

    public String getBitrate()
    {
        return bitrate;
    }

    public void setBitrate(String bitrate)
    {
        this.bitrate = bitrate;
    }

    public String getSt()
    {
        return st;
    }

    public void setSt(String st)
    {
        this.st = st;
    }

    public String getDur()
    {
        return dur;
    }

    public void setDur(String dur)
    {
        this.dur = dur;
    }

    public GameStreamType getGt()
    {
        return gameStreamType;
    }

    public void setGt(GameStreamType gt)
    {
        this.gameStreamType = gt;
    }

    public GameStreamStatus getGs()
    {
        return gameStreamStatus;
    }

    public void setGs(GameStreamStatus gs)
    {
        this.gameStreamStatus = gs;
    }

    public String getEvent()
    {
        return event;
    }

    public void setEvent(String event)
    {
        this.event = event;
    }

    public String getToken()
    {
        return token;
    }

    public void setToken(String token)
    {
        this.token = token;
    }

    public NetworkType getNt()
    {
        return networkType;
    }

    public void setNt(NetworkType nt)
    {
        this.networkType = nt;
    }

    public boolean isTrailer()
    {
        return trailer;
    }

    public void setTrailer(boolean trailer)
    {
        this.trailer = trailer;
    }

    public boolean isAudio()
    {
        return audio;
    }

    public void setAudio(boolean audio)
    {
        this.audio = audio;
    }

    public int getCam()
    {
        return cam;
    }

    public void setCam(int cam)
    {
        this.cam = cam;
    }

    public String getAprid()
    {
        return aprid;
    }

    public void setAprid(String aprid)
    {
        this.aprid = aprid;
    }

    public String getAptoken()
    {
        return aptoken;
    }

    public void setAptoken(String aptoken)
    {
        this.aptoken = aptoken;
    }

    public String getApridrss()
    {
        return apridrss;
    }

    public void setApridrss(String apridrss)
    {
        this.apridrss = apridrss;
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }

    public String getSku(){return sku;}

    public void setLive(boolean live)
    {
        this.live = live;
    }

    public boolean isLive()
    {
        return live;
    }

    public void setDRMToken(boolean drmToken)
    {
        this.drmToken = drmToken;
    }

    public boolean isDRMToken()
    {
        return drmToken;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHr(boolean hr)
    {
        this.hr = hr;
    }

    public boolean isHr()
    {
        return this.hr;
    }

    public void setPcid(String pcid)
    {
        this.pcid = pcid;
    }

    public String getPcid()
    {
        return pcid;
    }

    public String getStatsId()
    {
        return statsId;
    }

    public void setStatsId(String statsId)
    {
        this.statsId = statsId;
    }

    public String getSeason()
    {
        return season;
    }

    public void setSeason(String season)
    {
        this.season = season;
    }

    public String getDate()
    {
        return date;
    }

    public void setDate(String date)
    {
        this.date = date;
    }

    public Map<String, String> getExtras()
    {
        return extras;
    }

    public void setExtras(Map<String, String> extras)
    {
        this.extras = extras;
    }

    /**
     * Generates the token. make sure the type and id have beens set by this time.
     *
     * @param key
     */
    public void generateToken(String key)
    {
        // If type or id is still null here, StringBuffer.append writes the text "null" into the
        // hashed string in its place.
        String type = getType();
        String id = getPublishPointId();
        generateToken(type, id, key);
    }

    /**
     * Generates the token.
     *
     * @param type
     * @param id
     * @param key
     */
    public void generateToken(String type, String id, String key)
    {
        createToken(type, id, key);
    }

    /**
     * Hashes "key.timestamp.type.id" with MD5 and stores "timestamp.hexdigest" as the token. For
     * example, key "k", time 1000, type "video" and id "42" hash "k.1000.video.42" and give
     * "1000." followed by 32 hex digits. The timestamp is read once, so the hashed text and the
     * token prefix always match.
     */
    private void createToken(String type, String id, String key)
    {
        try
        {
            String ts = String.valueOf(System.currentTimeMillis());
            StringBuffer sb = new StringBuffer().append(key).append(".").append(ts).append(".").append(type).append(
                    ".").append(id);

            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            byte hashedbytes[] = md.digest(sb.toString().getBytes("UTF-8"));
            StringBuffer hexDigest = new StringBuffer();
            for (int i = 0; i < hashedbytes.length; i++)
            {
                // toHexString drops leading zeros, so a byte of 0x0a yields "a". The added "0"
                // keeps every byte at two digits and the digest at 32 characters.
                if (Integer.toHexString(0xFF & hashedbytes[i]).length() == 1)
                {
                    hexDigest.append("0");
                }
                hexDigest.append(Integer.toHexString(0xFF & hashedbytes[i]));
            }
            // The token is set only when hashing succeeds. If either exception is thrown, it is
            // printed and the previous token, possibly null, stays in place.
            setToken(ts + "." + hexDigest.toString());
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Maps the active connection to WIFI or CARRIER. A null context, no active network, or any
     * other connection type returns null, and getDefaultParams then omits "nt".
     */
    private NetworkType detectNetworkType(Context context)
    {
        if (context == null)
        {
            return null;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        if (networkInfo != null)
        {
            int type = networkInfo.getType();
            // wifi
            if (type == ConnectivityManager.TYPE_WIFI)
            {
                return NetworkType.WIFI;
            }

            // mobile data
            if (type == ConnectivityManager.TYPE_MOBILE)
            {
                return NetworkType.CARRIER;
            }
        }
        return null;
    }

    @Override
    public String getMethodName()
    {
        return "/publishpoint";
    }

    @Override
    public NLSPublishPointResponse parseResponse(String inputString) throws ParserException
    {
        // The whole reply goes to NLSParseUtil; no extra pass is made here.
        return NLSParseUtil.parseData(inputString, NLSPublishPointResponse.class);
    }

    @Override
    public Map<String, String> getDefaultParams()
    {
        Map<String, String> params = new HashMap<String, String>();
        String rs;

        // Each optional string is copied into rs and tested with TextUtils.isEmpty, so null and ""
        // are both left out.
        if (!TextUtils.isEmpty(rs = this.type))
        {
            params.put("type", rs);
        }

        if (!TextUtils.isEmpty(rs = this.publishPointId))
        {
            // The id goes under exactly one key, chosen by externalId.
            if (externalId)
            {
                params.put("extid", rs);
            }
            else
            {
                params.put("id", rs);
            }
        }

        if (!TextUtils.isEmpty(rs = this.pp))
        {
            params.put("pp", rs);
        }

        if (!TextUtils.isEmpty(rs = this.bitrate))
        {
            params.put("bitrate", rs);
        }

        if (!TextUtils.isEmpty(rs = this.st))
        {
            params.put("st", rs);
        }

        if (!TextUtils.isEmpty(rs = this.dur))
        {
            params.put("dur", rs);
        }

        if (this.gameStreamType != null)
        {
            params.put("gt", this.gameStreamType.getValue());
        }

        if (this.gameStreamStatus != null)
        {
            params.put("gs", this.gameStreamStatus.getValue());
        }

        // Boolean options are sent only as "true"; a false flag adds no key rather than "false".
        if (trailer)
        {
            params.put("trailer", "true");
        }

        if (audio)
        {
            params.put("audio", "true");
        }

        // The test is >= 0, so camera 0 is sent and only negative values such as the default -1
        // are left out.
        if (cam >= 0)
        {
            params.put("cam", String.valueOf(cam));
        }

        if (!TextUtils.isEmpty(event))
        {
            params.put("event", event);
        }
        if (!TextUtils.isEmpty(token))
        {
            params.put("token", token);
        }
        if (this.networkType != null)
        {
            params.put("nt", this.networkType.getValue());
        }
        if (!TextUtils.isEmpty(aprid))
        {
            params.put("aprid", aprid);
        }
        if (!TextUtils.isEmpty(aptoken))
        {
            params.put("aptoken", aptoken);
        }
        if (!TextUtils.isEmpty(apridrss))
        {
            params.put("apridrss", apridrss);
        }
        if (!TextUtils.isEmpty(sku))
        {
            params.put("sku", sku);
        }
        if (live)
        {
            params.put("live", "true");
        }
        // Asking for a DRM token also sends "deviceid", taken from construction or from
        // setDeviceId.
        if (this.drmToken)
        {
            params.put("drmtoken", "true");
            params.put("deviceid", this.deviceId);
        }
        if (this.hr)
        {
            params.put("hr", "true");
        }

        if (!TextUtils.isEmpty(pcid))
        {
            params.put("pcid", pcid);
        }
        if (!TextUtils.isEmpty(statsId))
        {
            params.put("statsid", statsId);
        }
        if (!TextUtils.isEmpty(season))
        {
            params.put("season", season);
        }
        if (!TextUtils.isEmpty(date))
        {
            params.put("date", date);
        }
        // Extras go in last, so an extra using a built-in key such as "id" overwrites the value
        // computed above.
        Map<String, String> extras = getExtras();
        if (extras != null && !extras.isEmpty())
        {
            params.putAll(extras);
        }
        return params;
    }

    /**
     * Builds a new instance through the no-arg constructor and assigns fields directly. The extras
     * map is shared by reference, so mutating that map through either request shows in both.
     */
    public NLSPublishPointRequest copy()
    {
        NLSPublishPointRequest request = new NLSPublishPointRequest();
        request.type = type;
        request.publishPointId = publishPointId;
        request.externalId = externalId;
        request.pp = pp;
        request.bitrate = bitrate;
        request.st = st;
        request.dur = dur;
        request.gameStreamType = gameStreamType;
        request.gameStreamStatus = gameStreamStatus;
        request.trailer = trailer;
        request.audio = audio;
        request.cam = cam;
        request.event = event;
        request.token = token;
        request.networkType = networkType;
        request.aprid = aprid;
        request.aptoken = aptoken;
        request.apridrss = apridrss;
        request.extras = extras;
        return request;
    }
}
