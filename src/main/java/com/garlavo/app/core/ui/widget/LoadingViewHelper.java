/*
 * Switches a screen between its content view and a loading overlay that holds a progress bar, a
 * message and a retry message. Each constructor resolves the two views and hands them to
 * bindViews, which finds the overlay's children, so the overlay has to exist. Each show method
 * sets all the pieces it touches together. Plain loading hides the content, cover loading keeps
 * the content visible beneath the overlay, and an error shows only the message in place of the
 * content.
 */
package com.garlavo.app.core.ui.widget;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.garlavo.android.nlwidgetkit.progressbar.NLProgressBar;
import com.garlavo.app.core.R;
import com.garlavo.app.core.util.NLViewUtil;
import com.garlavo.app.core.util.NLVolleyUtil;

public class LoadingViewHelper {

    private View contentView;
    private ViewGroup loadingLayout;
    private TextView messageView;
    private TextView retryMessageView;
    private NLProgressBar progressBar;

    public LoadingViewHelper(View contentView, ViewGroup loadingLayout) {
        bindViews(contentView, loadingLayout);
    }


    /**
     * The overlay comes from the fragment's view, while the content view is supplied by the
     * caller, so it need not sit inside that view.
     */
    public LoadingViewHelper(Fragment fragment, View contentView) {
        View root = fragment.getView();
        ViewGroup loadingLayout = (ViewGroup) root.findViewById(R.id.loading_root);
        bindViews(contentView, loadingLayout);
    }

    /**
     * Needs the fragment's view to exist already, since the delegated constructor calls
     * findViewById on it; usable from onViewCreated onward.
     */
    public LoadingViewHelper(Fragment fragment) {
        this(fragment.getView());
    }

    /**
     * Looks both views up in the activity's hierarchy, so it only finds them after the content
     * view has been set.
     */
    public LoadingViewHelper(Activity activity) {
        View contentView = activity.findViewById(R.id.loading_view_content);
        ViewGroup loadingLayout = (ViewGroup) activity.findViewById(R.id.loading_root);
        bindViews(contentView, loadingLayout);
    }

    public LoadingViewHelper(View root) {
        View contentView = root.findViewById(R.id.loading_view_content);
        ViewGroup loadingLayout = (ViewGroup) root.findViewById(R.id.loading_root);
        bindViews(contentView, loadingLayout);
    }

    /**
     * loadingLayout is dereferenced here, so it must not be null.
     */
    private void bindViews(View contentView, ViewGroup loadingLayout) {
        this.contentView = contentView;
        this.loadingLayout = loadingLayout;
        this.progressBar = (NLProgressBar) loadingLayout.findViewById(R.id.loading_progressbar);
        this.messageView = (TextView) loadingLayout.findViewById(R.id.loading_message);
        this.retryMessageView = (TextView) loadingLayout.findViewById(R.id.loading_retry_message);
    }

    /**
     * Turns a Volley error into display text through NLVolleyUtil, then shows it like any other
     * message.
     */
    public void showErrorMsg(VolleyError error) {
        showErrorMsg(NLVolleyUtil.getErrorMsg(error));
    }

    /**
     * Hides the progress bar and retry text, shows the overlay and its message, and hides the
     * content, so the message replaces the content.
     */
    public void showErrorMsg(String msg) {
        NLViewUtil.setVisibility(progressBar, false);
        NLViewUtil.setVisibility(retryMessageView, false);

        NLViewUtil.setVisibility(this.messageView, true);
        NLViewUtil.setVisibility(this.loadingLayout, true);
        this.hideContent();
        NLViewUtil.setText(this.messageView, msg);
    }


    public void showLoading() {


        NLViewUtil.setVisibility(this.loadingLayout, true);
        NLViewUtil.setVisibility(this.messageView, false);
        NLViewUtil.setVisibility(this.retryMessageView, false);
        NLViewUtil.setVisibility(progressBar, true);

        NLViewUtil.setVisibility(this.contentView, false);
    }

    /**
     * Same as showLoading except that the content stays visible under the overlay; SignInFragment
     * uses it while a sign-in request runs.
     */
    public void showCoverLoading() {

        NLViewUtil.setVisibility(this.loadingLayout, true);
        NLViewUtil.setVisibility(this.messageView, false);
        NLViewUtil.setVisibility(this.retryMessageView, false);
        NLViewUtil.setVisibility(progressBar, true);

        NLViewUtil.setVisibility(this.contentView, true);
    }

    /**
     * Only the overlay is hidden and the content keeps its current visibility, which after
     * showLoading or showErrorMsg is hidden; showContent restores both.
     */
    public void hideLoading() {
        NLViewUtil.setVisibility(this.loadingLayout, false);
    }

    public void showContent() {

        NLViewUtil.setVisibility(this.loadingLayout, false);
        NLViewUtil.setVisibility(this.contentView, true);
    }

    public void hideContent() {
        NLViewUtil.setVisibility(this.contentView, false);
    }

    public boolean isShowLoading() {
        return loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * True only when the content is visible and no overlay covers it; a missing overlay counts as
     * not covering.
     */
    public boolean isShowContent() {
        return contentView != null && contentView.getVisibility() == View.VISIBLE && (loadingLayout == null || loadingLayout.getVisibility() != View.VISIBLE);
    }


    public void setProgressbarColor(int color) {
        progressBar.setColor(color);
    }

    /**
     * Callback for a retry action; RetryClickListener in this package forwards view clicks to it.
     */
    public interface OnRetryListener {
        public void onRetry();
    }

}
