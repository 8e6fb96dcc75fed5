/*
 * Lists a user's subscriptions and pay-per-view orders in one RecyclerView as two sections, each
 * with a title row and then either an empty-message row or a column-label row followed by one row
 * per entry. Callers first hand over data with setSubscriptions and setOrders, which only store
 * it, then call notifyDataChanged to rebuild the flat row list and refresh the view. Each row is a
 * UIOrderBean whose view type picks both the layout in onCreateViewHolder and the bind method in
 * onBindViewHolder.
 */
package com.garlavo.app.core.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.app.core.R;
import com.garlavo.app.core.ui.widget.NLTextView;
import com.garlavo.app.core.util.NLViewUtil;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.services.bean.NLSOrder;
import com.garlavo.services.bean.NLSSubscription;

import java.util.ArrayList;
import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderViewHolder> {
    /**
     * Row kinds; each value selects a layout and a bind method, and title, label and empty rows
     * share layouts across the two sections.
     */
    private final int viewTypeSubscriptionTitle = 1;
    private final int viewTypeTableLabel = 2;
    private final int viewTypeSubscriptionEmpty = 3;
    private final int viewTypeSubscriptionItem = 4;
    private final int viewTypeVideosTitle = 5;
    private final int viewTypePpvLabel = 6;
    private final int viewTypePpvEmpty = 7;
    private final int viewTypeOrderItem = 8;
    /**
     * Display pattern that both bind methods convert their source dates into.
     */
    private String dateFormat = "dd/MM/yyyy";
    private LayoutInflater inflater;
    private List<UIOrderBean> items;
    private List<NLSSubscription> subscriptions;
    private List<NLSOrder> orders;

    public OrderHistoryAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the stored list with live subscriptions followed by future ones, skipping null or
     * empty inputs; the display changes only on the next notifyDataChanged.
     */
    public void setSubscriptions(List<NLSSubscription> liveSubs, List<NLSSubscription> futureSubs) {
        subscriptions = new ArrayList<NLSSubscription>();
        if (!isListEmpty(liveSubs)) {
            subscriptions.addAll(liveSubs);
        }

        if (!isListEmpty(futureSubs)) {
            subscriptions.addAll(futureSubs);
        }
    }

    /**
     * Replaces the stored orders with a new list holding the given entries, or an empty list when
     * the input is null or empty.
     */
    public void setOrders(List<NLSOrder> nlsOrderList) {
        orders = new ArrayList<NLSOrder>();
        if (!isListEmpty(nlsOrderList)) {
            orders.addAll(nlsOrderList);
        }
    }

    /**
     * Rebuilds every row from scratch, so repeated calls never duplicate rows. For example, two
     * subscriptions and no orders give six rows: subscription title, label, two subscription
     * items, videos title and the no-orders message.
     */
    public void notifyDataChanged() {
        items = new ArrayList<UIOrderBean>();
        items.add(new UIOrderBean(viewTypeSubscriptionTitle, "nl.order.history.mysubscription"));
        // subscription, 订阅都没拿到时对应的view
        if (isListEmpty(subscriptions)) {
            items.add(new UIOrderBean(viewTypeSubscriptionEmpty, "nl.order.history.nosubscription"));
        } else {
            items.add(new UIOrderBean(viewTypeTableLabel));
            for (NLSSubscription subscription : subscriptions) {
                items.add(new UIOrderBean(subscription));
            }
        }

        items.add(new UIOrderBean(viewTypeVideosTitle, "nl.order.history.myvideos"));
        if (isListEmpty(orders)) {
            items.add(new UIOrderBean(viewTypePpvEmpty, "nl.oder.history.noppv"));
        } else {
            items.add(new UIOrderBean(viewTypePpvLabel));
            for (NLSOrder order : orders) {
                items.add(new UIOrderBean(order));
            }
        }

        // Refreshes the whole list, since rows can be added or removed anywhere in it.
        notifyDataSetChanged();
    }

    @Override
    public OrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == viewTypeSubscriptionTitle || viewType == viewTypeVideosTitle) {
            return new OrderViewHolder(inflater.inflate(R.layout.item_order_history_title, parent, false));
        } else if (viewType == viewTypeSubscriptionEmpty || viewType == viewTypePpvEmpty) {
            return new OrderViewHolder(inflater.inflate(R.layout.item_order_history_empty, parent, false));
        } else if (viewType == viewTypeTableLabel || viewType == viewTypePpvLabel) {
            return new OrderViewHolder(inflater.inflate(R.layout.item_order_history_label, parent, false));
        } else {
            // Subscription and order item rows, and any other type, use the content layout.
            return new OrderViewHolder(inflater.inflate(R.layout.item_order_history_content, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(OrderViewHolder holder, int position) {
        // A view type matching none of these branches leaves the row unbound.
        if (getItemViewType(position) == viewTypeSubscriptionTitle || getItemViewType(position) == viewTypeVideosTitle) {
            holder.bindTitle(items.get(position).getLocalizationKey());
        } else if (getItemViewType(position) == viewTypeTableLabel || getItemViewType(position) == viewTypePpvLabel) {
            holder.bindTableLabel();
        } else if (getItemViewType(position) == viewTypeSubscriptionEmpty || getItemViewType(position) == viewTypePpvEmpty) {
            holder.bindEmpty(items.get(position).getLocalizationKey());
        } else if (getItemViewType(position) == viewTypeSubscriptionItem) {
            holder.bindSubscription(items.get(position).getSubscription());
        } else if (getItemViewType(position) == viewTypeOrderItem) {
            holder.bindOrder(items.get(position).getOrder());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only reached for positions below getItemCount, which is zero until notifyDataChanged has
        // built the list.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Treats null the same as an empty list.
     */
    private boolean isListEmpty(List list) {
        return (list == null || list.size() == 0);
    }

    /**
     * Looks up all five text views in every row; which ones a row uses depends on the bind method
     * called for its type.
     */
    public class OrderViewHolder extends RecyclerView.ViewHolder {
        private NLTextView nameView;
        private NLTextView activeView;
        private NLTextView createDateView;
        private NLTextView titleView;
        private NLTextView emptyView;

        public OrderViewHolder(View itemView) {
            super(itemView);
            nameView = (NLTextView) itemView.findViewById(R.id.item_order_name);
            activeView = (NLTextView) itemView.findViewById(R.id.item_order_active);
            createDateView = (NLTextView) itemView.findViewById(R.id.item_order_create_date);
            titleView = (NLTextView) itemView.findViewById(R.id.item_order_title);
            emptyView = (NLTextView) itemView.findViewById(R.id.item_order_empty);
        }

        public void bindOrder(NLSOrder order) {
            NLViewUtil.setText(nameView, order.getDescription());
            // Active state comes from the order itself and is shown as a localized yes or no.
            NLViewUtil.setLocalizationText(activeView, order.isActive() ? "nl.order.history.active.yes" : "nl.order.history.active.no");
            // The purchase date is parsed with a date-time pattern that includes milliseconds and
            // rewritten as day/month/year.
            NLViewUtil.setText(createDateView, DateManager.NLDates.convert(order.getPurchaseDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", dateFormat));

        }

        public void bindSubscription(NLSSubscription subscription) {
            NLViewUtil.setText(nameView, subscription.getName());
            // Subscription rows always show the active text; the billed date is parsed with a
            // date-only pattern.
            NLViewUtil.setLocalizationText(activeView, "nl.order.history.active.yes");
            NLViewUtil.setText(createDateView, DateManager.NLDates.convert(subscription.getBilledDate(), "yyyy-MM-dd", dateFormat));
        }

        public void bindTitle(String key) {
            NLViewUtil.setLocalizationText(titleView, key);
        }

        public void bindEmpty(String key) {
            NLViewUtil.setLocalizationText(emptyView, key);
        }

        /**
         * Fills the three column headers with fixed localization keys, calling the views directly
         * instead of through NLViewUtil.
         */
        public void bindTableLabel() {
            createDateView.setLocalizationText("nl.order.history.create.date");
            nameView.setLocalizationText("nl.order.history.name");
            activeView.setLocalizationText("nl.order.history.active");
        }
    }

    /**
     * One row of the flat list: a title or empty-message key, a subscription, an order, or nothing
     * for label rows, plus the view type set by whichever constructor was used.
     */
    private class UIOrderBean {
        private NLSOrder order;
        private NLSSubscription subscription;
        private String localizationKey;
        private int viewType;

        public UIOrderBean(NLSOrder order) {
            this.order = order;
            viewType = viewTypeOrderItem;
        }

        public UIOrderBean(int viewType) {
            this.viewType = viewType;
        }

        public UIOrderBean(NLSSubscription subscription) {
            this.subscription = subscription;
            this.viewType = viewTypeSubscriptionItem;
        }

        public UIOrderBean(int viewType, String key) {
            localizationKey = key;
            this.viewType = viewType;
        }

        public NLSOrder getOrder() {
            return order;
        }

        public NLSSubscription getSubscription() {
            return subscription;
        }

        public String getLocalizationKey() {
            return localizationKey;
        }

        public int getViewType() {
            return viewType;
        }
    }
}
