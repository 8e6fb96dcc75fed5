/*
 * Maps an Android layout resource id and the root view inflated from it to the matching
 * ViewDataBinding, and maps the string tag on a layout's root view back to its resource id.
 * getDataBinder(DataBindingComponent, View, int) switches on the id. Most layouts go straight to
 * their binding class's static bind(view, component). Layouts that exist in more than one layout
 * folder instead read the root view's tag to choose the binding class for that folder.
 * getLayoutId(String) is the reverse lookup from those tags, and convertBrIdToString turns a
 * numeric binding-variable code into its name through a fixed array; every method depends only on
 * its arguments and static tables.
 */
package android.databinding;

import android.view.View;

import com.garlavo.android.nfl.databinding.CompGameUpcomingCollapsingBinding;
import com.garlavo.android.nfl.databinding.CompNetworkVideoDetailBindingImpl;
import com.garlavo.android.nfl.databinding.CompNetworkVideoDetailBindingSw640dpImpl;
import com.garlavo.android.nfl.databinding.CompRedzoneVideoDetailBindingImpl;
import com.garlavo.android.nfl.databinding.CompRedzoneVideoDetailBindingSw640dpImpl;
import com.garlavo.android.nfl.databinding.FragmentBroadcastVideoBinding;
import com.garlavo.android.nfl.databinding.FragmentGameEventBinding;
import com.garlavo.android.nfl.databinding.FragmentVerifyCodeBinding;
import com.garlavo.android.nfl.databinding.FragmentVerifyResultBinding;
import com.garlavo.android.nfl.databinding.ItemBroadcastBinding;
import com.garlavo.android.nfl.databinding.ItemCategoryProgramBindingImpl;
import com.garlavo.android.nfl.databinding.ItemCategoryProgramBindingSw640dpImpl;
import com.garlavo.android.nfl.databinding.ItemCategoryProgramGridBinding;
import com.garlavo.android.nfl.databinding.ItemCategoryProgramTableBinding;
import com.garlavo.android.nfl.databinding.ItemDownloadListBinding;
import com.garlavo.android.nfl.databinding.ItemDownloadOptionBinding;
import com.garlavo.android.nfl.databinding.ItemEventGamePopupBinding;
import com.garlavo.android.nfl.databinding.ItemFullscreenEventBinding;
import com.garlavo.android.nfl.databinding.ItemFullscreenGameBinding;
import com.garlavo.android.nfl.databinding.ItemFullscreenNwRzBinding;
import com.garlavo.android.nfl.databinding.ItemGameArchiveBinding;
import com.garlavo.android.nfl.databinding.ItemGameArchiveScoreOffBinding;
import com.garlavo.android.nfl.databinding.ItemGameEventBinding;
import com.garlavo.android.nfl.databinding.ItemGameLiveBinding;
import com.garlavo.android.nfl.databinding.ItemGameLiveDetailBinding;
import com.garlavo.android.nfl.databinding.ItemGameLiveScoreOffBinding;
import com.garlavo.android.nfl.databinding.ItemGamePopupBinding;
import com.garlavo.android.nfl.databinding.ItemGameUpcomingBinding;
import com.garlavo.android.nfl.databinding.ItemGameVideoBroadcastOptionBinding;
import com.garlavo.android.nfl.databinding.ItemGetCountryBinding;
import com.garlavo.android.nfl.databinding.ItemMenuAccountSubscriptionBinding;
import com.garlavo.android.nfl.databinding.ItemMenuWebviewLayoutBinding;
import com.garlavo.android.nfl.databinding.ItemNetworkEpgBinding;
import com.garlavo.android.nfl.databinding.ItemNetworkShowsBinding;
import com.garlavo.android.nfl.databinding.ItemPopPlayerBroadcastOptionBinding;
import com.garlavo.android.nfl.databinding.ItemProgramRelatedVideoBinding;
import com.garlavo.android.nfl.databinding.ItemRedzoneProgramBinding;
import com.garlavo.android.nfl.databinding.PopPlayerBroadcastOptionBinding;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 14;

  public DataBinderMapper() {
  }

  /**
   * Returns the binding for a single root view, or null when layoutId matches no case, so callers
   * must handle null for any layout outside this table. Each plain case hands the view and
   * component to that binding class's bind method.
   */
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    switch(layoutId) {
      case com.garlavo.android.nfl.R.layout.comp_game_upcoming_collapsing: {
        return CompGameUpcomingCollapsingBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.comp_network_video_detail: {
        // A layout that exists in both the default folder and the sw640dp folder has one resource
        // id for both, so the id alone cannot choose the class. The root view's tag tells which
        // file was inflated: a view from the sw640dp folder carries
        // "layout-sw640dp/comp_network_video_detail_0" and gets
        // CompNetworkVideoDetailBindingSw640dpImpl.
        final Object tag = view.getTag();
        // With no tag the folder cannot be known, so this throws a RuntimeException instead of
        // falling back to the default-folder class.
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/comp_network_video_detail_0".equals(tag)) {
          return new CompNetworkVideoDetailBindingImpl(bindingComponent, view);
        }
        if("layout-sw640dp/comp_network_video_detail_0".equals(tag)) {
          return new CompNetworkVideoDetailBindingSw640dpImpl(bindingComponent, view);
        }
        // Any other tag is rejected, such as one from a layout folder with no branch here. A new
        // qualifier folder for this layout needs its own branch here and a case in getLayoutId(String).
        throw new IllegalArgumentException("The tag for comp_network_video_detail is invalid. Received: " + tag);
      }
      case com.garlavo.android.nfl.R.layout.comp_redzone_video_detail: {
        // This is the same tag check as for comp_network_video_detail. The order of the two
        // branches does not change the result, because a tag can equal at most one of the two
        // strings.
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout-sw640dp/comp_redzone_video_detail_0".equals(tag)) {
          return new CompRedzoneVideoDetailBindingSw640dpImpl(bindingComponent, view);
        }
        if("layout/comp_redzone_video_detail_0".equals(tag)) {
          return new CompRedzoneVideoDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for comp_redzone_video_detail is invalid. Received: " + tag);
      }
      case com.garlavo.android.nfl.R.layout.fragment_broadcast_video: {
        return FragmentBroadcastVideoBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.fragment_game_event: {
        return FragmentGameEventBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.fragment_verify_code: {
        return FragmentVerifyCodeBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.fragment_verify_result: {
        return FragmentVerifyResultBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_broadcast: {
        return ItemBroadcastBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_category_program: {
        // item_category_program follows the same rule: two folders, two implementation classes,
        // and any other tag throws IllegalArgumentException.
        final Object tag = view.getTag();
        if(tag == null) {
          throw new RuntimeException("view must have a tag");
        }
        if("layout/item_category_program_0".equals(tag)) {
          return new ItemCategoryProgramBindingImpl(bindingComponent, view);
        }
        if("layout-sw640dp/item_category_program_0".equals(tag)) {
          return new ItemCategoryProgramBindingSw640dpImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_category_program is invalid. Received: " + tag);
      }
      case com.garlavo.android.nfl.R.layout.item_category_program_grid: {
        // getLayoutId knows this layout only by the tag
        // "layout-sw640dp/item_category_program_grid_0". Here, though, it binds through bind with
        // no tag check.
        return ItemCategoryProgramGridBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_category_program_table: {
        return ItemCategoryProgramTableBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_download_list: {
        return ItemDownloadListBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_download_option: {
        return ItemDownloadOptionBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_event_game_popup: {
        return ItemEventGamePopupBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_fullscreen_event: {
        return ItemFullscreenEventBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_fullscreen_game: {
        return ItemFullscreenGameBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_fullscreen_nw_rz: {
        return ItemFullscreenNwRzBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_game_archive: {
        return ItemGameArchiveBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_game_archive_score_off: {
        return ItemGameArchiveScoreOffBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_game_event: {
        return ItemGameEventBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_game_live: {
        return ItemGameLiveBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_game_live_detail: {
        return ItemGameLiveDetailBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_game_live_score_off: {
        return ItemGameLiveScoreOffBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_game_popup: {
        return ItemGamePopupBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_game_upcoming: {
        return ItemGameUpcomingBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_game_video_broadcast_option: {
        return ItemGameVideoBroadcastOptionBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_get_country: {
        return ItemGetCountryBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_menu_account_subscription: {
        return ItemMenuAccountSubscriptionBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_menu_webview_layout: {
        return ItemMenuWebviewLayoutBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_network_epg: {
        return ItemNetworkEpgBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_network_shows: {
        return ItemNetworkShowsBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_pop_player_broadcast_option: {
        return ItemPopPlayerBroadcastOptionBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_program_related_video: {
        return ItemProgramRelatedVideoBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.item_redzone_program: {
        return ItemRedzoneProgramBinding.bind(view, bindingComponent);
      }
      case com.garlavo.android.nfl.R.layout.pop_player_broadcast_option: {
        return PopPlayerBroadcastOptionBinding.bind(view, bindingComponent);
      }
    }
    // Control reaches this line for any id not listed, including 0, which getLayoutId returns for
    // unknown tags.
    return null;
  }

  /**
   * This overload takes several root views for one layout. It returns null for every id, so no
   * layout in this table binds from more than one root view.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to its layout id. It returns 0 as "not found" for a null
   * tag or for any string not listed. Both folder tags of a two-folder layout map to the same id:
   * "layout/item_category_program_0" and "layout-sw640dp/item_category_program_0" both give
   * R.layout.item_category_program.
   */
  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A String switch compares with equals, so the folder prefix, the case and the "_0" suffix
    // must all match exactly. For example, "layout/item_broadcast" without "_0" falls through and
    // returns 0.
    switch(tag) {
      case "layout/item_download_option_0": {
        return com.garlavo.android.nfl.R.layout.item_download_option;
      }
      case "layout/item_game_popup_0": {
        return com.garlavo.android.nfl.R.layout.item_game_popup;
      }
      case "layout/item_game_upcoming_0": {
        return com.garlavo.android.nfl.R.layout.item_game_upcoming;
      }
      case "layout/item_event_game_popup_0": {
        return com.garlavo.android.nfl.R.layout.item_event_game_popup;
      }
      case "layout/item_category_program_table_0": {
        return com.garlavo.android.nfl.R.layout.item_category_program_table;
      }
      case "layout/comp_redzone_video_detail_0": {
        return com.garlavo.android.nfl.R.layout.comp_redzone_video_detail;
      }
      case "layout/item_download_list_0": {
        return com.garlavo.android.nfl.R.layout.item_download_list;
      }
      case "layout/item_category_program_0": {
        return com.garlavo.android.nfl.R.layout.item_category_program;
      }
      case "layout/item_menu_webview_layout_0": {
        return com.garlavo.android.nfl.R.layout.item_menu_webview_layout;
      }
      case "layout/pop_player_broadcast_option_0": {
        return com.garlavo.android.nfl.R.layout.pop_player_broadcast_option;
      }
      case "layout-sw640dp/comp_network_video_detail_0": {
        return com.garlavo.android.nfl.R.layout.comp_network_video_detail;
      }
      case "layout-sw640dp/item_category_program_0": {
        return com.garlavo.android.nfl.R.layout.item_category_program;
      }
      case "layout/item_game_live_detail_0": {
        return com.garlavo.android.nfl.R.layout.item_game_live_detail;
      }
      case "layout-sw640dp/item_category_program_grid_0": {
        return com.garlavo.android.nfl.R.layout.item_category_program_grid;
      }
      case "layout/item_program_related_video_0": {
        return com.garlavo.android.nfl.R.layout.item_program_related_video;
      }
      case "layout/item_game_archive_0": {
        return com.garlavo.android.nfl.R.layout.item_game_archive;
      }
      case "layout/item_broadcast_0": {
        return com.garlavo.android.nfl.R.layout.item_broadcast;
      }
      case "layout/comp_game_upcoming_collapsing_0": {
        return com.garlavo.android.nfl.R.layout.comp_game_upcoming_collapsing;
      }
      case "layout/item_redzone_program_0": {
        return com.garlavo.android.nfl.R.layout.item_redzone_program;
      }
      case "layout/comp_network_video_detail_0": {
        return com.garlavo.android.nfl.R.layout.comp_network_video_detail;
      }
      case "layout/item_game_archive_score_off_0": {
        return com.garlavo.android.nfl.R.layout.item_game_archive_score_off;
      }
      case "layout/item_network_epg_0": {
        return com.garlavo.android.nfl.R.layout.item_network_epg;
      }
      case "layout/fragment_game_event_0": {
        return com.garlavo.android.nfl.R.layout.fragment_game_event;
      }
      case "layout/item_fullscreen_nw_rz_0": {
        return com.garlavo.android.nfl.R.layout.item_fullscreen_nw_rz;
      }
      case "layout/item_game_live_0": {
        return com.garlavo.android.nfl.R.layout.item_game_live;
      }
      case "layout/fragment_broadcast_video_0": {
        return com.garlavo.android.nfl.R.layout.fragment_broadcast_video;
      }
      case "layout/item_fullscreen_game_0": {
        return com.garlavo.android.nfl.R.layout.item_fullscreen_game;
      }
      case "layout/item_game_event_0": {
        return com.garlavo.android.nfl.R.layout.item_game_event;
      }
      case "layout/item_network_shows_0": {
        return com.garlavo.android.nfl.R.layout.item_network_shows;
      }
      // This case and the "layout/comp_redzone_video_detail_0" case must both stay, since each
      // folder's tag is looked up separately.
      case "layout-sw640dp/comp_redzone_video_detail_0": {
        return com.garlavo.android.nfl.R.layout.comp_redzone_video_detail;
      }
      case "layout/item_menu_account_subscription_0": {
        return com.garlavo.android.nfl.R.layout.item_menu_account_subscription;
      }
      case "layout/item_fullscreen_event_0": {
        return com.garlavo.android.nfl.R.layout.item_fullscreen_event;
      }
      case "layout/item_game_live_score_off_0": {
        return com.garlavo.android.nfl.R.layout.item_game_live_score_off;
      }
      case "layout/fragment_verify_code_0": {
        return com.garlavo.android.nfl.R.layout.fragment_verify_code;
      }
      case "layout/fragment_verify_result_0": {
        return com.garlavo.android.nfl.R.layout.fragment_verify_result;
      }
      case "layout/item_get_country_0": {
        return com.garlavo.android.nfl.R.layout.item_get_country;
      }
      case "layout/item_game_video_broadcast_option_0": {
        return com.garlavo.android.nfl.R.layout.item_game_video_broadcast_option;
      }
      case "layout/item_pop_player_broadcast_option_0": {
        return com.garlavo.android.nfl.R.layout.item_pop_player_broadcast_option;
      }
    }
    return 0;
  }

  /**
   * Looks the code up by index in InnerBrLookup.a. Codes below 0, or at or past the array length,
   * return null instead of throwing ArrayIndexOutOfBoundsException. Example: 1 gives "data", 4
   * gives "image", 5 gives null.
   */
  String convertBrIdToString(int code) {
    if (code < 0 || code >= InnerBrLookup.a.length) {
      return null;
    }
    return InnerBrLookup.a[code];
  }

  /**
   * An entry's position in this array is the code that convertBrIdToString(int) looks up. Inserting or reordering
   * entries changes which name each code returns.
   */
  private static class InnerBrLookup {
    /**
     * With five entries, the valid codes run from 0 to 4.
     */
    static String[] a = {
        "_all",
        "data",
        "game",
        "handler",
        "image"
    };
  }
}
