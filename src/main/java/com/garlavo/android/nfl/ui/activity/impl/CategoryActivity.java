/*
 * Shows one category passed in the intent. Phones get a category fragment with a toolbar title;
 * other devices get a tablet fragment under a collapsing header with a category image. Tracking
 * params for the page are built once from the category and cached, and each sub-category change
 * sends a click event that merges them with the season name.
 */
package com.garlavo.android.nfl.ui.activity.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;

import butterknife.BindView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.android.nfl.tracking.NLTrackingHelper;
import com.garlavo.android.nfl.ui.activity.NFLBaseActivity;
import com.garlavo.android.nfl.ui.fragment.NFLBaseFragment;
import com.garlavo.android.nfl.ui.fragment.impl.CategoryFragment;
import com.garlavo.android.nfl.ui.fragment.impl.CategoryTabletFragment;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.android.tracking.annotation.PageTracking;
import com.garlavo.android.tracking.core.param.NLTrackingBasicParams;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.ui.util.NLImages;
import com.garlavo.services.bean.NLSCategory;

@PageTracking(category = "shows", pageName = "nfl network")
public class CategoryActivity extends NFLBaseActivity {

    public static void startActivity(Context context, NLSCategory category) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra("nfl.app.key.extra.category", category);
        context.startActivity(intent);
    }

    /**
     * These optional bindings may be null. Only the tablet branch uses them, so the tablet layout
     * must contain both views.
     */
    @Nullable
    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbar;
    @Nullable
    @BindView(R.id.category_image)
    NLImageView mImageView;

    /**
     * Filled on the first composeCustomTrackingParams call that has a category.
     */
    NLTrackingBasicParams trackingParams;
    NLSCategory category;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        category = (NLSCategory) getIntent().getSerializableExtra("nfl.app.key.extra.category");

        NFLBaseFragment fragment = null;

        // Without a category no fragment is added and the page stays empty.
        if (category != null) {
            if (DeviceManager.getDefault().isPhone()) {
                fragment = CategoryFragment.newInstance(category);
                mToolbarTitle.setText(category.getName());

            } else {
                fragment = CategoryTabletFragment.newInstance(category);
                // A transparent expanded title hides the title while the header is open, leaving
                // it visible once collapsed.
                mCollapsingToolbar.setExpandedTitleColor(getResources().getColor(android.R.color.transparent));
                mCollapsingToolbar.setTitle(category.getName());
                // Inside this branch the device is not a phone, so the image path setting falls
                // back to "lImg" when it is not configured.
                mImageView.fetchImage(NLImages.getCategoryImageUrl(category.getId(), ConfigurationManager.NLConfigurations
                        .getParam("nl.image.path.category", DeviceManager.getDefault().isPhone() ? "bImg" : "lImg"), null));
            }
        }

        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_page, fragment).commit();
        }
    }

    @Override
    protected NLTrackingBasicParams composeCustomTrackingParams() {
        // Later calls return the cached map, so a favorites change after the first call is not
        // reflected.
        if (category == null) {
            return null;

        } else if (trackingParams != null) {
            return trackingParams;

        } else {
            trackingParams = new NLTrackingBasicParams();
            trackingParams.put("page_detail", category.getName());
            trackingParams.put("favorites_list",
                    PersonalManager.getDefault().getFavoriteStringForTracking());
            return trackingParams;
        }
    }

    public void onSubCategoryChanged(String subCategoryName){
        NLTrackingBasicParams params = new NLTrackingBasicParams();
        params.put("show_season", subCategoryName);
        // The call makes sure the cache is filled before merging. A fresh map per click keeps the
        // season entry out of the cached page params.
        if(composeCustomTrackingParams() != null) {
            params.putAll(trackingParams);
        }
        NLTrackingHelper.tryTrackPageClick(getClass(), params);
    }

}
