/*
 * Shows one category's programs on a tablet, choosing between two layouts based on what the first
 * reply holds. After the activity is created, the paging presenter fetches the category. If the
 * reply holds programs, the main list becomes a four-column grid that pages through loadMore. If
 * it holds subcategories instead, the list becomes vertical rows, and a second presenter fetches
 * each subcategory. Each row gets its own horizontal paging list and presenter, and that presenter
 * is bound only while the row is attached to the window. Personal changes either queue a delayed
 * toast for watch-list edits or patch the watch progress of matching row programs.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.presenter.CategoryPagingPresenter;
import com.garlavo.android.nfl.presenter.CategoryPresenter;
import com.garlavo.android.nfl.ui.activity.impl.ProgramDetailActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.model.UICategoryProgramsResponse;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.model.UIUserPersonal;
import com.garlavo.android.nfl.ui.widget.GridLayoutDivider;
import com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler;
import com.garlavo.android.nfl.ui.widget.adapter.ProgramAdapter;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.android.nfl.util.ViewUtil;
import com.garlavo.android.nlwidgetkit.customrecyclerview.INLPagingLayout;
import com.garlavo.android.nlwidgetkit.customrecyclerview.NLPagingRecyclerView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSCategory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CategoryTabletFragment extends NFLBaseFragment implements PersonalManager.PersonalChangedLocalCallBack{

    private NLSCategory category;

    @BindView(R.id.category_recycler_view) NLPagingRecyclerView mRecyclerView;

    private CategoryPagingPresenter pagingPresenter;
    private CategoryPresenter categoryPresenter;
    private ProgramAdapter programAdapter;
    private CategoryAdapter categoryAdapter;

    /**
     * Stores the category in the arguments under the key that onViewCreated reads back, so the
     * fragment can be rebuilt from its arguments alone.
     */
    public static CategoryTabletFragment newInstance(NLSCategory category) {
        CategoryTabletFragment fragment = new CategoryTabletFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable("nfl.app.key.extra.category", category);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_category, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read here because onActivityCreated, which runs after onViewCreated, uses category to
        // start the first request.
        category = (NLSCategory) getArguments().getSerializable("nfl.app.key.extra.category");
        initPresenters();
        // Paired with the unregister call in onDestroy.
        PersonalManager.getDefault().registerPersonalChangeLocalCallBack(this);
    }

    private void initPresenters() {
        pagingPresenter = new CategoryPagingPresenter(pagingView);
        categoryPresenter = new CategoryPresenter(categoryView);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cover stays up until a program page arrives or the first non-empty subcategory row
        // loads.
        showLoadingCoverView();
        pagingPresenter.loadSubCategory(category.getSeoName(), false);
    }

    /**
     * Handles the first reply and every later grid page, and the shape of the reply decides the
     * layout.
     */
    private final CategoryPresenter.CategoryPassiveView pagingView = new CategoryPresenter.CategoryPassiveView() {
        @Override
        public void onSubCategoryLoaded(UICategoryProgramsResponse response) {
            // Clears the paging widget's loading state so it can ask for the next page.
            mRecyclerView.setLoading(false);

            if (response.getUiProgramList() != null) {
                hideLoadingCoverView();

                // Only the first program reply sets up the grid, and later pages skip straight to
                // appending.
                if (programAdapter == null) {
                    mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4, GridLayoutManager.VERTICAL, false));
                    mRecyclerView.addItemDecoration(new GridLayoutDivider(getResources().getDimensionPixelOffset(R.dimen.category_grid_recycler_divider)));
                    mRecyclerView.setIndicator(R.layout.comp_category_programs_loading_grid);
                    mRecyclerView.setPagingEnabled(true);

                    programAdapter = new GridLayoutAdapter(LayoutInflater.from(getActivity()), itemHandler, true);

                    mRecyclerView.setAdapter(programAdapter);
                    mRecyclerView.setOnPagingRequestedListener(pagingListener);
                }
                // Tags every program with the top category's display name.
                List<UIProgram> uiProgramList = response.getUiProgramList();
                if (uiProgramList != null && !uiProgramList.isEmpty()) {
                    for (UIProgram uiProgram : uiProgramList) {
                        uiProgram.setCategoryName(category.getName());
                    }
                }
                // An empty adapter takes the page as its whole content, and otherwise the page is
                // appended; for example, pages of 20 and then 20 give 40 items.
                if (programAdapter.getItemCount() <= 0) {
                    programAdapter.setPrograms(uiProgramList);
                } else {
                    programAdapter.addMorePrograms(uiProgramList);
                }
                // The reply's paging info decides whether the grid may ask for another page.
                mRecyclerView.setMore(AssistUtil.hasMore(response.getPaging()));
            } else if (response.getSubCategories() != null) {
                // Builds the rows only once, even if a subcategory reply arrives again.
                if (categoryAdapter == null) {
                    mRecyclerView.setPagingEnabled(false);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

                    categoryAdapter = new CategoryAdapter(getActivity(), category.getName(), response.getSubCategories(), itemHandler);

                    mRecyclerView.setAdapter(categoryAdapter);

                    // Sends one request per subcategory. Replies may arrive in any order, but the
                    // adapter keeps them in subcategory order. The loop variable hides the field
                    // of the same name.
                    for (NLSCategory category : response.getSubCategories()) {
                        categoryPresenter.loadSubCategory(category.getSeoName(), false);
                    }
                }
            } else {
                // A reply with neither programs nor subcategories is handled as an error with a
                // null VolleyError.
                onError(null);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            mRecyclerView.setLoading(false);
            // The message appears only when the grid is empty, so a failed later page leaves the
            // loaded items on screen; in subcategory mode hasItems is false, so it always shows.
            if (!hasItems()) {
                showErrorMessage(AssistUtil.getErrorMsg(volleyError));
            }
        }
    };

    /**
     * Receives the first page of each subcategory.
     */
    private final CategoryPresenter.CategoryPassiveView categoryView = new CategoryPresenter.CategoryPassiveView() {
        @Override
        public void onSubCategoryLoaded(UICategoryProgramsResponse response) {
            hideLoadingCoverView();

            // updateItem drops replies with no programs, so an empty subcategory never gets a row.
            categoryAdapter.updateItem(response);
        }

        @Override
        public void onError(VolleyError volleyError) {
            // Shown for any failing subcategory, even when other rows have loaded.
            showErrorMessage(AssistUtil.getErrorMsg(volleyError));
        }
    };

    /**
     * Drives grid paging, and the paging presenter tracks which page comes next.
     */
    private final INLPagingLayout.OnPagingRequestedListener pagingListener = new INLPagingLayout.OnPagingRequestedListener() {
        @Override
        public void onPagingRequested() {
            pagingPresenter.loadMore();
        }
    };

    /**
     * False until the grid adapter exists and holds at least one item.
     */
    private boolean hasItems() {
        return programAdapter != null && programAdapter.getItemCount() > 0;
    }

    @Override
    public void onDestroy() {
        pagingPresenter.destroy();
        categoryPresenter.destroy();
        PersonalManager.getDefault().unRegisterPersonalChangeLocalCallBack(this);
        PersonalManager.getDefault().destroyRequest();
        super.onDestroy();
    }

    /**
     * Shared by the grid adapter and every row's adapter, so clicks open or share a program in the
     * same way in both modes.
     */
    private ProgramDataBindingHandler<UIProgram> itemHandler = new ProgramDataBindingHandler<UIProgram>(){

        @Override
        public void onItemClick(UIProgram data) {
            openProgram(data);
        }

        @Override
        public void onMoreItemClick(View view, UIProgram data) {
            shareProgram(view, data);
        }

        public void openProgram(UIProgram verticalProgram) {
            ProgramDetailActivity.startActivity(getActivity(), verticalProgram);
        }


        public void shareProgram(View view, UIProgram verticalProgram) {
            ProgramUtil.share(getActivity(), view, verticalProgram.getProgram(), PersonalManager.PAGE_CATEGORY_TABLE);
        }

    };

    /**
     * A message with what 10 shows the "added" toast and any other shows the "removed" toast.
     * Nothing appears if the fragment has lost its activity by the time the message runs.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if(getActivity() != null){
                if (msg.what == 10){
                    Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.programaddsuccess"),
                            Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.favorite.programremovesuccess"),
                            Toast.LENGTH_LONG).show();
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onPersonalChange(PersonalManager.PersonalInfo info) {
        // Returns early when there are no rows, so in grid mode every change is ignored,
        // watch-list toasts included.
        if (info == null || categoryAdapter == null) {
            return;
        }
        String id = info.getId();
        boolean add = info.isAdd();
        boolean complete = info.complete();
        if (info.isWatchList()) {
            if(add){
                // Dropping the pending message before posting a new one merges rapid changes into
                // a single toast. For example, two adds 300 ms apart give one toast one second
                // after the second add.
                messageHandler.removeMessages(10);
                Message msg = messageHandler.obtainMessage(10);
                messageHandler.sendMessageDelayed(msg,1000);
            }
            else{
                messageHandler.removeMessages(11);
                Message msg = messageHandler.obtainMessage(11);
                messageHandler.sendMessageDelayed(msg,1000);
            }
        }else {
            if (categoryAdapter == null) {
                return;
            }
            List<CategoryItem> items = categoryAdapter.getItems();
            if (items == null || items.isEmpty()) {
                return;
            }
            // The first matching program ends both loops, so a program that appears in several
            // rows is updated only where it is found first.
            boolean existIn = false;
            for (CategoryItem categoryItem : items) {
                if (existIn) {
                    break;
                }
                if (!categoryItem.programs.isEmpty()) {
                    for (UIProgram program : categoryItem.programs) {
                        if (id != null && id.equals(program.getProgramId())) {
                            existIn = true;
                            // A fresh object replaces any earlier personal state. Completed is set
                            // only when the change reports completion, and the position is always
                            // copied.
                            UIUserPersonal userPersonal = new UIUserPersonal();
                            if (complete) {
                                userPersonal.setCompleted(1);
                            }
                            userPersonal.setPosition(info.getPosition());
                            program.setUserPersonal(userPersonal);
                            break;
                        }
                    }
                }
            }
            if (existIn) {
                // Passes the same list back so the adapter redraws with the patched programs.
                categoryAdapter.setItems(items);
            }
        }
    }

    /**
     * Lets a row holder push later pages back into its stored item, so a rebound row shows
     * everything loaded so far.
     */
    private static interface OnMoreProgramLoadedListener {
        void onMoreProgramsLoaded(UICategoryProgramsResponse response);
    }

    /**
     * Holds one row's data: its subcategory, its programs and whether more pages exist. programs
     * only grows, through appendPrograms.
     */
    private static class CategoryItem {
        private String seoName;
        private String name;
        private final List<UIProgram> programs;

        // This property will be modified in OnMoreProgramLoadedListener.
        private boolean hasMore;

        public CategoryItem(UICategoryProgramsResponse response) {
            this.seoName = response.getSeoName();
            this.name = response.getName();
            this.programs = new ArrayList<UIProgram>();
            // Comes from the paging info of the first page.
            this.hasMore = AssistUtil.hasMore(response.getPaging());
            if (response.getUiProgramList() != null) {
                this.programs.addAll(response.getUiProgramList());
            }
        }

        /**
         * A null response is ignored. hasMore is updated even when the page has no program list.
         */
        public void appendPrograms(UICategoryProgramsResponse response) {
            if (response != null) {
                this.hasMore = AssistUtil.hasMore(response.getPaging());
                if (response.getUiProgramList() != null) {
                    this.programs.addAll(response.getUiProgramList());
                }
            }
        }
    }

    /**
     * Behaves like ProgramAdapter but inflates the grid item layout, and mHandler comes from the
     * superclass.
     */
    private class GridLayoutAdapter extends ProgramAdapter {

        public GridLayoutAdapter(LayoutInflater inflater, ProgramDataBindingHandler<UIProgram> handler, boolean showTimeCode) {
            super(inflater, handler, showTimeCode);
        }

        @Override
        public DataBindingHolder<UIProgram> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new DataBindingHolder<>(inflater.inflate(R.layout.item_category_program_grid, parent, false), mHandler);
        }
    }

    /**
     * Turns the subcategory replies into vertical rows, one per subcategory that has programs.
     */
    private static class CategoryAdapter extends RecyclerView.Adapter {

        private final Context context;
        private final String masterSeoName;
        /**
         * Keys are set in subcategory order with null values, so rows keep that order whatever
         * order the replies come in. Repeated seo names collapse into one key.
         */
        private final LinkedHashMap<String, CategoryItem> itemsBySeoName;
        private List<CategoryItem> items;

        private final OnMoreProgramLoadedListener moreProgramsListener = new OnMoreProgramLoadedListener() {
            @Override
            public void onMoreProgramsLoaded(UICategoryProgramsResponse response) {
                if (response != null) {
                    // Finds the row by the reply's seo name, and replies for names it does not
                    // know are ignored.
                    CategoryItem categoryItem = itemsBySeoName.get(response.getSeoName());
                    if (categoryItem != null) {
                        categoryItem.appendPrograms(response);
                    }
                }
            }
        };

        private ProgramDataBindingHandler<UIProgram> itemHandler;

        public CategoryAdapter(Context context, String masterSeoName, List<NLSCategory> subCategories, ProgramDataBindingHandler<UIProgram> handler) {
            this.context = context;
            this.masterSeoName = masterSeoName;
            this.itemsBySeoName = new LinkedHashMap<>();
            for (NLSCategory category: subCategories) {
                this.itemsBySeoName.put(category.getSeoName(), null);
            }
            items = new ArrayList<>();
            itemHandler = handler;
        }

        public void updateItem(UICategoryProgramsResponse response) {
            // Only non-empty replies add or replace an entry. For example, with subcategories A, B
            // and C, B replying first gives rows [B], and A then gives [A, B].
            if (response != null && response.getUiProgramList() != null && !response.getUiProgramList().isEmpty()) {
                itemsBySeoName.put(response.getSeoName(), new CategoryItem(response));
                rebuildItems();
            }
        }

        @Override
        public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
            // Every holder comes from createHolder, so each one is a CategoryHolder.
            attachHolder((CategoryHolder) holder);
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            detachHolder((CategoryHolder) holder);
        }

        public void attachHolder(CategoryHolder holder) {
            // Binds the row's presenter only while the row is on screen, so paging replies reach
            // attached rows only.
            super.onViewAttachedToWindow(holder);
            holder.attachPresenter();
        }

        public void detachHolder(CategoryHolder holder) {
            super.onViewDetachedFromWindow(holder);
            holder.detachPresenter();
        }

        private void rebuildItems() {
            // Refills the current list from non-null map entries in key order.
            items.clear();
            if (!itemsBySeoName.isEmpty()) {
                for (CategoryItem item: itemsBySeoName.values()) {
                    if (item != null) {
                        items.add(item);
                    }
                }
            }
            notifyDataSetChanged();
        }

        public void setItems(List<CategoryItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        public List<CategoryItem> getItems() {
            return items;
        }

        @Override
        public int getItemViewType(int position) {
            // All rows use one view type.
            return 1;
        }

        @Override
        public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public CategoryHolder createHolder(ViewGroup parent, int viewType) {
            return new CategoryHolder(LayoutInflater.from(context).inflate(R.layout.item_category_horizontal_list, parent, false), masterSeoName, itemHandler, moreProgramsListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((CategoryHolder) holder, position);
        }

        public void bindHolder(CategoryHolder holder, int position) {
            // A recycled holder is pointed at whichever item now sits at this position.
            holder.bindItem(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * One row: a title and a horizontal paging list of programs, with its own paging presenter.
     */
    private static class CategoryHolder extends RecyclerView.ViewHolder implements CategoryPresenter.CategoryPassiveView, INLPagingLayout.OnPagingRequestedListener {

        private String masterSeoName; // Just used for set category name.
        private TextView titleView;
        private NLPagingRecyclerView recyclerView;
        private ProgramAdapter adapter;
        private CategoryPagingPresenter presenter;
        private OnMoreProgramLoadedListener moreDataListener;

        public CategoryHolder(View itemView, String masterSeoName, ProgramDataBindingHandler<UIProgram> programHandler, OnMoreProgramLoadedListener listener) {
            super(itemView);
            this.masterSeoName = masterSeoName;
            titleView = (TextView) itemView.findViewById(R.id.category_title);
            recyclerView = (NLPagingRecyclerView) itemView.findViewById(R.id.category_horizontal_recycler_view);
            recyclerView.setIndicator(R.layout.comp_category_programs_loading_small);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setPagingEnabled(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setOnPagingRequestedListener(this);
            adapter = new ProgramAdapter(LayoutInflater.from(itemView.getContext()), programHandler, true);
            recyclerView.setAdapter(adapter);
            // Starts with no view, and attachPresenter binds the holder when the row is attached.
            presenter = new CategoryPagingPresenter(null);
            moreDataListener = listener;
        }

        public void attachPresenter() {
            presenter.bindView(this);
        }

        public void detachPresenter() {
            presenter.bindView(null);
        }

        public void bindItem(CategoryItem item) {
            if (item != null) {
                // Points the presenter at this row's subcategory, which matters because holders
                // are reused across rows.
                presenter.setSeoName(item.seoName);

                if (item.name != null) {
                    ViewUtil.setText(titleView, item.name.toUpperCase());
                }

                List<UIProgram> programs = item.programs;
                if (programs != null && !programs.isEmpty()) {
                    for (UIProgram program : programs) {
                        program.setCategoryName(masterSeoName);
                    }
                }
                adapter.setPrograms(programs);

                // Restores the paging state stored for this item, so a rebound row knows whether
                // more pages exist.
                recyclerView.setMore(item.hasMore);
            }
        }

        @Override
        public void onPagingRequested() {
            presenter.loadMore();
        }

        @Override
        public void onError(VolleyError volleyError) {
            // On failure the row only leaves the loading state and keeps its programs.
            recyclerView.setLoading(false);
        }

        @Override
        public void onSubCategoryLoaded(UICategoryProgramsResponse response) {
            recyclerView.setLoading(false);

            if (response != null) {
                // Updated from the reply's paging info before the program list is checked.
                recyclerView.setMore(AssistUtil.hasMore(response.getPaging()));

                if (response.getUiProgramList() != null) {
                    List<UIProgram> programs = response.getUiProgramList();
                    if (programs != null && !programs.isEmpty()) {
                        for (UIProgram program : programs) {
                            program.setCategoryName(masterSeoName);
                        }
                    }
                    // Appends to the visible row and records the page in the stored item, so a
                    // later rebind shows all pages.
                    adapter.addMorePrograms(programs);
                    moreDataListener.onMoreProgramsLoaded(response);
                }
            }
        }
    }

}
