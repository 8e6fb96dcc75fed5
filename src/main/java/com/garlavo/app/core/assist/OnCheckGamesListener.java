/*
 * Callback that receives the list of game ids to refresh.
 */
package com.garlavo.app.core.assist;

import java.util.List;

public interface OnCheckGamesListener {

    void onGamesRefresh(List<String> gameIds);

}
