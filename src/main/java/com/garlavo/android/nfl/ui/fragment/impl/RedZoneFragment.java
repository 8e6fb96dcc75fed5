/*
 * Shows a pager of date categories with an inline video player above it and a detail panel for the
 * selected program. On view creation a CategoryPresenter loads the sub-categories; they are
 * reversed and fed to the pager and, on phones, to a date strip, and each of those two moves the
 * other. Selecting a program binds it into the detail panel, notifies registered observers and
 * opens a detail dialog. The dialog's result either opens playback directly or first loads saved
 * progress through PersonalManager, whose success or failure callback then opens playback. Every
 * request played here is tagged with a prefix plus the program id, and that tag is how the code
 * later tells which program is playing.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.awares.NFLInlineVideoAware;
import com.garlavo.android.nfl.assists.helper.MediaRequestHelper;
import com.garlavo.android.nfl.presenter.CategoryPresenter;
import com.garlavo.android.nfl.tracking.NLTrackingHelper;
import com.garlavo.android.nfl.ui.composite.RedZoneDateComposite;
import com.garlavo.android.nfl.ui.listener.PlayerCallbackImpl;
import com.garlavo.android.nfl.ui.listener.RedZoneFragmentCallback;
import com.garlavo.android.nfl.ui.model.UICategoryProgramsResponse;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.model.UIRedZoneProgram;
import com.garlavo.android.nfl.ui.model.UIUserPersonal;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nfl.util.PageTagUtil;
import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.android.nlrouter.annotation.FragmentRouter;
import com.garlavo.android.nlwidgetkit.viewpager.NLViewPager;
import com.garlavo.android.nlwidgetkit.viewpager.adapters.NLFragmentPagerAdapter;
import com.garlavo.android.nlwidgetkit.viewpager.interfaces.INLPagerItem;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSCategory;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.response.NLSProgramDetailsResponse;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@FragmentRouter(hosts = "redzone", menuTitleKey = "kRedZone")
@PageTracking(category = "nfl redzone", pageName = "nfl redzone")
public class RedZoneFragment extends NFLBaseVideoFragment
        implements PersonalManager.PersonalLoadCallBack, ProgramDetailDialogFragment.ProgramDetailFragmentCallback,
        RedZoneFragmentCallback {

    /**
     * Panel for the selected program; the program bound here is what getSelectedItem reports.
     */
    private RedZoneVideoDetailViewHolder videoDetailHolder;

    /**
     * Created only on phones and null otherwise, so every use checks for null first.
     */
    private RedZoneDateComposite dateComposite;

    @BindView(R.id.redzone_bottom_view_pager)
    NLViewPager mViewPager;

    /**
     * The tab layout is optional in the inflated layout, so it stays null when absent and is only
     * wired up when present.
     */
    @Nullable
    @BindView(R.id.redzone_tab_layout)
    TabLayout mTabLayout;

    private CategoryPresenter categoryPresenter;

    /**
     * Notified in onItemSelected; being a Set, an observer registered twice is notified once.
     */
    private Set<RedZoneObserver> observers;

    /**
     * Created lazily and reused by composeCustomTrackingParams, which overwrites its favorites
     * entry on every call.
     */
    private NLTrackingBasicParams trackingParams;

    /**
     * Tag prefix for requests played here; the rest of the tag is the program id, so id "42" gives
     * "REDZONE_42".
     */
    public static final String S_REDZONE_VIDEO_TAG_PREFIX = "REDZONE_";

    @Override
    protected String getPageTag() {
        return PageTagUtil.getRedzonePageTag();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_redzone, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Replaced on each view creation and emptied in onDestroyView, so observers never outlive
        // the view.
        observers = new HashSet<>();
        setupViews(view);
        initViews();
        // Must run after setupViews, because binding a playing program needs videoDetailHolder.
        restorePlayingState();
        PersonalManager.getDefault().registerPersonalLoadCallback(this);
    }

    private void setupViews(View v) {
        getInlineVideoAware().addPlayerCallback(playerCallback);
        // The date strip exists only on phones; on other devices the pager and optional tabs stand
        // alone.
        if (DeviceManager.getDefault().isPhone()) {
            dateComposite = new RedZoneDateComposite(v);
            dateComposite.setOnItemSelectListener(dateSelectListener);
        }
        videoDetailHolder = new RedZoneVideoDetailViewHolder(v.findViewById(R.id.redzone_video_detail_root),
                programClickHandler);
        // Page changes move the date strip's selection, and dateSelectListener moves the pager in
        // the other direction.
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if (trackingParams == null)
            trackingParams = new NLTrackingBasicParams();
        // Refreshed on each call so the tracked favorites match the current personal state.
        trackingParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        return trackingParams;
    }

    private void initViews() {
        // Starts the sub-category request, and the loading cover stays up until onDataLoaded or
        // onSetDefault hides it.
        releaseResources();
        showLoadingCoverView();
    }

    private void releaseResources() {
        // The presenter reports back through categoryCallback, and the category is named by the
        // redZoneSeoName configuration param.
        categoryPresenter = new CategoryPresenter(categoryCallback);
        categoryPresenter.loadSubCategory(ConfigurationManager.NLConfigurations.getParam("redZoneSeoName"), true);
    }

    /**
     * Receives the list already reversed by onSubCategoryLoaded, so the last index holds the
     * response's first entry. With 5 categories, page 4 is selected in both the pager and the date
     * strip.
     */
    private void setupPager(List<NLSCategory> categories) {
        if (categories == null)
            return;

        mViewPager.setAdapter(new RedZonePagerAdapter(getChildFragmentManager(), categories));
        mViewPager.setCurrentItem(categories.size() - 1);

        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(mViewPager);
        }

        if (dateComposite != null) {
            dateComposite.setDateList(categories);
            dateComposite.setSelect(categories.size() - 1);
        }
    }

    private void showProgramDetail(NLSProgram program) {
        // A null program is ignored, and so is one that isProgramPlaying reports as playing, so
        // tapping it does not reopen its detail.
        if (program == null || isProgramPlaying(program))
            return;

        innerRelease();
        showLoadingCircle();
        // The dialog answers through this fragment's onDetailLoaded or onError, which hide the
        // circle shown just above.
        ProgramDetailDialogFragment.newInstance(program.getSeoName()).show(getChildFragmentManager(), "ProgramDetail");
    }

    /**
     * True only when the video status is 8 and the playing request's tag equals the prefix plus
     * this program's id.
     */
    private boolean isProgramPlaying(NLSProgram program) {

        // The host activity must implement NFLInlineVideoAware, or this cast throws.
        NFLInlineVideoAware inlineVideoAware = (NFLInlineVideoAware) getActivity();
        boolean isVideoPlaying = false;

        if (8 == inlineVideoAware.getVideoStatus()) {
            NFLVideoController.NFLMediaRequest playingRequest = inlineVideoAware.getPlayingMediaRequest();

            if (playingRequest == null)
                isVideoPlaying = false;
            else {
                isVideoPlaying = TextUtils.equals(playingRequest.getTag(), S_REDZONE_VIDEO_TAG_PREFIX + program.getId());
            }
        }

        return isVideoPlaying;
    }

    private void openProgram(UIProgram program) {
        if (program == null)
            return;

        // A null request from the helper means nothing is opened.
        NFLVideoController.NFLMediaRequest request = MediaRequestHelper.makeMediaRequest(getActivity(), program.getProgram(), "nflredzone");

        if (request != null) {
            // The tag is what isPlayingProgram and isPlayingRedZone match against later.
            request.setTag(S_REDZONE_VIDEO_TAG_PREFIX + program.getProgramId());

            // Playback starts at the program's watch-history position.
            InlineVideoLayout.VideoInfoPack videoInfoPack = new InlineVideoLayout.VideoInfoPack.Builder(request, mVideoPlayerPlaceHolder)
                    .seekPos(program.getWatchHistoryPosition())
                    .build();
            openMedia(videoInfoPack);
        }
    }

    /**
     * Keeps the detail panel's playing flag in step with the player by recomputing it when media
     * is prepared or released.
     */
    private final InlineVideoLayout.PlayerCallback playerCallback = new PlayerCallbackImpl() {

        @Override
        public void onMediaPrepared(NFLVideoController.NFLMediaRequest playingRequest) {
            super.onMediaPrepared(playingRequest);
            videoDetailHolder.updatePlayback(playingRequest);
        }

        @Override
        public void onMediaReleased(NFLVideoController.NFLMediaRequest playingRequest) {
            super.onErrorOccurred(playingRequest);
            videoDetailHolder.updatePlayback(playingRequest);
        }
    };

    private NFLInlineVideoAware getInlineVideoAware() {
        return (NFLInlineVideoAware) getActivity();
    }

    /**
     * The detail panel's holder. It remembers whether the last bound program is live, which
     * onSetDefault checks before replacing the binding.
     */
    private class RedZoneVideoDetailViewHolder extends DataBindingHolder {

        /**
         * Starts true so that the first onSetDefault call binds its program.
         */
        private boolean live = true;
        private UIRedZoneProgram program;

        public RedZoneVideoDetailViewHolder(View itemView, DataBindingHandler<UIRedZoneProgram> handler) {
            super(itemView, handler);
        }

        @Override
        public void onViewDataBinding(Object object) {
            bindProgram((UIRedZoneProgram) object);
        }

        public boolean isLive() {
            return live;
        }

        public UIRedZoneProgram getProgram() {
            return program;
        }

        public void bindProgram(UIRedZoneProgram program) {
            if (program == null)
                return;

            live = ProgramUtil.isLive(program.getSource());

            // The flag is recomputed from the player's current state, overriding whatever the
            // caller set on the program.
            boolean isPlaying = isPlayingProgram(getInlineVideoAware().getVideoStatus(),
                    getInlineVideoAware().getPlayingMediaRequest(),
                    program.getSource());
            program.setPlaying(isPlaying);

            NLTrackingBasicParams trackingParams = new NLTrackingBasicParams();
            // For example, an archived program with season S and name N gives "archive:S:N".
            trackingParams.put("page_detail", live ? "live now" : "archive:" + program.getSeason() + ":" + program.getName());
            // composeCustomTrackingParams fills the fragment's trackingParams field and never
            // returns null, so that field is always merged in.
            if (composeCustomTrackingParams() != null) {
                trackingParams.putAll(RedZoneFragment.this.trackingParams);
            }
            // A page click is tracked on every bind, including rebinds triggered by
            // updatePlayback.
            NLTrackingHelper.tryTrackPageClick(RedZoneFragment.class, trackingParams);

            this.program = program;

            super.onViewDataBinding(program);
        }

        public void updatePlayback(NFLVideoController.NFLMediaRequest request) {

            if (program == null || program.getSource() == null)
                return;

            boolean isPlaying = isPlayingProgram(getInlineVideoAware().getVideoStatus(),
                    request,
                    program.getSource());
            program.setPlaying(isPlaying);

            // Rebinding recomputes the flag from the player's current request and tracks another
            // page click.
            bindProgram(program);
        }
    }

    private void restorePlayingState() {

        NFLInlineVideoAware inlineVideoAware = getInlineVideoAware();
        int videoStatus = inlineVideoAware.getVideoStatus();
        NFLVideoController.NFLMediaRequest playingRequest = inlineVideoAware.getPlayingMediaRequest();

        if (isPlayingRedZone(videoStatus, playingRequest)) {
            // The request's source is assumed to be an NLSProgram whenever its tag carries the
            // prefix.
            onSetDefault((NLSProgram) playingRequest.getSource());
        }
    }

    /**
     * Any request whose tag has the prefix counts, whichever program it is.
     */
    public static boolean isPlayingRedZone(int videoStatus,
                                           NFLVideoController.NFLMediaRequest request) {
        return videoStatus == 8
                && request != null && request.getTag() != null
                && request.getTag().startsWith(S_REDZONE_VIDEO_TAG_PREFIX);
    }

    /**
     * Strips the prefix from the tag and compares the rest with the program id. For example,
     * status 8, tag "REDZONE_42" and id "42" give true, and any other status gives false.
     */
    public static boolean isPlayingProgram(int videoStatus,
                                           NFLVideoController.NFLMediaRequest request,
                                           NLSProgram program) {
        boolean receive = false;

        if (videoStatus == 8
                && request != null && request.getTag() != null && program != null) {
            String tagStr = request.getTag();
            String programId = tagStr.replace(S_REDZONE_VIDEO_TAG_PREFIX, "");
            receive = TextUtils.equals(program.getId(), programId);
        }

        return receive;
    }

    /**
     * Everything added in onViewCreated is undone here before super: the presenter is destroyed,
     * the date listener, player callback and personal-load callback are removed, and observers are
     * cleared.
     */
    @Override
    public void onDestroyView() {
        if (categoryPresenter != null) {
            categoryPresenter.destroy();
            categoryPresenter = null;
        }
        if (dateComposite != null) {
            dateComposite.setOnItemSelectListener(null);
        }
        getInlineVideoAware().removePlayerCallback(playerCallback);
        PersonalManager.getDefault().unregisterPersonalLoadCallback(this);
        observers.clear();
        super.onDestroyView();
    }

    @Override
    public void onDataLoaded() {
        // Hides the cover shown by initViews.
        hideLoadingCoverView();
    }

    @Override
    public NLSProgram getSelectedItem() {
        // Null when nothing has been bound yet.
        return videoDetailHolder.getProgram() == null ? null : videoDetailHolder.getProgram().getSource();
    }

    @Override
    public void registerObserver(RedZoneObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterObserver(RedZoneObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void onSetDefault(NLSProgram item) {
        if (item == null)
            return;

        if (videoDetailHolder.isLive()) {
            videoDetailHolder.bindProgram(new UIRedZoneProgram(item,
                    isPlayingProgram(getInlineVideoAware().getVideoStatus(),
                            getInlineVideoAware().getPlayingMediaRequest(),
                            item)));
        }
        hideLoadingCoverView();
    }

    /**
     * One RedZonePagerFragment per category.
     */
    private class RedZonePagerAdapter extends NLFragmentPagerAdapter {

        private List<NLSCategory> categories;

        public RedZonePagerAdapter(FragmentManager fm, List<NLSCategory> dateList) {
            super(fm, AssistUtil.convertList(dateList));
            categories = dateList;
        }

        @Override
        public int getCount() {
            return categories == null ? 0 : categories.size();
        }

        @Override
        public INLPagerItem instantiatePagerFragmentItem(int position) {
            // Only the last page, which setupPager selects, is created with the flag true.
            return RedZonePagerFragment.newInstance(categories.get(position), position == categories.size() - 1);
        }
    }

    private final CategoryPresenter.CategoryPassiveView categoryCallback = new CategoryPresenter.CategoryPassiveView() {

        @Override
        public void onSubCategoryLoaded(UICategoryProgramsResponse response) {
            List<NLSCategory> categories = response.getSubCategories();

            if (categories != null) {
                // Reverses the response's own list in place before it reaches the pager.
                Collections.reverse(categories);
            }
            setupPager(categories);
        }

        @Override
        public void onError(VolleyError error) {
            // Load failures only show a message, so the loading cover stays up.
            showErrorMessage(AssistUtil.getErrorMsg(error));
        }
    };

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (dateComposite != null)
                dateComposite.setSelect(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private final RedZoneDateComposite.OnItemSelectListener dateSelectListener = new RedZoneDateComposite.OnItemSelectListener() {

        @Override
        public void onItemSelect(int position) {
            mViewPager.setCurrentItem(position);
        }
    };

    /**
     * Binds the program first, then opens its detail (skipped if it is already playing), then
     * notifies observers.
     */
    @Override
    public void onItemSelected(NLSProgram program) {
        if (program == null)
            return;

        // The false passed here is overwritten, because bindProgram recomputes the flag from the
        // player. This binding also sets the holder's live flag, which decides later onSetDefault
        // calls.
        videoDetailHolder.bindProgram(new UIRedZoneProgram(program, false));
        showProgramDetail(program);

        for (RedZoneObserver observer : observers) {
            observer.onSelectedItemChanged(program);
        }
    }

    private final DataBindingHandler<UIRedZoneProgram> programClickHandler = new DataBindingHandler<UIRedZoneProgram>() {

        @Override
        public void onItemClick(UIRedZoneProgram program) {
            handleProgramClick(program);
        }

        public void handleProgramClick(UIRedZoneProgram program) {
            if (program == null)
                return;

            showProgramDetail(program.getSource());
        }
    };

    /**
     * The detail last delivered by the dialog. It is kept because the PersonalManager callbacks
     * carry no program and open this one.
     */
    private NLSProgram detailProgram;

    @Override
    public void onDetailLoaded(NLSProgramDetailsResponse programDetailsResponse) {
        detailProgram = programDetailsResponse == null ? null : programDetailsResponse.getDetail();

        // When access is denied, a message is shown and nothing plays.
        if (!ProgramUtil.checkAccess(detailProgram)) {
            hideLoadingCircle();
            Toast.makeText(getActivity(), ProgramUtil.getErrorMessage(detailProgram), Toast.LENGTH_LONG).show();
        } else {
            String[] ids = {detailProgram.getId()};
            // A live state of Integer.MIN_VALUE takes the saved-progress path, and any other value
            // opens the program at once.
            boolean isLiveVideo = detailProgram.getLiveState() == Integer.MIN_VALUE;

            if (isLiveVideo) {
                // The answer arrives in onPersonalLoadSuccess or onPersonalLoadFailed. Both hide
                // the circle and open detailProgram.
                PersonalManager.getDefault().loadProgramContentByIds(ids);
            } else {
                hideLoadingCircle();
                UIProgram program = new UIProgram();
                program.setProgram(detailProgram);
                openProgram(program);
            }
        }
    }

    @Override
    public void onError(VolleyError error) {
        hideLoadingCircle();
        Toast.makeText(getActivity(), AssistUtil.getErrorMsg(error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPersonalLoadSuccess(NLSPListContentResponse response) {
        hideLoadingCircle();
        // With at least one entry, the first entry's completed flag and position go into the
        // user-personal data; otherwise the program opens without them.
        if (response != null && detailProgram != null
                && response.getContents() != null && !response.getContents().isEmpty()) {
            UIProgram program = new UIProgram();
            program.setProgram(detailProgram);
            UIUserPersonal uiUserPersonal = new UIUserPersonal();
            uiUserPersonal.setCompleted(response.getContents().get(0).getCompleted());
            uiUserPersonal.setPosition(response.getContents().get(0).getPosition());
            program.setUserPersonal(uiUserPersonal);
            openProgram(program);
        } else {
            UIProgram program = new UIProgram();
            program.setProgram(detailProgram);
            openProgram(program);
        }
    }

    @Override
    public void onPersonalLoadFailed(boolean needLogin) {
        // A failed load still opens the program, just without saved progress.
        hideLoadingCircle();
        UIProgram program = new UIProgram();
        program.setProgram(detailProgram);
        openProgram(program);
    }
}
