/*
 * Header row for a player stats table. It fills a section title, a name-column title and four
 * stat-column titles from a StatsTitleBase, and localizes each key. In play mode the name column
 * repeats the section title instead of the player title.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.player.RushingTitle;
import com.garlavo.android.nfl.bean.player.StatsTitleBase;
import com.garlavo.app.core.ui.widget.NLTextView;

public class GameStatsHeadHolder extends RecyclerView.ViewHolder {

    private final NLTextView statsTitle;
    private final NLTextView playerTitle;
    private final NLTextView titleOne;
    private final NLTextView titleTwo;
    private final NLTextView titleThree;
    private final NLTextView titleFour;
    private final LinearLayout bottomPanel;
    /**
     * Fixed at construction; decides which title the name column shows on every bind.
     */
    private boolean playMode;

    public GameStatsHeadHolder(View itemView, boolean playMode) {
        super(itemView);
        statsTitle = (NLTextView) itemView.findViewById(R.id.stats_title);
        playerTitle = (NLTextView) itemView.findViewById(R.id.player_title);
        titleOne = (NLTextView) itemView.findViewById(R.id.stats_title_one);
        titleTwo = (NLTextView) itemView.findViewById(R.id.stats_title_two);
        titleThree = (NLTextView) itemView.findViewById(R.id.stats_title_three);
        titleFour = (NLTextView) itemView.findViewById(R.id.stats_title_four);
        bottomPanel = (LinearLayout) itemView.findViewById(R.id.head_bottom_panel);
        this.playMode = playMode;
    }

    /**
     * A RushingTitle with an empty player title hides the section title and bottom panel and skips
     * every text update, so those views keep earlier text. Any other title goes to the else
     * branch. A null argument also reaches the else branch, because instanceof is false for null,
     * and the first getter call then throws NullPointerException.
     */
    public void resetView(StatsTitleBase statsTitleBase) {
        if (statsTitleBase instanceof RushingTitle && TextUtils.isEmpty(statsTitleBase.getPlayerTitle())) {
            statsTitle.setVisibility(View.GONE);
            bottomPanel.setVisibility(View.GONE);
        } else {
            statsTitle.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.VISIBLE);
            statsTitle.setLocalizationText(statsTitleBase.getStatsTitle());
            // playerTitle sits outside the hidden views, so in the hiding case above it keeps
            // whatever text it had.
            playerTitle.setLocalizationText(playMode ? statsTitleBase.getStatsTitle() : statsTitleBase.getPlayerTitle());
            titleOne.setLocalizationText(statsTitleBase.getTitleOne());
            titleTwo.setLocalizationText(statsTitleBase.getTitleTwo());
            titleThree.setLocalizationText(statsTitleBase.getTitleThree());
            titleFour.setLocalizationText(statsTitleBase.getTitleFour());
        }
    }
}
