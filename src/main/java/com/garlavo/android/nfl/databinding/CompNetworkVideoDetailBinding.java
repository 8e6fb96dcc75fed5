/*
 * Declares the view references and bindable variables for the network video detail layout, and
 * leaves writing values into views to a subclass such as CompNetworkVideoDetailBindingSw640dpImpl.
 * The static inflate and bind methods hand the layout id to the data binding library, which
 * returns the matching concrete subclass. Callers then supply a UIEpg, a handler and an image
 * string through the abstract setters.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIEpg;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nlwidgetkit.layout.NLFixedRatioLayout;
import com.garlavo.app.core.ui.widget.NLTextView;

/**
 * Abstract: a subclass must implement the three setters and the binding pass.
 */
public abstract class CompNetworkVideoDetailBinding extends ViewDataBinding {
    @NonNull
    public final View networkVideoDetailRoot;
    @NonNull
    public final NLFixedRatioLayout videoPlayerPlaceholder;
    @NonNull
    public final TextView watchLiveDescription;
    @NonNull
    public final TextView watchLiveDuration;
    @NonNull
    public final TextView watchLiveName;
    @NonNull
    public final NLTextView watchLiveTextLive;
    /**
     * Protected so subclass setters can write them directly; the public getters below return
     * whatever was last stored, or null before any set.
     */
    @Bindable
    protected UIEpg mData;
    @Bindable
    protected DataBindingHandler mHandler;
    @Bindable
    protected String mImage;

    /**
     * Receives views that the subclass has already resolved; localFieldCount is the number of
     * observable fields the library will watch.
     */
    protected CompNetworkVideoDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, View networkVideoDetailRoot, NLFixedRatioLayout videoPlayerPlaceholder, TextView watchLiveDescription, TextView watchLiveDuration, TextView watchLiveName, NLTextView watchLiveTextLive) {
        super(bindingComponent, root, localFieldCount);
        this.networkVideoDetailRoot = networkVideoDetailRoot;
        this.videoPlayerPlaceholder = videoPlayerPlaceholder;
        this.watchLiveDescription = watchLiveDescription;
        this.watchLiveDuration = watchLiveDuration;
        this.watchLiveName = watchLiveName;
        this.watchLiveTextLive = watchLiveTextLive;
    }

    @Nullable
    public DataBindingHandler getHandler() {
        return mHandler;
    }

    @Nullable
    public String getImage() {
        return mImage;
    }

    @Nullable
    public UIEpg getData() {
        return mData;
    }

    @NonNull
    public static CompNetworkVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates detached from any parent, using the default binding component.
     */
    @NonNull
    public static CompNetworkVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CompNetworkVideoDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The library selects and builds the concrete subclass for this layout id; the cast relies on
     * it returning this type.
     */
    @NonNull
    public static CompNetworkVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CompNetworkVideoDetailBinding) DataBindingUtil.<CompNetworkVideoDetailBinding>inflate(inflater, R.layout.comp_network_video_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CompNetworkVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (CompNetworkVideoDetailBinding) DataBindingUtil.<CompNetworkVideoDetailBinding>inflate(inflater, R.layout.comp_network_video_detail, null, false, bindingComponent);
    }

    /**
     * Delegates to ViewDataBinding.bind with this layout id to build a binding for an already
     * inflated view.
     */
    @NonNull
    public static CompNetworkVideoDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (CompNetworkVideoDetailBinding) bind(bindingComponent, view, R.layout.comp_network_video_detail);
    }

    /**
     * In CompNetworkVideoDetailBindingSw640dpImpl, each of these setters stores the value, sets
     * its dirty bit and schedules a rebind.
     */
    public abstract void setData(@Nullable UIEpg Data);

    public abstract void setHandler(@Nullable DataBindingHandler Handler);

    public abstract void setImage(@Nullable String Image);
}
