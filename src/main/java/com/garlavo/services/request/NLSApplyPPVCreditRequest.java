/*
 * Posts an account update to "/accountupdate" that carries an applycredit value and an offer id,
 * and parses the reply into NLSApplyPPVCreditResponse. The constructor routes both values through
 * their setters, which can replace them before the parameters are built.
 */
package com.garlavo.services.request;

import android.text.TextUtils;

import com.garlavo.common.parser.exception.ParserException;
import com.garlavo.services.response.NLSApplyPPVCreditResponse;
import com.garlavo.services.util.NLSParseUtil;

import java.util.HashMap;
import java.util.Map;

public class NLSApplyPPVCreditRequest extends NLSAbsRequest<NLSApplyPPVCreditResponse> {
    private String applyCredit;
    private String offerId;

    public NLSApplyPPVCreditRequest(String applyCredit, String offerId){
        setApplycredit(applyCredit);
        setId(offerId);
    }

    public void setApplycredit(String applyCredit){
        this.applyCredit = applyCredit;
    }

    /**
     * The offer id goes out under the plain key "id".
     */
    public void setId(String offerId){
        this.offerId = offerId;
    }

    @Override
    public Map<String, String> getDefaultParams() {
        Map<String, String> params = new HashMap<>();
        // Each value is added only when non-null and non-empty. A request built with two nulls
        // therefore adds no keys of its own and carries only the base format parameter.
        if (!TextUtils.isEmpty(applyCredit)) {
            params.put("applycredit",applyCredit);
        }
        if (!TextUtils.isEmpty(offerId)) {
            params.put("id", offerId);
        }
        return params;
    }


    @Override
    public String getMethodName() {
        return "/accountupdate";
    }

    @Override
    public NLSApplyPPVCreditResponse parseResponse(String string) throws ParserException {
        return NLSParseUtil.parseData(string, NLSApplyPPVCreditResponse.class);
    }
}
