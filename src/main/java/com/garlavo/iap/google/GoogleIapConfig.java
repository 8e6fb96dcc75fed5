/*
 * Holds the base64 public key for Google in-app billing and an enabled flag that starts true and
 * can be switched off.
 */
package com.garlavo.iap.google;

public class GoogleIapConfig {

    private String publicKey;

    private boolean enabled;

    public GoogleIapConfig(String base64EncodedPublicKey) {
        this.publicKey = base64EncodedPublicKey;
        this.enabled = true;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean isGoogleIapEnabled) {
        this.enabled = isGoogleIapEnabled;
    }

    /**
     * The output includes the full public key text.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("GoogleIapConfigImpl{");
        sb.append("base64EncodedPublicKey='").append(publicKey).append('\'');
        sb.append(", isGoogleIapEnabled=").append(enabled);
        sb.append('}');
        return sb.toString();
    }
}
