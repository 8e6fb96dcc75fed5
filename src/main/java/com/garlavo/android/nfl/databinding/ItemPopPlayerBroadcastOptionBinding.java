/*
 * Binds one broadcast-option list item: a title and two buttons, resume and watch, inside a
 * foreground layout are filled from a UIGameBroadcastOption, and their clicks go to a
 * BroadcastVideoOptionListener. The setters record what changed as bits in dirtyFlags and ask for
 * a rebind. executeBindings later reads and clears those bits under the object lock and touches
 * only the views tied to the bits that were set. Instances come from the static inflate and bind
 * factories, which need the layout's tagged root view.
 */
package com.garlavo.android.nfl.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.support.design.internal.ForegroundLinearLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.ui.fragment.impl.BroadcastVideoOptionsFragment;
import com.garlavo.android.nfl.ui.model.UIGameBroadcastOption;
import com.garlavo.android.nfl.util.DataBindingAdapterUtil;
import com.garlavo.android.nlwidgetkit.textview.AutoSizeTextView;
import com.garlavo.app.core.ui.widget.NLTextView;

public class ItemPopPlayerBroadcastOptionBinding extends ViewDataBinding implements OnClickListener.Listener {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   private static final SparseIntArray sViewsWithIds = null;
   public final AutoSizeTextView broadcastTitle;
   public final NLTextView fullResume;
   public final NLTextView fullWatch;
   private BroadcastVideoOptionsFragment.BroadcastVideoOptionListener handler;
   private UIGameBroadcastOption data;
   private final ForegroundLinearLayout rootLayout;
   private final View.OnClickListener watchListener;
   private final View.OnClickListener resumeListener;
   /**
    * Bit 1 marks a new handler, bit 2 new data and bit 4 a full refresh; starting at -1 leaves
    * every bit set until the constructor's invalidateAll narrows it to 4.
    */
   private long dirtyFlags = -1L;

   public ItemPopPlayerBroadcastOptionBinding(DataBindingComponent bindingComponent, View root) {
      super(bindingComponent, root, 0);
      // Collects the layout's four views: index 0 is the root, 1 the title, 2 the resume button
      // and 3 the watch button, matching the casts below.
      Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
      this.broadcastTitle = (AutoSizeTextView)bindings[1];
      this.broadcastTitle.setTag((Object)null);
      this.fullResume = (NLTextView)bindings[2];
      this.fullResume.setTag((Object)null);
      this.fullWatch = (NLTextView)bindings[3];
      this.fullWatch.setTag((Object)null);
      this.rootLayout = (ForegroundLinearLayout)bindings[0];
      this.rootLayout.setTag((Object)null);
      this.setRootTag(root);
      // These ids are the sourceId values _internalCallbackOnClick switches on: 2 for watch, 1 for
      // resume.
      this.watchListener = new OnClickListener(this, 2);
      this.resumeListener = new OnClickListener(this, 1);
      // Sets the full-refresh bit so the first executeBindings fills text, enabled state,
      // visibility and listeners.
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Replaces rather than ORs any pending bits with 4; both mask checks in executeBindings
         // include 4, so the next pass redoes the data-driven views and the listeners.
         this.dirtyFlags = 4L;
      }

      this.requestRebind();
   }

   public boolean hasPendingBindings() {
      synchronized(this) {
         boolean pending;
         if(this.dirtyFlags != 0L) {
            pending = true;
         } else {
            pending = false;
         }

         return pending;
      }
   }

   /**
    * Routes a variable by its generated id: 1 is the data and 3 the handler; any other id, 2
    * included, is ignored and false tells the caller it was not consumed.
    */
   public boolean setVariable(int variableId, Object variable) {
      boolean handled = true;
      switch(variableId) {
      case 1:
         this.setData((UIGameBroadcastOption)variable);
         break;
      case 2:
      default:
         handled = false;
         break;
      case 3:
         this.setHandler((BroadcastVideoOptionsFragment.BroadcastVideoOptionListener)variable);
      }

      return handled;
   }

   /**
    * Only bit 1 is set, and executeBindings updates no view for it, because the click callback
    * reads this.handler when a click arrives; a new handler therefore takes effect without a view
    * change.
    */
   public void setHandler(BroadcastVideoOptionsFragment.BroadcastVideoOptionListener handler) {
      this.handler = handler;
      synchronized(this) {
         this.dirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(3);
      super.requestRebind();
   }

   public BroadcastVideoOptionsFragment.BroadcastVideoOptionListener getHandler() {
      return this.handler;
   }

   /**
    * Bit 2 falls in mask 6, so the next pass rewrites the title, enabled states and resume
    * visibility, but not the click listeners.
    */
   public void setData(UIGameBroadcastOption data) {
      this.data = data;
      synchronized(this) {
         this.dirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(1);
      super.requestRebind();
   }

   public UIGameBroadcastOption getData() {
      return this.data;
   }

   /**
    * No observable fields are tracked, so a change inside a UIGameBroadcastOption instance is not
    * shown until setData or invalidateAll is called again.
    */
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   protected void executeBindings() {
      long dirtyFlags;
      // Snapshot and reset happen together under the lock, so a setter running during this pass
      // sets fresh bits and requests another rebind instead of having its bits wiped.
      synchronized(this) {
         dirtyFlags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }

      BroadcastVideoOptionsFragment.BroadcastVideoOptionListener handler = this.handler;
      String dataName = null;
      int fullResumeVisible = 0;
      boolean dataIsEnabled = false;
      boolean fullResumeVisibleJava = false;
      UIGameBroadcastOption data = this.data;
      boolean enabled;
      // Mask 6 means new data or a full refresh. Example: after only setData the flags are 2 and
      // 6&2 is 2, so this block runs; after only setHandler the flags are 1 and it is skipped.
      if((6L & dirtyFlags) != 0L) {
         boolean showResume = fullResumeVisibleJava;
         // With null data the defaults stand: the title becomes null, every view is disabled and
         // resume is hidden.
         if(data != null) {
            boolean isEnabled = data.isEnabled();
            dataName = data.getName();
            showResume = data.isShowResume();
            dataIsEnabled = isEnabled;
         }

         if((6L & dirtyFlags) != 0L) {
            if(showResume) {
               dirtyFlags |= 16L;
            } else {
               dirtyFlags |= 8L;
            }
         }

         // 0 and 8 are View.VISIBLE and View.GONE, so the resume button is removed from the
         // layout, not just made invisible, when the option shows no resume.
         if(showResume) {
            fullResumeVisible = 0;
         } else {
            fullResumeVisible = 8;
         }

         enabled = dataIsEnabled;
      } else {
         enabled = false;
      }

      if((6L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.broadcastTitle, dataName);
         this.fullResume.setEnabled(enabled);
         this.fullResume.setVisibility(fullResumeVisible);
         this.fullWatch.setEnabled(enabled);
         this.rootLayout.setEnabled(enabled);
      }

      // Listeners and localized labels are set only on a full refresh, bit 4, which the
      // constructor guarantees once; they do not depend on data or handler.
      if((4L & dirtyFlags) != 0L) {
         this.fullResume.setOnClickListener(this.resumeListener);
         DataBindingAdapterUtil.setLocalizationText(this.fullResume, "nl.ui.resume");
         this.fullWatch.setOnClickListener(this.watchListener);
         DataBindingAdapterUtil.setLocalizationText(this.fullWatch, "nl.ui.watch");
      }

   }

   /**
    * Clicks from the two OnClickListener instances land here. With a handler set, source 1 calls
    * onResumeClicked and source 2 calls onItemClick, each with the current data, which may be
    * null; with no handler the click does nothing.
    */
   public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
      boolean watchHandlerMissing = true;
      boolean resumeHandlerMissing = true;
      switch(sourceId) {
      case 1:
         BroadcastVideoOptionsFragment.BroadcastVideoOptionListener resumeHandler = this.handler;
         UIGameBroadcastOption resumeData = this.data;
         if(resumeHandler != null) {
            resumeHandlerMissing = false;
         } else {
            resumeHandlerMissing = true;
         }

         if(!resumeHandlerMissing) {
            resumeHandler.onResumeClicked(resumeData);
            return;
         }
         break;
      case 2:
         BroadcastVideoOptionsFragment.BroadcastVideoOptionListener watchHandler = this.handler;
         UIGameBroadcastOption watchData = this.data;
         if(watchHandler != null) {
            watchHandlerMissing = false;
         }

         if(!watchHandlerMissing) {
            watchHandler.onItemClick(watchData);
            return;
         }
      }

   }

   public static ItemPopPlayerBroadcastOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   public static ItemPopPlayerBroadcastOptionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
      return (ItemPopPlayerBroadcastOptionBinding) DataBindingUtil.inflate(inflater, R.layout.item_pop_player_broadcast_option, root, attachToRoot, bindingComponent);
   }

   public static ItemPopPlayerBroadcastOptionBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, DataBindingUtil.getDefaultComponent());
   }

   public static ItemPopPlayerBroadcastOptionBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
      // Inflates with no parent and unattached, then binds the new root directly.
      return bind(inflater.inflate(R.layout.item_pop_player_broadcast_option, (ViewGroup)null, false), bindingComponent);
   }

   public static ItemPopPlayerBroadcastOptionBinding bind(View view) {
      return bind(view, DataBindingUtil.getDefaultComponent());
   }

   public static ItemPopPlayerBroadcastOptionBinding bind(View view, DataBindingComponent bindingComponent) {
      // Only a root tagged with this layout's marker is accepted; any other view, one with a null
      // tag included, throws a RuntimeException naming the tag found.
      if(!"layout/item_pop_player_broadcast_option_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
      } else {
         Object viewDataBinding = new ItemPopPlayerBroadcastOptionBinding(bindingComponent, view);
         return (ItemPopPlayerBroadcastOptionBinding)viewDataBinding;
      }
   }
}
