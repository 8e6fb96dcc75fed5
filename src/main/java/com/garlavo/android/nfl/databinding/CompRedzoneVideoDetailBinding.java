/*
 * Declares the view references and bindable variables for the red zone video detail layout: eight
 * views, plus a UIRedZoneProgram and a DataBindingHandler. A subclass implements setData and
 * setHandler and writes the values into the views. The static inflate and bind methods pass the
 * layout id to the data binding library, which returns that concrete subclass. The getters return
 * whatever the setters last stored, or null before any call.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIRedZoneProgram;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nlwidgetkit.layout.NLFixedRatioLayout;
import com.garlavo.app.core.ui.widget.NLTextView;

/**
 * Abstract: a subclass must implement both setters and ViewDataBinding's binding pass.
 */
public abstract class CompRedzoneVideoDetailBinding extends ViewDataBinding {
    /**
     * Public final view references, filled once by the constructor; the subclass's casts must
     * match the views in the layout.
     */
    @NonNull
    public final NLTextView epgTextNowPlaying;
    @NonNull
    public final TextView redzoneDescription;
    @NonNull
    public final TextView redzoneDuration;
    @NonNull
    public final TextView redzoneName;
    @NonNull
    public final NLTextView redzoneTextLive;
    @NonNull
    public final FrameLayout redzoneVideoDetailRightContainer;
    @NonNull
    public final NestedScrollView redzoneVideoDetailRoot;
    @NonNull
    public final NLFixedRatioLayout videoPlayerPlaceholder;
    /**
     * Protected so subclass setters can write them directly; they are read publicly through
     * getData and getHandler.
     */
    @Bindable
    protected UIRedZoneProgram mData;
    @Bindable
    protected DataBindingHandler mHandler;

    /**
     * Takes the views a subclass has already resolved; localFieldCount sizes the library's table
     * of watched observable fields.
     */
    protected CompRedzoneVideoDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, NLTextView epgTextNowPlaying, TextView redzoneDescription, TextView redzoneDuration, TextView redzoneName, NLTextView redzoneTextLive, FrameLayout redzoneVideoDetailRightContainer, NestedScrollView redzoneVideoDetailRoot, NLFixedRatioLayout videoPlayerPlaceholder) {
        super(bindingComponent, root, localFieldCount);
        this.epgTextNowPlaying = epgTextNowPlaying;
        this.redzoneDescription = redzoneDescription;
        this.redzoneDuration = redzoneDuration;
        this.redzoneName = redzoneName;
        this.redzoneTextLive = redzoneTextLive;
        this.redzoneVideoDetailRightContainer = redzoneVideoDetailRightContainer;
        this.redzoneVideoDetailRoot = redzoneVideoDetailRoot;
        this.videoPlayerPlaceholder = videoPlayerPlaceholder;
    }

    @Nullable
    public DataBindingHandler getHandler() {
        return mHandler;
    }

    @Nullable
    public UIRedZoneProgram getData() {
        return mData;
    }

    /**
     * Uses the default binding component; the view is attached to root only when attachToRoot is
     * true.
     */
    @NonNull
    public static CompRedzoneVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent, so root layout parameters that need a parent are not applied.
     */
    @NonNull
    public static CompRedzoneVideoDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CompRedzoneVideoDetailBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The library chooses the subclass for R.layout.comp_redzone_video_detail; the cast assumes it
     * is this type.
     */
    @NonNull
    public static CompRedzoneVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CompRedzoneVideoDetailBinding) DataBindingUtil.<CompRedzoneVideoDetailBinding>inflate(inflater, R.layout.comp_redzone_video_detail, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CompRedzoneVideoDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return (CompRedzoneVideoDetailBinding) DataBindingUtil.<CompRedzoneVideoDetailBinding>inflate(inflater, R.layout.comp_redzone_video_detail, null, false, bindingComponent);
    }

    /**
     * For a view already inflated from this layout; builds the binding through
     * ViewDataBinding.bind.
     */
    @NonNull
    public static CompRedzoneVideoDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        return (CompRedzoneVideoDetailBinding) bind(bindingComponent, view, R.layout.comp_redzone_video_detail);
    }

    /**
     * The annotation allows a null program or handler; the subclass decides how the views show
     * that.
     */
    public abstract void setData(@Nullable UIRedZoneProgram Data);

    public abstract void setHandler(@Nullable DataBindingHandler Handler);
}
