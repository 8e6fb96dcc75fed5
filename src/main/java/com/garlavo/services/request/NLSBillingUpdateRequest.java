/*
 * Posts billing changes to "/accountupdate", the same method the PPV credit request uses, and
 * marks them with a billing=true flag. Address, phone and card fields are filled through setters.
 * getDefaultParams adds a string only when it is non-empty and a number only when it is in range,
 * so unset fields are not sent. The reply is parsed into NLSBillingUpdateResponse.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSBillingUpdateResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSBillingUpdateRequest extends NLSAbsRequest<NLSBillingUpdateResponse> {
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String zip;
    private String country;
    private String phone;
    private String cardnumber;
    /**
     * -1 marks unset. Only 1 to 12 is sent.
     */
    private int cardexpmonth = -1;
    /**
     * -1 marks unset. Any value above 0 is sent.
     */
    private int cardexpyear = -1;
    private String cardholder;
    private String cardtype;

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCardnumber() {
        return cardnumber;
    }

    public void setCardnumber(String cardnumber) {
        this.cardnumber = cardnumber;
    }

    public int getCardexpmonth() {
        return cardexpmonth;
    }

    public void setCardexpmonth(int cardexpmonth) {
        this.cardexpmonth = cardexpmonth;
    }

    public int getCardexpyear() {
        return cardexpyear;
    }

    public void setCardexpyear(int cardexpyear) {
        this.cardexpyear = cardexpyear;
    }

    public String getCardholder() {
        return cardholder;
    }

    public void setCardholder(String cardholder) {
        this.cardholder = cardholder;
    }

    public String getCardtype() {
        return cardtype;
    }

    public void setCardtype(String cardtype) {
        this.cardtype = cardtype;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();
        // Put unconditionally, so a request with no fields set still sends billing=true along with
        // format=json.
        params.put("billing", "true");
        // Keys here are unprefixed, such as address1 and city, unlike the billing_ keys of the
        // register request. Copying keys between the two classes would change what the server
        // receives.
        if(!TextUtils.isEmpty(address1)){
            params.put("address1", address1);
        }
        if(!TextUtils.isEmpty(address2)){
            params.put("address2",address2);
        }
        if(!TextUtils.isEmpty(city)){
            params.put("city",city);
        }
        if(!TextUtils.isEmpty(state)){
            params.put("state",state);
        }
        if(!TextUtils.isEmpty(zip)){
            params.put("zip",zip);
        }
        if(!TextUtils.isEmpty(country)){
            params.put("country",country);
        }
        if(!TextUtils.isEmpty(phone)){
            params.put("phone",phone);
        }
        // The number stays a string and is sent exactly as set. No format check happens here.
        if(!TextUtils.isEmpty(cardnumber)){
            params.put("cardnumber", cardnumber);
        }
        if(cardexpyear > 0){
            params.put("cardexpyear", String.valueOf(cardexpyear));
        }
        // Example: cardexpmonth 0 or 13 is left out silently rather than rejected, so a bad month
        // gives the caller no error at this point.
        if(cardexpmonth > 0 && cardexpmonth <= 12){
            params.put("cardexpmonth", String.valueOf(cardexpmonth));
        }
        if(!TextUtils.isEmpty(cardholder)){
            params.put("cardholder",cardholder);
        }
        if(!TextUtils.isEmpty(cardtype)){
            params.put("cardtype",cardtype);
        }

        return params;
    }


    @Override
    public String getMethodName() {
        return "/accountupdate";
    }

    @Override
    public NLSBillingUpdateResponse parseResponse(String string) throws ParserException {
        return NLSParseUtil.parseData(string, NLSBillingUpdateResponse.class);
    }
}
