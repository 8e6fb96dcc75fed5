/*
 * Collects purchase details such as product sku, ids, promo code, renewal choices and store
 * receipt data, and adds them to the parameter map from NLSAbsRegisterRequest. The store is chosen
 * with PayType and renewal choices with RenewType, and each constant's value is the string that is
 * sent. Only values that are set are added, except "device", which is always sent. The reply is
 * parsed by NLSParseUtil into NLSPurchaseResponse. No endpoint is named in this class, so the
 * parent supplies it.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSPurchaseResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class NLSPurchaseRequest extends NLSAbsRegisterRequest<NLSPurchaseResponse>
{
    public static enum RenewType
    {
        /**
         * DEFAULT's value is empty, which getDefaultParams treats as "send nothing". The three
         * constants therefore give true, false or no key.
         */
        ENABLE("true"), DISABLE("false"), DEFAULT("");

        private String value;

        private RenewType(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    public static enum PayType
    {
        GOOGLEPLAY("googleplay"), AMAZON("amazon"), ROKU("roku");
        private String value;

        private PayType(String value)
        {
            this.value = value;
        }

        public String getValue()
        {
            return value;
        }
    }

    /**
     * The sku.
     */
    private String sku;

    private String referUrl;

    private String id;

    private ArrayList<String> ids;

    private String promo;

    /**
     * Both start at DEFAULT and are read with getValue without a null check, so they are expected
     * to stay non-null; set DEFAULT to leave them out.
     */
    private RenewType autoRenew = RenewType.DEFAULT;

    private RenewType optInRenew = RenewType.DEFAULT;

    /**
     * Starts as true and is sent in every request as "true" or "false".
     */
    private boolean device = true;

    private boolean gift;

    private PayType payType;

    private String receipt;

    private String googlePlaySignature;

    private String amazonUid;

    /**
     * Unlike autoRenew, these two start as null; both null and DEFAULT keep their key out of the
     * map.
     */
    private RenewType googlePlayAutoRenew;

    private RenewType rokuAutoRenew;

    public boolean isGift()
    {
        return gift;
    }

    public void setGift(boolean gift)
    {
        this.gift = gift;
    }

    public PayType getPaytype()
    {
        return payType;
    }

    public void setPaytype(PayType paytype)
    {
        this.payType = paytype;
    }

    public String getReceipt()
    {
        return receipt;
    }

    public void setReceipt(String receipt)
    {
        this.receipt = receipt;
    }

    public String getGoogleplaysignature()
    {
        return googlePlaySignature;
    }

    public void setGoogleplaysignature(String googleplaysignature)
    {
        this.googlePlaySignature = googleplaysignature;
    }

    public String getAmazonuid()
    {
        return amazonUid;
    }

    public void setAmazonuid(String amazonuid)
    {
        this.amazonUid = amazonuid;
    }

    public RenewType getGoogleplayautorenew()
    {
        return googlePlayAutoRenew;
    }

    public void setGoogleplayautorenew(RenewType googleplayautorenew)
    {
        this.googlePlayAutoRenew = googleplayautorenew;
    }

    public RenewType getRokuautorenew()
    {
        return rokuAutoRenew;
    }

    public void setRokuautorenew(RenewType rokuautorenew)
    {
        this.rokuAutoRenew = rokuautorenew;
    }

    public String getSku()
    {
        return sku;
    }

    public void setSku(String sku)
    {
        this.sku = sku;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }

    public ArrayList<String> getIds()
    {
        return ids;
    }

    public void setIds(ArrayList<String> ids)
    {
        this.ids = ids;
    }

    public String getPromo()
    {
        return promo;
    }

    public void setPromo(String promo)
    {
        this.promo = promo;
    }

    public RenewType getAutorenew()
    {
        return autoRenew;
    }

    public void setAutorenew(RenewType autorenew)
    {
        this.autoRenew = autorenew;
    }

    public RenewType getOptinrenew()
    {
        return optInRenew;
    }

    public void setOptinrenew(RenewType optinrenew)
    {
        this.optInRenew = optinrenew;
    }

    public boolean isDevice()
    {
        return device;
    }

    public void setDevice(boolean device)
    {
        this.device = device;
    }

    public String getReferurl()
    {
        return referUrl;
    }

    public void setReferurl(String referUrl)
    {
        this.referUrl = referUrl;
    }

    @Override
    public NLSPurchaseResponse parseResponse(String inputString) throws ParserException
    {
        return NLSParseUtil.parseData(inputString, NLSPurchaseResponse.class);
    }

    @Override
    public Map<String, String> getDefaultParams()
    {
        // Builds on the parent's map, so the parent's keys are kept and any key of the same name
        // set below replaces them.
        Map<String, String> postParams = super.getDefaultParams();

        if (!TextUtils.isEmpty(sku)) postParams.put("sku", sku);
        if (!TextUtils.isEmpty(id))
        {
            postParams.put("id", id);
        }
        // Each id is followed by a comma, so ["a","b"] gives "a,b," with a trailing comma; an
        // empty list adds no key.
        if (ids != null && !ids.isEmpty())
        {
            StringBuilder sb = new StringBuilder();
            Iterator<String> itr = ids.iterator();
            while (itr.hasNext())
            {
                sb.append(itr.next());
                sb.append(",");
            }
            postParams.put("ids", sb.toString());
        }
        if (!TextUtils.isEmpty(promo))
        {
            postParams.put("promo", promo);
        }
        // DEFAULT's empty value fails the isEmpty test, so only ENABLE or DISABLE reach the map.
        if (!TextUtils.isEmpty(autoRenew.getValue())) postParams.put("autorenew", autoRenew.getValue());
        if (!TextUtils.isEmpty(optInRenew.getValue())) postParams.put("optinrenew", optInRenew.getValue());
        if (!TextUtils.isEmpty(referUrl)) postParams.put("referurl", referUrl);
        if (gift) postParams.put("gift", "true");
        if (payType != null) postParams.put("paytype", payType.getValue());
        if (!TextUtils.isEmpty(receipt)) postParams.put("receipt", receipt);
        if (!TextUtils.isEmpty(googlePlaySignature)) postParams.put("googleplaysignature", googlePlaySignature);
        if (!TextUtils.isEmpty(amazonUid)) postParams.put("amazonuid", amazonUid);
        if (googlePlayAutoRenew != null && googlePlayAutoRenew != RenewType.DEFAULT) postParams.put("googleplayautorenew", googlePlayAutoRenew.getValue());
        if (rokuAutoRenew != null && rokuAutoRenew != RenewType.DEFAULT) postParams.put("rokuautorenew", rokuAutoRenew.getValue());

        // Put last and without a condition, so "device" is always present.
        postParams.put("device", String.valueOf(device));

        return postParams;
    }
}
