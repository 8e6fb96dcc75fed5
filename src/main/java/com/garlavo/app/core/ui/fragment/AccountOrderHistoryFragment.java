/*
 * Shows the account's order history by creating a purchase presenter once the view exists and
 * filling an OrderHistoryAdapter from its callbacks. The presenter answers with subscriptions and
 * pay-per-view orders separately; each result is stored in the adapter as it arrives, but the
 * loading indicator is hidden and the list rebuilt only when the presenter reports its order
 * requests finished. Errors likewise surface only at that point, and the presenter is destroyed
 * with the view.
 */
package com.garlavo.app.core.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.R;
import com.garlavo.app.core.presenter.PurchasePresenter;
import com.garlavo.app.core.ui.adapter.OrderHistoryAdapter;
import com.garlavo.app.core.ui.passiveview.PurchasePassiveView;
import com.garlavo.app.core.ui.widget.LoadingViewHelper;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.response.NLSPayPerViewOrdersResponse;
import com.garlavo.services.response.NLSSubscriptionsResponse;

public class AccountOrderHistoryFragment extends BaseTrackingFragment implements PurchasePassiveView {
    private LoadingViewHelper loadingHelper;
    private OrderHistoryAdapter adapter;
    private RecyclerView recyclerView;
    private PurchasePresenter purchasePresenter;

    public static AccountOrderHistoryFragment newInstance(Bundle argumentsBundle) {
        AccountOrderHistoryFragment fragment = new AccountOrderHistoryFragment();
        fragment.setArguments(argumentsBundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_account_order_history, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent();
    }

    /**
     * Attaches the adapter before loading starts so the list is ready for the callbacks; getView
     * is non-null here because this runs from onViewCreated.
     */
    public void initComponent() {
        View view = getView();

        loadingHelper = new LoadingViewHelper(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.order_history_recyclerview);

        adapter = getOrderHistoryAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        loadingHelper.showLoading();
        purchasePresenter = new PurchasePresenter(this);
        purchasePresenter.loadPurchaseOrder();
    }

    /**
     * Subclasses can override this to supply a different adapter.
     */
    public OrderHistoryAdapter getOrderHistoryAdapter() {
        return new OrderHistoryAdapter(getActivity());
    }


    @Override
    public void onDestroyView() {
        if (purchasePresenter != null) {
            purchasePresenter.destroy();
        }
        super.onDestroyView();
    }

    /**
     * The data is stored right away; the loader is hidden and the rows rebuilt only if the
     * presenter reports its order requests finished, so a response arriving first is shown
     * together with the later one.
     */
    @Override
    public void onSubscriptionsLoaded(NLSSubscriptionsResponse response) {
        adapter.setSubscriptions(response.getSubs(), response.getFutureSubs());
        if (purchasePresenter.isFinishedOrderRequest()) {
            loadingHelper.hideLoading();
            loadingHelper.showContent();
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onPayPerViewOrderLoaded(NLSPayPerViewOrdersResponse response) {
        adapter.setOrders(response.getOrders());
        if (purchasePresenter.isFinishedOrderRequest()) {
            loadingHelper.hideLoading();
            loadingHelper.showContent();
            adapter.notifyDataChanged();
        }
    }

    /**
     * Shows a generic server-unavailable message rather than the exception's text, and only once
     * the presenter reports its requests finished; the rows are not rebuilt here.
     */
    @Override
    public void onError(Throwable e) {
        if (purchasePresenter.isFinishedOrderRequest()) {
            loadingHelper.hideLoading();
            loadingHelper.showContent();
            loadingHelper.showErrorMsg(ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.message.serverisnotavailable"));
        }

    }

    /**
     * Same as onError but shows the message passed in.
     */
    @Override
    public void onNoConnectionError(String errorMsg) {
        if (purchasePresenter.isFinishedOrderRequest()) {
            loadingHelper.hideLoading();
            loadingHelper.showContent();
            loadingHelper.showErrorMsg(errorMsg);
        }
    }
}
