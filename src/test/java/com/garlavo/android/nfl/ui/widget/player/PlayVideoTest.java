package com.garlavo.android.nfl.ui.widget.player;

import com.garlavo.android.nfl.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

    static void dump(android.view.View v, String ind) {
        if (v.getVisibility() != android.view.View.VISIBLE) return;
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        System.out.println(ind + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + " ");
    }

    @Test
    public void scratch() throws Exception {
        try (AppRun run = AppRun.start()) {
            System.out.println("screen: " + AppRun.describe(run.current()));
            AppRun.Account account = AppRun.account(true);
            run.signIn(account.username, account.password);
            run.idle(2000);
            System.out.println("screen: " + AppRun.describe(run.current()));
            if (run.current().getClass().getSimpleName().equals("OnBoardingActivity")) {
                run.click(run.current(), "boarding_skip");
            }
            run.waitForAny(20000, "MainActivity");
            run.idle(5000);
            System.out.println("screen: " + AppRun.describe(run.current()));
            dump(run.current().getWindow().getDecorView(), "");
        }
    }
}
