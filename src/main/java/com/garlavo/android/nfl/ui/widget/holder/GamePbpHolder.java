/*
 * Binds one play-by-play row: description, clock, title, team logo, and a panel of Full Replay and
 * Coaches Film buttons whose selection marks the play being watched. The adapter calls resetView
 * on each bind with the row, a state (live, final or summary) and the playback context. resetView
 * stores that context in fields that machPbp and machPbpPosition read afterwards. Expansion
 * follows the row's own expanded flag and is exposed through IExpandableRVItem. Button clicks read
 * the row stored in the button's tag and forward it to the GamePbpItemCallBack.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.helper.GameDetailHelper;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.model.UIGamePbp;
import com.garlavo.android.nfl.ui.model.UIGamePbpRow;
import com.garlavo.android.nfl.ui.widget.adapter.GamePbpAdapter;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;

public class GamePbpHolder extends RecyclerView.ViewHolder implements View.OnClickListener, IExpandableRVItem {

    /**
     * Values for state: TYPE_LIVE and TYPE_SUMMARY hide the replay panel, and any other value,
     * such as TYPE_FINAL, shows it.
     */
    public static final int TYPE_LIVE = 0x01;
    public static final int TYPE_FINAL = 0x02;
    public static final int TYPE_SUMMARY = 0x03;
    private final ImageView playType;
    private final ImageView expandSwitcher;
    private final TextView titleText;
    private final TextView clockText;
    private final android.widget.RelativeLayout coachesFilmPanel;
    private final View titleDivider;
    private final NLTextView fullReplay;
    private final NLTextView coachesFilm;
    private boolean expanded;
    private UIGamePbpRow currentRow;
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    private final TextView description;
    private final NLImageView teamLogo;
    private final View rootView;
    private Context context;
    private GamePbpItemCallBack callBack;
    private int state;
    private int layoutType;
    private UIGame game;
    private boolean updatePosition;
    private long position;
    private boolean coachFilm;
    private String gameId;

    /**
     * playType is stored as the initial state and has no effect on the icon. A non-null
     * clickListener handles taps on the whole row.
     */
    public GamePbpHolder(View itemView, View.OnClickListener clickListener, int playType, GamePbpItemCallBack callBack, int layoutType, UIGame game) {
        super(itemView);
        this.game = game;
        this.callBack = callBack;
        this.state = playType;
        this.rootView = itemView;
        this.layoutType = layoutType;
        if (clickListener != null)
            this.rootView.setOnClickListener(clickListener);
        this.context = rootView.getContext();
        this.description = (TextView) itemView.findViewById(R.id.pbp_description);
        this.teamLogo = (NLImageView) itemView.findViewById(R.id.pbp_team_logo);
        this.playType = (ImageView) itemView.findViewById(R.id.pbp_play_type);
        this.expandSwitcher = (ImageView) itemView.findViewById(R.id.pbp_expand_switcher);
        this.titleText = (TextView) itemView.findViewById(R.id.pbo_description_title);
        this.clockText = (TextView) itemView.findViewById(R.id.pbp_description_clock);
        // The play-type icon gets one fixed background here, and resetView never changes it.
        this.playType.setBackgroundResource(R.drawable.game_plays_ic_td);
        this.coachesFilmPanel = (RelativeLayout) itemView.findViewById(R.id.coaches_film_panel);
        this.titleDivider = itemView.findViewById(R.id.title_diver);
        this.fullReplay = (NLTextView) itemView.findViewById(R.id.full_replay);
        this.coachesFilm = (NLTextView) itemView.findViewById(R.id.coaches_film);
        // Button labels come from localization only in the phone and play layouts. Other layout
        // types keep the text their layout file gives.
        if (this.layoutType == GamePbpAdapter.LAYOUT_TYPE_PHONE || this.layoutType == GamePbpAdapter.LAYOUT_TYPE_PLAY) {
            this.fullReplay.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.fullreplay"));
            this.coachesFilm.setText(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.game.broadcastoption.coachesfilm"));
        }
        fullReplay.setOnClickListener(this);
        coachesFilm.setOnClickListener(this);
    }

    /**
     * A null row returns before any field is assigned, so the fields and views keep the previous
     * bind's values.
     */
    public void resetView(UIGamePbpRow pbp, int state, UIGamePbpRow currentRow, boolean coachFilm, boolean updatePosition, long position, int scrollState, String gameId, UIGame game) {
        if (pbp == null)
            return;
        this.coachFilm = coachFilm;
        this.position = position;
        this.updatePosition = updatePosition;
        this.gameId = gameId;
        this.game = game;
        this.currentRow = currentRow;
        this.state = state;
        expanded = pbp.isExpanded();
        description.setText(pbp.getPlayDescription());
        // A bind requested by the item animator clears the flag and skips resizing. Only that one
        // bind is skipped, and the next normal bind applies the expanded or collapsed layout
        // again.
        if (pbp.isBindViewRequestFromItemAnimator()) {
            pbp.setBindViewRequestFromItemAnimator(false);
        } else {
            // Expanded rows wrap their content and allow up to 20 description lines. Collapsed
            // rows get the fixed item_pbp_list_height dimension and 2 lines. The arrow is rotated
            // 180 or 0 degrees to match.
            if (expanded) {
                description.setMaxLines(20);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                rootView.setLayoutParams(layoutParams);
                if (expandSwitcher != null) {
                    expandSwitcher.setRotation(180);
                }
                if (!DeviceManager.getDefault().isPhone()) {

                }
            } else {
                description.setMaxLines(2);
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
                layoutParams.height = (int) context.getResources().getDimension(R.dimen.item_pbp_list_height);
                rootView.setLayoutParams(layoutParams);
                if (expandSwitcher != null) {
                    expandSwitcher.setRotation(0);
                }
                if (!DeviceManager.getDefault().isPhone()) {
                }
            }
        }

        if (this.state == TYPE_LIVE || this.state == TYPE_SUMMARY) {
            coachesFilmPanel.setVisibility(View.GONE);
            rootView.setSelected(false);
        } else {
            coachesFilmPanel.setVisibility(View.VISIBLE);
            // When updatePosition is set, selection follows the player position. The row and Full
            // Replay are selected only if the row has an archive TCIN and machPbpPosition matches;
            // otherwise all three selections are cleared.
            if (this.updatePosition) {
                if (pbp.getArchiveTCIN() != null && machPbpPosition(pbp, position)) {
                    rootView.setSelected(true);
                    fullReplay.setSelected(true);
                    coachesFilm.setSelected(false);
                } else {
                    rootView.setSelected(false);
                    fullReplay.setSelected(false);
                    coachesFilm.setSelected(false);
                }
            } else {
                // Otherwise selection follows the row being watched. A row whose event id equals
                // currentRow's is selected, and coachFilm decides which button is highlighted
                // along with it.
                if (this.currentRow != null) {
                    rootView.setSelected(machPbp(pbp));
                    if (this.coachFilm) {
                        coachesFilm.setSelected(machPbp(pbp));
                        fullReplay.setSelected(false);
                    } else {
                        coachesFilm.setSelected(false);
                        fullReplay.setSelected(machPbp(pbp));
                    }
                } else {
                    rootView.setSelected(false);
                    coachesFilm.setSelected(false);
                    fullReplay.setSelected(false);
                }
            }
            // Coaches Film is visible only when the game's play-by-play data offers coach film and
            // this row has an event id. If that data is null, the button keeps its previous
            // visibility.
            UIGamePbp uiGamePbp = GameDetailHelper.getInstance().getUIGamePbp();
            if (uiGamePbp != null) {
                coachesFilm.setVisibility(uiGamePbp.hasCoachFilm() && !TextUtils.isEmpty(pbp.getEventId()) ? View.VISIBLE : View.GONE);
            }
            fullReplay.setVisibility(pbp.getArchiveTCIN() == null ? View.GONE : View.VISIBLE);
        }
        clockText.setText(pbp.getPbpTime());
        // An empty logo becomes the literal "error", so fetchImage never receives an empty value.
        teamLogo.fetchImage(TextUtils.isEmpty(pbp.getTeamLogo()) ? "error" : pbp.getTeamLogo());
        titleText.setText(pbp.getDescriptionTitle());
        // The tags carry the bound row, so onClick can pass it to the callback without keeping
        // state of its own.
        coachesFilm.setTag(pbp);
        fullReplay.setTag(pbp);
        // The divider between title and clock shows only when both are non-empty.
        if (TextUtils.isEmpty(pbp.getDescriptionTitle()) || TextUtils.isEmpty(pbp.getPbpTime()))
            titleDivider.setVisibility(View.GONE);
        else
            titleDivider.setVisibility(View.VISIBLE);
    }

    /**
     * True only when both rows are non-null and currentRow has a non-null event id equal to pbp's.
     * Two rows with null ids never match.
     */
    public boolean machPbp(UIGamePbpRow pbp) {
        return pbp != null && currentRow != null && (currentRow.getEventId() != null ? (currentRow.getEventId().equals(pbp.getEventId())) : false);
    }

    /**
     * The window is inclusive on both ends: with getPlayTimeInVideo() = 10000, positions 9500
     * through 10500 match. The stored game's id must also equal the stored gameId, and resetView
     * sets both.
     */
    public boolean machPbpPosition(UIGamePbpRow pbp, long position) {
        return pbp != null && game != null && game.getId() != null && position <= pbp.getPlayTimeInVideo() + 500 && position >= pbp.getPlayTimeInVideo() - 500 && game.getId().equals(gameId);
    }

    @Override
    public void onClick(View v) {
        // The tag is set in resetView. A click before any bind would pass null to the callback.
        UIGamePbpRow uiGamePbpRow = (UIGamePbpRow) v.getTag();
        switch (v.getId()) {
            case R.id.full_replay:
                if (callBack != null)
                    callBack.onFullReplay(uiGamePbpRow);
                break;
            case R.id.coaches_film:
                if (callBack != null)
                    callBack.onCoachesFilm(uiGamePbpRow);
                break;
        }
    }

    /**
     * These return the views and flag that the expand logic needs. isExpanded reflects the row as
     * of the last resetView.
     */
    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public TextView getExpandableTextView() {
        return description;
    }

    @Override
    public ImageView getExpandTrigger() {
        return expandSwitcher;
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Receives the tapped row from either replay button.
     */
    public interface GamePbpItemCallBack {
        void onFullReplay(UIGamePbpRow row);

        void onCoachesFilm(UIGamePbpRow row);
    }
}
