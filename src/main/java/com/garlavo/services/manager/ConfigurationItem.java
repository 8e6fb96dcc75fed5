package com.garlavo.services.manager;

import java.io.Serializable;
import java.util.Map;

/**
 * One entry of the service configuration feed: the setting's nlid, its url, whether it is enabled
 * (enabled unless the entry says otherwise) and its parameters.
 */
public class ConfigurationItem implements Serializable {
    private static final long serialVersionUID = -2637096413882851954L;

    private String nlid;
    private String url;
    private boolean enable = true;
    private Map<String, String> params;

    public String getNlid() {
        return nlid;
    }

    /**
     * The setting NLSConfiguration hands out for this entry.
     */
    NLSSetting toSetting() {
        NLSSetting setting = new NLSSetting(nlid);
        setting.enable = enable;
        setting.url = url;
        setting.params = params;
        return setting;
    }
}
