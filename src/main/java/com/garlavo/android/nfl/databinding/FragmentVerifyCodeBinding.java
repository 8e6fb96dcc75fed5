/*
 * Binds the fragment_verify_code layout: the constructor maps its views into public fields, and
 * executeBindings fills three text views with localized strings by key. The layout has no
 * variables, so the only state is dirtyFlags, set by invalidateAll and cleared when the texts are
 * applied. The static inflate and bind methods all end in a constructor call, and the bind path
 * first checks the root view's tag.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.widget.NFLPlainTimer;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class FragmentVerifyCodeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    /**
     * Gives the ids of views without binding tags their slots 4 to 8 in the mapped array; slots 0
     * to 3 are the root and the three localized text views, found by their tags.
     */
    private static final SparseIntArray viewIndexById = new SparseIntArray();

    static
    {
        viewIndexById.put(R.id.logo, 4);
        viewIndexById.put(R.id.et_pin, 5);
        viewIndexById.put(R.id.plain_timer, 6);
        viewIndexById.put(R.id.bottom_title, 7);
        viewIndexById.put(R.id.bottom_desc, 8);
    }

    public final NLTextView bottomDesc;
    public final NLTextView bottomTitle;
    public final EditText etPin;
    public final NLImageView logo;
    public final NFLPlainTimer plainTimer;
    public final NLTextView reSendPin;
    private final FrameLayout rootLayout;
    public final NLTextView verifyDescription;
    public final NLTextView verifyPin;

    /**
     * Bit 0x1 means the localized texts still need applying; invalidateAll replaces the initial
     * all-ones value with 1 before any binding runs.
     */
    private long dirtyFlags = -1L;

    public FragmentVerifyCodeBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        // The array size 9 must exceed the highest slot used, 8.
        final Object[] bindings = ViewDataBinding.mapBindings(component, root, 9, includedLayouts, viewIndexById);

        bottomDesc = (NLTextView) bindings[8];
        bottomTitle = (NLTextView) bindings[7];
        etPin = (EditText) bindings[5];
        logo = (NLImageView) bindings[4];
        rootLayout = (FrameLayout) bindings[0];
        // Tags that located views during mapping are cleared once their fields are set.
        this.rootLayout.setTag(null);
        plainTimer = (NFLPlainTimer) bindings[6];
        reSendPin = (NLTextView) bindings[3];
        this.reSendPin.setTag(null);
        verifyDescription = (NLTextView) bindings[1];
        this.verifyDescription.setTag(null);
        verifyPin = (NLTextView) bindings[2];
        this.verifyPin.setTag(null);
        setRootTag(root);
        // Flags the texts dirty and asks for a rebind, so they appear on the first binding pass.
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
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No layout variables exist, so every id is refused with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so an invalidateAll that arrives while the
        // texts are being set re-flags the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
                    DataBindingAdapterUtil.setLocalizationText(this.reSendPin, "nl.p.vivo.verify.resendcode");
                    DataBindingAdapterUtil.setLocalizationText(this.verifyDescription, "nl.p.vivo.verify.description");
                    DataBindingAdapterUtil.setLocalizationText(this.verifyPin, "nl.p.vivo.verify.button.title");
        }
    }

    public static FragmentVerifyCodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentVerifyCodeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent component) {
        return (FragmentVerifyCodeBinding)DataBindingUtil.<FragmentVerifyCodeBinding>inflate(inflater, R.layout.fragment_verify_code,
                root, attachToRoot, component);
    }

    public static FragmentVerifyCodeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentVerifyCodeBinding inflate(LayoutInflater inflater, DataBindingComponent component) {
        // Inflates with no parent and without attaching, then runs the tag-checked bind.
        return bind(inflater.inflate(R.layout.fragment_verify_code, null, false), component);
    }

    public static FragmentVerifyCodeBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentVerifyCodeBinding bind(View view, DataBindingComponent component) {
        // A view whose tag is not exactly this string, including one with a null tag, is rejected
        // with a RuntimeException before any mapping.
        if (!"layout/fragment_verify_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentVerifyCodeBinding(component, view);
    }
}
