package com.garlavo.app.core.assist;

import com.android.volley.VolleyError;

/**
 * Volley error for a request that has no content to ask for, so it is never sent.
 */
public class ContentEmptyError extends VolleyError {

    public ContentEmptyError() {
        super("Content is empty.");
    }

}
