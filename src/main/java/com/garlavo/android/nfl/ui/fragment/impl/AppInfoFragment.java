/*
 * Shows a dialog listing application details, built from the location and channel id in the
 * arguments bundle, with a footer that carries a logo link and an optional email button. After the
 * view is inflated, setupView builds an AppInfo, feeds its item list to the private AppInfoAdapter
 * and decides which logo URL the footer loads. The adapter lays out one AppInfoHolder row per item
 * plus a single FooterHolder at the end. The footer reads the logoUrl and appInfo fields set by
 * setupView, and uses configuration parameters to decide whether the email button is shown.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.AppInfo;
import com.garlavo.android.nlwidgetkit.imageview.NLImageViewAware;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.fragment.BaseDialogFragment;
import com.garlavo.engine.ui.util.NLViews;

import java.util.ArrayList;
import java.util.List;

public class AppInfoFragment extends BaseDialogFragment {
    /**
     * Argument keys read in setupView; callers building their own bundle for newInstance(Bundle)
     * must use these names.
     */
    public static final String KEY_RESOLVEDLOCATION = "appinfo_resolved_location";
    public static final String KEY_CHANNELID = "appinfo_channel_id";
    public static final String KEY_GARLAVO_LOGO = "appinfo_garlavo_logo";
    public static final String KEY_BACKGROUND_DARK = "appinfo_background_dark";

    private RecyclerView listView;
    private AppInfo appInfo;

    public AppInfoFragment() {
    }

    private String logoUrl = "https://cdn.example/images/logo/powerby-light.png";

    /**
     * This path never sets KEY_GARLAVO_LOGO or KEY_BACKGROUND_DARK, so setupView falls back to the
     * light logo.
     */
    public static AppInfoFragment newInstance(String resolvedLocation, String airshipChannelId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_RESOLVEDLOCATION, resolvedLocation);
        bundle.putString(KEY_CHANNELID, airshipChannelId);
        return newInstance(bundle);
    }

    public static AppInfoFragment newInstance(Bundle bundle) {
        AppInfoFragment fragment = new AppInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appinfo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupView(getView());
    }

    private void setupView(View root) {
        if (getDialog() != null) {
            // The title is set only when the fragment is shown as a dialog; when it is embedded
            // there is no dialog to title.
            getDialog().setTitle(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.appinfotitle"));
        }
        String resolvedlocation = getArguments().getString(KEY_RESOLVEDLOCATION);
        String channelid = getArguments().getString(KEY_CHANNELID);
        String logo = getArguments().getString(KEY_GARLAVO_LOGO);
        boolean isDarkBackground = getArguments().getBoolean(KEY_BACKGROUND_DARK);
        appInfo = new AppInfo(getActivity(), resolvedlocation, channelid);
        listView = (RecyclerView) root.findViewById(R.id.list_view);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(new AppInfoAdapter(appInfo.getAppInfo()));
        // A non-empty logo argument wins over the background flag. An empty or missing one falls
        // back to the dark or light default chosen by isDarkBackground, and an absent
        // KEY_BACKGROUND_DARK reads as false, which gives the light logo.
        if (!TextUtils.isEmpty(logo)) {
            logoUrl = logo;

        } else {
            logoUrl = isDarkBackground ? "https://cdn.example/images/logo/powerby-dark.png" : "https://cdn.example/images/logo/powerby-light.png";
        }
    }

    /**
     * Opens the URL in whatever app handles ACTION_VIEW. When none is installed, the
     * ActivityNotFoundException is caught and only its stack trace is printed, so the click does
     * nothing visible.
     */
    private void openUrl(Context activity, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Presents the items followed by one footer row: positions below items.size() are rows of type
     * 0, and the position equal to items.size() is the footer of type 1.
     */
    private class AppInfoAdapter extends RecyclerView.Adapter {

        private List<AppInfo.AppInfoItem> items = new ArrayList<>();

        public AppInfoAdapter(List<AppInfo.AppInfoItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            bindHolder((BaseHolder) holder, pos);
        }

        public BaseHolder createHolder(ViewGroup parent, int viewType) {
            // View type 0 inflates an info row; any other type inflates the footer layout.
            return viewType == 0 ?
                    new AppInfoHolder(getActivity().getLayoutInflater().inflate(R.layout.item_appinfo, parent, false)) :
                        new FooterHolder(getActivity().getLayoutInflater().inflate(R.layout.comp_appinfo_list_footer, parent, false));
        }

        public void bindHolder(BaseHolder holder, int position) {
            // Footers are skipped here: their content is fixed when the holder is built, bind does
            // nothing for them, and items.get would be out of range at the footer position.
            if(getItemViewType(position) == 0) {
                holder.bind(items.get(position));
            }
        }

        // 0 for an info row, 1 for the trailing footer
        @Override
        public int getItemViewType(int position) {
            // Example: with three items the count is four, positions 0 to 2 are rows and position
            // 3 is the footer; an empty list still shows the footer.
            return position < items.size() ? 0:1;
        }

        @Override
        public int getItemCount() {
            return items.size()+1;
        }
    }

    private abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(AppInfo.AppInfoItem appInfoItem);
    }

    private class FooterHolder extends BaseHolder {

        public FooterHolder(View itemView) {
            super(itemView);
            // The footer is set up once, in this constructor. The logo links to the configured
            // nlurl and, only when the view is an NLImageViewAware, loads logoUrl without the disk
            // cache.
            View garlavoLogo = itemView.findViewById(R.id.app_info_garlavo_logo);
            garlavoLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(getActivity(), ConfigurationManager.NLConfigurations.getParam("nl.app.info", "nlurl"));
                }
            });
            if (garlavoLogo instanceof NLImageViewAware) {
                ((NLImageViewAware) garlavoLogo).fetchImageNoDiskCache(logoUrl);
            }
            Button btn = (Button) itemView.findViewById(R.id.app_info_send_btn);
            // The button is hidden only for "false" and sends only for "true" (either compared
            // ignoring case). For any other or missing value it stays visible but does nothing
            // when clicked.
            final String email = ConfigurationManager.NLConfigurations.getParam("nl.app.info", "email.enable");
            NLViews.setText(btn, ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.ui.sentusemail"));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (email!=null && email.equalsIgnoreCase("true")) {
                        String emailAddress = ConfigurationManager.NLConfigurations.getParam("nl.app.info", "email.to");
                        String subject = ConfigurationManager.NLConfigurations.getParam("nl.app.info", "email.subject");
                        String[] addresses = new String[]{emailAddress};
                        StringBuilder builder = new StringBuilder();
                        // The body is one "name: value" line per item from appInfo.getAppInfo(),
                        // each ended by CRLF.
                        for (AppInfo.AppInfoItem info : appInfo.getAppInfo()) {
                            builder.append(info.getName()).append(": ").append(info.getValue()).append("\r\n");
                        }
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("text/html");
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, builder.toString());
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, addresses);

                        // A chooser lets the user pick the mail app; the subject and recipient
                        // come from the nl.app.info configuration.
                        startActivity(Intent.createChooser(emailIntent, "Send Email"));
                    }
                }
            });
            if (email != null && email.equalsIgnoreCase("false")) {
                NLViews.setVisibility(btn, View.GONE);
            }
        }

        @Override
        public void bind(AppInfo.AppInfoItem appInfoItem) {

        }
    }

    /**
     * One row showing an item's name and value; the two TextViews are looked up once in the
     * constructor and reused across binds.
     */
    private class AppInfoHolder extends BaseHolder {
        private TextView nameView;
        private TextView valueView;

        public AppInfoHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            valueView = (TextView) itemView.findViewById(R.id.value);
        }

        @Override
        public void bind(AppInfo.AppInfoItem appInfoItem) {
            nameView.setText(appInfoItem.getName());
            valueView.setText(appInfoItem.getValue());
        }
    }

}
