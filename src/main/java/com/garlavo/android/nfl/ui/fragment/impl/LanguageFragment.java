/*
 * Shows a dialog that lists the languages from the supported-languages configuration, one radio
 * row each, with the current language preselected. Clicking a different row records its position
 * and opens a non-cancelable alert. OK writes that language to the configuration, shows a spinner
 * and notifies the callback, while Cancel restores the starting row. The fragment's selectedId and
 * defaultId are shared with the inner adapter, and each radio button's id is set to its row
 * position so clicks can be matched to rows. A launch-completed listener hides the spinner and
 * dismisses the dialog, and onDestroyView unregisters it.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.SupportLanguage;
import com.garlavo.app.core.application.manager.LaunchManager;
import com.garlavo.engine.application.data.DynamicConfiguration;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.fragment.BaseDialogFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *This class contains selection options of application languages.
 */

public class LanguageFragment extends BaseDialogFragment {
  private RecyclerView recyclerView;
  private LanguageAdapter adapter;
  /**
   * Position of the checked row. bindItemView compares it with each position, and confirmLanguage
   * uses it as the list index.
   */
  private int selectedId = 0;
  /**
   * Position found at startup, restored when the user cancels the switch.
   */
  private int defaultId = 0;
  private View loadingPanel;
  private View loadingContent;
  private View selectedView;
  private LanguageFragmentCallback callback;

  private View.OnClickListener itemClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      onItemClick(v);
    }
  };

  /**
   * Each of the three handled launch results hides the spinner and dismisses the dialog; any other
   * result value is ignored.
   */
  private final LaunchManager.OnLaunchCompletedListener launchCompletedListener =
      new LaunchManager.OnLaunchCompletedListener() {
        @Override public void onLaunchCompleted(int result) {
          switch (result) {
            case LaunchManager.LAUNCH_RESULT_SUCCESS:
              hideLoading();
              break;
            case LaunchManager.LAUNCH_RESULT_FAILED:
              hideLoading();
              break;
            case LaunchManager.LAUNCH_RESULT_CANCELED:
              hideLoading();
              break;
          }
        }
      };

  public static LanguageFragment newInstance() {
    return new LanguageFragment();
  }

  @Override public void onDestroyView() {
    super.onDestroyView();
    if (launchCompletedListener != null) {
      // Removes the registration made in initViews, so the manager no longer calls into this
      // fragment's destroyed views.
      LaunchManager.getDefault().unregisterOnLaunchCompletedListener(launchCompletedListener);
    }
  }

  public void setDefaultLanguage(String language) {
    ConfigurationManager.getDefault().setLanguage(language);
  }

  public int getFragmentLayout() {
    return R.layout.list_language;
  }

  public int getLanguageItemLayout() {
    return R.layout.item_language;
  }

  public void setLangageFragmentCallback(LanguageFragmentCallback callback) {
    this.callback = callback;
  }

  public interface LanguageFragmentCallback {
    void onLanguageSelect();
  }

  public String getAlertActiveMsg() {
    return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.ok");
  }

  public String getAlertNegtiveMsg() {
    return ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.cancel");
  }

  public void showLoading() {
    // Assumes initViews has run. The list is made invisible, not gone, so it keeps its space
    // behind the spinner.
    loadingPanel.setVisibility(View.VISIBLE);
    loadingContent.setVisibility(View.INVISIBLE);
  }

  public void hideLoading() {
    // Null until initViews runs, so a launch result that arrives before the views exist is
    // ignored.
    if (loadingPanel != null) {
      loadingPanel.setVisibility(View.GONE);
      loadingContent.setVisibility(View.VISIBLE);
      dismissAllowingStateLoss();
    }
  }

  private String getCurrentLanguageId() {
    DynamicConfiguration.Group<DynamicConfiguration.Option> group =
        ConfigurationManager.getDefault().getCurrentLanguageGroup();
    // Null when no current language group exists. findLanguageIndex then falls back to position 0.
    return (group != null) ? group.getId() : null;
  }

  private List<SupportLanguage> loadLanguages() {
    List<SupportLanguage> languages;
    DynamicConfiguration.Group<DynamicConfiguration.Group<DynamicConfiguration.Option>> supportLanguagesGroup =
        ConfigurationManager.getDefault().getSupportedLanguagesGroup();
    // A missing or empty group yields an immutable empty list, and the adapter then shows no rows.
    if (supportLanguagesGroup == null || supportLanguagesGroup.isEmpty()) {
      languages = Collections.emptyList();
    } else {
      languages = new ArrayList<>();

      Set<Map.Entry<String, DynamicConfiguration.Group<DynamicConfiguration.Option>>> entrySet =
          supportLanguagesGroup.entrySet();
      for (Map.Entry<String, DynamicConfiguration.Group<DynamicConfiguration.Option>> nextEntry : entrySet) {
        // Entry keys become the language ids that findLanguageIndex compares and confirmLanguage
        // writes back. Row order follows the group's entry iteration order.
        SupportLanguage language = new SupportLanguage(nextEntry.getKey());

        DynamicConfiguration.Group<DynamicConfiguration.Option> group = nextEntry.getValue();
        DynamicConfiguration.Option feedLocalizationOption = group.get("nl.feed.localization");
        // Languages without this option or its params are still listed, but their names stay
        // unset.
        if (feedLocalizationOption != null) {
          if (feedLocalizationOption.getParams() != null) {
            // bind shows primaryName as the subtitle and secondaryName as the main name.
            language.setPrimaryName(
                feedLocalizationOption.getParams().get("primaryName").stringValue());
            language.setLocalName(
                feedLocalizationOption.getParams().get("secondaryName").stringValue());
          }
        }

        languages.add(language);
      }
    }

    return languages;
  }

  private void notifyLanguageSelected() {
    // The spinner covers the list while the relaunch runs; hideLoading later dismisses the dialog.
    showLoading();
    if (callback != null) {
      callback.onLanguageSelect();
    }
  }

  private void onItemClick(View view) {
    // The clicked view is a radio button whose id bind set to its row position; for example, the
    // third row gives 2. Clicking the already selected row does nothing.
    if (view.getId() != selectedId) {
      selectedView = view;
      selectedId = selectedView.getId();
      // Rebinding every row unchecks the old radio and checks the new one.
      adapter.notifyDataSetChanged();
      showAlert(
          ConfigurationManager.NLConfigurations.NLLocalization.getString(
              "nl.ui.alerts"),
          ConfigurationManager.NLConfigurations.NLLocalization.getString(
              "nl.message.switchlanguage"
          )
      );
    }
  }

  private void confirmLanguage(List<SupportLanguage> languages) {
    if (languages != null && getActivity() != null) {
      // selectedId is a row position, so it indexes the same list the adapter displays.
      SupportLanguage currentLanguage = languages.get(selectedId);
      String newLanguageId = currentLanguage.getLanguage();
      Log.e("LanguageDebug", "show-language---"+newLanguageId);
      setDefaultLanguage(newLanguageId);
      notifyLanguageSelected();
    }
  }

  private void revertSelection() {
      // Rebinding checks only the row at selectedId, so the check moves back to the starting row.
      selectedId = defaultId;
      adapter.notifyDataSetChanged();
  }

  private int findLanguageIndex(List<SupportLanguage> languages, String currentLanguageId) {
    // For ids [en, es] and current id es, the loop returns 1. An empty list, no match or a null id
    // all give 0.
    if (languages != null && languages.size() != 0) {
      for (int i = 0; i < languages.size(); i++) {
        SupportLanguage language = languages.get(i);
        if (language.getLanguage().equals(currentLanguageId)) {
          return i;
        }
      }
      return 0;
    }
    return 0;
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(getFragmentLayout(), container, false);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Views are set up once the activity exists because the adapter takes its inflater from the
    // activity.
    initViews(getView());
  }

  private void initViews(View view) {
    recyclerView = (RecyclerView) view.findViewById(R.id.list_language);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    List<SupportLanguage> languages = loadLanguages();
    adapter = new LanguageAdapter(languages);
    int position = findLanguageIndex(languages, getCurrentLanguageId());
    // Sets both selectedId and defaultId, so a later cancel returns to this row.
    adapter.setSelectedPosition(position);
    recyclerView.setAdapter(adapter);
    loadingPanel = view.findViewById(R.id.global_loading_circle_panel);
    // Same view as recyclerView; showLoading hides it while the loading panel is shown.
    loadingContent = view.findViewById(R.id.list_language);
    view.findViewById(R.id.nfl_global_loading_circle).setVisibility(View.VISIBLE);
    // Pairs with the unregister in onDestroyView.
    LaunchManager.getDefault().registerOnLaunchCompletedListener(launchCompletedListener);
  }

  public void showAlert(String title, String msg) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle(title);
    builder.setMessage(msg);
    // The dialog can close only through OK or Cancel, so selectedId is always either confirmed or
    // reverted.
    builder.setCancelable(false);
    builder.setPositiveButton(getAlertActiveMsg(), new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        if (adapter != null) {
          confirmLanguage(adapter.getLanguages());
        }
        dialog.dismiss();
      }
    });
    builder.setNegativeButton(getAlertNegtiveMsg(), new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        if (adapter != null) {
          revertSelection();
        }
        dialog.dismiss();
      }
    });
    builder.show();
  }

  private class LanguageAdapter extends RecyclerView.Adapter {
    private List<SupportLanguage> languages;
    private final LayoutInflater inflater;

    public LanguageAdapter(List<SupportLanguage> languages) {
      this.languages = languages;
      inflater = getActivity().getLayoutInflater();
    }

    public void setSelectedPosition(int position) {
      // Writes the enclosing fragment's fields, which onItemClick, revertSelection and
      // bindItemView also read.
      selectedId = position;
      defaultId = position;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemView(parent, viewType);
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItemView((viewHolder) holder, position);
    }

    public viewHolder createItemView(ViewGroup parent, int viewType) {
      viewHolder holder =
          new viewHolder(inflater.inflate(getLanguageItemLayout(), parent, false), itemClickListener);
      return holder;
    }

    public void bindItemView(viewHolder holder, final int position) {
      SupportLanguage language = getItem(position);
      holder.bind(language);
      // Recycled holders may carry an old check state, so every other row is explicitly unchecked.
      if (position == selectedId) {
        holder.setChecked(true);
      } else {
        holder.setChecked(false);
      }
    }

    @Override public int getItemCount() {
      return (languages != null) ? languages.size() : 0;
    }

    public SupportLanguage getItem(int position) {
      // A null list gives a null item, but getItemCount reports 0 in that case, so binding never
      // asks for one.
      return (languages != null) ? languages.get(position) : null;
    }

    public List<SupportLanguage> getLanguages() {
      return languages;
    }
  }

  private class viewHolder extends RecyclerView.ViewHolder {
    private final TextView nameText;
    private final TextView subtitleText;
    private final RadioButton radioButton;
    private final View rootView;

    public viewHolder(View rootView, View.OnClickListener listener) {
      super(rootView);
      this.rootView = rootView;
      nameText = (TextView) rootView.findViewById(R.id.language);
      subtitleText = (TextView) rootView.findViewById(R.id.language_sub);
      radioButton = (RadioButton) rootView.findViewById(R.id.radio);
      // Only the radio button gets the listener, so a tap elsewhere on the row does not select it.
      radioButton.setOnClickListener(listener);
    }

    public void bind(SupportLanguage language) {
      nameText.setText(language.getLocalName());
      subtitleText.setText(language.getPrimaryName());
      // onItemClick reads this id to tell which position was chosen.
      radioButton.setId(getLayoutPosition());
      radioButton.setTag(language);
    }

    public void setChecked(boolean isChecked) {
      if (isChecked) {
        radioButton.setChecked(true);
      } else {
        radioButton.setChecked(false);
      }
    }
  }
}
