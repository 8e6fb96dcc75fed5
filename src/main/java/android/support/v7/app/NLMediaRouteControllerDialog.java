/*
 * Extends the support library's MediaRouteControllerDialog so the route title can wrap onto two
 * lines when it has text and the subtitle is empty. onCreate finds both text views after the
 * parent has built its layout, and update applies the wrap rule again after each parent refresh.
 */
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.garlavo.android.chromecast.R;

public class NLMediaRouteControllerDialog extends MediaRouteControllerDialog {

    private TextView mTitleView;
    private TextView mSubtitleView;

    public NLMediaRouteControllerDialog(Context context) {
        super(context);
    }

    public NLMediaRouteControllerDialog(Context context, int theme) {
        super(context, theme);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If either id is missing, its field stays null and update leaves the title unchanged.
        mTitleView = (TextView) findViewById(R.id.mr_control_title);
        mSubtitleView = (TextView) findViewById(R.id.mr_control_subtitle);
    }

    @Override
    protected void updateArtIconIfNeeded() {
        super.updateArtIconIfNeeded();
    }

    @Override
    protected void update(boolean metadataChanged) {
        super.update(metadataChanged);

        // Skips the rule when update runs before onCreate has found the views.
        if (null != mTitleView
                && null != mSubtitleView) {
            // Example: a title of "Living Room TV" with an empty subtitle gets two lines. A
            // non-empty subtitle or an empty title sets the title back to a single line.
            if (!TextUtils.isEmpty(mTitleView.getText())
                    && TextUtils.isEmpty(mSubtitleView.getText())) {
                mTitleView.setSingleLine(false);
                mTitleView.setMaxLines(2);
            } else {
                mTitleView.setSingleLine(true);
            }
        }
    }

    @Override
    protected void updateLayoutHeightInternal(boolean animate) {
        super.updateLayoutHeightInternal(animate);
    }

    @Override
    protected int getDesiredArtHeight(int originalWidth, int originalHeight) {
        return super.getDesiredArtHeight(originalWidth, originalHeight);
    }
}
