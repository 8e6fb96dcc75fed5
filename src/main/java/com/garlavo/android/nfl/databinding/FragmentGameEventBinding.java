/*
 * Binds a game event screen to one UIGame: its event title, name and description texts, plus a
 * localized date view. setData sets bit 1 and invalidateAll sets bit 2. executeBindings clears the
 * flags and refreshes those views when either bit is set. The date view shows for upcoming or
 * unavailable games and hides otherwise. The player placeholder, background image, play button,
 * no-access message and scroll root are exposed as fields, but executeBindings never writes to
 * them.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.android.nlwidgetkit.layout.NLFixedRatioLayout;
import com.garlavo.app.core.ui.widget.NLLocalTimeTextView;
import com.garlavo.app.core.ui.widget.NLTextView;

import java.util.Date;

public class FragmentGameEventBinding extends ViewDataBinding {
    private static final IncludedLayouts includedLayouts;
    /**
     * Places views that have IDs but no binding tag into slots 5 to 9. The constructor reads them
     * from those slots without clearing their tags.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    private long dirtyFlags = -1L;
    private UIGame data;
    public final NLImageView backgroundImage;
    public final TextView eventGameDescription;
    public final TextView eventGameName;
    public final TextView eventGameTitle;
    public final NLLocalTimeTextView gameDate;
    public final NestedScrollView gameEventDataBindingRoot;
    public final NLTextView noAccessMessage;
    public final ImageView playButton;
    public final NLFixedRatioLayout videoPlayerPlaceholder;
    private final FrameLayout rootFrame;

    static {
        includedLayouts = null;
        viewIdMap.put(R.id.video_player_placeholder, 5);
        viewIdMap.put(R.id.background_image, 6);
        viewIdMap.put(R.id.play_button, 7);
        viewIdMap.put(R.id.no_access_message, 8);
        viewIdMap.put(R.id.game_event_data_binding_root, 9);
    }

    public FragmentGameEventBinding(DataBindingComponent dataBindingComponent, View root) {
        super(dataBindingComponent, root, 0);
        // Uses 10 slots: 0 to 4 are tagged views, with 0 the root FrameLayout, and 5 to 9 come
        // from viewIdMap.
        Object[] mapBindings = ViewDataBinding.mapBindings(dataBindingComponent, root, 10,
                includedLayouts, viewIdMap);
        this.backgroundImage = (NLImageView) mapBindings[6];
        this.eventGameDescription = (TextView) mapBindings[4];
        this.eventGameDescription.setTag(null);
        this.eventGameName = (TextView) mapBindings[3];
        this.eventGameName.setTag(null);
        this.eventGameTitle = (TextView) mapBindings[2];
        this.eventGameTitle.setTag(null);
        this.gameDate = (NLLocalTimeTextView) mapBindings[1];
        this.gameDate.setTag(null);
        this.gameEventDataBindingRoot = (NestedScrollView) mapBindings[9];
        this.rootFrame = (FrameLayout) mapBindings[0];
        this.rootFrame.setTag(null);
        this.noAccessMessage = (NLTextView) mapBindings[8];
        this.playButton = (ImageView) mapBindings[7];
        this.videoPlayerPlaceholder = (NLFixedRatioLayout) mapBindings[5];
        setRootTag(root);
        // Sets bit 2, so the first bind runs even before any data is set.
        invalidateAll();
    }

    public static FragmentGameEventBinding bind(View v) {
        return bind(v, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGameEventBinding bind(View v,
                                                DataBindingComponent component) {
        FragmentGameEventBinding binding;
        // Only a root tagged for fragment_game_event is accepted; otherwise a RuntimeException
        // reports the tag that was found.
        if ("layout/fragment_game_event_0".equals(v.getTag())) {
            binding = new FragmentGameEventBinding(component, v);
        } else {
            throw new RuntimeException(
                    "view tag isn't correct on view:".concat(String.valueOf(v.getTag())));
        }

        return binding;
    }

    public static FragmentGameEventBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGameEventBinding inflate(LayoutInflater inflater,
                                                   DataBindingComponent component) {
        return bind(inflater.inflate(R.layout.fragment_game_event, (ViewGroup) null, false), component);
    }

    public static FragmentGameEventBinding inflate(LayoutInflater inflater,
                                                   ViewGroup root,
                                                   boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGameEventBinding inflate(LayoutInflater inflater,
                                                   ViewGroup root, boolean attachToRoot,
                                                   DataBindingComponent component) {
        return (FragmentGameEventBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_game_event,
                root, attachToRoot, component);
    }

    public UIGame getData() {
        return this.data;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            boolean pending;
            if (this.dirtyFlags != 0L) {
                pending = true;
            } else {
                pending = false;
            }

            return pending;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone is enough, because every check in executeBindings uses mask 3, which
            // includes it.
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long operationDate;
        synchronized (this) {
            // Despite its name, this local holds the dirty flags. They are read and zeroed under
            // the lock, so setter calls made during binding are kept for the next pass.
            operationDate = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        UIGame dataOperation = this.data;
        String eventTitle = null;
        String eventDescription = null;
        String eventName = null;
        String dateFormat = null;
        String dateLocalFormat = null;
        Date dateOperationDate = null;
        boolean isUnavailable = false;
        int operationGameDateVisibility = 0;
        boolean isUpcoming = false;
        // With null data every text stays null and isUnavailable stays false.
        if ((operationDate & 3L) != 0L) {
            if (dataOperation != null) {
                eventName = dataOperation.getEventName();
                eventTitle = dataOperation.getEventTitle();
                isUnavailable = dataOperation.unAvailableGames();
                eventDescription = dataOperation.getEventDescription();
                dateOperationDate = dataOperation.getDate();
                dateFormat = dataOperation.getDateFormat();
                dateLocalFormat = dataOperation.getDateLocalFormat();
            }

            // Bit 32 marks an unavailable game and bit 16 an available one. Only bit 16 is read
            // later, to decide whether isUpcoming must be fetched.
            if ((operationDate & 3L) != 0L) {
                if (isUnavailable) {
                    operationDate |= 32L;
                } else {
                    operationDate |= 16L;
                }
            }
        }

        // isUpcoming is looked up only for an available game with data present. For an unavailable
        // game it is skipped, because the date shows regardless.
        if ((operationDate & 16L) != 0L && dataOperation != null) {
            isUpcoming = dataOperation.isUpcoming();
        }

        if ((operationDate & 3L) != 0L) {
            // the date stays visible for unavailable games as well as upcoming ones
            if (isUnavailable) {
                isUpcoming = true;
            }

            if ((operationDate & 3L) != 0L) {
                if (isUpcoming) {
                    operationDate |= 8L;
                } else {
                    operationDate |= 4L;
                }
            }

            // For example, an available game whose isUpcoming is false gets 8 (View.GONE). Null
            // data also lands here with false and hides the date.
            if (isUpcoming) {
                operationGameDateVisibility = 0;
            } else {
                operationGameDateVisibility = 8;
            }
        }

        if ((operationDate & 3L) != 0L) {
            TextViewBindingAdapter.setText(this.eventGameDescription, eventDescription);
            TextViewBindingAdapter.setText(this.eventGameName, eventName);
            TextViewBindingAdapter.setText(this.eventGameTitle, eventTitle);
            this.gameDate.setVisibility(operationGameDateVisibility);
            // The date and both format strings come from the same UIGame, so all three are null
            // together when no data is set.
            DataBindingAdapterUtil
                    .setDate(this.gameDate, dateOperationDate, dateLocalFormat, dateFormat);
        }

    }

    /**
     * Bit 1 with property ID 1, the only ID setVariable accepts.
     */
    public void setData(UIGame data) {
        this.data = data;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean handled = true;
        if (1 == variableId) {
            this.setData((UIGame) variable);
        } else {
            handled = false;
        }

        return handled;
    }
}
