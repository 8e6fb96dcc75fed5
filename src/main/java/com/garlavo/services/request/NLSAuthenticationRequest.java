/*
 * Signs in through "/secure/authenticate" using the credential chosen by the constructor: a device
 * link token, a username and password, or a store receipt with its pay type. getDefaultParams
 * sends the token in place of username and password when the token is non-empty. It then adds
 * whichever receipt fields are set and always includes accesstoken=true. The request is a post
 * through the identity provider, and the reply is parsed into NLSAuthenticationResponse.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSAuthenticationResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSAuthenticationRequest extends NLSAbsAppRequest<NLSAuthenticationResponse> {

    private String username;
    private String password;
    private String deviceLinkToken;
    private NLSPurchaseRequest.PayType paytype;
    private String receipt;
    /**
     * False by default. Only true is sent, and false leaves the key out rather than sending
     * "false".
     */
    private boolean anonymousiaplink;
    private String googleplaysignature;
    /**
     * Both null and DEFAULT leave the key out, so only another explicit choice reaches the map.
     */
    private NLSPurchaseRequest.RenewType googleplayautorenew;
    private String amazonuid;

    /**
     * Signs in with a store receipt set through setReceipt.
     */
    public NLSAuthenticationRequest() {
    }

    /**
     * Signs in with a receipt of the given store.
     */
    public NLSAuthenticationRequest(NLSPurchaseRequest.PayType paytype) {
        this.paytype = paytype;
    }

    public NLSAuthenticationRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /**
     * A single String argument selects this constructor, so one credential string is always taken
     * as a device link token.
     */
    public NLSAuthenticationRequest(String deviceLinkToken) {
        this.deviceLinkToken = deviceLinkToken;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();
        // With a non-empty token, username and password are not sent. Otherwise each is sent only
        // when non-empty, so the no-argument and pay-type constructors send neither.
        if (!TextUtils.isEmpty(deviceLinkToken)) {
            params.put("token", deviceLinkToken);
        } else {
            if(!TextUtils.isEmpty(username)){
                params.put("username",username);
            }
            if(!TextUtils.isEmpty(password)){
                params.put("password", password);
            }
        }
        // Receipt fields use the keys of NLSPurchaseRequest and are sent only when set.
        if (paytype != null) params.put("paytype", paytype.getValue());
        if (!TextUtils.isEmpty(receipt)) params.put("receipt", receipt);
        if (anonymousiaplink) params.put("anonymousiaplink", "true");
        if (!TextUtils.isEmpty(googleplaysignature)) params.put("googleplaysignature", googleplaysignature);
        if (googleplayautorenew != null && googleplayautorenew != NLSPurchaseRequest.RenewType.DEFAULT) {
            params.put("googleplayautorenew", googleplayautorenew.getValue());
        }
        if (!TextUtils.isEmpty(amazonuid)) params.put("amazonuid", amazonuid);
        // Added after every branch, so each request carries accesstoken=true whichever credential
        // is used.
        params.put("accesstoken", "true");
        return params;
    }

    public NLSPurchaseRequest.PayType getPaytype() {
        return paytype;
    }

    public String getReceipt() {
        return receipt;
    }

    /**
     * Works with any constructor, because the receipt keys are added independently of the token or
     * username branch.
     */
    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setAnonymousiaplink(boolean anonymousiaplink) {
        this.anonymousiaplink = anonymousiaplink;
    }

    public String getGoogleplaysignature() {
        return googleplaysignature;
    }

    public void setGoogleplaysignature(String googleplaysignature) {
        this.googleplaysignature = googleplaysignature;
    }

    public NLSPurchaseRequest.RenewType getGoogleplayautorenew() {
        return googleplayautorenew;
    }

    public void setGoogleplayautorenew(NLSPurchaseRequest.RenewType googleplayautorenew) {
        this.googleplayautorenew = googleplayautorenew;
    }

    public String getAmazonuid() {
        return amazonuid;
    }

    public void setAmazonuid(String amazonuid) {
        this.amazonuid = amazonuid;
    }

    @Override
    public String getMethodName() {
        return "/secure/authenticate";
    }

    @Override
    public NLSAuthenticationResponse parseResponse(String string) throws ParserException {
        return NLSParseUtil.parseData(string, NLSAuthenticationResponse.class);
    }
}
