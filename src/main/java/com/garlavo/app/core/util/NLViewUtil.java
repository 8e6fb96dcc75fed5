/*
 * Static helpers that apply one property, text, image or listener to an Android view and do
 * nothing when the target is null, so callers can pass a lookup result without checking it.
 * Overloads that take a root view and an id find the child with findViewById and hand it to the
 * single-view form, which then skips a missing child. The text helpers differ in how they treat
 * null or empty input. The NL string helpers resolve keys through ConfigurationManager's
 * localization first. No state is kept between calls.
 */
package com.garlavo.app.core.util;

import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.media.control.impl.CommonControlBar;

public class NLViewUtil {
	public static void setHint(TextInputLayout view, String hint) {
		if (view != null) {
			view.setHint(hint);
		}
	}

	public static void requestFocus(View view) {
		if (view != null) {
			view.requestFocus();
		}
	}

	public static void setFocusableInTouchMode(View view, boolean focusableInTouchMode) {
		if (view != null) {
			view.setFocusableInTouchMode(focusableInTouchMode);
		}
	}

	public static void setEnabled(View root, int viewId, boolean enabled) {
		if (root != null) {
			View view = root.findViewById(viewId);
			setEnabled(view, enabled);
		}
	}

	public static void setEnabled(View view, boolean enabled) {
		if (view != null) {
			view.setEnabled(enabled);
		}
	}

	public static void setVisibility(View root, int viewId, boolean visibility) {
		if (root != null) {
			setVisibility(root.findViewById(viewId), visibility);
		}
	}

	/**
	 * True shows the view. False uses GONE, so the view also gives up its layout space. The
	 * current visibility is read first, and setVisibility is called only when the state would
	 * change; a view that is already GONE is left untouched.
	 */
	public static void setVisibility(View view, boolean visibility) {
		if (view != null) {
			if (visibility) {
				if (view.getVisibility() != View.VISIBLE) {
					view.setVisibility(View.VISIBLE);
				}
			} else {
				if (View.GONE != view.getVisibility()) {
					view.setVisibility(View.GONE);
				}

			}
		}
	}

	public static void setSelected(View root, int viewId, boolean selected) {
		if (root != null) {
			setSelected(root.findViewById(viewId), selected);
		}
	}

	public static void setSelected(View view, boolean selected) {
		if (view != null) {
			view.setSelected(selected);
		}
	}

	/**
	 * The found view is cast to CommonControlBar, so the id must name such a bar or the cast
	 * throws ClassCastException. A missing id gives null, which the overload below skips.
	 */
	public static void setSupport(View root, int viewId, boolean support) {
		if (root != null) {
			setSupport((CommonControlBar) root.findViewById(viewId), support);
		}
	}

	public static void setSupport(CommonControlBar view, boolean support) {
		if (view != null) {
			view.setSupported(support);
		}
	}

	public static void show(CommonControlBar ccb, boolean isLive) {
		if (ccb != null) {
			ccb.show(true);
		}
	}

	public static void hide(CommonControlBar ccb, boolean isLive) {
		if (ccb != null) {
			ccb.hide(isLive);
		}
	}

	public static void setClickListener(View view, OnClickListener onClickListener) {
		setClickListener(view, null, onClickListener);
	}

	/**
	 * A null tag keeps whatever tag the view already has rather than clearing it. The listener is
	 * set even when it is null.
	 */
	public static void setClickListener(View view, Object tag, OnClickListener onClickListener) {
		if (view != null) {
			if (tag != null) {
				view.setTag(tag);
			}
			view.setOnClickListener(onClickListener);
		}
	}

	public static void setOnEditorActionListener(EditText view, OnEditorActionListener onEditorActionListener) {
		if (view != null) {
			view.setOnEditorActionListener(onEditorActionListener);
		}
	}

	public static void setError(TextInputLayout view, CharSequence error) {
		if (view != null) {
			view.setError(error);
		}
	}

	public static void setOnFocusChangeListener(EditText view, OnFocusChangeListener onFocusChangeListener) {
		if (view != null) {
			view.setOnFocusChangeListener(onFocusChangeListener);
		}
	}

	/**
	 * Unlike setText, which turns null into empty text, null or empty input here leaves the
	 * current text unchanged. Otherwise the text is converted to a String, dropping any spans, and
	 * upper-cased with the default locale's rules.
	 */
	public static void setUppercaseText(TextView component, CharSequence text) {
		if (component != null && !TextUtils.isEmpty(text)) {
			component.setText(text.toString().toUpperCase());
		}
	}

	public static void setText(TextView component, CharSequence text) {
		if (component != null) {
			component.setText(text == null ? "" : text);
		}
	}

	public static void setLocalizationText(NLTextView component, String key) {
		if (component != null) {
			component.setLocalizationText(key == null ? "" : key);
		}

	}

	/**
	 * Returns the text with outer whitespace removed, e.g. "  abc " gives "abc". Returns an empty
	 * string for a null component.
	 */
	public static String getEditTextValue(EditText component) {
		return component == null ? "" : component.getText().toString().trim();
	}

	/**
	 * An id of 0 is rejected up front. The found view is cast to TextView, and text is passed
	 * through without the null-to-empty swap of setText(TextView, CharSequence).
	 */
	public static void setText(View root, int textResId, CharSequence text) {
		if (root == null || textResId == 0) {
			return;
		}
		TextView view = (TextView) root.findViewById(textResId);
		if (view != null) {
			view.setText(text);
		}
	}

	/**
	 * Does nothing while ConfigurationManager has no default instance, so the old text stays. A
	 * null key gives empty text; any other key is shown as NLLocalization's result for it.
	 */
	public static void setNLString(TextView component, String key) {
		if (component != null && ConfigurationManager.getDefault() != null) {
			component.setText(key == null ? "" : ConfigurationManager.NLConfigurations.NLLocalization.getString(key));
		}
	}

	public static void setNLString(View root, int textResId, String key) {
		if (root == null || textResId == 0) {
			return;
		}
		setNLString((TextView) root.findViewById(textResId), key);
	}

	public static void setNLString(Fragment fragment, int textResId, String key) {
		if (fragment == null || textResId == 0) {
			return;
		}
		setNLString((TextView) fragment.getView().findViewById(textResId), key);
	}

	/**
	 * A resource id of 0 is ignored and the current image is kept, while the Drawable overload
	 * below passes null on as is.
	 */
	public static void setImage(ImageView component, int resId) {
		if (component != null && resId != 0) {
			component.setImageResource(resId);
		}
	}

	public static void setImage(ImageView component, Drawable drawable) {
		if (component != null) {
			component.setImageDrawable(drawable);
		}
	}

	public static void setChecked(Checkable component, boolean checked) {
		if (component != null) {
			component.setChecked(checked);
		}
	}

	public static void setOnCheckedChangeListener(CompoundButton component,
												  OnCheckedChangeListener onCheckedChangeListener) {
		if (component != null) {
			component.setOnCheckedChangeListener(onCheckedChangeListener);
		}
	}
}
