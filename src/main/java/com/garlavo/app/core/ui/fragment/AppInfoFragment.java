/*
 * Presents a dialog listing name and value rows from AppInfo, followed by one footer row with a
 * logo that opens a configured link and a button that emails every row. setupViews runs from
 * onActivityCreated: it reads the argument bundle, builds the AppInfo and the adapter, and picks
 * logoUrl. The footer holder reads logoUrl and the nl.app.info parameters in its constructor, and
 * its send listener reads the appInfo field. Both must therefore be set before the footer row is
 * created.
 */
package com.garlavo.app.core.ui.fragment;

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

import com.garlavo.android.nlwidgetkit.imageview.NLImageViewAware;
import com.garlavo.app.core.R;
import com.garlavo.app.core.assist.AppInfo;
import com.garlavo.app.core.ui.CoreLocalizationKeys;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.fragment.BaseDialogFragment;
import com.garlavo.engine.ui.util.NLViews;

import java.util.ArrayList;
import java.util.List;

public class AppInfoFragment extends BaseDialogFragment {
    /**
     * These are the argument keys read in setupViews. The two-string newInstance fills only the
     * location and the channel id. The logo URL and the dark-background flag must go in a bundle
     * passed to newInstance(Bundle), and a missing flag reads as false.
     */
    public static final String KEY_RESOLVEDLOCATION = "appinfo_resolved_location";

    public static final String KEY_CHANNELID = "appinfo_channel_id";

    public static final String KEY_GARLAVO_LOGO = "appinfo_garlavo_logo";

    public static final String KEY_BACKGROUND_DARK = "appinfo_background_dark";

    private RecyclerView recyclerView;

    private AppInfo appInfo;

    /**
     * Both branches in setupViews overwrite this, so the initial value only shows if the footer is
     * built before setupViews runs.
     */
    private String logoUrl = "https://logo-host.example/images/logo/powerby-light.png";

    public static AppInfoFragment newInstance(String resolvedLocation, String airshipChannelId) {
        Bundle args = new Bundle();
        args.putString(KEY_RESOLVEDLOCATION, resolvedLocation);
        args.putString(KEY_CHANNELID, airshipChannelId);
        return newInstance(args);
    }

    public static AppInfoFragment newInstance(Bundle args) {
        AppInfoFragment fragment = new AppInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_appinfo, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews(getView());
    }

    /**
     * Setup views for the given {@code rootView}.
     */
    private void setupViews(View rootView) {
        if (getDialog() != null) {
            getDialog().setTitle(ConfigurationManager.NLConfigurations.NLLocalization.getString(CoreLocalizationKeys.NL_UI_APPINFOTITLE));
        }

        // Both newInstance methods set arguments; a fragment created another way has none, and
        // these calls throw.
        String resolvedLocation = getArguments().getString(KEY_RESOLVEDLOCATION);
        String airshipChannelId = getArguments().getString(KEY_CHANNELID);
        String customLogoUrl = getArguments().getString(KEY_GARLAVO_LOGO);
        boolean backgoundDark = getArguments().getBoolean(KEY_BACKGROUND_DARK);
        // Kept as a field because the footer's send button walks appInfo.getAppInfo() again to
        // build the email body.
        appInfo = new AppInfo(getActivity(), resolvedLocation, airshipChannelId);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new AppInfoAdapter(appInfo.getAppInfo()));

        // A null or empty custom URL falls back to the dark logo when the flag is true and to the
        // light one otherwise.
        if (!TextUtils.isEmpty(customLogoUrl)) {
            logoUrl = customLogoUrl;
        } else {
            logoUrl = backgoundDark ? "https://logo-host.example/images/logo/powerby-dark.png"
                    : "https://logo-host.example/images/logo/powerby-light.png";
        }
    }

    private void openUrl(final Context context, final String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

        // If no app can handle the link, the exception is printed and the tap does nothing
        // visible.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(AppInfo.AppInfoItem appInfoItem);
    }

    private class AppInfoHolder extends BaseHolder {

        private TextView nameView;

        private TextView valueView;

        public AppInfoHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.name);
            valueView = (TextView) itemView.findViewById(R.id.value);
        }

        @Override
        public void bind(AppInfo.AppInfoItem item) {
            nameView.setText(item.getName());
            valueView.setText(item.getValue());
        }
    }

    /**
     * The footer shows no item data, so all its setup happens here and bind is left empty.
     */
    private class FooterHolder extends BaseHolder {
        public FooterHolder(View itemView) {
            super(itemView);

            final View view = itemView.findViewById(R.id.app_info_garlavo_logo);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(getActivity(), ConfigurationManager.NLConfigurations.getParam("nl.app.info", "nlurl"));
                }
            });
            if (view instanceof NLImageViewAware){
                ((NLImageViewAware)view).fetchImageNoDiskCache(logoUrl);
            }

            Button sendBtn = (Button) itemView.findViewById(R.id.app_info_send_btn);
            // Read once when the holder is built; the listener below and the visibility check both
            // use this captured value.
            final String emailEnable = ConfigurationManager.NLConfigurations.getParam("nl.app.info", "email.enable");

            NLViews.setText(sendBtn, ConfigurationManager.NLConfigurations.NLLocalization.getString(CoreLocalizationKeys.NL_UI_SENTUSEMAIL));
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a value equal to true, ignoring case, lets the tap send; null or any
                    // other value makes the tap do nothing.
                    if (emailEnable == null || !emailEnable.equalsIgnoreCase("true")){
                        return;
                    }
                    String recepient  = ConfigurationManager.NLConfigurations.getParam("nl.app.info", "email.to");
                    String subject  = ConfigurationManager.NLConfigurations.getParam("nl.app.info", "email.subject");
                    String[] toEmailAddress = new String[] { recepient };

                    // For items named Version and Carrier with values 1.2 and X, the body is
                    // Version: 1.2 and Carrier: X, each line ending in CRLF.
                    StringBuilder body = new StringBuilder();
                    for (AppInfo.AppInfoItem item : appInfo.getAppInfo()) {
                        body.append(item.getName()).append(": ").append(item.getValue()).append("\r\n");
                    }

                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("text/html");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    emailIntent.putExtra(Intent.EXTRA_TEXT, body.toString());
                    emailIntent.putExtra(Intent.EXTRA_EMAIL, toEmailAddress);

                    startActivity(Intent.createChooser(emailIntent, "Send Email"));
                }
            });
            // The button is hidden only for false; a missing or other value keeps it visible even
            // though taps are ignored.
            if ("false".equalsIgnoreCase(emailEnable)){
                NLViews.setVisibility(sendBtn,View.GONE);
            }
        }

        @Override
        public void bind(AppInfo.AppInfoItem item) {

        }
    }

    /**
     * Appends one footer after the data rows. With three items getItemCount returns 4: positions 0
     * to 2 have view type 0 and position 3 has type 1. An empty list shows only the footer.
     */
    private class AppInfoAdapter extends RecyclerView.Adapter {

        private List<AppInfo.AppInfoItem> items = new ArrayList<>();

        public AppInfoAdapter(List<AppInfo.AppInfoItem> items) {
            // The passed list replaces the empty initial one; a null list makes getItemCount
            // throw.
            this.items = items;
        }

        public BaseHolder createHolder(ViewGroup parent, int viewType) {
            return viewType == 0 ?
                    new AppInfoHolder(getActivity().getLayoutInflater().inflate(R.layout.item_appinfo, parent, false)) :
                    new FooterHolder(getActivity().getLayoutInflater().inflate(R.layout.comp_appinfo_list_footer, parent, false));
        }

        public void bindHolder(BaseHolder holder, int position) {
            // Footer positions are skipped, since position items.size() has no entry in the list.
            if (getItemViewType(position) == 0) {
                holder.bind(items.get(position));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createHolder only returns BaseHolder subclasses.
            bindHolder((BaseHolder) holder, position);
        }

        @Override
        public int getItemViewType(int position) {
            return position < items.size() ? 0 : 1;
        }

        @Override
        public int getItemCount() {
            return items.size() + 1;
        }
    }
}
