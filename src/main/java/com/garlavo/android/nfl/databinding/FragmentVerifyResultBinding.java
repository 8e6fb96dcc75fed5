/*
 * Binds the fragment_verify_result layout into public view fields and sets one localized title
 * text when bindings execute. There are no variables; dirtyFlags alone records whether that text
 * is still to be set, and the static inflate and bind entry points all end in the constructor.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class FragmentVerifyResultBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewIndexById = new SparseIntArray();

    /**
     * Untagged views get slots 2 to 5; slot 0 is the root and slot 1 is the title view whose tag
     * is cleared below.
     */
    static
    {
        viewIndexById.put(R.id.logo, 2);
        viewIndexById.put(R.id.title, 3);
        viewIndexById.put(R.id.verify_result, 4);
        viewIndexById.put(R.id.go_access, 5);
    }

    public final NLTextView goAccess;
    public final NLImageView logo;
    private final FrameLayout rootLayout;
    public final NLTextView title;
    public final NLTextView verifyResult;
    public final NLTextView verifyTextTitle;

    /**
     * Bit 0x1 marks the localized title as pending; the all-ones start is replaced by 1 in
     * invalidateAll during construction.
     */
    private long dirtyFlags = -1L;

    public FragmentVerifyResultBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // Size 6 covers slots 0 through 5.
        final Object[] bindings = ViewDataBinding.mapBindings(component, root, 6, includedLayouts, viewIndexById);

        goAccess = (NLTextView) bindings[5];
        logo = (NLImageView) bindings[2];
        rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        title = (NLTextView) bindings[3];
        verifyResult = (NLTextView) bindings[4];
        verifyTextTitle = (NLTextView) bindings[1];
        // Of the text views, only verifyTextTitle gets its text set here; goAccess, title and
        // verifyResult are left as inflated.
        this.verifyTextTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings has consumed the flag set by invalidateAll.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Swapping the flags out under the lock lets a concurrent invalidateAll queue a fresh pass
        // instead of being cleared by this one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                    DataBindingAdapterUtil.setLocalizationText(this.verifyTextTitle, "nl.p.vivo.broadcast");
        }
    }

    public static FragmentVerifyResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentVerifyResultBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return (FragmentVerifyResultBinding)DataBindingUtil.<FragmentVerifyResultBinding>inflate(inflater, R.layout.fragment_verify_result,
                root, attachToRoot, component);
    }

    public static FragmentVerifyResultBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentVerifyResultBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates with no parent and without attaching, then runs the tag-checked bind below.
        return bind(inflater.inflate(R.layout.fragment_verify_result, null, false), component);
    }

    public static FragmentVerifyResultBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentVerifyResultBinding bind(View view, DataBindingComponent component) {
        // Any view not tagged exactly "layout/fragment_verify_result_0", including one with no
        // tag, throws before the binding is built.
        if (!"layout/fragment_verify_result_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentVerifyResultBinding(component, view);
    }
}
