package com.garlavo.media.core.drm;

import android.media.MediaDrm;

import java.io.IOException;
import java.util.UUID;

/**
 * Sends the DRM's provisioning and key requests to their servers and returns the responses.
 * Called on the session manager's thread, so the calls may block.
 */
public interface MediaDrmCallback {

    byte[] executeProvisionRequest(UUID uuid, MediaDrm.ProvisionRequest request) throws IOException;

    byte[] executeKeyRequest(UUID uuid, MediaDrm.KeyRequest request) throws IOException;
}
