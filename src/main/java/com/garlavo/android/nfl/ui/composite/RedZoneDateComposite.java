/*
 * Steps through a list of categories with left and right buttons, showing the selected entry's
 * name and enabling a button only when a neighbour exists on that side. A position outside the
 * list is rejected before it is stored, so the selection stays where it was. Each accepted change
 * refreshes the views and posts its own listener callback to the handler, without cancelling
 * earlier ones.
 */
package com.garlavo.android.nfl.ui.composite;

import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.util.ViewUtil;
import com.garlavo.services.bean.NLSCategory;

import java.util.List;

public class RedZoneDateComposite implements View.OnClickListener {

	@BindView(R.id.redzone_btn_left) View mLeftBtn;

	@BindView(R.id.redzone_btn_right) View mRightBtn;

	@BindView(R.id.redzone_date) TextView mDateView;

	private OnItemSelectListener itemSelectListener;

	/**
	 * Callbacks run on the looper of the thread that built this composite.
	 */
	private final Handler handler = new Handler();

	private List<NLSCategory> dates;

	private int selectedPosition = -1;

	public RedZoneDateComposite(View root) {
		ButterKnife.bind(this, root);

		mLeftBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);

		// With no list yet, the name is cleared and both buttons are disabled.
		updateViews();
	}

	public void setOnItemSelectListener(OnItemSelectListener onItemSelectListener) {
		itemSelectListener = onItemSelectListener;
	}

	public void setDateList(List<NLSCategory> dateList) {
		this.dates = dateList;
	}

	public void setSelect(int position) {
		if (position != selectedPosition) {
			if (dates == null || dates.isEmpty() || position < 0 || position >= dates.size()) {
				return;
			}

			selectedPosition = position;
			updateViews();
			if (itemSelectListener != null) {
				// Every change posts its own callback, so quick clicks deliver every position in
				// turn.
				handler.post(new Runnable() {
					@Override public void run() {
						// The position is rechecked at run time because the list may have been
						// replaced after the post.
						if (itemSelectListener != null && isValidPosition(position)) {
							itemSelectListener.onItemSelect(position);
						}
					}
				});
			}
		}
	}

	private boolean isValidPosition(int i) {
		return dates != null && !dates.isEmpty() && i >= 0 && i < dates.size();
	}

	private void updateViews() {
		if (!isValidPosition(selectedPosition)) {
			ViewUtil.setText(mDateView, null);
			ViewUtil.setEnabled(mLeftBtn, false);
			ViewUtil.setEnabled(mRightBtn, false);
		} else {
			ViewUtil.setText(mDateView, dates.get(selectedPosition).getName());
			ViewUtil.setEnabled(mLeftBtn, selectedPosition > 0);
			// With four categories at position 3, the right button is disabled because 3 is not
			// below 4 - 1.
			ViewUtil.setEnabled(mRightBtn, selectedPosition < dates.size() - 1);
		}
	}

	@Override public void onClick(View v) {
		switch (v.getId()) {
			case R.id.redzone_btn_left:
				setSelect(selectedPosition - 1);
				break;
			case R.id.redzone_btn_right:
				setSelect(selectedPosition + 1);
				break;
		}
	}

	public interface OnItemSelectListener {

		void onItemSelect(int position);
	}
}
