/*
 * Shows one page of red zone programs for a category in a RecyclerView, loaded through a
 * CategoryPresenter, and keeps each row's selected and playing flags in step with the host screen.
 * onAttach takes the RedZoneFragmentCallback, onViewCreated reads the arguments, registers this
 * fragment as an observer, builds the list and starts loading, and onDestroyView undoes each of
 * those registrations. Loaded programs are reversed and wrapped as UIRedZoneProgram rows. For the
 * current year, a live or VOD program is chosen as the default when no red zone video is playing.
 * Player callbacks from the host activity update the playing flags, and row clicks go back to the
 * host through the callback.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.awares.NFLInlineVideoAware;
import com.garlavo.android.nfl.presenter.CategoryPresenter;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.listener.PlayerCallbackImpl;
import com.garlavo.android.nfl.ui.listener.RedZoneFragmentCallback;
import com.garlavo.android.nfl.ui.model.UICategoryProgramsResponse;
import com.garlavo.android.nfl.ui.model.UIRedZoneProgram;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.InlineVideoLayout;
import com.garlavo.android.nfl.ui.widget.LinearLayoutDivider;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;
import com.garlavo.android.nfl.ui.widget.holder.DataBindingHolder;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.android.nfl.util.AssistUtil;
import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSCategory;
import com.garlavo.services.bean.NLSProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RedZonePagerFragment extends NFLBaseFragment implements RedZoneFragmentCallback.RedZoneObserver {

    @BindView(R.id.redzone_pager_recycler_view)
    RecyclerView mRecyclerView;

    private CategoryPresenter presenter;
    private NLSCategory category;
    private RedZoneFragmentCallback callback;
    private RedZoneProgramAdapter adapter;

    /**
     * Set from the arguments; it turns on the presenter's periodic refresh and the default program
     * choice after loading.
     */
    private boolean currentYear; // if current year

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The callback is null before attach and after detach, so the click and load handlers
        // below check it before use.
        callback = getFragmentCallback(RedZoneFragmentCallback.class);
    }

    @Override
    public void onDetach() {
        callback = null;
        super.onDetach();
    }

    /**
     * Arguments go into a Bundle so they are restored when the fragment is recreated;
     * onViewCreated reads them back under these exact keys.
     */
    public static RedZonePagerFragment newInstance(NLSCategory category, boolean currentYear) {
        final RedZonePagerFragment fragment = new RedZonePagerFragment();

        Bundle args = new Bundle();
        args.putBoolean("S_EXTRA_CURRENT_YEAR", currentYear);
        args.putSerializable("S_EXTRA_CATEGORY", category);
        fragment.setArguments(args);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_redzone_pager_item, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Arguments are read here, so a fragment not made through newInstance has null arguments
        // and fails at this line.
        category = (NLSCategory) getArguments().getSerializable("S_EXTRA_CATEGORY");
        currentYear = getArguments().getBoolean("S_EXTRA_CURRENT_YEAR");

        // Relies on onAttach having set the callback; the matching unregisterObserver call is in
        // onDestroyView.
        callback.registerObserver(this);

        setupRecyclerView();

        loadCategory();
    }


    private void setupRecyclerView() {
        int spacing = getResources().getDimensionPixelSize(R.dimen.common_recycler_view_divider);
        mRecyclerView.addItemDecoration(new LinearLayoutDivider(spacing, spacing, 0, 0));
        // The adapter field is assigned only here, which is why the player callbacks and the
        // receiver check it for null.
        mRecyclerView.setAdapter(adapter = new RedZoneProgramAdapter(getActivity(), programClickHandler));
        // Registered here and unregistered in onDestroyView; each matching broadcast rebinds every
        // row.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver,
                new IntentFilter("com.garlavo.nfl.intentfilter.FILTER_NLTEXT_SETTINGS_CHANGED"));
    }

    private void loadCategory() {
        presenter = new CategoryPresenter(categoryView);
        presenter.loadSubCategory(category.getSeoName(), true);
        if (currentYear) {
            // Only current-year pages refresh periodically; the presenter is destroyed in
            // onDestroyView.
            presenter.startRefresh();
        }
        // The cast requires the host activity to implement NFLInlineVideoAware, otherwise it
        // throws ClassCastException.
        getInlineVideoView().addPlayerCallback(playerCallback);
        showLoadingCoverView();
    }

    private NFLInlineVideoAware getInlineVideoView() {
        return (NFLInlineVideoAware) getActivity();
    }

    @Override
    public void onDestroyView() {
        // Undoes each registration from onViewCreated and setupRecyclerView before the view goes
        // away.
        presenter.destroy();
        presenter = null;
        getInlineVideoView().removePlayerCallback(playerCallback);
        callback.unregisterObserver(this);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
        super.onDestroyView();
    }

    private final DataBindingHandler<UIRedZoneProgram> programClickHandler = new DataBindingHandler<UIRedZoneProgram>() {
        @Override
        public void onItemClick(UIRedZoneProgram bean) {
            handleProgramClick(bean);
        }

        public void handleProgramClick(UIRedZoneProgram program) {
            // Upcoming programs only show a localized toast; the host is not told about them.
            if (program.isUpcomming()) {
                Toast.makeText(getActivity(), ConfigurationManager.NLConfigurations.NLLocalization.getString(
                        "nl.p.redzone.upcoming"
                ), Toast.LENGTH_SHORT).show();

            } else if (callback != null) {
                callback.onItemSelected(program.getSource());
            }
        }
    };

    private final InlineVideoLayout.PlayerCallback playerCallback = new PlayerCallbackImpl() {
        @Override
        public void onMediaPrepared(NFLVideoController.NFLMediaRequest mediaRequest) {
            super.onMediaPrepared(mediaRequest);
            if (adapter != null) {
                adapter.updatePlayingState(mediaRequest);
            }
        }

        @Override
        public void onMediaReleased(NFLVideoController.NFLMediaRequest request) {
            super.onMediaReleased(request);
            if (adapter != null) {
                adapter.updatePlayingState(request);
            }
        }
    };

    private final CategoryPresenter.CategoryPassiveView categoryView = new CategoryPresenter.CategoryPassiveView() {
        @Override
        public void onSubCategoryLoaded(UICategoryProgramsResponse response) {
            hideLoadingCoverView();
            if (callback != null) {
                callback.onDataLoaded();
            }
            // A null or empty program list takes the error path, so the error message is built
            // from a null VolleyError.
            List<NLSProgram> programs = response.getPrograms();
            if (programs == null || programs.isEmpty()) {
                onError(null);
                return;
            }
            // Reverses the response's own list in place, so the rows appear in the opposite order
            // to the response.
            Collections.reverse(programs);

            // The selection is applied before the rows are rebuilt, because setPrograms marks the
            // row that matches the stored selection; the callback is used here without a null
            // check.
            adapter.setSelectedProgram(callback.getSelectedItem());
            adapter.setPrograms(programs);
            // A default is chosen only when no red zone video is already playing, so a stream the
            // user is watching is not replaced.
            if (currentYear && !RedZoneFragment.isPlayingRedZone(getInlineVideoView().getVideoStatus(),
                    getInlineVideoView().getPlayingMediaRequest())) {
                NLSProgram program = pickDefaultProgram(programs);
                if (program != null) {
                    // The index in programs matches the adapter position because setPrograms adds
                    // the rows in the same order.
                    mRecyclerView.scrollToPosition(programs.indexOf(program));
                    callback.onSetDefault(program);
                }
            }
        }

        /**
         * Picks the first live program, otherwise the first VOD program.
         * @param programs the programs
         * @return the target program
         */
        private NLSProgram pickDefaultProgram(List<NLSProgram> programs) {
            // Scans in order and stops at the first live program. With [VOD a, VOD b, live c] it
            // returns c, with [upcoming, VOD a, VOD b] it returns a, and it returns null if no
            // program is live or VOD.
            NLSProgram target = null;
            if (programs != null) {
                for (NLSProgram program : programs) {
                    if (ProgramUtil.isLive(program)) {
                        target = program;
                        break;
                    }
                    if (target == null && ProgramUtil.isVod(program)) {
                        target = program;
                    }
                }
            }
            return target;
        }

        @Override
        public void onError(VolleyError error) {
            // The host gets onDataLoaded on the error path as well as the success path.
            if (callback != null) {
                callback.onDataLoaded();
            }
            showErrorMessage(AssistUtil.getErrorMsg(error));
        }

    };

    @Override
    public void onSelectedItemChanged(NLSProgram program) {
        if (adapter != null) {
            adapter.setSelectedProgram(program);
        }
    }

    /**
     * Implements the raw DataBindingHandler so that each holder reports clicks here; the adapter
     * updates the selection first and then forwards the click to clickListener.
     */
    private class RedZoneProgramAdapter extends DataBindingAdapter<UIRedZoneProgram> implements DataBindingHandler {

        private final LayoutInflater inflater;
        private final List<UIRedZoneProgram> programs;
        private final DataBindingHandler<UIRedZoneProgram> clickListener;
        private NLSProgram selectedProgram;

        public RedZoneProgramAdapter(Context context, DataBindingHandler<UIRedZoneProgram> clickListener) {
            super(LayoutInflater.from(context));
            inflater = LayoutInflater.from(context);
            programs = new ArrayList<UIRedZoneProgram>();
            this.clickListener = clickListener;
        }

        /**
         * Compares with ProgramUtil.equals, not by identity, so a new NLSProgram instance for the
         * same program after a refresh is still found.
         */
        private int indexOfProgram(NLSProgram program) {
            if (programs == null || program == null) {
                return -1;
            }
            for (int i = 0; i < programs.size(); i++) {
                if (ProgramUtil.equals(programs.get(i).getSource(), program)) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * With no rows yet, the selection is only stored and setPrograms applies it later. If the
         * selection is unchanged, nothing happens. Otherwise the old row is unmarked and the new
         * row is marked, and only those two rows are notified.
         */
        public void setSelectedProgram(NLSProgram program) {
            if (programs.isEmpty()) {
                selectedProgram = program;
                return;
            }
            if (ProgramUtil.equals(program, selectedProgram)) {
                return;
            }
            int selectedIndex = selectedProgram == null ? -1 : indexOfProgram(selectedProgram);
            if (selectedIndex >= 0) {
                programs.get(selectedIndex).setSelected(false);
                notifyItemChanged(selectedIndex);
            }
            selectedIndex = program == null ? -1 : indexOfProgram(program);
            if (selectedIndex >= 0) {
                programs.get(selectedIndex).setSelected(true);
                notifyItemChanged(selectedIndex);
            }
            selectedProgram = program;
        }

        @Override
        public void onItemClick(Object pItem) {
            onProgramClicked((UIRedZoneProgram) pItem);
        }

        public void onProgramClicked(UIRedZoneProgram program) {
            // Choosing a different program that is not upcoming clears every playing flag until
            // the player reports the new media.
            if (!program.isUpcomming() && !ProgramUtil.equals(selectedProgram, program.getSource())) {
                updatePlayingState((NFLVideoController.NFLMediaRequest) null);
            }

            // Upcoming programs never become selected, but their click is still forwarded so that
            // the handler can show the toast.
            if (!program.isUpcomming()) {
                setSelectedProgram(program.getSource());
            }

            if (clickListener != null) {
                clickListener.onItemClick(program);
            }
        }

        @Override
        public DataBindingHolder<UIRedZoneProgram> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            // Inflates with the adapter's own inflater and passes the adapter itself as the
            // holder's click handler.
            return new DataBindingHolder<UIRedZoneProgram>(this.inflater.inflate(R.layout.item_redzone_program,
                    parent, false), this);
        }

        /**
         * Each row's playing flag is computed from the player's current status and request, and
         * its selected flag from the stored selection. With null data the list is cleared but
         * setData is not called.
         */
        public void setPrograms(List<NLSProgram> data) {
            programs.clear();
            if (data != null) {
                for (NLSProgram program : data) {
                    UIRedZoneProgram item = new UIRedZoneProgram(program, RedZoneFragment.isPlayingProgram(getInlineVideoView().getVideoStatus(),
                            getInlineVideoView().getPlayingMediaRequest(), program));
                    item.setSelected(ProgramUtil.equals(selectedProgram, program));
                    programs.add(item);
                }
                setData(programs);
            }
        }

        /**
         * Only rows that become playing or were playing are rewritten and notified, so switching
         * from row 2 to row 5 redraws just those two rows.
         */
        public void updatePlayingState(NFLVideoController.NFLMediaRequest request) {
            if (!programs.isEmpty()) {
                for (int i = 0; i < programs.size(); i++) {
                    UIRedZoneProgram program = programs.get(i);

                    boolean isPlaying = RedZoneFragment.isPlayingProgram(getInlineVideoView().getVideoStatus(), request, program.getSource());
                    if (isPlaying || program.isPlaying()) {
                        program.setPlaying(isPlaying);
                        notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * A settings-change broadcast rebinds all rows through notifyDataSetChanged, without reloading
     * data.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };

}
