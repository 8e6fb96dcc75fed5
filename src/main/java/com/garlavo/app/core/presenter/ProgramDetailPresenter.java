/*
 * Loads a program's detail from the detail service by its SEO name, then hands the response, an
 * access flag and the caller's extra bundle to the view. It then keeps reloading the program on a
 * timer for as long as the program counts as an event. Each successful load calls
 * refreshProgramDetail, which cancels the scheduler group keyed by TAG before scheduling again, so
 * each load replaces the previous schedule rather than adding another. The scheduled action calls
 * loadProgramDetail again, closing the loop, and destroy cancels the group so no reload fires
 * after teardown.
 */
package com.garlavo.app.core.presenter;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.app.core.assist.BaseRequestListener;
import com.garlavo.app.core.bean.Program;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.app.core.ui.passiveview.ProgramDetailPassiveView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.request.NLSVideoDetailRequest;
import com.garlavo.services.response.NLSProgramDetailsResponse;
import com.garlavo.toolkit.util.ParseUtil;

public class ProgramDetailPresenter extends BasePresenter<ProgramDetailPassiveView>
{
    public ProgramDetailPresenter(ProgramDetailPassiveView passiveView)
    {
        super(passiveView);
    }


    /**
     * The extra bundle is passed through unchanged, both to the view and to the next scheduled
     * reload.
     */
    public void loadProgramDetail(String seoName, final Bundle extra)
    {
        BaseRequestListener listener = new BaseRequestListener()
        {
            @Override
            public void onResponse(Object response)
            {
                handleDetailResponse((NLSProgramDetailsResponse) response);
            }

            @Override
            public void onError(VolleyError error)
            {
                notifyError(error);
            }

            @Override
            public void onNoConnectionError(String defaultMessage)
            {
                notifyNoConnectionError(defaultMessage);
            }

            private void handleDetailResponse(NLSProgramDetailsResponse response)
            {
                // A missing response or missing detail is reported as an error with a null
                // VolleyError, and no refresh is scheduled in that case.
                if ((response == null) || (response.getDetail() == null))
                {
                    onError(null);
                    return;
                }

                if (mView != null)
                {
                    mView.onDetailLoaded(response, new Program(response.getDetail()).hasAccess(), extra);
                }

                refreshProgramDetail(response.getDetail(), extra);
            }
        };


        cancelAllRequest();

        addRequestQueue(new BaseNLServiceRequest<>(new NLSVideoDetailRequest(seoName), listener, listener));
    }

    public void refreshProgramDetail(final NLSProgram nlsProgram, final Bundle extra)
    {
        NLScheduler.getInstance().cancelGroup(TAG);

        // The configured value is read as seconds and defaults to 1800, so 1800 * 1000 gives
        // 1,800,000 ms, a 30-minute interval.
        int intervalInMillis = ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "liveEventDetail"), 1800) * 1000;
        Runnable action = new Runnable()
        {
            @Override
            public void run()
            {
                // A program that is not an event stops refreshing on the first tick, because the
                // group is cancelled instead of reloading.
                if (refreshable(nlsProgram))
                {
                    loadProgramDetail(nlsProgram.getSeoName(), extra);
                }
                else
                {
                    NLScheduler.getInstance().cancelGroup(TAG);
                }
            }
        };
        // runInMainThread(false) starts the reload off the main thread, and the group tag ties it
        // to the cancellations above and in destroy.
        NLSchedulerConfig config = new NLSchedulerConfig.Builder(action).runInMainThread(false).groupTag(TAG).intervalInMillis(intervalInMillis).build();
        NLScheduler.getInstance().schedule(config);
    }

    public boolean refreshable(NLSProgram nlsProgram)
    {
        return (new Program(nlsProgram)).isEvent();
    }

    @Override
    public void destroy()
    {
        NLScheduler.getInstance().cancelGroup(TAG);
        super.destroy();
    }
}
