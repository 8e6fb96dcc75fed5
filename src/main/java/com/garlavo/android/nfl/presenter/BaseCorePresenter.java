/*
 * Tags each queued Volley request with a per-instance tag, so cancelAllRequest and destroy cancel
 * only this presenter's requests.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.Request;
import com.garlavo.common.volley.NLVolley;

public class BaseCorePresenter {

  /**
   * Class name plus hash code in hex keeps the tags of different instances apart.
   */
  protected final String TAG = getClass().getName() + "@" + Integer.toHexString(hashCode());

  public Request<?> addRequestQueue(Request<?> request) {
    request.setTag(TAG);
    return NLVolley.getRequestQueue().add(request);
  }

  public void cancelAllRequest() {
    NLVolley.getRequestQueue().cancelAll(TAG);
  }

  public void destroy() {
    cancelAllRequest();
  }
}
