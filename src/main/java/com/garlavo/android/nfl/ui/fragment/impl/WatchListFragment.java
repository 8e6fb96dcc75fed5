/*
 * Shows the user's watch list as a paging list of programs. Selecting the page binds a presenter
 * and asks it for the first batch, which comes back through onPlayListVideoLoad. Scrolling to the
 * end makes the recycler view call onPagingRequested, which asks the presenter for the next slice
 * of ids and appends the reply through responseListener. The PersonalManager singleton supplies
 * the id list and paging position, and pushes watch list and other personal changes back through
 * onPersonalChange, which rebuilds or patches the adapter. Callbacks are registered in
 * onActivityCreated and removed in onDestroyView, so the recycler view must already be bound when
 * onActivityCreated runs.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.presenter.PlayerListPresenter;
import com.garlavo.android.nfl.ui.activity.impl.ProgramDetailActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.model.UIUserPersonal;
import com.garlavo.android.nfl.ui.passiveview.PlayListPassiveView;
import com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler;
import com.garlavo.android.nfl.ui.widget.adapter.ProgramAdapter;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.android.nlwidgetkit.customrecyclerview.INLPagingLayout;
import com.garlavo.android.nlwidgetkit.customrecyclerview.NLPagingRecyclerView;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.assist.VolleyListener;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.response.NLSProgramsResponse;

import java.util.ArrayList;
import java.util.List;

@PageTracking(category = "landing", pageDetail = "watchlist", pageName = "nfl network", isActionClick = true)
public class WatchListFragment extends NFLBaseFragment implements PersonalManager.PersonalChangedCallback, PersonalManager.PersonalChangedLocalCallBack, PlayListPassiveView, INLPagingLayout.OnPagingRequestedListener {

    /**
     * Created lazily by the first load or paging request and reused afterwards.
     */
    private PlayerListPresenter presenter;

    private ProgramAdapter adapter;

    /**
     * Programs loaded so far, in the order ProgramUtil.getPlayList returned them. A first load
     * replaces the list and each later page extends it; it stays null until the first non-empty
     * load.
     */
    private List<UIProgram> programs;

    /**
     * Built on first use and reused, so each tracking call overwrites the same entry instead of
     * allocating a new map.
     */
    private NLTrackingBasicParams trackingParams;

    /**
     * Assigned by WatchListFragment_ViewBinding from the category_recycler_view id.
     */
    @BindView(R.id.category_recycler_view)
    NLPagingRecyclerView mRecyclerView;

    public static WatchListFragment newInstance() {
        return new WatchListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_watch_list, container, false);
    }

    /**
     * Runs after the view is inflated and bound, which initRecyclerView needs. Both
     * PersonalManager registrations here are undone in onDestroyView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initRecyclerView();

        // PersonalManager
        PersonalManager.getDefault().registerPersonalChangeLocalCallBack(this);
        PersonalManager.getDefault().registerPersonalChangeCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reloads from scratch each time the page is selected, so a returning user sees the current
     * list; loading starts before the base class is notified.
     */
    @Override
    public void onPageSelected() {
        loadPlayList();
        super.onPageSelected();
    }

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        if(trackingParams == null) {
            trackingParams = new NLTrackingBasicParams();
        }
        // Recomputed on every call, so tracking reflects the favorites at the moment it is
        // composed.
        trackingParams.put("favorites_list", PersonalManager.getDefault().getFavoriteStringForTracking());
        return trackingParams;
    }

    /**
     * Enables paging and routes end-of-list requests to onPagingRequested, with the given layout
     * shown as the loading indicator. Row clicks go to programClickHandler.
     */
    private void initRecyclerView() {
        mRecyclerView.setPagingEnabled(true);
        //set adapter
        adapter = new ProgramAdapter(LayoutInflater.from(getActivity()), programClickHandler,false);
        mRecyclerView.setOnPagingRequestedListener(this);
        mRecyclerView.setIndicator(R.layout.comp_category_programs_loading);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * The loading cover stays up until onPlayListVideoLoad receives a non-empty result; on an
     * empty one the error message replaces it. bindView is called on every load, before
     * loadPlayList.
     */
    private void loadPlayList() {
        showLoadingCoverView();
        if (presenter == null) {
            presenter = new PlayerListPresenter();
        }
        presenter.bindView(this);
        presenter.loadPlayList();
    }

    /**
     * Shows a generic message from AssistUtil.getErrorMsg given null, whatever the exception is.
     */
    @Override
    public void onError(Exception error) {
        showErrorMessage(AssistUtil.getErrorMsg(null));
    }

    /**
     * The message comes from a fresh NoConnectionError, so it reads as AssistUtil words that error
     * type.
     */
    @Override
    public void onNoConnectionError(String errorMsg) {
        showErrorMessage(AssistUtil.getErrorMsg(new NoConnectionError()));
    }

    @Override
    public void onPlayListVideoLoad(NLSProgramsResponse response) {
        // The reply can arrive after the fragment is detached; nothing is touched then.
        if (getActivity() != null) {
            mRecyclerView.setLoading(false);
            // A null response, a null list or an empty list all lead to the no-program message,
            // passed as its localization key.
            if (response!= null && response.getPrograms() != null && !response.getPrograms().isEmpty()) {
                hideLoadingCoverView();
                // Replaces the whole list, so pages appended earlier are dropped on a reload.
                programs = ProgramUtil.getPlayList(response.getPrograms());
                adapter.setPrograms(programs);
                // hasFavoritePaging decides whether further paging requests fire.
                mRecyclerView.setMore(PersonalManager.getDefault().hasFavoritePaging());
            } else {
                showErrorMessage("nl.p.favorite.havenoprogram");
            }
        }
    }

    /**
     * Tears down in reverse of setup: stop the presenter, unregister both callbacks, cancel the
     * shared manager's request, then let the base class release the view.
     */
    @Override
    public void onDestroyView() {
        if (null != presenter) {
            presenter.destroy();
        }

        // PersonalManager
        PersonalManager.getDefault().unRegisterPersonalChangeLocalCallBack(this);
        PersonalManager.getDefault().unregisterPersonalChangeCallback(this);
        PersonalManager.getDefault().destroyRequest();

        super.onDestroyView();

    }

    /**
     * A row tap opens the program detail screen; the more button shares the program, tagged with
     * the watch list page.
     */
    private final ProgramDataBindingHandler<UIProgram> programClickHandler = new ProgramDataBindingHandler<UIProgram>() {

        @Override
        public void onItemClick(UIProgram program) {
            openProgramDetail(program);
        }

        @Override
        public void onMoreItemClick(View anchor, UIProgram program) {
            shareProgram(anchor, program);
        }

        public void openProgramDetail(UIProgram program) {
            ProgramDetailActivity.startActivity(WatchListFragment.this.getActivity(), program);
        }

        public void shareProgram(View anchor, UIProgram program) {
            ProgramUtil.share(WatchListFragment.this.getActivity(), anchor, program.getProgram(), PersonalManager.PAGE_WATCH_LIST);
        }
    };

    // what 10: program added, 11: program removed
    private Handler messageHandler = new Handler() {
        // Code 10 shows the add-success toast; any other code shows the remove-success toast.
        // Nothing shows once the fragment is detached.
        @Override
        public void handleMessage(Message msg) {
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

    /**
     * Orders loaded programs by PersonalManager's play list ids. Example: ids [b, a] with programs
     * [a, b, c] gives [b, a]; an id whose program is not loaded yet is left out. Returns an empty
     * list when either side is null or empty. The nested loops cost ids times programs
     * comparisons.
     */
    public List<UIProgram> getPlayListProgram() {
        List<UIProgram> listPrograms = new ArrayList<>();
        ArrayList<String> playlist = PersonalManager.getDefault().getPlayList();

        if (playlist != null && playlist.size() > 0 && programs != null && !programs.isEmpty()) {
            for (String play : playlist) {
                for (UIProgram program : programs) {
                    if (play.equals(program.getProgramId())) {
                        listPrograms.add(program);
                    }
                }
            }
        }

        return listPrograms;

    }

    @Override
    public void onPagingRequested() {
        loadMorePrograms();
    }

    /**
     * The presenter is created here too, in case paging comes before the first load. The next id
     * slice is taken from the play list at the manager's current paging position, and the reply
     * goes to responseListener rather than the passive view.
     */
    private void loadMorePrograms() {
        if (presenter == null) {
            presenter = new PlayerListPresenter();
        }
        PersonalManager personalManager = PersonalManager.getDefault();
        presenter.loadPrograms(personalManager.getProgramIdArrByPosition(personalManager.getPlayListPagingPosition(), personalManager.getPlayList()), responseListener);
    }

    private VolleyListener<NLSProgramsResponse> responseListener = new VolleyListener<NLSProgramsResponse>() {
        @Override
        public void onResponse(NLSProgramsResponse response) {
            // A null response only refreshes the more flag below.
            if (response != null) {
                List<UIProgram> results = ProgramUtil.getPlayList(response.getPrograms());
                // Appending here keeps getPlayListProgram able to match programs from later pages.
                if(null != results && !results.isEmpty()) programs.addAll(results);
                adapter.addMorePrograms(results);
            }
            mRecyclerView.setMore(PersonalManager.getDefault().hasFavoritePaging());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            if (getActivity() != null) {
                mRecyclerView.setLoading(false);
                // A failed later page keeps the programs already shown.
                Toast.makeText(getActivity(), AssistUtil.getErrorMsg(error), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * A watch list change on page type 4 rebuilds the adapter in play list order, or shows the
     * no-program message, then queues a toast. Any other change finds the first shown program with
     * the same id, gives it a new UIUserPersonal carrying the reported position, and resets the
     * adapter.
     */
    @Override
    public void onPersonalChange(PersonalManager.PersonalInfo personalInfo) {
        if (personalInfo != null) {

            int type = personalInfo.getPage();
            boolean checked = personalInfo.isAdd();
            String programId = personalInfo.getId();

            if (personalInfo.isWatchList()) {
                if (type == 4 && adapter != null) {
                    if (!getPlayListProgram().isEmpty()) {
                        adapter.setPrograms(getPlayListProgram());
                    } else {
                        showErrorMessage("nl.p.favorite.havenoprogram");
                    }
                    // Removing the pending message first means rapid toggles within the 1000 ms
                    // delay yield one toast of each kind, shown a second after the last change.
                    if (checked) {
                        messageHandler.removeMessages(10);
                        Message message = messageHandler.obtainMessage(10);
                        messageHandler.sendMessageDelayed(message, 1000);
                    } else {
                        messageHandler.removeMessages(11);
                        Message message = messageHandler.obtainMessage(11);
                        messageHandler.sendMessageDelayed(message, 1000);
                    }
                }
            } else {
                if (adapter != null) {
                    List<UIProgram> tempPrograms = adapter.getProgramList();
                    if (null != tempPrograms && !tempPrograms.isEmpty()) {
                        for (UIProgram tempProgram : tempPrograms) {
                            if (programId != null && programId.equals(tempProgram.getProgramId())) {
                                UIUserPersonal userPersonal = new UIUserPersonal();
                                userPersonal.setPosition(personalInfo.getPosition());
                                tempProgram.setUserPersonal(userPersonal);
                                tempProgram.setUserPersonal(userPersonal);
                                adapter.setPrograms(tempPrograms);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Left empty; this screen updates only in onPersonalChange.
     */
    @Override
    public void onPersonalChangeSuccess(int page, boolean add, String id) {

    }

    @Override
    public void onPersonalChangeFailed(int page, boolean add, String id) {

    }
}
