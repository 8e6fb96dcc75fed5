/*
 * Loads the program guide for given dates, caches non-empty results by date, and tracks which
 * entry is live today. loadEpg builds a date-based feed URL and queues the request. Its response
 * or error handler hands the result to the view and then calls scheduleLiveRefresh, which starts
 * one repeating task the first time a current-day date is loaded. That task scans the cached
 * current-day list for the live entry and notifies the view only when the entry changes.
 */
package com.garlavo.android.nfl.presenter;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.garlavo.android.nfl.bean.EpgList;
import com.garlavo.android.nfl.request.EpgRequest;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nlwidgetkit.scheduler.NLScheduler;
import com.garlavo.android.nlwidgetkit.scheduler.NLSchedulerConfig;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.toolkit.util.ParseUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class EpgPresenter extends BaseCorePresenter {

  private EpgPassiveView passiveView;
  /**
   * Keys are the Date objects passed to loadEpg, so getEpg finds a list only for an equal Date.
   */
  private Map<Date, EpgList> epgByDate;
  private EpgList.ChannelEpg liveEpg;
  private NLSchedulerConfig schedulerConfig;
  private final Runnable refreshTask = new Runnable() {
    @Override
    public void run() {
      refreshLiveEpg();
    }
  };

  public EpgPresenter(EpgPassiveView passiveView) {
    this.passiveView = passiveView;
    epgByDate = new HashMap<>();
  }

  public EpgList getEpg(Date date) {
    return epgByDate.get(date);
  }

  public EpgList.ChannelEpg getCurrentEpg() {
    return liveEpg;
  }

  public void loadEpg(final Date date) {
    if (date == null) {
      return;
    }

    VolleyListener<EpgList> epgListener = new VolleyListener<EpgList>() {
      @Override
      public void onResponse(EpgList epgList) {
        onEpgResponse(epgList);
      }

      public void onEpgResponse(EpgList epgList) {
        if (epgList != null && epgList.getItems() != null && !epgList.getItems().isEmpty()) {
          // Empty or null lists are not cached, but the view is still told, receiving the list as
          // returned.
          epgByDate.put(date, epgList);
        }
        if (passiveView != null) {
          passiveView.onEpgLoaded(date, epgList);
        }
        scheduleLiveRefresh(date);
      }

      @Override
      public void onErrorResponse(VolleyError volleyError) {
        if (passiveView != null) {
          passiveView.onError(date, volleyError);
        }
        // Errors still try to start live refresh, so a failed load of today keeps the timer
        // running over whatever is cached.
        scheduleLiveRefresh(date);
      }
    };

    Request<?> request = new EpgRequest(buildEpgUrl(date), epgListener, epgListener);
    addRequestQueue(request);
  }

  private void scheduleLiveRefresh(Date date) {
    // A non-null config means the timer already runs; dates other than today never start it.
    if (schedulerConfig != null || !AssistUtil.isCurrentDay(date)) {
      return;
    }

    int epgInterval = ParseUtil.parseInt(ConfigurationManager.NLConfigurations.getParam("nl.service.interval", "epg"), 60);
    NLSchedulerConfig.Builder builder = new NLSchedulerConfig.Builder(refreshTask);
    // Zero delay runs the first scan at once. The interval is configured in seconds with a
    // fallback of 60, so 60 gives 60000 ms.
    builder.delayInMillis(0);
    builder.intervalInMillis(epgInterval * 1000);
    builder.runInMainThread(true);
    schedulerConfig = new NLSchedulerConfig(builder);
    NLScheduler.getInstance().schedule(schedulerConfig);
  }

  private void refreshLiveEpg() {
    for (Date date : epgByDate.keySet()) {
      if (!AssistUtil.isCurrentDay(date)) {
        continue;
      }

      EpgList epgList = epgByDate.get(date);
      List<EpgList.ChannelEpg> itemList = epgList == null ? null : epgList.getItems();
      for (int i = 0; i < itemList.size(); i++) {
        EpgList.ChannelEpg currentEpg = itemList.get(i);
        // Takes the first live entry of the first current-day list found. Entries are compared by
        // reference, so an entry from a freshly loaded list replaces liveEpg and triggers a
        // notification even if it describes the same program.
        if (AssistUtil.isLiveEpg(currentEpg)) {
          if (liveEpg != currentEpg) {
            liveEpg = currentEpg;
            notifyLiveEpgChanged(date, currentEpg, epgList);
          }
          return;
        }
      }
    }
  }

  private void notifyLiveEpgChanged(Date date, EpgList.ChannelEpg epg, EpgList epgList) {
    if (passiveView != null) {
      passiveView.onLiveEpgChanged(date, epg, epgList);
    }
  }

  private String buildEpgUrl(Date date) {
    if (date == null) {
      return null;
    }
    ConfigurationManager.ConfigurationParams params = new ConfigurationManager.ConfigurationParams();
    TimeZone timeZone = DateManager.getDefault().getTimeZone();
    // Year, month and day are formatted in DateManager's time zone and substituted into the
    // configured EPG URL template.
    params.put("yyyy", DateManager.NLDates.format(date, "yyyy", timeZone));
    params.put("mm", DateManager.NLDates.format(date, "MM", timeZone));
    params.put("dd", DateManager.NLDates.format(date, "dd", timeZone));
    return ConfigurationManager.NLConfigurations.getUrl("nl.feed.channel.epg", params);
  }

  @Override
  public void destroy() {
    passiveView = null;
    epgByDate.clear();
    epgByDate = null;

    if (schedulerConfig != null) {
      NLScheduler.getInstance().cancel(schedulerConfig);
    }

    super.destroy();
  }

  public interface EpgPassiveView {
    void onEpgLoaded(Date date, EpgList epgList);

    void onError(Date date, VolleyError error);

    void onLiveEpgChanged(Date date, EpgList.ChannelEpg liveEpg, EpgList epgList);
  }
}
