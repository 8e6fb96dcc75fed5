/*
 * Shows one day's program guide on the watch live page and reports taps back to the parent. The
 * day comes from the arguments. onAttach finds the WatchLiveFragmentCallback, and onViewCreated
 * registers this fragment as that day's data observer before showing a cached guide or asking the
 * callback to load one. The callback then drives onEpgLoaded, onError, onSelectedItemChanged and
 * onLiveEpgChanged. Taps go back through onEpgSelected with playback requested. The callback is
 * held from attach to detach, and observer registration follows the view's lifetime, keyed by
 * date.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.bean.EpgList;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.listener.WatchLiveFragmentCallback;
import com.garlavo.android.nfl.ui.model.UIEpg;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.nfl.util.AssistUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NetworkWatchLiveEpgFragment extends NFLBaseFragment implements WatchLiveFragmentCallback.EpgDataObserver {

    @BindView(R.id.watch_live_pager_recycler)
    RecyclerView mRecyclerView;

    private EpgAdapter adapter;
    private WatchLiveFragmentCallback callback;
    /**
     * Read from the arguments in onViewCreated. It is the key for registering, loading and
     * unregistering with the callback.
     */
    private Date date;

    /**
     * Stores the date as a Serializable under "S_EXTRA_DATE", which onViewCreated reads back.
     */
    public static NetworkWatchLiveEpgFragment newInstance(Date date) {
        NetworkWatchLiveEpgFragment fragment = new NetworkWatchLiveEpgFragment();
        Bundle args = new Bundle();
        args.putSerializable("S_EXTRA_DATE", date);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onViewCreated, loadEpg and onDestroyView use this callback without a null check.
        callback = getFragmentCallback(WatchLiveFragmentCallback.class);
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_network_watch_live_pager_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        date = (Date) getArguments().getSerializable("S_EXTRA_DATE");

        // Registers before loadEpg, which may ask the callback to fetch this date's guide. The
        // result comes back through this observer.
        callback.registerDataObserver(date, this);

        setupRecyclerView();
        loadEpg();
    }

    private void setupRecyclerView() {
        mRecyclerView.setAdapter(adapter = new EpgAdapter(getActivity(), epgHandler));
    }

    /**
     * With a cached guide, the selection is applied before setEpgList, so rows are marked selected
     * while they are built. Otherwise the guide is requested and the cover stays up until
     * onEpgLoaded hides it.
     */
    private void loadEpg() {
        EpgList epgList = callback.getEpg(date);
        if (epgList != null) {
            // On an empty adapter, selectEpg only records the program, and setEpgList then marks
            // the matching row.
            adapter.selectEpg(callback.getSelectedItem());
            adapter.setEpgList(epgList.getItems());
            hideLoadingCoverView();
        } else {
            callback.loadEpg(date);
            showLoadingCoverView();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters with the same date used to register in onViewCreated.
        callback.unregisterDataObserver(date);
        super.onDestroyView();
    }

    @Override
    public void onSelectedItemChanged(EpgList.ChannelEpg item) {
        if (adapter != null) {
            adapter.selectEpg(item);
        }
    }

    @Override
    public void onError(VolleyError error) {
        showErrorMessage(AssistUtil.getErrorMsg(error));
    }

    /**
     * After filling the list, scrolls to the first live program. For example, if rows 0 to 2 have
     * ended and row 3 is live, it scrolls to row 3; with no live program it stays put.
     */
    @Override
    public void onEpgLoaded(EpgList list) {
        hideLoadingCoverView();
        adapter.selectEpg(callback.getSelectedItem());
        adapter.setEpgList(list.getItems());
        int liveEpgIndex = indexOfLiveEpg(list.getItems());
        if (liveEpgIndex >= 0) {
            mRecyclerView.scrollToPosition(liveEpgIndex);
        }
    }

    /**
     * Returns the index of the first live program, or -1 for a null, empty or fully non-live list.
     */
    private int indexOfLiveEpg(List<EpgList.ChannelEpg> list) {
        if (list == null || list.isEmpty()) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (AssistUtil.isLiveEpg(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onLiveEpgChanged(EpgList.ChannelEpg epg) {
        adapter.refreshLiveEpg(epg);
    }

    /**
     * Receives taps only after EpgAdapter has moved its own highlight, then asks the parent to
     * show and play the program. Taps are ignored once detached, when the callback is null.
     */
    private final DataBindingHandler<UIEpg> epgHandler = new DataBindingHandler<UIEpg>() {

        @Override
        public void onItemClick(UIEpg item) {
            onEpgClicked(item);
        }

        private void onEpgClicked(UIEpg item) {
            if (callback != null && item != null) {
                callback.onEpgSelected(item.getSource(), item.getEpgList(), true);
            }
        }

    };

    /**
     * Serves as the click handler for its own rows, so it can move the selection highlight before
     * passing the tap on to listener.
     */
    private static class EpgAdapter extends DataBindingAdapter<UIEpg> implements DataBindingHandler<UIEpg> {

        /**
         * Cleared and refilled by setEpgList. Its indexes are the adapter positions passed to
         * notifyItemChanged.
         */
        private final List<UIEpg> epgItems;
        private final DataBindingHandler<UIEpg> listener;
        /**
         * Can be set while the list is empty. Rows match it by local start time.
         */
        private EpgList.ChannelEpg selectedEpg;
        private Context context;

        public EpgAdapter(Context context, DataBindingHandler<UIEpg> listener) {
            super(LayoutInflater.from(context));
            this.context = context;
            this.epgItems = new ArrayList<>();
            this.listener = listener;
        }

        @Override
        public void onItemClick(UIEpg item) {
            onEntryClicked(item);
        }

        public void onEntryClicked(UIEpg item) {
            this.selectEpg(item.getSource());
            if (this.listener != null) {
                listener.onItemClick(item);
            }
        }

        /**
         * Rebuilds every row from the given list, marking a row selected when its start time
         * equals selectedEpg's. A null list passes null to setData and leaves epgItems empty.
         */
        public void setEpgList(List<EpgList.ChannelEpg> list) {
            epgItems.clear();
            if (list == null) {
                setData((List<UIEpg>) null);
            } else {
                UIEpg item;
                for (EpgList.ChannelEpg epg : list) {
                    item = new UIEpg(epg, list, context.getResources().getDimensionPixelSize(R.dimen.network_epg_mark_size));
                    item.setSelected(isSameEpg(item.getSource(), selectedEpg));
                    epgItems.add(item);
                }
                setData(epgItems);
            }
        }

        /**
         * Redraws the given program's row and the row before it. For example, index 4 redraws rows
         * 4 and 3, index 0 redraws only row 0, and a program not in the list redraws nothing.
         */
        public void refreshLiveEpg(EpgList.ChannelEpg epg) {
            int index = indexOfEpg(epg);
            if (index >= 0) {
                notifyItemChanged(index);
                if (index > 0) {
                    --index;
                    notifyItemChanged(index);
                }
            }
        }

        /**
         * Programs are identified by local start time only. If either side is null the result is
         * false, so two nulls never count as the same.
         */
        private static boolean isSameEpg(EpgList.ChannelEpg epg, EpgList.ChannelEpg another) {
            return epg != null && another != null && TextUtils.equals(epg.getStartTimeLocal(), another.getStartTimeLocal());
        }

        private int indexOfEpg(EpgList.ChannelEpg epg) {
            if (epgItems == null || epg == null) {
                return -1;
            }
            for (int i = 0; i < epgItems.size(); i++) {
                if (isSameEpg(epgItems.get(i).getSource(), epg)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * On an empty list, only records the program. Otherwise, for a different program it
         * unmarks and redraws the old row, marks and redraws the new one, then stores it. For
         * example, moving from the 20:00 to the 21:00 program updates exactly those two rows.
         * Selecting the same program again does nothing.
         */
        public void selectEpg(EpgList.ChannelEpg epg) {
            if (epgItems != null && !epgItems.isEmpty()) {
                if (!isSameEpg(epg, selectedEpg)) {

                    int oldIndex = selectedEpg == null ? -1 : indexOfEpg(selectedEpg);
                    if (oldIndex >= 0) {
                        epgItems.get(oldIndex).setSelected(false);
                        notifyItemChanged(oldIndex);
                    }

                    int newIndex = epg == null ? -1 : indexOfEpg(epg);
                    if (newIndex >= 0) {
                        epgItems.get(newIndex).setSelected(true);
                        notifyItemChanged(newIndex);
                    }

                    selectedEpg = epg;
                }
            } else {
                selectedEpg = epg;
            }
        }

        /**
         * Rows report taps to this adapter rather than directly to listener.
         */
        @Override
        public DataBindingHolder<UIEpg> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new DataBindingHolder<>(getLayoutInflater().inflate(R.layout.item_network_epg, parent, false), this);
        }

    }

}
