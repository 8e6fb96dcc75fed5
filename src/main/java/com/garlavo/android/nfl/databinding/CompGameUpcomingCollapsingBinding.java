/*
 * Binds a UIGame to the upcoming-game collapsing layout through the Android data binding library.
 * Callers get an instance from inflate or bind and pass the game to setData. The library later
 * runs executeBindings, which copies the game's date, team-versus text and available-games text
 * into three views and shows or hides the last one. The mDirtyFlags bit set, guarded by
 * synchronizing on this, records what changed between setData or invalidateAll and the next
 * executeBindings, which reads and clears it in one step. The handler is stored, but no binding
 * reads it.
 */
package com.garlavo.android.nfl.databinding;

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

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.DataBindingHandler;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.imageview.NLImageView;
import com.garlavo.android.nlwidgetkit.layout.NLFixedRatioLayout;
import com.garlavo.app.core.ui.widget.NLLocalTimeTextView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class CompGameUpcomingCollapsingBinding extends ViewDataBinding {
    /**
     * There are no included layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of views without binding expressions to their slots in the bindings array:
     * slots 4, 5 and 6. The views in slots 0 to 3 are located by their binding tags instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    @NonNull
    public final NLImageView backgroundImage;
    @NonNull
    public final FrameLayout dataBindingHolder;
    /**
     * Slots 1 to 3 hold the date view, the team-versus text and the available-games text; only
     * executeBindings writes to them.
     */
    @NonNull
    private final NLLocalTimeTextView mboundView1;
    @NonNull
    private final NLTextView mboundView2;
    @NonNull
    private final NLTextView mboundView3;
    @NonNull
    public final NestedScrollView upcomingGameDataBindingView;
    @NonNull
    public final NLFixedRatioLayout videoPlayerPlaceholder;
    private UIGame mData;
    private DataBindingHandler mHandler;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the constructor's
     * invalidateAll narrows it to 0x4. Bit 0x2 means the data changed and 0x4 means everything
     * must be rebound; executeBindings clears the whole field.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.data_binding_holder, 4);
        sViewsWithIds.put(R.id.video_player_placeholder, 5);
        sViewsWithIds.put(R.id.background_image, 6);
    }

    public CompGameUpcomingCollapsingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Resolves 7 view slots from the inflated tree. The casts below must match the layout's
        // view types, or a ClassCastException is thrown.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.backgroundImage = (NLImageView) bindings[6];
        this.dataBindingHolder = (FrameLayout) bindings[4];
        this.mboundView1 = (NLLocalTimeTextView) bindings[1];
        // Clears the binding tag that mapBindings used to find this view, which leaves the tag
        // free for other use.
        this.mboundView1.setTag(null);
        this.mboundView2 = (NLTextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (NLTextView) bindings[3];
        this.mboundView3.setTag(null);
        this.upcomingGameDataBindingView = (NestedScrollView) bindings[0];
        this.upcomingGameDataBindingView.setTag(null);
        this.videoPlayerPlaceholder = (NLFixedRatioLayout) bindings[5];
        // Stores this binding on the root view so the library can return it later for the same
        // view.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass of executeBindings before any data
        // is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. Bit 0x4 alone falls inside the 0x6 mask that
            // executeBindings tests, so every bound view is refreshed.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Routes the library's variable ids: 1 goes to setData and 3 goes to setHandler. Any other
        // id returns false and changes nothing; a value of the wrong type throws
        // ClassCastException at the cast.
        switch (variableId) {
            case 1:
                setData((UIGame) variable);
                break;
            case 3:
                setHandler((DataBindingHandler) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    /**
     * Only stores the reference; it sets no dirty bit and requests no rebind.
     */
    public void setHandler(@Nullable DataBindingHandler Handler) {
        this.mHandler = Handler;
    }

    @Nullable
    public DataBindingHandler getHandler() {
        return mHandler;
    }

    /**
     * Stores the game, sets bit 0x2, notifies property listeners for id 1 and schedules
     * executeBindings. A null game is allowed; the next pass then clears the texts and hides the
     * third view.
     */
    public void setData(@Nullable UIGame Data) {
        this.mData = Data;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Nullable
    public UIGame getData() {
        return mData;
    }

    /**
     * No observable fields are tracked (localFieldCount is 0), so no field change ever dirties
     * this binding.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot and clears it under the lock. A setData that arrives during binding
        // then sets a fresh bit and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataAvailableGamesVisible = 0;
        // Reads mData once into a local, so all values come from the same game even if setData
        // runs concurrently.
        com.garlavo.android.nfl.ui.model.UIGame data = mData;
        java.util.Date dataDate = null;
        java.lang.String dataAvailableGamesText = null;
        java.lang.String dataDateFullNameLocalFormat = null;
        java.lang.String dataTeamVSFullNameText = null;
        java.lang.String dataDateFullNameFormat = null;

        // Example: after setData alone dirtyFlags is 0x2, and 0x2 & 0x6 = 0x2, so this block runs.
        // With flags at 0, nothing is read or written.
        if (((dirtyFlags & 0x6L) != 0)) {
            boolean dataUnAvailableGames = false;
            // With null data every value keeps its default: null texts and date, and
            // unAvailableGames is false.
            if (data != null) {
                // read data.unAvailableGames()
                dataUnAvailableGames = data.unAvailableGames();
                // read data.getDate()
                dataDate = data.getDate();
                // read data.getAvailableGamesText()
                dataAvailableGamesText = data.getAvailableGamesText();
                // read data.getDateFullNameLocalFormat()
                dataDateFullNameLocalFormat = data.getDateFullNameLocalFormat();
                // read data.getTeamVSFullNameText()
                dataTeamVSFullNameText = data.getTeamVSFullNameText();
                // read data.getDateFullNameFormat()
                dataDateFullNameFormat = data.getDateFullNameFormat();
            }


            if ((dirtyFlags & 0x6L) != 0) {
                if (dataUnAvailableGames) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // read dataUnAvailableGames? View.VISIBLE : View.GONE
            dataAvailableGamesVisible = (dataUnAvailableGames) ? android.view.View.VISIBLE : android.view.View.GONE;
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // DataBindingAdapterUtil.setDate receives the date together with both format strings
            // and decides the displayed text itself.
            DataBindingAdapterUtil.setDate(this.mboundView1, dataDate, dataDateFullNameLocalFormat, dataDateFullNameFormat);

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, dataTeamVSFullNameText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, dataAvailableGamesText);
            this.mboundView3.setVisibility(dataAvailableGamesVisible);
        }
    }

    /**
     * Uses the default binding component; the inflated view is attached to root only when
     * attachToRoot is true.
     */
    @NonNull
    public static CompGameUpcomingCollapsingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CompGameUpcomingCollapsingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return (CompGameUpcomingCollapsingBinding) DataBindingUtil.<CompGameUpcomingCollapsingBinding>inflate(inflater, R.layout.comp_game_upcoming_collapsing, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static CompGameUpcomingCollapsingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates without a parent and then goes through bind, so the root's layout tag is checked.
     */
    @NonNull
    public static CompGameUpcomingCollapsingBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.comp_game_upcoming_collapsing, null, false), bindingComponent);
    }

    @NonNull
    public static CompGameUpcomingCollapsingBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static CompGameUpcomingCollapsingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not exactly this layout tag string, throwing
        // RuntimeException with the tag it found.
        if (!"layout/comp_game_upcoming_collapsing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CompGameUpcomingCollapsingBinding(bindingComponent, view);
    }

}
