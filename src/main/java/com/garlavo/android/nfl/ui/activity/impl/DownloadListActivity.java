/*
 * Lists the download choices of one game and walks a tapped choice through a fixed chain:
 * optionHandler, confirmDownload, checkNetwork, requestStream, downloadWithKeyFile and finally
 * NLDownloadManager.download. Each row's look comes from its entity's download status, which the
 * activity changes in two places: setDownloadState during its own steps, and onUpdate when the
 * download manager reports progress through the base class. The adapter is the single source of
 * entities for both. Every PPTPresenter made along the way is kept until onDestroy so it can be
 * destroyed with the screen.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;
import com.garlavo.android.download.NLDownloadManager;
import com.garlavo.android.download.encrypt.DownloadEncryptListener;
import com.garlavo.android.download.ui.model.DownloadModel;
import com.garlavo.android.download.util.DownloadDialogUtil;
import com.garlavo.android.download.util.DownloadUtil;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.MediaEncryptionWrapper;
import com.garlavo.android.nfl.bean.DownloadConfig;
import com.garlavo.android.nfl.tracking.NLTrackingHelper;
import com.garlavo.android.nfl.ui.model.NFLDownloadListEntity;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.CStickyRecyclerHeadersDecoration;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.nfl.util.NFLDownloadUtil;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.presenter.PPTPresenter;
import com.garlavo.app.core.ui.passiveview.PublishPointPassiveView;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.services.request.NLSPublishPointRequest;
import com.garlavo.services.response.NLSPublishPointResponse;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The download choices of one archived game (broadcast and quality, started from the game detail
 * page): a choice that is not downloaded yet is confirmed, its stream is asked for like a replay,
 * the key file is fetched and then the video is downloaded. Choices already in a download show
 * their state; the manage link opens the download manager.
 */
public class DownloadListActivity extends NFLBaseDownloadActivity {

    /**
     * The starter must put a UIGame here; initViews reads its title, date and season without a
     * null check.
     */
    public static final String KEY_EXTRA_UI_DOWNLOAD_GAME = "nfl.app.key.extra.ui_download_game";
    /**
     * Absent means false, so coaches-film choices are left out unless the starter asks for them.
     */
    public static final String KEY_EXTRA_SUPPORT_COACH_FILM = "nfl.app.key.extra.support_coach_film";

    private UIGame uiGame;
    /**
     * Null until initViews runs, which is why onExternalStorageSpaceChanged checks it.
     */
    private TextView mAvailableText;
    /**
     * Null until initViews; onUpdate checks it, but setDownloadState relies on being reached only
     * from taps on rows it already shows.
     */
    private OptionAdapter adapter;
    /**
     * One presenter per asked stream, since a presenter drops its earlier request when asked again.
     */
    private final List<PPTPresenter> presenters = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        // uiGame must be set before initViews, which builds the header texts from it.
        uiGame = (UIGame) getIntent().getSerializableExtra(KEY_EXTRA_UI_DOWNLOAD_GAME);
        boolean supportCoachFilm = getIntent().getBooleanExtra(KEY_EXTRA_SUPPORT_COACH_FILM, false);
        initViews(NFLDownloadListEntity.NFLDownloadListEntityHelper.getDownloadListEntity(uiGame, supportCoachFilm));
    }

    private void initViews(List<NFLDownloadListEntity> entities) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Phones get a back arrow; other devices get a close icon. Both simply finish the
        // activity.
        toolbar.setNavigationIcon(
                DeviceManager.getDefault().isPhone() ? R.drawable.icon_action_bar_navigation_back : R.drawable.icon_action_bar_navigation_close);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText(getLocalization("nl.p.download.title.downloadgame"));
        ((TextView) findViewById(R.id.download_game_title)).setText(uiGame.getTeamVSText());
        ((TextView) findViewById(R.id.download_game_date)).setText(uiGame.getGameDateByDownloadFormat());
        ((TextView) findViewById(R.id.downloads_available_hint)).setText(getLocalization("nl.p.download.space.availablehint"));
        mAvailableText = (TextView) findViewById(R.id.downloads_available_space);

        TextView manage = (TextView) findViewById(R.id.download_manage);
        manage.setText(getLocalization("nl.p.download.title.manageyourdownloads"));
        manage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadManagerActivity.startActivity(DownloadListActivity.this, DownloadManagerActivity.class);
            }
        });

        // Seeds each choice from an existing task with the same tag, so a choice already queued or
        // downloaded shows its state on opening; an unmatched tag gets NONE.
        for (NFLDownloadListEntity entity : entities) {
            entity.setDownloadStatus(findTaskStatus(entity.getTag()));
        }
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OptionAdapter(getLayoutInflater());
        adapter.setData(entities);
        recyclerView.setAdapter(adapter);
        // The broadcast (full replay, condensed, coaches film) heads its qualities.
        recyclerView.addItemDecoration(new CStickyRecyclerHeadersDecoration(adapter));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are tracked with the same params, so both events carry the current
        // favorites string.
        NLTrackingHelper.tryTrackPageStart(getClass(), getTrackingParams());
    }

    @Override
    protected void onStop() {
        super.onStop();
        NLTrackingHelper.tryTrackPageStop(getClass(), getTrackingParams());
    }

    @Override
    protected void onDestroy() {
        // The list never shrinks, so this also destroys presenters whose request finished long
        // ago; each requestStream call adds one.
        for (PPTPresenter presenter : presenters) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    private NLTrackingBasicParams getTrackingParams() {
        NLTrackingBasicParams params = new NLTrackingBasicParams();
        params.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        return params;
    }

    @Override
    public void onExternalStorageSpaceChanged(long spaceSize) {
        if (mAvailableText != null) {
            mAvailableText.setText(NFLDownloadUtil.getAvailableSpaceMessage(spaceSize));
        }
    }

    /**
     * Besides the toasts of the base class, the choice the progress belongs to shows its new state.
     */
    @Override
    protected void onUpdate(Progress progress) {
        super.onUpdate(progress);
        // Progress for tasks not on this screen (other games) finds no entity and is ignored.
        NFLDownloadListEntity entity = adapter != null ? adapter.findByTag(progress.tag) : null;
        if (entity != null) {
            entity.setDownloadStatus(progress.status);
            adapter.notifyItemChanged(adapter.findItemPosition(entity));
        }
    }

    /**
     * The state of the download task with this tag, or NONE when there is no such task.
     */
    private int findTaskStatus(String tag) {
        // Scans tasks in the manager's order and returns the first tag match; a null task list
        // counts as no task.
        List<DownloadTask> tasks = NLDownloadManager.getInstance().getAllTask();
        if (tasks != null) {
            for (DownloadTask task : tasks) {
                if (task.progress.tag.equals(tag)) {
                    return task.progress.status;
                }
            }
        }
        return DownloadModel.NONE;
    }

    /**
     * One handler is shared by every row holder; it gets the bound entity of the tapped row.
     */
    private final DataBindingHandler<NFLDownloadListEntity> optionHandler = new DataBindingHandler<NFLDownloadListEntity>() {
        @Override
        public void onItemClick(NFLDownloadListEntity entity) {
            // A choice that is already prepared or in a download is not asked for again.
            if (entity == null || NFLDownloadListEntity.NFLDownloadListEntityHelper.inDownloadTask(entity)
                    || NLDownloadManager.getInstance().hasDownloadTask(entity)) {
                return;
            }
            confirmDownload(entity);
        }
    };

    private void confirmDownload(final NFLDownloadListEntity entity) {
        // Only the positive button continues; any other button just dismisses, leaving the status
        // untouched.
        DownloadDialogUtil.createAlertDialog(this, getLocalization("nl.p.download.alert.download"),
                NFLDownloadUtil.getDownloadGameMessage(uiGame, entity), NFLDownloadUtil.getOkCancelButtons(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            checkNetwork(entity);
                        }
                    }
                }).show();
    }

    /**
     * Without Wi-Fi the user is asked once whether the mobile network may be used for downloads.
     */
    private void checkNetwork(final NFLDownloadListEntity entity) {
        // The second test is what lets the mobile-network permission persist: once granted below,
        // later choices go straight to requestStream.
        if (NLDownloadManager.getInstance().isWiFiAvailable(this) || NLDownloadManager.getInstance().isAllowDownloadByMobileNetwork()) {
            requestStream(entity);
        } else {
            DownloadDialogUtil.createAlertDialog(this, getLocalization("nl.p.download.alert.download"),
                    getLocalization("nl.p.download.alert.nowifistatusprompt"), NFLDownloadUtil.getOkCancelButtons(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Stored before requesting, so this request and later ones skip
                                // this dialog.
                                NLDownloadManager.getInstance().allowDownloadInMobileNetwork(true);
                                requestStream(entity);
                            }
                        }
                    }).show();
        }
    }

    /**
     * Asks for the archive stream of the choice's broadcast at its bitrate, as a replay is asked
     * for: the service decides whether this account may have it.
     */
    private void requestStream(final NFLDownloadListEntity entity) {
        // Keyed by the choice's id, so every quality and broadcast of the game is asked for
        // separately.
        NLSPublishPointRequest request = new NLSPublishPointRequest(this, NLSPublishPointRequest.Type.GAME, entity.getId());
        request.setGs(NLSPublishPointRequest.GameStreamStatus.ARCHIVE);
        request.setBitrate(String.valueOf(entity.getBitrate()));
        // Condensed asks for the CONDENSED stream; full replay and coaches film both ask for
        // BROADCAST, and coaches film further sets type "coachfull" and the game's season.
        request.setGt(entity.getType() == NFLDownloadListEntity.BROADCAST_CONDENSED
                ? NLSPublishPointRequest.GameStreamType.CONDENSED : NLSPublishPointRequest.GameStreamType.BROADCAST);
        if (entity.getType() == NFLDownloadListEntity.BROADCAST_COACH_FILM) {
            request.setType("coachfull");
            request.setSeason(uiGame.getSeason());
        }

        // Set before the request so the row shows the change at once. Every failure path below
        // resets it to NONE; success leaves it to the download's own progress.
        setDownloadState(entity, DownloadModel.DOWNLOAD_STATE_PREPARING);
        PPTPresenter presenter = new PPTPresenter(new PublishPointPassiveView() {
            @Override
            public void onPPTLoaded(NLSPublishPointResponse response, MediaRequest mediaRequest, Bundle bundle) {
                // A refused stream (no access, not available) comes without a path.
                if (response != null && !TextUtils.isEmpty(response.getPath())) {
                    downloadWithKeyFile(entity, response.getPath());
                } else {
                    onStreamFailed(entity);
                }
            }

            @Override
            public void onNoConnectionError(String msg) {
                onStreamFailed(entity);
            }

            @Override
            public void onError(Throwable error) {
                onStreamFailed(entity);
            }
        });
        // Kept so onDestroy can destroy it; nothing else holds the presenter.
        presenters.add(presenter);
        presenter.requestPPT(request, null);
    }

    /**
     * The key file comes first: the video is downloaded only once its key is stored, so every
     * finished download can be played offline.
     */
    private void downloadWithKeyFile(final NFLDownloadListEntity entity, final String url) {
        DownloadConfig config = DownloadConfig.getInstance();
        // The key file's URL is derived from the stream URL with the configured from and to
        // values; the stream URL itself stays the video's source.
        String keyUrl = DownloadUtil.parseUrl(config.from, config.to, url);
        // The key is stored through a wrapper bound to this device's id.
        MediaEncryptionWrapper encryption = MediaEncryptionWrapper.newInstance(this, DeviceManager.getDefault().getDeviceId());
        NLDownloadManager.getInstance().downloadEncryptFile(entity, keyUrl, encryption, new DownloadEncryptListener() {
            @Override
            public void onSuccess() {
                // Reached only after the key file succeeds, with the original stream URL rather
                // than keyUrl.
                NLDownloadManager.getInstance().download(entity, url);
            }

            @Override
            public void onFailed() {
                // On key failure no video download starts; the choice returns to NONE so it can be
                // tapped again.
                setDownloadState(entity, DownloadModel.NONE);
                Toast.makeText(DownloadListActivity.this, getLocalization("nl.p.download.alert.fetchkeyfileerror"), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onStreamFailed(NFLDownloadListEntity entity) {
        setDownloadState(entity, DownloadModel.NONE);
        Toast.makeText(this, getLocalization("nl.p.download.alert.downloadfailed"), Toast.LENGTH_SHORT).show();
    }

    private void setDownloadState(NFLDownloadListEntity entity, int state) {
        // Changes the status first, then redraws only that row.
        entity.setDownloadStatus(state);
        adapter.notifyItemChanged(adapter.findItemPosition(entity));
    }

    private class OptionAdapter extends DataBindingAdapter<NFLDownloadListEntity>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        OptionAdapter(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        @Override
        public long getHeaderId(int position) {
            // Header id is the entity type, so adjacent entries of one type (for example all
            // qualities of the condensed broadcast) share one sticky header.
            return getItem(position).getType();
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            // Anonymous subclass because RecyclerView.ViewHolder is abstract; the header is a
            // single TextView filled in onBindHeaderViewHolder.
            return new RecyclerView.ViewHolder(getLayoutInflater().inflate(R.layout.item_download_option_group, parent, false)) {
            };
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItem(position).getGroup());
        }

        @Override
        public DataBindingHolder<NFLDownloadListEntity> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Every row uses the same layout and the shared optionHandler; view types are not
            // used.
            return new DataBindingHolder<>(inflater, parent, R.layout.item_download_option, optionHandler);
        }

        /**
         * Returns the first entity whose tag equals the given one, or null; onUpdate relies on the
         * null for foreign tasks.
         */
        NFLDownloadListEntity findByTag(String tag) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItem(i).getTag().equals(tag)) {
                    return getItem(i);
                }
            }
            return null;
        }
    }
}
