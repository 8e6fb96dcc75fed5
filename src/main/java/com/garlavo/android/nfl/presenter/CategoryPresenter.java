/*
 * Loads the programs of a category by SEO name and hands them to a passive view, optionally
 * reloading on a timer. loadSubCategory fetches one page through VideosDAO. notifyResponse then
 * either converts the programs directly, or first asks a personalization service for details of
 * the same program ids and merges them via ProgramUtil.convertUICategory. startRefresh schedules
 * refreshTask, which reloads the last requested category in refresh mode, and destroy cancels the
 * schedule and releases the DAO.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.ui.model.UICategoryProgramsResponse;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.app.core.dao.VideosDAO;
import com.garlavo.app.core.request.BaseNLServiceRequest;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.personalize.request.NLSPListContentRequest;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.request.NLSSeoCategoryProgramsRequest;
import com.garlavo.services.response.NLSCategoryProgramsResponse;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.ArrayList;
import java.util.List;

public class CategoryPresenter extends BaseCorePresenter {

  /**
   * Reloads whatever category was requested last, through the overridable two-argument
   * loadSubCategory, so subclasses see timed reloads as fresh loads.
   */
  private final Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      loadSubCategory(seoName, true);
    }
  };
  private CategoryPassiveView passiveView;
  private VideosDAO videosDao;
  private NLSchedulerConfig schedulerConfig;
  private NLSchedulerConfig.Builder schedulerConfigBuilder;
  private String seoName;

  public CategoryPresenter(CategoryPassiveView passiveView) {
    this.passiveView = passiveView;
    videosDao = new VideosDAO();
    // The interval comes from configuration in seconds, with 60 passed as the fallback; a value of
    // 30 gives a first run after 30000 ms and then a repeat every 30000 ms.
    int redzoneInterval = ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "redzone"), 60);
    // The builder is kept so that startRefresh can build a new config from it each time.
    schedulerConfigBuilder = new NLSchedulerConfig.Builder(refreshTask);
    schedulerConfigBuilder.delayInMillis(redzoneInterval * 1000);
    schedulerConfigBuilder.intervalInMillis(redzoneInterval * 1000);
    schedulerConfigBuilder.runInMainThread(true);
  }

  public void bindView(CategoryPassiveView passiveView) {
    this.passiveView = passiveView;
  }

  public void loadSubCategory(final String seoName, int size) {
    loadSubCategory(seoName, size, 1, false);
  }

  public void loadSubCategory(final String seoName, boolean refresh) {
    loadSubCategory(seoName, AssistUtil.getCategoryPageSize(), 1, refresh);
  }

  protected void loadSubCategory(final String seoName, int size, int pageNum, final boolean refresh) {
    // Stored for refreshTask, so later timed reloads follow the most recent category.
    this.seoName = seoName;

    NLSSeoCategoryProgramsRequest nlsSeoCategoryProgramsRequest = new NLSSeoCategoryProgramsRequest(seoName);
    nlsSeoCategoryProgramsRequest.setPn(pageNum);
    nlsSeoCategoryProgramsRequest.setPs(size);
    VolleyListener<NLSCategoryProgramsResponse> listener = new VolleyListener<NLSCategoryProgramsResponse>() {
      @Override
      public void onResponse(NLSCategoryProgramsResponse nlsCategoryProgramsResponse) {
        onProgramsLoaded(nlsCategoryProgramsResponse);
      }

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        notifyErrorResponse(volleyError);
      }

      public void onProgramsLoaded(NLSCategoryProgramsResponse nlsCategoryProgramsResponse) {
        notifyResponse(nlsCategoryProgramsResponse, refresh);
      }
    };
    videosDao.loadSeoCategoryPrograms(nlsSeoCategoryProgramsRequest, listener);
  }

  protected void notifyErrorResponse(VolleyError volleyError) {
    if (passiveView != null) {
      passiveView.onError(volleyError);
    }
  }

  /**
   * A null response is reported as an error with a null VolleyError. An empty program list is
   * converted without details and returned at once, so no detail request is sent for zero ids.
   */
  protected void notifyResponse(final NLSCategoryProgramsResponse response, boolean refresh) {
    if (response == null) {
      notifyErrorResponse(null);
    } else {
      List<String> pids = new ArrayList<>();
      if (response.getPrograms() == null || response.getPrograms().isEmpty()) {
        if (passiveView != null) {
          passiveView.onSubCategoryLoaded(ProgramUtil.convertUICategory(response, null));
        }
        return;
      }
      List<NLSProgram> programs = response.getPrograms();
      for (int i = 0; i < programs.size(); i++) {
        pids.add(programs.get(i).getId());
      }


      // Collects the ids of all listed programs, in order, for one batched detail request.
      String[] outPids = pids.toArray(new String[pids.size()]);
      NLSPListContentRequest nlsplContentRequest = new NLSPListContentRequest("program", outPids);
      VolleyListener<NLSPListContentResponse> listener = new VolleyListener<NLSPListContentResponse>() {
        @Override
        public void onResponse(NLSPListContentResponse nlspContentResponse) {
          onProgramDetailsLoaded(nlspContentResponse);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
          // If the detail request fails, the view still gets the programs, converted without
          // details.
          if (passiveView != null) {
            passiveView.onSubCategoryLoaded(ProgramUtil.convertUICategory(response, null));
          }
        }

        public void onProgramDetailsLoaded(NLSPListContentResponse nlspContentResponse) {
          UICategoryProgramsResponse categoryResponse = ProgramUtil.convertUICategory(response, nlspContentResponse);
          if (passiveView != null) {
            passiveView.onSubCategoryLoaded(categoryResponse);
          }
        }
      };

      // Timed refreshes skip the detail request and deliver the plain conversion at once. Only
      // normal loads wait for details, and that request is tagged so that destroy cancels it.
      if (refresh) {
        UICategoryProgramsResponse categoryResponse = ProgramUtil.convertUICategory(response, null);
        if (passiveView != null) {
          passiveView.onSubCategoryLoaded(categoryResponse);
        }
      } else {
        addRequestQueue(new BaseNLServiceRequest<>(nlsplContentRequest, listener, listener));
      }
    }
  }

  public void startRefresh() {
    // Cancelling the previous config first keeps repeated calls from stacking schedules.
    if (schedulerConfig != null) {
      NLScheduler.getInstance().cancel(schedulerConfig);
    }

    schedulerConfig = new NLSchedulerConfig(schedulerConfigBuilder);
    NLScheduler.getInstance().schedule(schedulerConfig);
  }

  @Override
  public void destroy() {
    // The view is cleared before the DAO is destroyed and pending tagged requests are cancelled,
    // so late callbacks find no view.
    if (schedulerConfig != null) {
      NLScheduler.getInstance().cancel(schedulerConfig);
    }
    passiveView = null;
    if (videosDao != null) {
      videosDao.destroy();
      videosDao = null;
    }
    super.destroy();
  }

  /**
   * Receiver for results; onError may get null when the response itself was null.
   */
  public interface CategoryPassiveView {
    void onError(VolleyError volleyError);

    void onSubCategoryLoaded(UICategoryProgramsResponse response);
  }
}
