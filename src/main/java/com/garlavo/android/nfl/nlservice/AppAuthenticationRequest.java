/*
 * Adds optional credential fields and a pay type to the authentication request, all sent as extra
 * default parameters. getDefaultParams starts from the superclass map and adds each field only
 * when it is non-empty, so unset fields are left out rather than sent blank.
 */
package com.garlavo.android.nfl.nlservice;

import android.text.TextUtils;

import com.garlavo.services.request.NLSAuthenticationRequest;

import java.util.Map;

public class AppAuthenticationRequest extends NLSAuthenticationRequest
{
    private String e2;
    private String pin;
    private String uid;
    private String uidSignature;
    private String signatureTimestamp;
    private String payType;

    /**
     * Chains to the boolean constructor with true, so a request built this way sends paytype
     * terra.
     */
    public AppAuthenticationRequest()
    {
        this(true);
    }

    /**
     * Passes the user on with a null second argument; payType stays null, so no paytype parameter
     * is sent.
     */
    public AppAuthenticationRequest(String user) {
        super(user, null);
    }

    public AppAuthenticationRequest(boolean vivo) {
        if (vivo) {
            payType = "terra";
        }
    }

    public void setE2(String e2)
    {
        this.e2 = e2;
    }

    public void setPin(String pin)
    {
        this.pin = pin;
    }

    public void setUid(String uid)
    {
        this.uid = uid;
    }

    public void setUidSignature(String uidSignature)
    {
        this.uidSignature = uidSignature;
    }

    public void setSignatureTimestamp(String signatureTimestamp)
    {
        this.signatureTimestamp = signatureTimestamp;
    }

    @Override
    public Map<String, String> getDefaultParams()
    {
        // Example: with the no-arg constructor and only a pin set, the map gains paytype and pin
        // but no e2, UID, UIDSignature or signatureTimestamp.
        Map<String, String> params = super.getDefaultParams();
        if (!TextUtils.isEmpty(e2))
        {
            params.put("e2", e2);
        }
        if (!TextUtils.isEmpty(payType)) {
            params.put("paytype", payType);
        }
        if (!TextUtils.isEmpty(pin))
        {
            params.put("pin", pin);
        }
        if(!TextUtils.isEmpty(this.uid)) {
            params.put("UID", this.uid);
        }

        if(!TextUtils.isEmpty(this.uidSignature)) {
            params.put("UIDSignature", this.uidSignature);
        }

        if(!TextUtils.isEmpty(this.signatureTimestamp)) {
            params.put("signatureTimestamp", this.signatureTimestamp);
        }
        return params;
    }
}
