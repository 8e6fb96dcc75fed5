/*
 * Collects optional account fields for an update call to "/accountupdate" and turns them into a
 * flat string map for the base request. Callers use the setters for only the fields they want to
 * change. getDefaultParams then adds only fields that hold a value, so unset fields are left out
 * rather than sent as blanks. The reply text is handed to NLSParseUtil, which builds an
 * NLSProfileUpdateResponse. The HTTP verb is not chosen in this class, so the parent's default
 * applies.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSProfileUpdateResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSProfileUpdateRequest extends NLSAbsRequest<NLSProfileUpdateResponse>
{
    private static final long serialVersionUID = -8121438580912024137L;

    private String email;
    private String password;
    private String firstname;
    private String lastname;
    private String locale;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String country;
    /**
     * The opt-in flags are Boolean rather than boolean so they have a third state. Null means the
     * key is not sent at all, while TRUE or FALSE is sent as the text "true" or "false".
     */
    private Boolean optinNews = null;
    private Boolean optinInfo = null;

    public static long getSerialVersionUID()
    {
        return serialVersionUID;
    }

    public String getEmail()
    {
        return email;
    }

    public void setEmail(String email)
    {
        this.email = email;
    }

    public String getFirstname()
    {
        return firstname;
    }

    public void setFirstname(String firstname)
    {
        this.firstname = firstname;
    }

    public String getLastname()
    {
        return lastname;
    }

    public void setLastname(String lastname)
    {
        this.lastname = lastname;
    }

    public String getLocale()
    {
        return locale;
    }

    public void setLocale(String locale)
    {
        this.locale = locale;
    }

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public String getAddress1()
    {
        return address1;
    }

    public void setAddress1(String address1)
    {
        this.address1 = address1;
    }

    public String getAddress2()
    {
        return address2;
    }

    public void setAddress2(String address2)
    {
        this.address2 = address2;
    }

    public String getCity()
    {
        return city;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public String getState()
    {
        return state;
    }

    public void setState(String state)
    {
        this.state = state;
    }

    public String getZip()
    {
        return zip;
    }

    public void setZip(String zip)
    {
        this.zip = zip;
    }

    public String getCountry()
    {
        return country;
    }

    public void setCountry(String country)
    {
        this.country = country;
    }

    public Boolean getOptinnews()
    {
        return optinNews;
    }

    public void setOptinnews(Boolean optinnews)
    {
        this.optinNews = optinnews;
    }

    public Boolean getOptininfo()
    {
        return optinInfo;
    }

    public void setOptininfo(Boolean optininfo)
    {
        this.optinInfo = optininfo;
    }

    @Override
    public Map<String, String> getDefaultParams()
    {
        // Every string field is tested with TextUtils.isEmpty, so both null and "" are skipped.
        // This map never carries an empty string for a field.
        Map<String, String> postParams = new HashMap<String, String>();
        if(!TextUtils.isEmpty(email)) postParams.put("email", email);
        if(!TextUtils.isEmpty(password)) postParams.put("password", password);
        if(!TextUtils.isEmpty(firstname)) postParams.put("firstname", firstname);
        if(!TextUtils.isEmpty(lastname)) postParams.put("lastname", lastname);
        if(!TextUtils.isEmpty(locale)) postParams.put("locale", locale);
        if(!TextUtils.isEmpty(address1)) postParams.put("address1", address1);
        if(!TextUtils.isEmpty(address2)) postParams.put("address2", address2);
        if(!TextUtils.isEmpty(city)) postParams.put("city", city);
        if(!TextUtils.isEmpty(state)) postParams.put("state", state);
        if(!TextUtils.isEmpty(zip)) postParams.put("zip", zip);
        if(!TextUtils.isEmpty(country)) postParams.put("country", country);
        // Only null is tested here, so Boolean.FALSE still produces "optinnews"="false" and an
        // explicit opt-out reaches the request.
        if(optinNews != null) postParams.put("optinnews", optinNews.toString());
        if(optinInfo != null) postParams.put("optininfo", optinInfo.toString());

        return postParams;
    }

    @Override
    public String getMethodName()
    {
        return "/accountupdate";
    }

    @Override
    public NLSProfileUpdateResponse parseResponse(String inputString) throws ParserException
    {
        // Parsing is left to NLSParseUtil with the target class; a parse failure reaches the
        // caller as the declared ParserException.
        return NLSParseUtil.parseData(inputString, NLSProfileUpdateResponse.class);
    }
}
