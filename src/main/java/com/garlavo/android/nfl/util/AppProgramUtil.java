/*
 * Builds and shows a popup menu for a program, with a share action and a watchlist action. The
 * item titles come from localized strings. The watchlist title depends on whether the program's id
 * is already in the personal playlist. Tapping share hands the program to the base share helper.
 * Tapping the watchlist item needs a network and an authenticated session before it adds the
 * program to the playlist or removes it, passing the page and the program name along.
 */
package com.garlavo.android.nfl.util;

import android.content.Context;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.garlavo.android.nfl.R;
import com.garlavo.android.nfl.application.manager.PersonalManager;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.services.bean.NLSProgram;

public class AppProgramUtil extends ProgramUtil {

    public static void share(final Context context, View anchorView, final NLSProgram program,
                             final int page) {
        final PopupMenu popupMenu = new PopupMenu(context, anchorView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_video_more, popupMenu.getMenu());
        // If an item is missing from the inflated menu, its title is left as the resource defines
        // it.
        if (popupMenu.getMenu() != null) {
            final MenuItem shareMenuItem = popupMenu.getMenu().findItem(R.id.action_share);
            if (shareMenuItem != null) {
                shareMenuItem.setTitle(ConfigurationManager.NLConfigurations.NLLocalization.getString
                        ("nl.p.program.share"));
            }
            final MenuItem likeMenuItem = popupMenu.getMenu().findItem(R.id.action_favorite);
            if (likeMenuItem != null) {
                // A null program is not skipped; it passes a null id to the playlist check, and
                // the same holds for the add and delete calls below.
                if (PersonalManager.getDefault().isPlayListVideo(program != null ? program.getId() : null)) {
                    likeMenuItem.setTitle(ConfigurationManager.NLConfigurations.NLLocalization.getString
                            ("nl.p.program.removefromwatchlist"));
                } else {
                    likeMenuItem.setTitle(ConfigurationManager.NLConfigurations.NLLocalization.getString
                            ("nl.p.program.addtowatchlist"));
                }
            }
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (R.id.action_share == item.getItemId()) {
                    ProgramUtil.shareProgram(context, program);
                    return true;
                } else if (R.id.action_favorite == item.getItemId()) {
                    // An offline tap falls through to return false. An unauthenticated tap shows a
                    // login toast and also returns false. Only a share or an actual toggle
                    // consumes the click.
                    if (CommonUtil.isNetworkAvailable(context)) {
                        if (!APIManager.getDefault().isAuthenticated()) {
                            Toast.makeText(context, ConfigurationManager.NLConfigurations.NLLocalization.getString
                                            ("nl.p.favorite.needlogin"),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // Membership is checked again at click time, so the toggle follows the
                            // current playlist state rather than the title chosen when the menu
                            // was built.
                            if (PersonalManager.getDefault().isPlayListVideo(program != null ? program.getId() : null)) {
                                PersonalManager.getDefault().deletePlayList(program != null ? program.getId() : null, page, program != null ? program.getName() : null);
                            } else {
                                PersonalManager.getDefault().addPlayList(program != null ? program.getId() : null, page, program != null ? program.getName() : null);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        popupMenu.show();
    }
}
