/*
 * Sends video-related service requests, such as search, category programs, live and archive
 * events, program lists, related programs and program details, each wrapped in a
 * BaseNLServiceRequest. The caller's listener receives both the response and any error. The only
 * logic of its own is getCategoryFQ, which turns two category ID arrays into an OR-joined filter
 * string for the search request. destroy cancels queued requests through the inherited
 * cancelAllRequest.
 */
package com.garlavo.app.core.dao;

import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.services.request.NLSArchiveEventsRequest;
import com.garlavo.services.request.NLSCategoryProgramsRequest;
import com.garlavo.services.request.NLSLiveEventsRequest;
import com.garlavo.services.request.NLSProgramDetailsRequest;
import com.garlavo.services.request.NLSProgramsRequest;
import com.garlavo.services.request.NLSRelatedProgramsRequest;
import com.garlavo.services.request.NLSSearchRequest;
import com.garlavo.services.request.NLSSeoCategoryProgramsRequest;
import com.garlavo.services.request.NLSVideoDetailRequest;
import com.garlavo.services.response.NLSArchiveEventsResponse;
import com.garlavo.services.response.NLSCategoryProgramsResponse;
import com.garlavo.services.response.NLSLiveEventsResponse;
import com.garlavo.services.response.NLSProgramDetailsResponse;
import com.garlavo.services.response.NLSProgramsResponse;
import com.garlavo.services.response.NLSRelatedProgramsResponse;
import com.garlavo.services.response.NLSSearchResponse;

public class VideosDAO extends BaseDAO
{
    /**
     * The built request is returned after it is queued, so the caller keeps the same param and
     * filter and can send it again through the request-based overload.
     */
    public NLSSearchRequest loadSearchVideos(String[] videoCat, String[] videoCat2, VolleyListener<NLSSearchResponse> listener)
    {
        NLSSearchRequest searchRequest = new NLSSearchRequest();
        // The param is fixed; the category arrays affect the search only through the filter set on
        // the next line.
        searchRequest.setParam("*:*");
        searchRequest.setFq(getCategoryFQ(videoCat, videoCat2));
        loadSearchVideos(searchRequest, listener);
        return searchRequest;
    }

    public void loadSearchVideos(NLSSearchRequest searchRequest, VolleyListener<NLSSearchResponse> listener)
    {
        addRequestQueue(new BaseNLServiceRequest<NLSSearchResponse>(searchRequest, listener, listener));
    }

    /**
     * IDs from videoCat2 come first as catId2 terms, then IDs from videoCat as catId terms, all
     * joined with " OR ". For example, videoCat2 {"7","8"} and videoCat {"3"} give "catId2:7 OR
     * catId2:8 OR catId:3". Null or empty arrays add nothing, so both empty give "".
     */
    public String getCategoryFQ(String[] videoCat, String[] videoCat2)
    {
        StringBuilder builder = new StringBuilder();
        if (videoCat2 != null && videoCat2.length > 0)
        {
            builder.append("catId2:").append(videoCat2[0]);
            for (int i = 1; i < videoCat2.length; i++)
            {
                builder.append(" OR ").append("catId2:").append(videoCat2[i]);
            }
        }

        if (videoCat != null && videoCat.length > 0)
        {
            // The separator is added only when catId2 terms already exist, so a filter from
            // videoCat alone does not start with " OR ".
            if (builder.length() > 0)
                builder.append(" OR ");
            builder.append("catId:").append(videoCat[0]);
            for (int i = 1; i < videoCat.length; i++)
            {
                builder.append(" OR ").append("catId:").append(videoCat[i]);
            }
        }
        return builder.toString();
    }

    public void loadSeoCategoryPrograms(NLSSeoCategoryProgramsRequest request, VolleyListener<NLSCategoryProgramsResponse> realListener)
    {
        addRequestQueue(new BaseNLServiceRequest<NLSCategoryProgramsResponse>(request, realListener, realListener));
    }

    public void loadCategoryPrograms(NLSCategoryProgramsRequest request, VolleyListener<NLSCategoryProgramsResponse> realListener)
    {
        addRequestQueue(new BaseNLServiceRequest<NLSCategoryProgramsResponse>(request, realListener, realListener));
    }

    public void loadArchiveEvents(NLSArchiveEventsRequest request, final VolleyListener<NLSArchiveEventsResponse> publicListener)
    {
        addRequestQueue(new BaseNLServiceRequest<NLSArchiveEventsResponse>(request, publicListener, publicListener));
    }

    /**
     * Needs no input: a new NLSLiveEventsRequest is built on every call.
     */
    public void loadLiveEvents(final VolleyListener<NLSLiveEventsResponse> publicListener)
    {
        addRequestQueue(new BaseNLServiceRequest<NLSLiveEventsResponse>(new NLSLiveEventsRequest(), publicListener, publicListener));
    }

    public void loadPrograms(String[] pids, VolleyListener<NLSProgramsResponse> realListener)
    {
        addRequestQueue(new BaseNLServiceRequest<NLSProgramsResponse>(new NLSProgramsRequest(pids), realListener, realListener));
    }

    public void loadRelatedPrograms(NLSRelatedProgramsRequest request, VolleyListener<NLSRelatedProgramsResponse> realListener)
    {
        addRequestQueue(new BaseNLServiceRequest<NLSRelatedProgramsResponse>(request, realListener, realListener));
    }

    public void loadProgramDetail(String pid, final VolleyListener<NLSProgramDetailsResponse> publicListener)
    {
        addRequestQueue(new BaseNLServiceRequest<NLSProgramDetailsResponse>(new NLSProgramDetailsRequest(pid), publicListener, publicListener));
    }

    /**
     * Looks up a program by SEO name through NLSVideoDetailRequest, while the listener is still
     * typed for NLSProgramDetailsResponse, the same type used by loadProgramDetail.
     */
    public void loadProgramDetailWithSeoName(final String seoName, final VolleyListener<NLSProgramDetailsResponse> publicListener)
    {
        addRequestQueue(new BaseNLServiceRequest<NLSProgramDetailsResponse>(new NLSVideoDetailRequest(seoName), publicListener, publicListener));
    }

    public void destroy()
    {
        cancelAllRequest();
    }
}
