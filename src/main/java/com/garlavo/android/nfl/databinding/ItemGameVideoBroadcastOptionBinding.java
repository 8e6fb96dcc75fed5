/*
 * Binds one broadcast-option row to a UIGameBroadcastOption and a click handler. The setters store
 * the object, set a dirty bit under this object's lock and request a rebind. executeBindings later
 * copies the option's enabled state, name, resume visibility and icon into the five views. Bit 0x1
 * marks a handler change, 0x2 a data change, and 0x4 a full refresh that also attaches the click
 * listeners and localized labels. Row, resume and watch clicks all pass through
 * _internalCallbackOnClick, which reads handler and data at click time rather than at bind time.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class ItemGameVideoBroadcastOptionBinding extends ViewDataBinding implements OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;
    public final com.garlavo.android.nlwidgetkit.textview.AutoSizeTextView broadcastTitle;
    public final NLTextView fullResume;
    public final NLTextView fullWatch;
    private final android.support.design.internal.ForegroundLinearLayout container;
    private final android.widget.ImageView icon;
    private final android.view.View.OnClickListener resumeClickListener;
    private final android.view.View.OnClickListener watchClickListener;
    private final android.view.View.OnClickListener itemClickListener;
    private com.garlavo.android.nfl.ui.fragment.impl.BroadcastVideoOptionsFragment.BroadcastVideoOptionListener handler;
    private com.garlavo.android.nfl.ui.model.UIGameBroadcastOption data;
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x4 before
     * any binding runs.
     */
    private long mDirtyFlags = -1;
    
    public ItemGameVideoBroadcastOptionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // The array size 5 matches the views cast below: index 0 is the container, 1 the icon, 2
        // the title, 3 resume and 4 watch.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.broadcastTitle = (com.garlavo.android.nlwidgetkit.textview.AutoSizeTextView) bindings[2];
        this.broadcastTitle.setTag(null);
        this.fullResume = (NLTextView) bindings[3];
        this.fullResume.setTag(null);
        this.fullWatch = (NLTextView) bindings[4];
        this.fullWatch.setTag(null);
        this.container = (android.support.design.internal.ForegroundLinearLayout) bindings[0];
        this.container.setTag(null);
        this.icon = (android.widget.ImageView) bindings[1];
        this.icon.setTag(null);
        setRootTag(root);
        // listeners
        resumeClickListener = new OnClickListener(this, 2);
        watchClickListener = new OnClickListener(this, 3);
        itemClickListener = new OnClickListener(this, 1);
        // Sets the full-refresh bit, so the first executeBindings attaches listeners and labels
        // even if no variable is ever set.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so pending 0x1 or 0x2 bits are dropped. That loses
                // nothing, because every test in executeBindings that 0x2 would pass, 0x4 passes
                // too, and no test reads 0x1.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true until executeBindings clears the flags, including right after
            // construction because of the 0x4 bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Id 3 is the handler variable and id 1 the data variable. Any other id returns false, so
        // the caller knows nothing was applied.
        switch (variableId) {
            case 3 :
                setHandler((com.garlavo.android.nfl.ui.fragment.impl.BroadcastVideoOptionsFragment.BroadcastVideoOptionListener) variable);
                break;
            case 1 :
                setData((com.garlavo.android.nfl.ui.model.UIGameBroadcastOption) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }
    
    public void setHandler(com.garlavo.android.nfl.ui.fragment.impl.BroadcastVideoOptionsFragment.BroadcastVideoOptionListener handler) {
        this.handler = handler;
        synchronized(this) {
            // A handler change alone never passes the 0x6 or 0x4 tests, so no view is redrawn. The
            // new handler only takes effect at the next click, which reads this field.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.fragment.impl.BroadcastVideoOptionsFragment.BroadcastVideoOptionListener getHandler() {
        return this.handler;
    }
    /**
     * The option is not observed, since onFieldChange always returns false. Changes made inside it
     * after this call show only after another setData or invalidateAll.
     */
    public void setData(com.garlavo.android.nfl.ui.model.UIGameBroadcastOption data) {
        this.data = data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public com.garlavo.android.nfl.ui.model.UIGameBroadcastOption getData() {
        return this.data;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared in one locked step. A setter that runs during binding
        // therefore sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean dataIsEnabled = false;
        boolean dataIsShowResumeHandlerFullPlay = false;
        com.garlavo.android.nfl.ui.fragment.impl.BroadcastVideoOptionsFragment.BroadcastVideoOptionListener handler = this.handler;
        int dataHandlerFullPlayResume = 0;
        boolean dataHandlerFullPlay = false;
        com.garlavo.android.nfl.ui.model.UIGameBroadcastOption data = this.data;
        boolean dataIsCoachedFilm = false;
        java.lang.String dataName = null;
        android.graphics.drawable.Drawable dataIsCondensedIconCondensedStateIconFullplayState = null;

        // 0x6 means the data changed or a full refresh is due. With null data the defaults stay:
        // disabled, null name, resume hidden and not coached film.
        if ((dirtyFlags & 0x6L) != 0) {


                if (data != null) {
                    // read data.isCoachedFilm()
                    dataIsCoachedFilm = data.isCoachedFilm();
                    // read data.isEnabled()
                    dataIsEnabled = data.isEnabled();
                    // read data.name
                    dataName = data.getName();
                    // read data.isShowResume()
                    dataIsShowResumeHandlerFullPlay = data.isShowResume();
                }
            // Bits 0x8 through 0x100 exist only in this local copy. They record which branch of
            // each condition was taken, so the next block knows whether isCondensed() must be
            // read.
            if((dirtyFlags & 0x6L) != 0) {
                if(dataIsCoachedFilm) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x6L) != 0) {
                if(dataIsShowResumeHandlerFullPlay) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read data.isShowResume() ? View.VISIBLE : View.GONE
                dataHandlerFullPlayResume = ((dataIsShowResumeHandlerFullPlay) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Reached only when the option is not coached film. Example: coachedFilm false and
        // condensed true sets 0x80 then 0x10 and picks the condensed drawable; condensed false
        // picks the fullplay drawable. Null data also lands here and gets the fullplay drawable.
        if ((dirtyFlags & 0x80L) != 0) {


                if (data != null) {
                    // read data.isCondensed()
                    dataHandlerFullPlay = data.isCondensed();
                }
            if((dirtyFlags & 0x80L) != 0) {
                if(dataHandlerFullPlay) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }


                // read data.isCondensed() ? @drawable/game_bcast_condensed_state : @drawable/game_bcast_fullplay_state
                dataIsCondensedIconCondensedStateIconFullplayState = dataHandlerFullPlay ? (getDrawableFromResource(icon, R.drawable.game_bcast_condensed_state)) : (getDrawableFromResource(icon, R.drawable.game_bcast_fullplay_state));
        }
        // batch finished

        if ((dirtyFlags & 0x6L) != 0) {

                // For coached film 0x80 was never set, so the condensed/fullplay choice above was
                // skipped and the drawable is still null until this line sets the coach icon.
                if (dataIsCoachedFilm) {
                    dataIsCondensedIconCondensedStateIconFullplayState = getDrawableFromResource(icon, R.drawable.game_bcast_coach_state);
                }
            // The same enabled flag goes to the title, both buttons, the container and the icon,
            // so a disabled option is drawn disabled throughout.
            this.broadcastTitle.setEnabled(dataIsEnabled);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.broadcastTitle, dataName);
            this.fullResume.setEnabled(dataIsEnabled);
            this.fullResume.setVisibility(dataHandlerFullPlayResume);
            this.fullWatch.setEnabled(dataIsEnabled);
            this.container.setEnabled(dataIsEnabled);
            this.icon.setEnabled(dataIsEnabled);
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, dataIsCondensedIconCondensedStateIconFullplayState);
        }
        // Listeners and localized labels do not depend on data, so they are applied only on a full
        // refresh, not on every setData.
        if ((dirtyFlags & 0x4L) != 0) {

            this.fullResume.setOnClickListener(this.resumeClickListener);
            // Passes fixed localization keys to the shared helper instead of binding literal text.
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.fullResume, "nl.ui.resume");
            this.fullWatch.setOnClickListener(this.watchClickListener);
            com.garlavo.android.nfl.util.DataBindingAdapterUtil.setLocalizationText(this.fullWatch, "nl.ui.watch");
            this.container.setOnClickListener(this.itemClickListener);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // A resume click passes the data read at click time to onResumeClicked. With no
            // handler the click is ignored; null data is passed on as it is.
            case 2: {
                // handler != null
        boolean handlerJavaLangObjectNull = false;
                // data
                com.garlavo.android.nfl.ui.model.UIGameBroadcastOption data = this.data;
                // handler
                com.garlavo.android.nfl.ui.fragment.impl.BroadcastVideoOptionsFragment.BroadcastVideoOptionListener handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    // data



                    handler.onResumeClicked(data);
                }
                break;
            }
            // The watch button calls onItemClick with the same argument as the whole-row click in
            // case 1.
            case 3: {
                // handler != null
        boolean handlerJavaLangObjectNull = false;
                // data
                com.garlavo.android.nfl.ui.model.UIGameBroadcastOption data = this.data;
                // handler
                com.garlavo.android.nfl.ui.fragment.impl.BroadcastVideoOptionsFragment.BroadcastVideoOptionListener handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    // data



                    handler.onItemClick(data);
                }
                break;
            }
            case 1: {
                // handler != null
        boolean handlerJavaLangObjectNull = false;
                // data
                com.garlavo.android.nfl.ui.model.UIGameBroadcastOption data = this.data;
                // handler
                com.garlavo.android.nfl.ui.fragment.impl.BroadcastVideoOptionsFragment.BroadcastVideoOptionListener handler = this.handler;



                handlerJavaLangObjectNull = (handler) != (null);
                if (handlerJavaLangObjectNull) {
                    // data



                    handler.onItemClick(data);
                }
                break;
            }
        }
    }
    /**
     * Uses the default binding component; root and attachToRoot keep their LayoutInflater meaning.
     */
    public static ItemGameVideoBroadcastOptionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameVideoBroadcastOptionBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemGameVideoBroadcastOptionBinding>inflate(inflater, com.garlavo.android.nfl.R.layout.item_game_video_broadcast_option, root, attachToRoot, bindingComponent);
    }
    public static ItemGameVideoBroadcastOptionBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameVideoBroadcastOptionBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then checks the tag and binds through
        // bind.
        return bind(inflater.inflate(com.garlavo.android.nfl.R.layout.item_game_video_broadcast_option, null, false), bindingComponent);
    }
    public static ItemGameVideoBroadcastOptionBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemGameVideoBroadcastOptionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this layout tag. A view from another layout, or one with no
        // tag, fails with a RuntimeException that names the tag found.
        if (!"layout/item_game_video_broadcast_option_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameVideoBroadcastOptionBinding(bindingComponent, view);
    }
}
