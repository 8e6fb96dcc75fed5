package com.garlavo.android.nfl.ui.fragment.impl;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.ui.activity.impl.MainActivity;
import com.garlavo.android.nfl.ui.model.UIGame;
import com.garlavo.android.nfl.ui.widget.adapter.DataBindingAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the games screens' rows for the games tests: the week pages' lists, a game's row, the texts
 * a view shows.
 */
public final class GameScreens {

    private GameScreens() {
    }

    /**
     * Signs in with the subscribed account and skips the first run's team picking; MainActivity
     * shows the games entry.
     */
    public static MainActivity openGames(AppRun run) throws Exception {
        run.signInToMain();
        return run.waitFor(MainActivity.class, 20000);
    }

    /** The game lists below the view. */
    private static List<RecyclerView> lists(View root) {
        List<RecyclerView> lists = new ArrayList<>();
        collect(root, lists);
        return lists;
    }

    private static void collect(View view, List<RecyclerView> lists) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof DataBindingAdapter) {
            lists.add((RecyclerView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), lists);
            }
        }
    }

    /** The row of the game (stats id) on a week page, or null while no page shows it. */
    public static View row(Activity activity, String statsId) {
        return row(activity.getWindow().getDecorView(), statsId);
    }

    /** The row of the game (stats id) in a game list below the view, or null. */
    public static View row(View root, String statsId) {
        for (RecyclerView list : lists(root)) {
            DataBindingAdapter<?> adapter = (DataBindingAdapter<?>) list.getAdapter();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                Object item = adapter.getItem(i);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                if (item instanceof UIGame && statsId.equals(((UIGame) item).getNlsGame().getStatsId()) && holder != null) {
                    return holder.itemView;
                }
            }
        }
        return null;
    }

    /** The texts the view and its children show, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view != null && view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
                texts.add(((TextView) view).getText().toString().trim());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return texts;
    }

    /** Clicks the shown view below root whose text is the given one (a tab, a button). */
    public static void clickText(AppRun run, View root, String text) {
        View view = withText(root, text);
        if (view == null) {
            throw new IllegalStateException("no '" + text + "' in " + texts(root));
        }
        // A tab's title is a child of the tab view that takes the click.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        run.idle(500);
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
