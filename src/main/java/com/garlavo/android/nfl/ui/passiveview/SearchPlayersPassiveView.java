/*
 * Player search view that receives an ArrayList of Int entries, plus error callbacks.
 */
package com.garlavo.android.nfl.ui.passiveview;

import com.garlavo.android.nfl.bean.Int;

import java.util.ArrayList;

public interface SearchPlayersPassiveView extends BasePassiveView{
    public void onSearchPlayer(ArrayList<Int> playerEntries);
}
