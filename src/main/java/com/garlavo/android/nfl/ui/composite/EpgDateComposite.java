/*
 * Shows one date from a list between left and right step buttons, formatting the selected date and
 * enabling a button only when a neighbour exists on that side. setDateList supplies the list.
 * setSelect, called directly or by the buttons, moves the selection, refreshes the views and posts
 * the listener callback through a handler so that it runs later on this thread's looper. Only the
 * newest posted callback is kept pending, and destroy drops both the listener and that callback.
 */
package com.garlavo.android.nfl.ui.composite;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.util.ViewUtil;
import com.garlavo.engine.application.manager.DateManager;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EpgDateComposite implements View.OnClickListener {

	@BindView(R.id.watch_live_epg_btn_left) View mLeftBtn;

	@BindView(R.id.watch_live_epg_btn_right) View mRightBtn;

	@BindView(R.id.watch_live_epg_date) TextView mDateView;

	private OnItemSelectListener itemSelectListener;

	private List<Date> dateList;

	/**
	 * -1 means nothing is selected, and because it is never a valid index, the first setSelect(0)
	 * passes the change check.
	 */
	private int selectedPosition = -1;

    /**
     * The no-argument Handler binds to the constructing thread's looper, so the composite must be
     * built on a thread that has one.
     */
    private Handler handler = new Handler();

	private Runnable pendingSelection;

	public EpgDateComposite(View root) {
		// This fills the @BindView fields from root, so it must run before the click listeners are
		// set on them.
		ButterKnife.bind(this, root);

		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);

		// With no list yet, the date text is emptied and both buttons are disabled.
		updateViews();
	}

	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		itemSelectListener = onItemSelectListener;
	}

	public void setDateList(List<Date> dates) {
		dateList = dates;
	}

	public void setSelect(int position) {
		if (position != selectedPosition) {
			selectedPosition = position;

			// The position is stored before this check, so an out-of-range value is kept while the
			// views and the listener are left as they were.
			if (dateList == null || dateList.isEmpty() || position < 0 || position >= dateList.size()) {
				return;
			}

			updateViews();

			if (itemSelectListener != null) {
                // Removing the earlier unrun callback means quick clicks deliver only the last
                // position.
                if (pendingSelection != null) {
                    handler.removeCallbacks(pendingSelection);
                }

                handler.post(pendingSelection = new Runnable() {
                    @Override
                    public void run() {
                        // The position is checked again at run time because destroy or a new date
                        // list may have arrived since the post.
                        if (itemSelectListener != null && isValidPosition(position)) {
                            itemSelectListener.onItemSelect(position);
                        }
                    }
                });
			}
		}
	}

	public void destroy() {
		itemSelectListener = null;
		if (handler != null && pendingSelection != null) {
			handler.removeCallbacks(pendingSelection);
			handler = null;
		}
	}

	private boolean isValidPosition(int i) {
		return dateList != null && !dateList.isEmpty() && i >= 0 && i < dateList.size();
	}

	private void updateViews() {
		mDateView.setText(isValidPosition(selectedPosition) ? DateManager.NLDates.format(dateList.get(selectedPosition), "EEEE, MMM d", DateManager.getDefault().getTimeZone(), Locale.US) : "");
		if (!isValidPosition(selectedPosition)) {
			ViewUtil.setEnabled(mLeftBtn, false);
			ViewUtil.setEnabled(mRightBtn, false);
		} else {
			// With three dates, position 0 enables only the right button and position 2 enables
			// only the left one.
			ViewUtil.setEnabled(mLeftBtn, selectedPosition > 0);
			ViewUtil.setEnabled(mRightBtn, selectedPosition < dateList.size() - 1);
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.watch_live_epg_btn_left:
				setSelect(selectedPosition - 1);
				break;
			case R.id.watch_live_epg_btn_right:
				setSelect(selectedPosition + 1);
				break;
		}
	}

	public interface OnItemSelectListener {

		void onItemSelect(int position);
	}
}
