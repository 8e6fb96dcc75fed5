/*
 * Has getters only, so nothing in the class sets its fields. Each stays null, or 0 for runtime,
 * unless it is filled from outside, as Java deserialization does for a Serializable.
 */
package com.garlavo.app.core.bean;

import java.io.Serializable;

/**
 * One program document of a Solr search. runtime is in seconds.
 */
public class SolrProgramDoc implements Serializable {

    /**
     * Fixed, so a serialized form stays readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String pid;
    private String name;
    private String seoName;
    private String eventId;
    private String programCode;
    private String description;
    private String image;
    /**
     * Seconds; for example, 5400 is a 90-minute program.
     */
    private long runtime;

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getSeoName() {
        return seoName;
    }

    public String getEventId() {
        return eventId;
    }

    public String getProgramCode() {
        return programCode;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public long getRuntime() {
        return runtime;
    }
}
