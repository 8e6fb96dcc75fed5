/*
 * Holds one offline license's expiry date, activation flag, key set id and play time as filled by
 * DRMLicenseDBHelper; isValid holds only while the expiry lies after the current clock.
 */
package com.garlavo.media.control;

import java.util.Date;

public class LicenseDetails {

    private Date expiryDate;
    boolean activated;
    byte[] keySetId;
    Long playTime;

    public LicenseDetails(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public boolean isValid() {
        return expiryDate.getTime() > System.currentTimeMillis();
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public Long getPlayTime() {
        return playTime;
    }

    public byte[] getKeySetId() {
        return keySetId;
    }
}
