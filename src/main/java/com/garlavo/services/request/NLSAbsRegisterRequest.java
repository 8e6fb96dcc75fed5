/*
 * Collects the fields of an account registration and turns them into the parameter map that
 * NLSAbsRequest merges for the "/register" method. Callers fill the fields through the setters,
 * and then getDefaultParams copies only the fields that hold a value. A string must be non-null
 * and non-empty, and a number must pass its range check, so unset fields never become keys. The
 * class is abstract and package-private, so it is used only through a concrete subclass in the
 * same package. The map is rebuilt on every call, so a setter used after one call shows up in the
 * next.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.services.NLSResponse;

import java.util.HashMap;
import java.util.Map;

abstract class NLSAbsRegisterRequest<T extends NLSResponse> extends NLSAbsRequest<T> {
    private String username;
    private String password;
    private String email;
    private String firstname;
    private String lastname;
    private String locale;
    /**
     * -1 marks the birth year as unset. Any value of 0 or below is left out of the map, so 0
     * behaves like the default.
     */
    private int dobyear = -1;
    /**
     * -1 marks unset. Only 1 to 12 is sent, and anything else is dropped silently rather than
     * clamped or rejected.
     */
    private int dobmonth = -1;
    /**
     * Only 1 to 31 is sent. The check ignores the month, so a day of 31 with a month of 2 still
     * passes.
     */
    private int dobdate = -1;
    private String referrer;
    private String billing_address1;
    private String billing_address2;
    private String billing_city;
    private String billing_state;
    private String billing_zip;
    private String billing_country;
    private String contact_address1;
    private String contact_address2;
    private String contact_city;
    private String contact_state;
    private String contact_zip;
    private String contact_country;
    private String phone;
    private String cardnumber;
    /**
     * -1 marks unset. Only 1 to 12 is sent.
     */
    private int cardexpmonth = -1;
    /**
     * -1 marks unset. Any value above 0 is sent, whatever its number of digits.
     */
    private int cardexpyear = -1;
    private String cardholder;
    private String cardtype;
    private String cardsc;
    /**
     * The two opt-in values are held as strings and sent exactly as given, so the caller chooses
     * the value the server sees. Null or empty leaves the key out.
     */
    private String optinnews;
    private String optininfo;
    @Override
    public Map<String, String> getDefaultParams() {
        // A fresh map per call. NLSAbsRequest.getRequestParams merges it after adding format=json.
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty is true for both null and "", so neither produces a key. The same test
        // guards every string field below.
        if(!TextUtils.isEmpty(username)){
            params.put("username", username);
        }
        if(!TextUtils.isEmpty(email)){
            params.put("email",email);
        }
        if(!TextUtils.isEmpty(password)){
            params.put("password",password);
        }
        if(!TextUtils.isEmpty(firstname)){
            params.put("firstname",firstname);
        }
        if(!TextUtils.isEmpty(lastname)){
            params.put("lastname",lastname);
        }
        if(!TextUtils.isEmpty(locale)){
            params.put("locale",locale);
        }
        // Example: dobyear 0 and the default -1 both fail this test, so no "dobyear" key is added,
        // while any positive value is sent as its decimal string.
        if(dobyear > 0){
            params.put("dobyear", String.valueOf(dobyear));
        }
        // Example: dobmonth 12 is sent as "12", while 13, 0 or the default -1 leaves the key out
        // with no error reported to the caller.
        if(dobmonth > 0 && dobmonth <= 12){
            params.put("dobmonth", String.valueOf(dobmonth));
        }
        // Example: dobdate 31 is sent as "31" and 32 is dropped, independent of dobmonth.
        if(dobdate > 0 && dobdate <= 31){
            params.put("dobdate", String.valueOf(dobdate));
        }
        if(!TextUtils.isEmpty(referrer)){
            params.put("referrer",referrer);
        }
        // Billing and contact keys keep the underscore form of the field names, unlike the
        // camel-case accessors. Renaming an accessor does not change the key, but the key strings
        // must stay as they are.
        if(!TextUtils.isEmpty(billing_address1)){
            params.put("billing_address1",billing_address1);
        }
        if(!TextUtils.isEmpty(billing_address2)){
            params.put("billing_address2",billing_address2);
        }
        if(!TextUtils.isEmpty(billing_city)){
            params.put("billing_city",billing_city);
        }
        if(!TextUtils.isEmpty(billing_state)){
            params.put("billing_state",billing_state);
        }
        if(!TextUtils.isEmpty(billing_zip)){
            params.put("billing_zip",billing_zip);
        }
        if(!TextUtils.isEmpty(billing_country)){
            params.put("billing_country",billing_country);
        }
        if(!TextUtils.isEmpty(contact_address1)){
            params.put("contact_address1",contact_address1);
        }
        if(!TextUtils.isEmpty(contact_address2)){
            params.put("contact_address2",contact_address2);
        }
        if(!TextUtils.isEmpty(contact_city)){
            params.put("contact_city",contact_city);
        }
        if(!TextUtils.isEmpty(contact_state)){
            params.put("contact_state",contact_state);
        }
        if(!TextUtils.isEmpty(contact_zip)){
            params.put("contact_zip",contact_zip);
        }
        if(!TextUtils.isEmpty(contact_country)){
            params.put("contact_country",contact_country);
        }
        if(!TextUtils.isEmpty(phone)){
            params.put("phone",phone);
        }
        // The card number is a string, so leading zeros survive and no format or length check
        // happens here.
        if(!TextUtils.isEmpty(cardnumber)){
            params.put("cardnumber", cardnumber);
        }
        // Year and month are checked separately. A positive year with month 0 sends only
        // cardexpyear.
        if(cardexpyear > 0){
            params.put("cardexpyear", String.valueOf(cardexpyear));
        }
        if(cardexpmonth > 0 && cardexpmonth <= 12){
            params.put("cardexpmonth", String.valueOf(cardexpmonth));
        }
        if(!TextUtils.isEmpty(cardholder)){
            params.put("cardholder",cardholder);
        }
        if(!TextUtils.isEmpty(cardtype)){
            params.put("cardtype",cardtype);
        }
        if(!TextUtils.isEmpty(cardsc)){
            params.put("cardsc",cardsc);
        }
        if(!TextUtils.isEmpty(optinnews)){
            params.put("optinnews",optinnews);
        }
        if(!TextUtils.isEmpty(optininfo)){
            params.put("optininfo",optininfo);
        }
        return params;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public int getDobyear() {
        return dobyear;
    }

    /**
     * No validation happens in any setter. Out-of-range values are stored as given and only
     * filtered when getDefaultParams builds the map.
     */
    public void setDobyear(int dobyear) {
        this.dobyear = dobyear;
    }

    public int getDobmonth() {
        return dobmonth;
    }

    public void setDobmonth(int dobmonth) {
        this.dobmonth = dobmonth;
    }

    public int getDobdate() {
        return dobdate;
    }

    public void setDobdate(int dobdate) {
        this.dobdate = dobdate;
    }

    public String getReferrer() {
        return referrer;
    }

    public void setReferrer(String referrer) {
        this.referrer = referrer;
    }

    public String getBillingAddress1() {
        return billing_address1;
    }

    public void setBillingAddress1(String billing_address1) {
        this.billing_address1 = billing_address1;
    }

    public String getBillingAddress2() {
        return billing_address2;
    }

    public void setBillingAddress2(String billing_address2) {
        this.billing_address2 = billing_address2;
    }

    public String getBillingCity() {
        return billing_city;
    }

    public void setBillingCity(String billing_city) {
        this.billing_city = billing_city;
    }

    public String getBillingState() {
        return billing_state;
    }

    public void setBillingState(String billing_state) {
        this.billing_state = billing_state;
    }

    public String getBillingZip() {
        return billing_zip;
    }

    public void setBillingZip(String billing_zip) {
        this.billing_zip = billing_zip;
    }

    public String getBillingCountry() {
        return billing_country;
    }

    public void setBillingCountry(String billing_country) {
        this.billing_country = billing_country;
    }

    public String getContactAddress1() {
        return contact_address1;
    }

    public void setContactAddress1(String contact_address1) {
        this.contact_address1 = contact_address1;
    }

    public String getContactAddress2() {
        return contact_address2;
    }

    public void setContactAddress2(String contact_address2) {
        this.contact_address2 = contact_address2;
    }

    public String getContactCity() {
        return contact_city;
    }

    public void setContactCity(String contact_city) {
        this.contact_city = contact_city;
    }

    public String getContactState() {
        return contact_state;
    }

    public void setContactState(String contact_state) {
        this.contact_state = contact_state;
    }

    public String getContactZip() {
        return contact_zip;
    }

    public void setContactZip(String contact_zip) {
        this.contact_zip = contact_zip;
    }

    public String getContactCountry() {
        return contact_country;
    }

    public void setContactCountry(String contact_country) {
        this.contact_country = contact_country;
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

    public String getCardsc() {
        return cardsc;
    }

    public void setCardsc(String cardsc) {
        this.cardsc = cardsc;
    }

    public String getOptinnews() {
        return optinnews;
    }

    public void setOptinnews(String optinnews) {
        this.optinnews = optinnews;
    }

    public String getOptininfo() {
        return optininfo;
    }

    public void setOptininfo(String optininfo) {
        this.optininfo = optininfo;
    }

    @Override
    public String getMethodName() {
        // Fixed path shared by every subclass.
        return "/register";
    }
}
