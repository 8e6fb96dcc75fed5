/*
 * Channel data access: each method wraps a services request in a BaseNLServiceRequest and queues
 * it through the inherited addRequestQueue. One listener serves as both the success handler and
 * the error handler.
 */
package com.garlavo.app.core.dao;

import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.services.request.NLSChannelDetailRequest;
import com.garlavo.services.request.NLSLinearChannelsRequest;
import com.garlavo.services.response.NLSChannelDetailResponse;
import com.garlavo.services.response.NLSLinearChannelsResponse;

public class ChannelDAO extends BaseDAO {

    /**
     * 拉取频道列表
     */
    public void loadChannels(final VolleyListener<NLSLinearChannelsResponse> listener){
        // The channel list request takes no parameters, so it is built here rather than passed in
        // by the caller.
        NLSLinearChannelsRequest request = new NLSLinearChannelsRequest();
        addRequestQueue(new BaseNLServiceRequest<>(request, listener, listener));
    }

    /**
     * 获取频道stream详细信息
     */
    public void loadChannel(NLSChannelDetailRequest request, VolleyListener<NLSChannelDetailResponse> listener){
        addRequestQueue(new BaseNLServiceRequest<>(request, listener, listener));
    }
}
