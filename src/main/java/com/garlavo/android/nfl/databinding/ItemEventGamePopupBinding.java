/*
 * Binds one popup row to a UIGame and a DataBindingHandler. It writes the game's title, name,
 * description, extra-state message and live flag into seven views taken from the inflated layout.
 * Each setter stores its value, ORs a bit into dirtyFlags and requests a rebind; executeBindings
 * later takes and clears those bits under the lock and refreshes only the views they cover. Bit
 * 0x1 marks the handler, 0x2 the data and 0x4 a full pass, and only the full pass wires the row
 * click and the fixed live label. A click on the root forwards the current data to the current
 * handler.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.ui.widget.ForegroundRelativeLayout;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.app.core.ui.widget.NLTextView;

public class ItemEventGamePopupBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Both lookup tables are null because this layout has no included layouts, and every bound
     * view is found through its binding tag rather than by id.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray sparseViewIds = null;
    private final ForegroundRelativeLayout rootLayout;
    private final View.OnClickListener clickListener;
    private DataBindingHandler handler;
    private UIGame data;
    /**
     * Pending-work bits are 0x1 for a handler change, 0x2 for a data change and 0x4 for
     * everything. The constructor replaces the starting -1 with 0x4 through invalidateAll.
     */
    private long dirtyFlags = -1;
    public final TextView blackOut;
    public final NLTextView eventGameDescription;
    public final NLTextView eventGameName;
    public final NLTextView eventGameTitle;
    public final ImageView selector;
    public final NLTextView state;

    public ItemEventGamePopupBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Collects the views into slots 0 to 6: 0 root, 1 selector, 2 title, 3 name, 4
        // description, 5 black-out text, 6 state. Each cast below must match the layout, or it
        // throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includedLayouts, sparseViewIds);
        this.blackOut = (TextView) bindings[5];
        // Each view's tag is cleared once it has been mapped, so it no longer carries the layout's
        // binding marker.
        this.blackOut.setTag(null);
        this.eventGameDescription = (NLTextView) bindings[4];
        this.eventGameDescription.setTag(null);
        this.eventGameName = (NLTextView) bindings[3];
        this.eventGameName.setTag(null);
        this.eventGameTitle = (NLTextView) bindings[2];
        this.eventGameTitle.setTag(null);
        this.rootLayout = (ForegroundRelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.selector = (ImageView) bindings[1];
        this.selector.setTag(null);
        this.state = (NLTextView) bindings[6];
        this.state.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new OnClickListener(this, 1);
        // Schedules the first full pass, so the click listener and live label are installed before
        // any data arrives.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, including a pending 0x1 handler change that
     * executeBindings never turns into a view update.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Routes by variable id: 3 goes to the handler and 1 to the data. Any other id changes nothing
     * and returns false, and a value of the wrong type makes the cast throw ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            case 3:
                setHandler((DataBindingHandler) variable);
                break;
            case 1:
                setData((UIGame) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Bit 0x1 falls outside the 0x6 mask in executeBindings, so swapping the handler rewrites no
     * view; the click callback reads the field at click time. Example: flags 0x1 & 0x6 = 0.
     */
    public void setHandler(DataBindingHandler handler) {
        this.handler = handler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public DataBindingHandler getHandler() {
        return handler;
    }

    /**
     * Bit 0x2 is inside the 0x6 mask, so the next pass re-reads every data-backed view. Passing
     * null clears the texts and hides the state label and the black-out text.
     */
    public void setData(UIGame data) {
        this.data = data;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public UIGame getData() {
        return data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies and zeroes the flags under the lock, so a setter called during this pass sets
        // fresh bits and schedules another pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean dataIsLiveGame = false;
        java.lang.String dataEventName = null;
        java.lang.String dataEventTitle = null;
        Drawable selectorDrawable = null;
        java.lang.String dataExtraStateMsg = null;
        DataBindingHandler handler = this.handler;
        int dataIsLiveGameVISIBLEGONE = 0;
        UIGame data = this.data;
        java.lang.String dataEventDescription = null;
        boolean dataIsRedZone = false;
        boolean dataHasExtraState = false;
        int dataHasExtraStateVISIBLEGONE = 0;
        if ((dirtyFlags & 0x6L) != 0) {
            // With null data every string stays null and every flag false. The texts are emptied,
            // state and blackOut become GONE, and the selector gets the plain highlight drawable.
            if (data != null) {
                // read data.live
                dataIsLiveGame = data.isLive();
                // read data.redZone
                dataIsRedZone = data.isRedZone();
                // read data.eventName
                dataEventName = data.getEventName();
                // read data.eventTitle
                dataEventTitle = data.getEventTitle();
                // read data.extraStateMsg
                dataExtraStateMsg = data.getExtraStateMsg();
                // read data.eventDescription
                dataEventDescription = data.getEventDescription();
                // read data.hasExtraState()
                dataHasExtraState = data.hasExtraState();
            }

            if ((dirtyFlags & 0x6L) != 0) {
                if (dataIsLiveGame) {
                    dirtyFlags |= 0x40L;
                } else {
                    dirtyFlags |= 0x20L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataIsRedZone) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataHasExtraState) {
                    dirtyFlags |= 0x100L;
                } else {
                    dirtyFlags |= 0x80L;
                }
            }

            // read data.live ? VISIBLE : GONE
            dataIsLiveGameVISIBLEGONE = dataIsLiveGame ? View.VISIBLE : View.GONE;
            // A red-zone game gets the red-zone background, any other gets the highlight selector;
            // the drawable is looked up again on every data pass.
            selectorDrawable = dataIsRedZone ? getDrawableFromResource(selector, R.drawable.game_redzone_background) : getDrawableFromResource(selector, R.drawable.game_popup_highlight_selector);
            // read data.hasExtraState() ? VISIBLE : GONE
            dataHasExtraStateVISIBLEGONE = dataHasExtraState ? View.VISIBLE : View.GONE;
        }

        // Runs for a data change or a full pass, since 0x6 = 0x2 | 0x4. Example: the constructor's
        // 0x4 reaches here with every value at its null or false default while data is still
        // unset.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.blackOut, dataExtraStateMsg);
            // blackOut is shown only when hasExtraState() is true, but its text is set even while
            // it is hidden.
            this.blackOut.setVisibility(dataHasExtraStateVISIBLEGONE);
            TextViewBindingAdapter.setText(this.eventGameDescription, dataEventDescription);
            TextViewBindingAdapter.setText(this.eventGameName, dataEventName);
            TextViewBindingAdapter.setText(this.eventGameTitle, dataEventTitle);
            ImageViewBindingAdapter.setImageDrawable(this.selector, selectorDrawable);
            this.state.setVisibility(dataIsLiveGameVISIBLEGONE);
        }
        // Only a full pass reaches here, so the click listener and the state label's fixed
        // localization key are applied once per invalidateAll, not on each data change.
        if ((dirtyFlags & 0x4L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
            DataBindingAdapterUtil.setLocalizationText(this.state, "nl.p.gamestate.live");
        }
    }

    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // handler != null
        boolean handlerJavaLangObjectNull = false;
        // data
        com.garlavo.android.nfl.ui.model.UIGame data = this.data;
        // handler
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;

        // The handler is read into a local first, so a setHandler from another thread cannot
        // change it between the test and the call. A null handler drops the click, while null data
        // is passed on as is.
        handlerJavaLangObjectNull = (handler) != (null);
        if (handlerJavaLangObjectNull) {
            if (handler != null) {
                handler.onItemClick(data);
            }
        }
    }

    /**
     * Uses the default binding component; the four-argument overload does the work.
     */
    public static ItemEventGamePopupBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEventGamePopupBinding inflate(LayoutInflater inflater, ViewGroup root,
            boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_event_game_popup and attaches the result to root only when
        // attachToRoot is true.
        return (ItemEventGamePopupBinding) DataBindingUtil
                .<ItemEventGamePopupBinding>inflate(inflater, R.layout.item_event_game_popup, root, attachToRoot,
                        bindingComponent);
    }

    public static ItemEventGamePopupBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEventGamePopupBinding inflate(LayoutInflater inflater,
            DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks and binds the new root through
        // bind.
        return bind(inflater.inflate(R.layout.item_event_game_popup, null, false), bindingComponent);
    }

    public static ItemEventGamePopupBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemEventGamePopupBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root's tag must equal this layout marker, or a RuntimeException naming the actual
        // tag is thrown. A view from another layout is rejected here, before any cast is tried.
        if (!"layout/item_event_game_popup_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemEventGamePopupBinding(bindingComponent, view);
    }
}
