/*
 * Binds a UIGame to a card layout with an image, a title, a description and a blackout label, and
 * sends clicks on the card's root frame to a DataBindingHandler. Each setter stores its variable,
 * sets a dirty bit while holding the object's lock, and requests a rebind. executeBindings later
 * takes a snapshot of those bits, clears them, and writes only the views those bits cover. The
 * handler is read only when a click arrives, so changing the handler alone rewrites no view.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;

/**
 * Implements OnClickListener.Listener so that the one generated listener built in the constructor,
 * with source id 1, calls back into _internalCallbackOnClick.
 */
public class ItemGameEventBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Both are null because this layout has no included layouts and no views looked up by id, so
     * mapBindings finds all five views by their binding tags alone.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TextView blackOut;
    public final TextView description;
    public final NLImageView image;
    public final TextView title;
    private DataBindingHandler handler;
    private UIGame data;

    /**
     * Bit field of pending work: 0x1 means the handler changed, 0x2 means the data changed and 0x4
     * means a full rebind. The starting value -1 does not survive construction, because the
     * constructor's invalidateAll replaces it with 0x4.
     */
    private long dirtyFlags = -1;
    private final FrameLayout clickableFrame;
    private final View.OnClickListener listener;

    public ItemGameEventBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a five-slot array indexed by each view's binding index. Slot 0 is the root frame,
        // which is why the casts below use fixed indices.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes,
                sViewsWithIds);
        this.blackOut = (TextView) bindings[4];
        // Clears the tag that mapBindings used to find each view, leaving the view's tag free for
        // other uses.
        this.blackOut.setTag(null);
        this.description = (TextView) bindings[3];
        this.description.setTag(null);
        this.image = (NLImageView) bindings[1];
        this.image.setTag(null);
        this.clickableFrame = (FrameLayout) bindings[0];
        this.clickableFrame.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        listener = new OnClickListener(this, 1);
        // Runs after every field is assigned, so the first pass can set the text, the image and
        // the click listener in one go.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing. 0x4 lies inside both the 0x6 mask for data views and the
            // 0x4 mask for the listener, so a full pass covers whatever bits were set before.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including a handler-only 0x1, even though
            // executeBindings writes no view for that bit.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Ids 3 and 1 are the handler and data ids that the setters also pass to
        // notifyPropertyChanged. An unknown id returns false, and a value of the wrong type throws
        // ClassCastException at the cast.
        switch (variableId) {
            case 3:
                setHandler((DataBindingHandler) variable);
                break;
            case 1:
                setData((UIGame) variable);
                break;
            default:
                variableSet = false;
        }
        return variableSet;
    }

    public void setHandler(DataBindingHandler Handler) {
        this.handler = Handler;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    public DataBindingHandler getHandler() {
        return this.handler;
    }

    /**
     * Bit 0x2 lies inside the 0x6 mask, so the next pass rewrites every data-driven view. Passing
     * null clears the texts and hides the blackout label.
     */
    public void setData(UIGame Data) {
        this.data = Data;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public UIGame getData() {
        return this.data;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call registers 0 observable fields, so no field change can trigger a rebind
        // here.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the bits in one locked step. A setter that runs during this pass sets
        // fresh bits and gets another pass, so its change is not lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        int dataBlackOutVisibility = 0;
        java.lang.String dataDescriptionText = null;
        java.lang.String dataEventImageUrl = null;
        java.lang.String dataTitleText = null;
        com.garlavo.android.nfl.ui.widget.DataBindingHandler handlerOnItemClick = handler;
        com.garlavo.android.nfl.ui.model.UIGame data = this.data;
        boolean dataHasExtraState = false;
        java.lang.String dataExtraStateMsg = null;

        // Runs on new data (0x2) or a full rebind (0x4), and is skipped for a handler-only change.
        // For example, hasExtraState() true gives VISIBLE, and the blackout label shows
        // getExtraStateMsg(). A false result, or null data, gives GONE with every string null.
        if ((dirtyFlags & 0x6L) != 0) {
            if (data != null) {
                // read data.eventName
                dataTitleText = data.getEventName();
                // read data.extraStateMsg
                dataExtraStateMsg = data.getExtraStateMsg();
                // read data.eventDescription
                dataDescriptionText = data.getEventDescription();
                // read data.eventImageUrl
                dataEventImageUrl = data.getEventImageUrl();
                // read data.hasExtraState()
                dataHasExtraState = data.hasExtraState();
            }
            if ((dirtyFlags & 0x6L) != 0) {
                if (dataHasExtraState) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }

            // read data.hasExtraState() ? View.VISIBLE : View.GONE
            dataBlackOutVisibility = dataHasExtraState ? View.VISIBLE : View.GONE;
        }
        // batch finished
        if ((dirtyFlags & 0x6L) != 0) {

            // binding statements
            // set TextView.text
            TextViewBindingAdapter.setText(this.blackOut, dataExtraStateMsg);
            // set TextView.visibility
            this.blackOut.setVisibility(dataBlackOutVisibility);
            // set TextView.text
            TextViewBindingAdapter.setText(this.description, dataDescriptionText);
            // The image is loaded through the app's DataBindingAdapterUtil. When data is null, the
            // URL passed is null.
            DataBindingAdapterUtil.fetchImage(this.image, dataEventImageUrl);
            // set TextView.text
            TextViewBindingAdapter.setText(this.title, dataTitleText);
        }
        // Only a full rebind attaches the listener. The listener reads handler and data at click
        // time, so later setters do not need to attach it again.
        if ((dirtyFlags & 0x4L) != 0) {
            // binding statements
            // set clickableFrame.onClick
            this.clickableFrame.setOnClickListener(listener);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // localize variables for thread safety
        final com.garlavo.android.nfl.ui.widget.DataBindingHandler handler = this.handler;
        // Copies both fields into locals so that one click works from a single read of each field.
        final com.garlavo.android.nfl.ui.model.UIGame data = this.data;
        // handler != null
        final boolean handlerJavaLangObjectNull = handler != null;

        // A click that arrives before setHandler, or after the handler is set to null, is dropped.
        // Data may be null and is passed on as it is.
        if (handlerJavaLangObjectNull) {
            // handler.onItemClick(data)
            handler.onItemClick(data);
        }
    }

    public
    static ItemGameEventBinding inflate(LayoutInflater inflater, ViewGroup root,
                                        boolean attachToRoot) {
        // Uses the default DataBindingComponent from DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public
    static ItemGameEventBinding inflate(LayoutInflater inflater, ViewGroup root,
                                        boolean attachToRoot,
                                        DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.item_game_event and returns the binding for that
        // layout. root and attachToRoot follow LayoutInflater's usual meaning.
        return (ItemGameEventBinding) DataBindingUtil
                .inflate(inflater, R.layout.item_game_event, root, attachToRoot, bindingComponent);
    }

    public
    static ItemGameEventBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public
    static ItemGameEventBinding inflate(LayoutInflater inflater,
                                        DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then relies on bind to check the root tag.
        return bind(inflater.inflate(R.layout.item_game_event, null, false), bindingComponent);
    }

    public
    static ItemGameEventBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public
    static ItemGameEventBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/item_game_event_0". Any other view, including one
        // with no tag, throws RuntimeException before any view is cast.
        if (!"layout/item_game_event_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemGameEventBinding(bindingComponent, view);
    }
}
