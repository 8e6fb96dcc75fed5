/*
 * Describes the program card layout item_category_program as an abstract binding. Six views are
 * exposed as public final fields. The click handler and program model sit in protected fields that
 * only subclass setters write. Static factories inflate or bind the layout through
 * DataBindingUtil, which returns the concrete subclass that matches the inflated layout. Callers
 * hand over data and handler through the abstract setters, and the subclass pushes them into the
 * views.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIProgram;
import com.garlavo.android.nfl.ui.widget.ProgramDataBindingHandler;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public abstract class ItemCategoryProgramBinding extends ViewDataBinding {

    /**
     * The subclass constructor fills these once from the inflated view tree. The sw640dp subclass
     * passes null for playButton and watchHistoryProgress, so those two may be null.
     */
    public final NLImageView backgroundImage;
    public final ImageView playButton;
    public final NLTextView programName;
    public final ImageView programShare;
    public final NLTextView programTitle;
    public final ProgressBar watchHistoryProgress;

    /**
     * Both start null and are written only by setHandler and setData in subclasses. The getters
     * below return them as they stand.
     */
    protected ProgramDataBindingHandler mHandler;
    protected UIProgram mData;

    protected ItemCategoryProgramBinding(final DataBindingComponent bindingComponent, final View root, final int localFieldCount,
                                         final NLImageView backgroundImage, final ImageView playButton, final NLTextView programName,
                                         final ImageView programShare, final NLTextView programTitle,
                                         final ProgressBar watchHistoryProgress) {
        super(bindingComponent, root, localFieldCount);
        this.backgroundImage = backgroundImage;
        this.playButton = playButton;
        this.programName = programName;
        this.programShare = programShare;
        this.programTitle = programTitle;
        this.watchHistoryProgress = watchHistoryProgress;
    }

    public abstract void setHandler(final ProgramDataBindingHandler handler);

    public ProgramDataBindingHandler getHandler() {
        return mHandler;
    }

    public abstract void setData(final UIProgram data);

    public UIProgram getData() {
        return mData;
    }

    /**
     * Shortcut that supplies DataBindingUtil's default component to the four-argument inflate.
     */
    @NonNull
    public static ItemCategoryProgramBinding inflate (@NonNull final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflates with no parent and does not attach, so the root's layout params from a parent are
     * not applied until the caller adds the root somewhere.
     */
    @NonNull
    public static ItemCategoryProgramBinding inflate (@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemCategoryProgramBinding bind (@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCategoryProgramBinding inflate(@NonNull final LayoutInflater inflater, final ViewGroup root, final boolean attachToRoot, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemCategoryProgramBinding>inflate(inflater, R.layout.item_category_program, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCategoryProgramBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemCategoryProgramBinding>inflate(inflater, R.layout.item_category_program, null, false, bindingComponent);
    }
    public static ItemCategoryProgramBinding bind(@NonNull final View view, @Nullable final DataBindingComponent bindingComponent) {
        // Casts the result of ViewDataBinding.bind for this layout id. The view must be the root
        // of an inflated item_category_program layout.
        return (ItemCategoryProgramBinding)bind(bindingComponent, view, R.layout.item_category_program);
    }
}
