/*
 * Response bean carrying a name plus CDN, analytics, support, content, services and geo sections
 * on top of the NLSResponse base. Each field is only read through its getter; nothing in this
 * class assigns them, so any of them may be null.
 */
package com.garlavo.app.core.bean;

import com.garlavo.services.NLSResponse;

import java.io.Serializable;

public class NLSDrmServiceResponse extends NLSResponse implements Serializable {
    private static final long serialVersionUID = 8181233244824063960L;

    private String name;
    private NLSCdn cdn;
    private NLSAnalytics analytics;
    private NLSSupport support;
    private NLSContent content;
    private NLSService services;
    private NLSGeo geo;

    public String getName() {
        return name;
    }

    public NLSCdn getCdn() {
        return cdn;
    }

    public NLSAnalytics getAnalytics() {
        return analytics;
    }

    public NLSSupport getSupport() {
        return support;
    }

    public NLSContent getContent() {
        return content;
    }

    public NLSService getServices() {
        return services;
    }

    public NLSGeo getGeo() {
        return geo;
    }
}
