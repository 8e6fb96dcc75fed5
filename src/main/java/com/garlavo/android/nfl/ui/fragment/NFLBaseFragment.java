package com.garlavo.android.nfl.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.assists.awares.IInteractionAware;
import com.garlavo.android.nfl.assists.delegates.DefaultInteractionDelegate;
import com.garlavo.android.nfl.ui.widget.NFLLoadingLayout;
import com.garlavo.android.nfl.ui.widget.player.NFLVideoController;
import com.garlavo.app.core.ui.fragment.BaseTrackingFragment;

/**
 * Base of the app's fragments: binds its ButterKnife views when the view is created (unbinds them
 * when it is destroyed) and serves the interaction calls. The loading views of the fragment's own
 * layout (nfl_global_loading_layout, nfl_global_loading_circle, global_loading_circle_panel) are
 * used when it has them; otherwise the calls go to the host activity's.
 */
public class NFLBaseFragment extends BaseTrackingFragment implements IInteractionAware {

    private Unbinder unbinder;
    private DefaultInteractionDelegate interactionDelegate;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        interactionDelegate = new DefaultInteractionDelegate(getActivity(),
                (NFLLoadingLayout) view.findViewById(R.id.nfl_global_loading_layout),
                view.findViewById(R.id.nfl_global_loading_circle),
                view.findViewById(R.id.global_loading_circle_panel));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        interactionDelegate = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The host activity's interaction, or null when it has none or the fragment is detached.
     */
    private IInteractionAware getHostInteraction() {
        Activity activity = getActivity();
        return activity instanceof IInteractionAware ? (IInteractionAware) activity : null;
    }

    private DefaultInteractionDelegate getDelegate() {
        if (interactionDelegate == null && getActivity() != null) {
            // No view (yet or any more): a delegate without loading views.
            return new DefaultInteractionDelegate(getActivity(), null, null, null);
        }
        return interactionDelegate;
    }

    @Override
    public void showAlert(String title, String message) {
        DefaultInteractionDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.showAlert(title, message);
        }
    }

    @Override
    public void showLoadingCircle() {
        if (interactionDelegate != null && interactionDelegate.hasLoadingCircle()) {
            interactionDelegate.showLoadingCircle();
        } else if (getHostInteraction() != null) {
            getHostInteraction().showLoadingCircle();
        }
    }

    @Override
    public void hideLoadingCircle() {
        if (interactionDelegate != null && interactionDelegate.hasLoadingCircle()) {
            interactionDelegate.hideLoadingCircle();
        } else if (getHostInteraction() != null) {
            getHostInteraction().hideLoadingCircle();
        }
    }

    @Override
    public void showLoadingCoverView() {
        if (interactionDelegate != null && interactionDelegate.hasLoadingCoverView()) {
            interactionDelegate.showLoadingCoverView();
        } else if (getHostInteraction() != null) {
            getHostInteraction().showLoadingCoverView();
        }
    }

    @Override
    public void hideLoadingCoverView() {
        if (interactionDelegate != null && interactionDelegate.hasLoadingCoverView()) {
            interactionDelegate.hideLoadingCoverView();
        } else if (getHostInteraction() != null) {
            getHostInteraction().hideLoadingCoverView();
        }
    }

    /**
     * message: a localization key or a text, shown on the cover layout (the fragment's or the
     * host's), or in an alert when neither has one.
     */
    @Override
    public void showErrorMessage(String message) {
        if (interactionDelegate != null && interactionDelegate.hasLoadingCoverView()) {
            interactionDelegate.showErrorMessage(message);
        } else if (getHostInteraction() != null) {
            getHostInteraction().showErrorMessage(message);
        } else if (getDelegate() != null) {
            getDelegate().showErrorMessage(message);
        }
    }

    @Override
    public void launchAuthFlow() {
        DefaultInteractionDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.launchAuthFlow();
        }
    }

    @Override
    public void openFullScreenPlayer(Activity activity, @NonNull NFLVideoController.NFLMediaRequest mediaRequest) {
        DefaultInteractionDelegate delegate = getDelegate();
        if (delegate != null) {
            delegate.openFullScreenPlayer(activity, mediaRequest);
        }
    }

    /**
     * A short toast; nothing once the fragment is detached.
     */
    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
