/*
 * Shows a frameless, non-cancelable loading dialog that fetches program details for an SEO name,
 * hands the outcome to a host callback and then closes itself. newInstance stores the name in the
 * arguments. onAttach resolves the callback, and onViewCreated builds a ProgramDetailPresenter
 * around the mPresenterView listener and starts the load. That listener forwards the response or
 * error and dismisses the dialog. onDestroyView releases the presenter and onDetach clears the
 * callback, so results arriving after detach reach no host.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.presenter.ProgramDetailPresenter;
import com.garlavo.android.nfl.ui.fragment.NFLBaseDialogFragment;
import com.garlavo.engine.ui.util.NLFragments;
import com.garlavo.services.response.NLSProgramDetailsResponse;

public class ProgramDetailDialogFragment extends NFLBaseDialogFragment {

    private static final String S_EXTRA_KEY_SEONAME = "S_EXTRA_KEY_SEONAME";

    private ProgramDetailPresenter mPresenter;
    private ProgramDetailFragmentCallback mCallback;

    public static ProgramDetailDialogFragment newInstance(String seoName) {
        ProgramDetailDialogFragment dialogFragment = new ProgramDetailDialogFragment();
        // With theme 0 the platform picks a theme suited to the no-frame style, which drops the
        // standard dialog frame around the loading layout.
        dialogFragment.setStyle(STYLE_NO_FRAME, 0);
        Bundle bundle = new Bundle();
        bundle.putString(S_EXTRA_KEY_SEONAME, seoName);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The result may be null, so every use of mCallback below checks for it first.
        mCallback = NLFragments.getCallback(this, ProgramDetailFragmentCallback.class);
    }

    @Override
    public void onDetach() {
        mCallback = null;
        super.onDetach();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loading, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created only once the view exists and is destroyed in onDestroyView, so
        // its lifetime matches the view.
        mPresenter = new ProgramDetailPresenter(mPresenterView);
        mPresenter.loadProgramDetail(getArguments().getString(S_EXTRA_KEY_SEONAME));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Back presses and outside touches cannot close the dialog, so it stays up until the
        // presenter reports success or an error.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroyView();
    }


    private final ProgramDetailPresenter.ProgramDetailPassiveView mPresenterView = new ProgramDetailPresenter.ProgramDetailPassiveView() {
        @Override
        public void onDetailLoaded(NLSProgramDetailsResponse response) {
            if (mCallback != null) {
                mCallback.onDetailLoaded(response);
            }
            // Dismissing while allowing state loss avoids the exception a normal dismiss throws
            // when the host has already saved its state.
            ProgramDetailDialogFragment.this.dismissAllowingStateLoss();
        }

        @Override
        public void onError(VolleyError error) {
            if (mCallback != null) {
                mCallback.onError(error);
            }
            ProgramDetailDialogFragment.this.dismissAllowingStateLoss();
        }
    };

    public interface ProgramDetailFragmentCallback {
        void onDetailLoaded(NLSProgramDetailsResponse response);

        void onError(VolleyError error);
    }
}
