/*
 * Builds the account registration call by adding device, payment and phone fields to the inherited
 * default parameters. The phone number travels as receipt. The e2 value and the PIN are each added
 * only when non-null, and registerVivo sets at most one of them.
 */
package com.garlavo.android.nfl.request;

import com.garlavo.android.nfl.nlservice.AppRegistrationRequest;
import com.garlavo.android.nfl.presenter.VivoVerifyPresenter;
import com.garlavo.app.core.application.manager.DeviceManager;

import java.util.Map;

public class NFLVivoRegistrationRequest extends AppRegistrationRequest {

    private String phoneNumber;
    private String e2;
    private String pin;

    public NFLVivoRegistrationRequest(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setE2(String e2) {
        this.e2 = e2;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        // The inherited map is extended in place and returned. For example, a number with e2 set
        // yields receipt plus e2 and no pin field.
        Map<String, String> request = super.getDefaultParams();
        request.put("device", "true");
        request.put("deviceid", DeviceManager.getDefault().getDeviceId());
        request.put("paytype", VivoVerifyPresenter.PAY_TYPE_TERRA);
        request.put("sku", "BISEASON");
        if (phoneNumber != null) {
            request.put("receipt", phoneNumber);
        }
        if (e2 != null) {
            request.put("e2", e2);
        }
        if (pin != null) {
            request.put("pin", pin);
        }
        return request;
    }

}
