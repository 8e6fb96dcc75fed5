/*
 * Shows the programs of one category in a paging list, with a spinner of subcategories when the
 * category has them. On view creation, the category from the arguments is sent to
 * CategoryPresenter. If the response lists subcategories, they fill the spinner, and each
 * selection asks CategoryPagingPresenter for that subcategory's programs. Otherwise the programs
 * are shown directly, and the paging presenter gets the seo name for later pages. Paging results
 * either append to or replace the adapter contents, depending on whether their seo name matches
 * the adapter's. PersonalManager changes update a listed program's progress or, for watch-list
 * changes, show a delayed toast.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.presenter.CategoryPagingPresenter;
import com.garlavo.android.nfl.presenter.CategoryPresenter;
import com.garlavo.android.nfl.ui.activity.impl.CategoryActivity;
import com.garlavo.android.nfl.ui.activity.impl.ProgramDetailActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UICategoryProgramsResponse;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.model.UIUserPersonal;
import com.garlavo.android.nfl.ui.widget.NFLLoadingLayout;
import com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler;
import com.garlavo.android.nfl.ui.widget.adapter.ProgramAdapter;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.android.nlwidgetkit.customrecyclerview.INLPagingLayout;
import com.garlavo.android.nlwidgetkit.customrecyclerview.NLPagingRecyclerView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSCategory;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends NFLBaseFragment implements PersonalManager.PersonalChangedLocalCallBack {

    @BindView(R.id.season_spinner)
    Spinner mSeasonSpinner;
    @BindView(R.id.category_recycler_view)
    NLPagingRecyclerView mRecyclerView;
    @BindView(R.id.nfl_global_loading_layout)
    NFLLoadingLayout mLoadingLayout;

    private CategoryPresenter presenter;
    private CategoryPagingPresenter pagingPresenter;

    private NLSCategory category;
    /**
     * Set only from a response that carries subcategories, and indexed by spinner position, so its
     * order must match the spinner titles built from it.
     */
    private List<NLSCategory> subCategories;

    private ProgramAdapter adapter;


    /**
     * The argument key written here must match the one read back in onViewCreated.
     */
    public static CategoryFragment newInstance(NLSCategory category) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("nfl.app.key.extra.category", category);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The category must have been supplied through newInstance, because its seo name is needed
        // for the first request below.
        category = (NLSCategory) getArguments().getSerializable("nfl.app.key.extra.category");
        setupViews();
        // Both presenters answer through the passive views below. The first request goes to
        // CategoryPresenter, while spinner selections and scroll paging go to
        // CategoryPagingPresenter.
        presenter = new CategoryPresenter(categoryPassiveView);
        pagingPresenter = new CategoryPagingPresenter(pagingPassiveView);
        showLoadingCoverView();
        presenter.loadSubCategory(category.getSeoName(), false);
        // Undone in onDestroy, together with releasing both presenters.
        PersonalManager.getDefault().registerPersonalChangeLocalCallBack(this);
    }

    private void setupViews() {
        mSeasonSpinner.setOnItemSelectedListener(seasonSelectedListener);
        mRecyclerView.setPagingEnabled(true);
        mRecyclerView.setOnPagingRequestedListener(pagingListener);
        mRecyclerView.setIndicator(R.layout.comp_category_programs_loading);
        adapter = new ProgramAdapter(LayoutInflater.from(getActivity()), programBindingHandler, false);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Lets a failed paging request keep an already filled list instead of covering it with an
     * error.
     */
    private boolean hasPrograms() {
        return adapter != null && adapter.getItemCount() > 0;
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        pagingPresenter.destroy();
        PersonalManager.getDefault().unRegisterPersonalChangeLocalCallBack(this);
        PersonalManager.getDefault().destroyRequest();
        super.onDestroy();
    }

    private final INLPagingLayout.OnPagingRequestedListener pagingListener = new INLPagingLayout.OnPagingRequestedListener() {
        @Override
        public void onPagingRequested() {
            // Results arrive in pagingPassiveView, which appends them when their seo name matches
            // the adapter's current one.
            pagingPresenter.loadMore();
        }
    };

    private final AdapterView.OnItemSelectedListener seasonSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            showLoadingCoverView();
            // The spinner position indexes subCategories directly. This local shadows the field,
            // and pagingPassiveView still tags programs with the field's parent category name.
            NLSCategory category = subCategories.get(position);
            pagingPresenter.loadSubCategory(category.getSeoName(), false);
            if (getActivity() instanceof CategoryActivity) {
                ((CategoryActivity) getActivity()).onSubCategoryChanged(category.getName());
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Handles the first response, which carries either subcategories, a program list, or neither.
     */
    private final CategoryPresenter.CategoryPassiveView categoryPassiveView = new CategoryPresenter.CategoryPassiveView() {
        @Override
        public void onSubCategoryLoaded(UICategoryProgramsResponse uiCategoryProgramsResponse) {
            hideLoadingCoverView();
            mRecyclerView.setLoading(false);
            // Subcategories take precedence: any programs in the same response are ignored.
            // Setting the spinner adapter normally makes the spinner report its first entry as
            // selected, which starts the first program load.
            if (uiCategoryProgramsResponse.getSubCategories() != null) {
                mSeasonSpinner.setVisibility(View.VISIBLE);
                subCategories = uiCategoryProgramsResponse.getSubCategories();
                List<String> subTitle = new ArrayList<>();
                for (NLSCategory category : uiCategoryProgramsResponse.getSubCategories()) {
                    subTitle.add(category.getName());
                }
                mSeasonSpinner.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.item_program_season_spinner, subTitle));
                // The parent list itself is not paged, since programs come from the selected
                // subcategory.
                mRecyclerView.setMore(false);
            } else if (uiCategoryProgramsResponse.getUiProgramList() != null) {
                // Tells the paging presenter which category later loadMore calls continue from.
                pagingPresenter.setSeoName(uiCategoryProgramsResponse.getSeoName());
                mSeasonSpinner.setVisibility(View.GONE);
                List<UIProgram> programs = new ArrayList<>();
                programs = uiCategoryProgramsResponse.getUiProgramList();
                if (!programs.isEmpty()) {
                    for (UIProgram uiProgram : programs) {
                        uiProgram.setCategoryName(category.getName());
                    }
                }
                // Recording the seo name lets pagingPassiveView tell a next page (append) from a
                // different category (replace).
                adapter.setCategory(uiCategoryProgramsResponse.getSeoName());
                adapter.setPrograms(programs);
                mRecyclerView.setMore(AssistUtil.hasMore(uiCategoryProgramsResponse.getPaging()));
            } else this.onError(null);
        }

        @Override
        public void onError(VolleyError error) {
            mSeasonSpinner.setVisibility(View.GONE);
            showErrorMessage(AssistUtil.getErrorMsg(error));
        }
    };
    /**
     * Serves both spinner loads and scroll paging, so it decides between appending and replacing
     * by seo name.
     */
    private final CategoryPresenter.CategoryPassiveView pagingPassiveView = new CategoryPresenter.CategoryPassiveView() {
        @Override
        public void onSubCategoryLoaded(UICategoryProgramsResponse uiCategoryProgramsResponse) {
            hideLoadingCoverView();
            mRecyclerView.setLoading(false);
            // Paging state comes from the response, even when it holds no programs.
            mRecyclerView.setMore(AssistUtil.hasMore(uiCategoryProgramsResponse.getPaging()));
            List<UIProgram> programs = uiCategoryProgramsResponse.getUiProgramList();
            if (programs != null && !programs.isEmpty()) {
                for (UIProgram uiProgram : programs) {
                    uiProgram.setCategoryName(category.getName());
                }
                // For example, if the adapter holds page one of "season-a", a response for
                // "season-a" is appended. After the spinner switches to "season-b", the names
                // differ and the list is replaced.
                if (TextUtils.equals(uiCategoryProgramsResponse.getSeoName(), adapter.getCategorySeoName()))
                    adapter.addMorePrograms(programs);
                else adapter.setPrograms(programs);
                adapter.setCategory(uiCategoryProgramsResponse.getSeoName());
            } else {
                // An empty page shows an error only if nothing is listed. Clearing the category
                // makes the next non-empty response replace rather than append.
                this.onError(null);
                adapter.setCategory(null);
            }
        }

        @Override
        public void onError(VolleyError error) {
            hideLoadingCoverView();
            mRecyclerView.setLoading(false);
            // A failed load-more keeps the existing list visible and shows no message.
            if (!hasPrograms()) showErrorMessage(AssistUtil.getErrorMsg(error));
        }
    };

    /**
     * The handler is raw, so each callback casts its object to UIProgram.
     */
    private final ProgramDataBindingHandler<UIProgram> programBindingHandler = new ProgramDataBindingHandler() {
        @Override
        public void onItemClick(Object object) {
            UIProgram program = (UIProgram) object;
            openProgramDetail(program);
        }

        @Override
        public void onMoreItemClick(View v, Object value) {
            UIProgram program = (UIProgram) value;
            shareProgram(v, program);
        }

        public void openProgramDetail(UIProgram program) {
            ProgramDetailActivity.startActivity(getActivity(), program);
        }

        public void shareProgram(View view, UIProgram program) {
            // The share is reported with the category page constant.
            ProgramUtil.share(getActivity(), view, program.getProgram(), PersonalManager.PAGE_CATEGORY);
        }
    };

    @Override
    public void onPersonalChange(PersonalManager.PersonalInfo info) {
        if (info == null || adapter == null)
            return;
        String pid = info.getId();
        boolean _info = info.isAdd();
        // Watch-list changes are debounced. A pending message with the same code is removed and a
        // new one is posted 1000 ms later, so several adds within a second give a single toast.
        // Code 10 means add and 11 means remove.
        if (info.isWatchList()) {
            if (_info) {
                watchListHandler.removeMessages(10);
                Message message = watchListHandler.obtainMessage(10);
                watchListHandler.sendMessageDelayed(message, 1000);
            } else {
                watchListHandler.removeMessages(11);
                Message message = watchListHandler.obtainMessage(11);
                watchListHandler.sendMessageDelayed(message, 1000);
            }
        } else {
            // Progress changes replace the personal data of the first program whose id matches.
            // The list is then reset so the adapter redraws.
            List<UIProgram> programList = adapter.getProgramList();
            if (programList == null || programList.isEmpty()) return;
            for (UIProgram program : programList) {
                if (pid != null && pid.equals(program.getProgramId())) {
                    UIUserPersonal uiUserPersonal = new UIUserPersonal();
                    uiUserPersonal.setPosition(info.getPosition());
                    // Completion is set only when the change says it is complete, otherwise the
                    // new object keeps its default.
                    if (info.complete()) uiUserPersonal.setCompleted(1);
                    program.setUserPersonal(uiUserPersonal);
                    break;
                }
            }
            // Reset even when no program matched.
            adapter.setPrograms(programList);
        }
    }

    private Handler watchListHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // No toast is shown once the fragment has no activity. Code 10 shows the add message,
            // and any other code shows the remove message.
            if (getActivity() == null) {
            } else {
                if (msg.what == 10) {
                    Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.programaddsuccess"), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.programremovesuccess"), Toast.LENGTH_LONG).show();
                }
            }
            super.handleMessage(msg);
        }
    };

}
