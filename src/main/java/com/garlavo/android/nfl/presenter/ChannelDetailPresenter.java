/*
 * Fetches one channel's detail by id and passes the response or the Volley error to the passive
 * view. The request goes through addRequestQueue, so it carries this presenter's tag and
 * cancelAllRequest can cancel it.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.VolleyError;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.services.request.NLSChannelDetailRequest;
import com.garlavo.services.response.NLSChannelDetailResponse;

public class ChannelDetailPresenter extends BaseCorePresenter {

  private ChannelPassiveView passiveView;

  public ChannelDetailPresenter(ChannelPassiveView passiveView) {
    this.passiveView = passiveView;

  }

  /**
   * Each call queues a new request and earlier ones are not cancelled, so responses may arrive for
   * several ids.
   */
  public void loadChannelDetail(final String channelId) {
    VolleyListener<NLSChannelDetailResponse> listener = new VolleyListener<NLSChannelDetailResponse>() {
      @Override
      public void onResponse(NLSChannelDetailResponse response) {
        onChannelDetailResponse(response);
      }

      public void onChannelDetailResponse(NLSChannelDetailResponse nlsChannelDetailResponse) {
        // The response is passed on as received, including null.
        if (passiveView != null) {
          passiveView.loadChannelDetail(nlsChannelDetailResponse);
        }

      }

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        if (passiveView != null) {
          passiveView.onError(volleyError);
        }
      }
    };

    NLSChannelDetailRequest request = new NLSChannelDetailRequest(channelId);
    BaseNLServiceRequest<NLSChannelDetailResponse> nleServiceRequest = new BaseNLServiceRequest<>(request,
        listener, listener);
    addRequestQueue(nleServiceRequest);

  }

  /**
   * Callback target for the result; loadChannelDetail receives the raw service response.
   */
  public interface ChannelPassiveView {
    void loadChannelDetail(NLSChannelDetailResponse response);

    void onError(VolleyError error);
  }
}
