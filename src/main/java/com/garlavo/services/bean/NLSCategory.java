package com.garlavo.services.bean;

import java.io.Serializable;

/**
 * A category of programs (a show or a section). The seo name is what category requests take.
 */
public class NLSCategory implements Serializable {
    private static final long serialVersionUID = -1487340906627318513L;

    private String id;
    private String name;
    private String seoName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSeoName() {
        return seoName;
    }
}
