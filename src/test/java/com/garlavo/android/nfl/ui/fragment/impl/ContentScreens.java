package com.garlavo.android.nfl.ui.fragment.impl;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.app.core.application.manager.MenuManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * For the network, red zone, watch list and search tests: opens a page of MainActivity's menu,
 * finds a fragment of a screen, picks an entry of the popup menu showing, asks the stand-in.
 */
final class ContentScreens {

    private ContentScreens() {
    }

    /** Signs in with the subscribed account and opens the menu entry (kNetwork, kRedZone, kSearch). */
    static MainActivity open(AppRun run, String menuId) throws Exception {
        MainActivity main = (MainActivity) run.signInToMain();
        main.onMenuSelected(MenuManager.getDefault().find(menuId));
        run.idle(200);
        return main;
    }

    /** The first fragment of the class in the activity's fragments and their children, or null. */
    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> cls) {
        return activity == null ? null : fragment(activity.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> cls) {
        for (Fragment fragment : manager.getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
            T child = fragment.getHost() == null ? null : fragment(fragment.getChildFragmentManager(), cls);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Whether the fragment's view shows the text. */
    static boolean shows(Fragment fragment, String text) {
        return fragment != null && fragment.getView() != null && AppRun.findByText(fragment.getView(), text) != null;
    }

    /** Clicks the entry with the title in the popup menu showing (a program's more button opens one). */
    static void choose(String title) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new IllegalStateException("no '" + title + "' in the popup menu");
    }

    /**
     * The stand-in's answer to a GET of the path (e.g. "/api/category/shows") or of a whole URL,
     * sent as the app sends it (okhttp encodes what a query may not hold raw, such as spaces).
     */
    static String get(AppRun run, String pathOrUrl) throws Exception {
        String url = pathOrUrl.startsWith("http") ? pathOrUrl : run.server().baseUrl() + pathOrUrl;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }
}
