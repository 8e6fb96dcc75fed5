/*
 * Holds what a publish-point request returns: a path, a DRM token, a bumper and a PCM token, each
 * exposed through a plain getter.
 */
package com.garlavo.services.response;

import com.garlavo.services.NLSResponse;

import java.io.Serializable;

public class NLSPublishPointResponse extends NLSResponse implements
		Serializable {
	/**
	 * A fixed serial version keeps earlier serialized instances readable after compatible changes
	 * to the class.
	 */
	private static final long serialVersionUID = -4531571433406023523L;
	private String path;
	private String drmToken;
	private String bumper;
    private String pcmToken;

	public String getPath() {
		return path;
	}

	public String getDRMToken() {
		return drmToken;
	}

	public String getBumper() {
		return bumper;
	}

    public String getPcmToken() {
        return pcmToken;
    }
}
