/*
 * Shows one program's details, plays it inline and lists related programs that can be opened in
 * place. Loading runs in stages. loadProgram asks the presenter for the detail, and mPresenterView
 * stores it in mDetail, fills the related list and asks PersonalManager for the user's data on
 * that id. The fragment is registered for PersonalManager load results, and onPersonalLoadSuccess
 * or onPersonalLoadFailed then builds mCurrentProgram, renders its text and starts playback. Page
 * START and STOP tracking events bracket each loaded detail, and the registrations and presenter
 * set up in onViewCreated are released in onDestroyView.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.assists.helper.MediaRequestHelper;
import com.garlavo.android.nfl.presenter.ProgramDetailPresenter;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.model.UIUserPersonal;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;
import com.garlavo.android.nfl.ui.widget.adapter.ProgramAdapter;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.android.tracking.core.NLTracking;
import com.garlavo.android.tracking.core.param.event.NLTrackingPageParams;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.bean.NLSProgram;
import com.garlavo.services.personalize.response.NLSPListContentResponse;
import com.garlavo.services.response.NLSProgramDetailsResponse;

public class ProgramDetailFragment extends NFLBaseVideoFragment implements View.OnClickListener, PersonalManager.PersonalChangedLocalCallBack, PersonalManager.PersonalLoadCallBack {

    @BindView(R.id.play_button)
    View mPlayBtn;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.program_more_videos)
    NLTextView mMoreVideo;
    @BindView(R.id.program_category)
    NLTextView mProgramCategory;
    @BindView(R.id.program_name)
    NLTextView mProgramName;
    @BindView(R.id.program_date)
    NLTextView mProgramDate;
    @BindView(R.id.detail_share_btn)
    View mShareBtn;

    private ProgramDetailPresenter mPresenter;
    private RelatedProgramAdapter mRelatedAdapter;

    /**
     * Holds the last detail returned by the presenter. Tracking reads it, and the personal-load
     * callbacks wrap it in a new UIProgram.
     */
    private NLSProgram mDetail;
    /**
     * Stays null until a personal-load callback runs, and onClick ignores taps while it is null.
     */
    private UIProgram mCurrentProgram;
    private UIProgram program;

    public static ProgramDetailFragment newInstance(UIProgram program) {
        ProgramDetailFragment fragment = new ProgramDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("nfl.app.key.extra.program", program);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_program_detail, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // initViews must run first because loadProgram calls the presenter that initViews creates.
        loadProgram(((UIProgram)getArguments().getSerializable("nfl.app.key.extra.program")).getProgram().getSeoName());
        program = (UIProgram)getArguments().getSerializable("nfl.app.key.extra.program");
        // Paired with the two unregistrations in onDestroyView.
        PersonalManager.getDefault().registerPersonalChangeLocalCallBack(this);
        PersonalManager.getDefault().registerPersonalLoadCallback(this);
    }

    private void initViews() {
        mShareBtn.setOnClickListener(this);
        mPresenter = new ProgramDetailPresenter(mPresenterView);
        mMoreVideo.setLocalizationText("nl.p.program.morevideo");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mRelatedAdapter = new RelatedProgramAdapter(LayoutInflater.from(getActivity())));
        mPlayBtn.setOnClickListener(this);
    }

    private void loadProgram(String seoName) {
        // A null name skips the whole load, leaving the spinner and the current fields unchanged.
        if (seoName != null) {
            innerRelease();
            showLoadingCircle();
            mPresenter.loadProgramDetail(seoName);
        }
    }

    /**
     * Fills the header: the category view gets the program's name and the name view gets its
     * description.
     */
    private void showProgram(UIProgram program) {
        if (program != null) {
            mCurrentProgram = program;
            mProgramCategory.setText(program.getName());
            mProgramName.setText(program.getDescription());

            // The runtime text only decides whether the date line gets a bullet and runtime
            // suffix. Either way, the release date is converted from the millisecond timestamp
            // pattern to a short month, day and year form.
            String runtime = program.getProgram() != null ? program.getProgram().getRuntimeHours() : null;
            runtime =  ProgramUtil.parserRuntimeHours(runtime);
            if(!TextUtils.isEmpty(runtime)){
                String date = program.getProgram() != null ? program.getProgram().getReleaseDate() : null;
                date = DateManager.NLDates.convert(date, "yyyy-MM-dd'T'hh:mm:ss.SSS", "MMM dd, yyyy");
                mProgramDate.setText(date + " \u2022 " + program.getProgram().getRuntimeHours());
            }else{
                String date = program.getProgram() != null ? program.getProgram().getReleaseDate() : null;
                date = DateManager.NLDates.convert(date, "yyyy-MM-dd'T'hh:mm:ss.SSS", "MMM dd, yyyy");
                mProgramDate.setText(date);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons need a loaded program, so taps before the personal-load step finishes do
        // nothing.
        if (this.mCurrentProgram == null) {
            return;
        }

        if (v == mPlayBtn) {
            playProgram(this.mCurrentProgram);
        } else if (v == mShareBtn) {
            ProgramUtil.share(getActivity(), v, mCurrentProgram.getProgram() != null ? mCurrentProgram.getProgram() : null, PersonalManager.PAGE_PROGRAM_DETAIL);
        }
    }

    private void playProgram(UIProgram program) {
        NLSProgram item = program != null ? (program.getProgram() != null ? program.getProgram() : null) : null;
        // When access is denied, a long toast shows the item's error text; otherwise playback
        // starts only while the fragment is attached to an activity.
        if (!ProgramUtil.checkAccess(item)) {
            Toast.makeText(getActivity(), ProgramUtil.getErrorMessage(program != null ? program.getProgram() : null), Toast.LENGTH_LONG).show();
        } else if (getActivity() != null) {
            // The media request is built for the nflnetwork source and placed in
            // mVideoPlayerPlaceHolder, seeking to the program's watch-history position.
            openMedia(
                    new InlineVideoLayout.VideoInfoPack.Builder(
                            MediaRequestHelper.makeMediaRequest(
                                    getActivity(),
                                    program.getProgram(),
                                    "nflnetwork"
                            ), mVideoPlayerPlaceHolder).seekPos(program.getWatchHistoryPosition()).build());
        }
    }

    @Override
    public void onDestroyView() {
        mPresenter.destroy();
        PersonalManager.getDefault().unRegisterPersonalChangeLocalCallBack(this);
        PersonalManager.getDefault().unregisterPersonalLoadCallback(this);
        // Sends the STOP event with whatever detail was last loaded.
        trackPageStop();
        super.onDestroyView();
    }

    private final ProgramDetailPresenter.ProgramDetailPassiveView mPresenterView = new ProgramDetailPresenter.ProgramDetailPassiveView() {
        @Override
        public void onDetailLoaded(NLSProgramDetailsResponse response) {
            mDetail = response.getDetail();
            // START is tracked for every response, including one without a detail, in which case
            // its id and name are empty strings.
            trackPageStart();
            // A response without a detail hides the spinner here because no personal load follows,
            // then reports an error with a null VolleyError.
            if (mDetail == null) {
                hideLoadingCircle();
                onError(null);
            } else {
                String[] ids = {mDetail.getId()};
                // Requests the user's data for this single id, and the fragment's registered load
                // callbacks handle the result.
                PersonalManager.getDefault().loadProgramContentByIds(ids);
                mRelatedAdapter.setData(ProgramAdapter.convert(mDetail.getRelatedCategory(), null));
            }
        }

        @Override
        public void onError(VolleyError error) {
            showErrorMessage(AssistUtil.getErrorMsg(error));
        }
    };

    @Override
    protected String getPageTag() {
        return "ProgramDetailFragment";
    }

    private void trackPageStart() {
        addTrackingParams(new NLTrackingPageParams("detail", "START", "video"));
    }

    private void trackPageStop() {
        addTrackingParams(new NLTrackingPageParams("detail", "STOP", "video"));
    }

    /**
     * Adds the fields shared by START and STOP events; a null mDetail yields an empty id and name.
     */
    private void addTrackingParams(NLTrackingPageParams params) {
        params.put("page_detail", "index");
        params.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        params.put("id", mDetail == null ? "" : mDetail.getId());
        params.put("name", mDetail == null ? "" : mDetail.getName());
        NLTracking.getInstance().trackPage(params);
    }

    private ProgramDataBindingHandler<UIProgram> itemClickHandler = new ProgramDataBindingHandler<UIProgram>() {
        @Override
        public void onItemClick(UIProgram item) {
            // STOP goes out before the load, so it carries the previous program's id and name, and
            // the new program's START follows when its detail arrives.
            trackPageStop();
            loadProgram(item.getProgram().getSeoName());
        }

        @Override
        public void onMoreItemClick(View v, UIProgram item) {

        }
    };

    /**
     * Rows use the related-video layout and send clicks to itemClickHandler, which reloads this
     * fragment with the tapped program.
     */
    private class RelatedProgramAdapter extends DataBindingAdapter<UIProgram> {
        RelatedProgramAdapter(LayoutInflater inflater) {
            super(inflater);
        }

        @Override
        public DataBindingHolder<UIProgram> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new DataBindingHolder<>(inflater.inflate(R.layout.item_program_related_video, parent, false), itemClickHandler);
        }
    }


    /**
     * Shows the favorite-added toast for message 10 and the favorite-removed toast for any other
     * code, but only while the fragment has an activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (getActivity() != null) {
                if (msg.what == 10) {
                    Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.programaddsuccess"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.programremovesuccess"), Toast.LENGTH_LONG).show();
                }
            }
            super.handleMessage(msg);
        }
    };


    @Override
    public void onPersonalChange(PersonalManager.PersonalInfo personal) {
        // Returns early until initViews has created the adapter.
        if (personal == null || mRelatedAdapter == null) {
            return;
        }
        String dataID = personal.getId();
        boolean successed = personal.isAdd();
        if (personal.isWatchList()) {
            // Removing the pending message before queuing a new one collapses changes made within
            // one second into a single toast. For example, three quick adds show one add message,
            // one second after the last add.
            if (successed) {
                messageHandler.removeMessages(10);
                android.os.Message message = messageHandler.obtainMessage(10);
                messageHandler.sendMessageDelayed(message, 1000);
            } else {
                messageHandler.removeMessages(11);
                android.os.Message message = messageHandler.obtainMessage(11);
                messageHandler.sendMessageDelayed(message, 1000);
            }
        } else {
            // Other changes only matter for the shown program. They replace its user data with a
            // new object that holds just the reported position.
            if (mCurrentProgram != null && mCurrentProgram.getProgramId() != null && mCurrentProgram.getProgramId().equals(dataID)) {
                UIUserPersonal uiUserPersonal = new UIUserPersonal();
                uiUserPersonal.setPosition(personal.getPosition());
                mCurrentProgram.setUserPersonal(uiUserPersonal);
            }
        }
    }

    @Override
    public void onPersonalLoadSuccess(NLSPListContentResponse data) {
        // Both branches wrap mDetail in a new UIProgram, show it, start it and keep it as
        // mCurrentProgram. Only this branch attaches the first entry's completed flag and
        // position.
        hideLoadingCircle();
        // Only the first entry is used. It must be an NLSPUserPersonalization, or reading it throws.
        if (data != null && data.getContents() != null && !data.getContents().isEmpty()) {
            UIProgram uiProgram = new UIProgram();
            uiProgram.setProgram(mDetail);
            UIUserPersonal uiUserPersonal = new UIUserPersonal();
            uiUserPersonal.setCompleted(data.getContents().get(0).getCompleted());
            uiUserPersonal.setPosition(data.getContents().get(0).getPosition());
            uiProgram.setUserPersonal(uiUserPersonal);
            showProgram(uiProgram);
            playProgram(uiProgram);
            mCurrentProgram = uiProgram;
        }else{
            UIProgram uiProgram = new UIProgram();
            uiProgram.setProgram(mDetail);
            playProgram(uiProgram);
            mCurrentProgram = uiProgram;
            showProgram(uiProgram);
        }
    }

    @Override
    public void onPersonalLoadFailed(boolean isFailureCallBack) {
        // On failure the bare detail is used without user data, so the program is still shown and
        // played.
        hideLoadingCircle();
        UIProgram uiProgram = new UIProgram();
        uiProgram.setProgram(mDetail);
        playProgram(uiProgram);
        mCurrentProgram = uiProgram;
        showProgram(uiProgram);
    }

}
