package com.garlavo.app.core.assist;

import com.android.volley.Response;

/**
 * One object that takes both outcomes of a Volley request: it is handed to a request as its
 * listener and as its error listener.
 */
public interface VolleyListener<T> extends Response.Listener<T>, Response.ErrorListener {
}
