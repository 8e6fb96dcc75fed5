/*
 * Supplies the row layout for a list of UIGameBroadcastOption items, and leaves data handling,
 * view holder creation and binding to NFLDataBindingAdapter.
 */
package com.garlavo.android.nfl.ui.widget.adapter

import android.content.Context

import com.garlavo.android.nfl.R
import com.garlavo.android.nfl.ui.model.UIGameBroadcastOption
import com.garlavo.android.nfl.ui.widget.DataBindingHandler

class GameBroadcastOptionsAdapter(context: Context, listener: DataBindingHandler<UIGameBroadcastOption>, private val isPop: Boolean = false) : NFLDataBindingAdapter<UIGameBroadcastOption>(context, listener) {

    /**
     * viewType is ignored, so every row uses one layout: the pop player layout when isPop is true,
     * otherwise the default video broadcast layout.
     */
    override fun getLayoutId(viewType: Int): Int {
        return if (!isPop) R.layout.item_game_video_broadcast_option else R.layout.item_pop_player_broadcast_option
    }
}
