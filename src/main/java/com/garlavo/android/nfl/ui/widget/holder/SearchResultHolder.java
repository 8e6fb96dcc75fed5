/*
 * Binds one play from the search results: its description, team logo, a title with the game clock,
 * and Full Replay and Coaches Film links. Link visibility depends on the play's archive id, play
 * id and pregame flag. The row grows or shrinks by changing its description line limit and height.
 * resetView applies the expanded flag stored on the UIDoc, and the IExpandableRVItem getters
 * expose the views that an expand animation works on. A tap on either link passes the bound UIDoc,
 * carried as the link's tag, to SearchResultItemCallBack.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIDoc;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class SearchResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IExpandableRVItem {
    private final View rootView;
    private final TextView descriptionView;
    private final NLImageView teamLogoView;
    private final ImageView expandSwitcher;
    private final TextView descriptionTitleView;
    private final TextView clockView;
    private final RelativeLayout coachesFilmPanel;
    private final View titleDivider;
    private final NLTextView fullReplayView;
    private final NLTextView coachesFilmView;

    private SearchResultItemCallBack callBack;
    private Context context;
    /**
     * Copied from the UIDoc on every bind and reported by isExpanded; this class never flips it
     * itself.
     */
    private boolean expanded;
    /**
     * Read only in the constructor to decide whether the link labels are set from localization.
     */
    private int layoutType;

    public SearchResultHolder(View itemView, View.OnClickListener onClickListener,
                              Context context, int layoutType, SearchResultItemCallBack callBack) {
        super(itemView);
        this.rootView = itemView;
        this.context = context;
        this.layoutType = layoutType;
        this.callBack = callBack;

        // A null listener leaves the row's own click handling as inflated.
        if (onClickListener != null) {
            rootView.setOnClickListener(onClickListener);
        }

        descriptionView = (TextView) itemView.findViewById(R.id.pbp_description);
        teamLogoView = (NLImageView) itemView.findViewById(R.id.pbp_team_logo);
        expandSwitcher = (ImageView) itemView.findViewById(R.id.pbp_expand_switcher);
        descriptionTitleView = (TextView) itemView.findViewById(R.id.pbo_description_title);
        clockView = (TextView) itemView.findViewById(R.id.pbp_description_clock);
        coachesFilmPanel = (RelativeLayout) itemView.findViewById(R.id.coaches_film_panel);
        titleDivider = itemView.findViewById(R.id.title_diver);
        fullReplayView = (NLTextView) itemView.findViewById(R.id.full_replay);
        coachesFilmView = (NLTextView) itemView.findViewById(R.id.coaches_film);

        // The divider starts hidden and is shown only when a bind finds both a title and a clock.
        titleDivider.setVisibility(View.GONE);
        // Only types 0 and 3 get localized link labels; other types keep whatever text the layout
        // provides.
        if (this.layoutType == 0 || this.layoutType == 3) {
            fullReplayView.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.fullreplay"));
            coachesFilmView.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.coachesfilm"));
        }

        // Both links share this holder as their listener, and onClick tells them apart by view id.
        fullReplayView.setOnClickListener(this);
        coachesFilmView.setOnClickListener(this);
    }

    /**
     * A null doc leaves everything from the previous bind in place.
     */
    public void resetView(UIDoc uiDoc, boolean selected, boolean coaches) {
        if (uiDoc != null) {
            expanded = uiDoc.isExpanded();
            // When the bind comes from the item animator, the flag is cleared and the line limit,
            // height and rotation are left as they are, so only the next ordinary bind reapplies
            // the stored expanded state.
            if (uiDoc.isBindViewRequestFromItemAnimator()) {
                uiDoc.setBindViewRequestFromItemAnimator(false);
            } else {
                if (expanded) {
                    // Expanded means up to 20 description lines, a wrap-content row height and the
                    // switcher turned 180 degrees.
                    descriptionView.setMaxLines(20);
                    RecyclerView.LayoutParams layoutParams =
                            (RecyclerView.LayoutParams) rootView.getLayoutParams();
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    rootView.setLayoutParams(layoutParams);
                    // The switcher may be absent from the layout, so it is null-checked here and
                    // in the collapsed branch.
                    if (expandSwitcher != null) {
                        expandSwitcher.setRotation(180.0F);
                    }
                } else {
                    // Collapsed: 2 lines and the fixed item_pbp_list_height. The switcher rotation
                    // is reset to 0 degrees.
                    descriptionView.setMaxLines(2);
                    RecyclerView.LayoutParams layoutParams =
                            (RecyclerView.LayoutParams) rootView.getLayoutParams();
                    // getDimension returns pixels as a float, and the cast truncates it, so a
                    // value of 72.75 becomes a height of 72.
                    layoutParams.height = (int) context.getResources()
                            .getDimension(R.dimen.item_pbp_list_height);
                    rootView.setLayoutParams(layoutParams);
                    if (expandSwitcher != null) {
                        expandSwitcher.setRotation(0.0F);
                    }
                }
            }

            // Full Replay needs only an archive id, while Coaches Film also needs a play id and a
            // doc that is not pregame; for example, an archive id with an empty play id shows only
            // Full Replay.
            fullReplayView.setVisibility(TextUtils.isEmpty(uiDoc.getArchiveTCIN()) ? View.GONE : View.VISIBLE);
            coachesFilmView.setVisibility((TextUtils.isEmpty(uiDoc.getPlayId()) || TextUtils.isEmpty(uiDoc.getArchiveTCIN())
                    || uiDoc.isPreGame()) ? View.GONE : View.VISIBLE);

            descriptionView.setText(uiDoc.getPlayDescription());
            teamLogoView.fetchImage(uiDoc.getTeamUrl());
            // The tags are reset on every bind so a tap always reports the doc now shown in this
            // row.
            fullReplayView.setTag(uiDoc);
            coachesFilmView.setTag(uiDoc);

            descriptionTitleView.setText(uiDoc.getDescriptionTitle());
            clockView.setText(uiDoc.getClockTime());
            // Example: a title with an empty clock hides the divider, and the title still shows
            // alone.
            if (!TextUtils.isEmpty(uiDoc.getDescriptionTitle()) && !TextUtils.isEmpty(uiDoc.getClockTime())) {
                titleDivider.setVisibility(View.VISIBLE);
            } else {
                titleDivider.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag holds the UIDoc set by the latest resetView.
        UIDoc uiDoc = (UIDoc) v.getTag();
        switch (v.getId()) {
            case R.id.full_replay:
                if (callBack != null) {
                    callBack.onFullReplay(uiDoc);
                }
                break;
            case R.id.coaches_film:
                if (callBack != null) {
                    callBack.onCoachesFilm(uiDoc);
                }
                break;
            default:
                break;
        }
    }

    public interface SearchResultItemCallBack {
        void onFullReplay(UIDoc uiDoc);

        void onCoachesFilm(UIDoc uiDoc);
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public TextView getExpandableTextView() {
        return descriptionView;
    }

    @Override
    public ImageView getExpandTrigger() {
        return expandSwitcher;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }
}
