/*
 * Binding adapters that let layout XML set custom attributes on views; data binding calls the
 * matching static method whenever a bound expression changes. The null checks turn a null view or
 * value into no call, so the view keeps whatever it showed before rather than being cleared.
 */
package com.garlavo.android.nfl.util;

import android.databinding.BindingAdapter;
import android.view.View;
import android.widget.ImageView;

import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.android.nlwidgetkit.progressbar.NLContrastProgressBar;
import com.garlavo.app.core.ui.widget.NLLocalTimeTextView;
import com.garlavo.app.core.ui.widget.NLScoreTextView;
import com.garlavo.app.core.ui.widget.NLTextView;

import java.util.Date;

public class DataBindingAdapterUtil {

    @BindingAdapter("remoteUrl")
    public static void fetchImage(NLImageView view, String url) {
        if (view != null && url != null) {
            view.fetchImage(url);
        }
    }

    /**
     * Boolean and int values have no null case, so these two adapters apply every value they
     * receive.
     */
    @BindingAdapter("selected")
    public static void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    @BindingAdapter("imageLevel")
    public static void setImageLevel(ImageView view, int level) {
        if (view != null) {
            view.setImageLevel(level);
        }
    }

    @BindingAdapter("localizationText")
    public static void setLocalizationText(NLTextView textView, String localizationKey) {
        if (textView != null && localizationKey != null) {
            textView.setLocalizationText(localizationKey);
        }
    }

    @BindingAdapter("score")
    public static void setScore(NLScoreTextView textView, String score) {
        if (textView != null && score != null) {
            textView.setScore(score);
        }
    }

    /**
     * With several attributes in one adapter, data binding uses this method only when all three
     * are set on the view in the layout, and a null among them skips the update.
     */
    @BindingAdapter({"date", "localFormat", "defaultFormat"})
    public static void setDate(NLLocalTimeTextView textView, Date date,
                               String localFormat, String defaultFormat) {
        if (textView != null && date != null && localFormat != null && defaultFormat != null) {
            textView.setDate(date, localFormat, defaultFormat);
        }
    }

    @BindingAdapter({"leftColor", "rightColor"})
    public static void setColors(NLContrastProgressBar view, int leftColor, int rightColor) {
        view.setColors(leftColor, rightColor);
    }
}
