/*
 * Null-tolerant helpers for views: each setter checks its view, and the parent-and-id overloads
 * first check the parent, find the child with findViewById and pass it to the single-view
 * overload. Some overloads also skip a zero id, a zero resource or empty text, and the localized
 * text setters resolve keys through the configuration manager. A team stadium image URL is also
 * built from configuration.
 */
package com.garlavo.android.nfl.util;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.media.control.impl.CommonControlBar;

public class ViewUtil {

    /**
     * Levels passed to setImageLevel for an off and an on state.
     */
    public static final int LEVEL_OFF = 0;
    public static final int LEVEL_ON = 1;

    /**
     * Builds the stadium image URL from configuration. The image size is read from the config
     * entry using sImg on phones and lImg otherwise, and the team id is passed as the team code.
     */
    public static String getGameBackgroundUrl(String mTeamId) {
        ConfigurationManager.ConfigurationParams param = new ConfigurationManager.ConfigurationParams();
        param.put("imgSize", ConfigurationManager.NLConfigurations.getParam("nl.image.team.stadium", DeviceManager.getDefault().isPhone() ? "sImg" : "lImg"));
        param.put("teamCode", mTeamId);
        return ConfigurationManager.NLConfigurations.getUrl("nl.image.team.stadium", param);
    }

    /**
     * Only an ImageView gets a level; any other view is ignored.
     */
    public static void setImageLevel(View v, int level) {
        if (v instanceof ImageView) {
            ((ImageView) v).getDrawable().setLevel(level);
        }
    }

    /**
     * Looks a drawable up by resource name in the app's own package. Returns 0 for a null context
     * or an empty name, which is also what getIdentifier returns when no drawable has that name.
     */
    public static int generateDrawableResId(Context context, String resIdStrName) {
        return (context != null && !TextUtils.isEmpty(resIdStrName)) ? context.getResources().getIdentifier(resIdStrName, "drawable", context.getPackageName()) : 0;
    }

    public static void setEnabled(View parent, int childId, boolean enabled) {
        if (parent != null) {
            setEnabled(parent.findViewById(childId), enabled);
        }
    }

    public static void setEnabled(View child, boolean enabled) {
        if (child != null) {
            child.setEnabled(enabled);
        }
    }

    public static void setVisibility(View parent, int childId, boolean visible) {
        if (parent != null) {
            setVisibility(parent.findViewById(childId), visible);
        }
    }

    /**
     * Hiding uses GONE, so the view also gives up its layout space; the state is written only when
     * it differs from the current one.
     */
    public static void setVisibility(View child, boolean visible) {
        if (child == null) {
            return;
        }
        if (visible) {
            if (child.getVisibility() != View.VISIBLE) {
                child.setVisibility(View.VISIBLE);
            }
        } else {
            if (View.GONE != child.getVisibility()) {
                child.setVisibility(View.GONE);
            }
        }
    }

    public static void setVisibility(View child, int visibility) {
        if (child != null && visibility != child.getVisibility()) {
            child.setVisibility(visibility);
        }
    }

    public static void setSelected(View parent, int childId, boolean selected) {
        if (parent != null) {
            setSelected(parent.findViewById(childId), selected);
        }
    }

    public static void setSelected(View child, boolean selected) {
        if (child != null) {
            child.setSelected(selected);
        }
    }

    /**
     * The child with this id must be a CommonControlBar, because it is cast before any null check.
     */
    public static void setSupport(View parent, int childId, boolean selected) {
        if (parent != null) {
            setSupport((CommonControlBar) parent.findViewById(childId), selected);
        }
    }

    public static void setSupport(CommonControlBar widget, boolean selected) {
        if (widget != null) {
            widget.setSupported(selected);
        }
    }

    public static void show(CommonControlBar widget, boolean animation) {
        if (widget != null) {
            widget.show(animation);
        }
    }


    public static void hide(CommonControlBar widget, boolean animation) {
        if (widget != null) {
            widget.hide(animation);
        }
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        setClickListener(view, null, listener);
    }

    /**
     * The value becomes the view's tag only when it is non-null, so a null value keeps the
     * previous tag; the listener is always set, so passing null clears it.
     */
    public static void setClickListener(View view, Object value, View.OnClickListener listener) {
        if (view != null) {
            if (value != null) {
                view.setTag(value);
            }
            view.setOnClickListener(listener);
        }
    }

    public static void setClickListener(View parent, int childId, View.OnClickListener listener) {
        if (parent != null && childId != 0) {
            setClickListener(parent.findViewById(childId), listener);
        }

    }

    /**
     * Null or empty text leaves the view unchanged rather than clearing it; upper-casing uses the
     * default locale.
     */
    public static void setUppercaseText(TextView view, CharSequence strings) {
        if (view != null && !TextUtils.isEmpty(strings)) {
            view.setText(strings.toString().toUpperCase());
        }
    }

    public static void setText(TextView view, CharSequence strings) {
        if (view != null) {
            view.setText(strings == null ? "" : strings);
        }
    }

    /**
     * Unlike the single-view overload, null text is passed straight to the view, and the child
     * must be a TextView.
     */
    public static void setText(View parent, int childId, CharSequence strings) {
        if (parent != null && childId != 0) {
            TextView view = (TextView) parent.findViewById(childId);
            if (view != null)
                view.setText(strings);
        }
    }

    /**
     * Data binding adapter for the nlTextKey attribute; a null key leaves the current text in
     * place.
     */
    @BindingAdapter("nlTextKey")
    public static void setNLString(NLTextView textView, String key) {
        if (textView != null && key != null) {
            textView.setLocalizationText(key);
        }
    }

    /**
     * Does nothing while the configuration manager is missing; a null key clears the text, and any
     * other key is shown as its localized string.
     */
    public static void setNLString(TextView view, String key) {
        if (view != null && ConfigurationManager.getDefault() != null) {
            view.setText(key == null ? "" : ConfigurationManager.NLConfigurations.NLLocalization.getString(key));
        }
    }

    public static void setNLString(View parent, int childId, String key) {
        if (parent != null && childId != 0) {

            setNLString((TextView) parent.findViewById(childId), key);
        }
    }

    /**
     * The child must be an NLImageView, and the url goes to that view's own fetch; a zero id is
     * not checked here.
     */
    public static void setImage(View parent, int childId, String url) {
        if (parent != null) {
            setImage((NLImageView) parent.findViewById(childId), url);
        }
    }

    public static void setImage(NLImageView widget, String url) {
        if (widget != null) {
            widget.fetchImage(url);
        }
    }

    /**
     * Unlike the url overload, this one checks the child's type, so a child that is not an
     * ImageView is ignored.
     */
    public static void setImage(View parent, int childId, int resId) {
        if (parent != null && childId != 0 && resId != 0) {
            View child = parent.findViewById(childId);
            if (child != null && child instanceof ImageView) {
                setImage((ImageView) child, resId);
            }
        }
    }

    /**
     * A null bitmap leaves the current image, while the Drawable overload below passes null
     * through and clears it.
     */
    public static void setImage(ImageView view, Bitmap bitmap) {
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    public static void setImage(ImageView view, int resId) {
        if (view != null && resId != 0) {
            view.setImageResource(resId);
        }
    }

    public static void setImage(ImageView view, Drawable drawable) {
        if (view != null) {
            view.setImageDrawable(drawable);
        }
    }

    public static void setChecked(Checkable view, boolean checked) {
        if (view != null) {
            view.setChecked(checked);
        }
    }

    public static void setOnCheckedChangeListener(CompoundButton view, CompoundButton.OnCheckedChangeListener listener) {
        if (view != null) {
            view.setOnCheckedChangeListener(listener);
        }
    }
}
