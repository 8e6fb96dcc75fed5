/*
 * Drives SignInActivity's register page opened from the landing page: fills every field, picks the
 * birth date in the date dialog and taps create. The first test waits for the form to close and
 * checks that the new username is signed in and that the landing page shows the no-subscription
 * tip with the first name. The second picks a birth date of eighteen years and one month ago and
 * checks that the month panel shows no error and the form closes.
 */
package com.garlavo.android.nfl.ui.fragment.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.garlavo.android.nfl.AppRun;
import com.garlavo.android.nfl.Constants;
import com.garlavo.android.nfl.ui.activity.impl.LandingActivity;
import com.garlavo.android.nfl.ui.activity.impl.SignInActivity;
import com.garlavo.app.core.application.manager.APIManager;
import com.garlavo.engine.application.manager.ConfigurationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Collections;

/**
 * Register: the form of SignInActivity's register page creates the account at the service
 * and signs it in; without a subscription the landing page stays.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    /**
     * Finds the field by its id name and replaces its text, which is all the form reads.
     */
    private static void type(Activity activity, String id, String text) {
        ((EditText) AppRun.find(activity, id)).setText(text);
    }

    /** Opens the register page as IapBindFragment does, fills the form and taps Create account. */
    private static Activity register(AppRun run, String firstName, String lastName, String username,
                                     int year, int month, int day) throws Exception {
        // The register page is opened from whatever activity is current, which after start is the
        // landing page.
        Activity landing = run.current();
        landing.startActivity(new Intent(landing, SignInActivity.class).putExtra(Constants.KEY_EXTRA_SIGNIN_REGISTER, false));
        Activity register = run.waitFor(SignInActivity.class, 10000);
        // Lets the form lay out before its fields are looked up and filled.
        run.idle(200);

        type(register, "login_userfirstname", firstName);
        type(register, "login_userlastname", lastName);
        // The address is built from the first name, so each registration in these tests uses a
        // different one.
        type(register, "login_email", firstName.toLowerCase() + "@example.test");
        type(register, "login_username", username);
        type(register, "login_userpwd", "Sideline9");
        type(register, "login_userconfirmpwd", "Sideline9");
        run.click(register, "date_birth_day");
        // The click opens a DatePickerDialog, and ShadowDialog returns the last dialog shown;
        // updateDate takes a zero-based month, so 5 is June.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        // Confirming writes the date into the form; the idle lets it apply before create is
        // tapped.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.idle(100);
        run.click(register, "creat_account_button");
        return register;
    }

    @Test
    public void registeringSignsTheNewAccountIn() throws Exception {
        try (AppRun run = AppRun.start()) {
            Activity register = register(run, "Avery", "Quinn", "averyq", 1990, 5, 15);

            assertTrue(run.waitUntil(register::isFinishing, 20000));
            // Its result is not asserted; the username and tip checks that follow fail if sign-in
            // did not finish.
            run.waitUntil(() -> APIManager.getDefault().isAuthenticated(), 5000);
            run.idle(1000);
            assertEquals(LandingActivity.class, run.current().getClass());
            assertEquals("averyq", APIManager.getDefault().getNLSAuthenticationResponse().getUsername());
            String tip = ConfigurationManager.NLConfigurations.NLLocalization.getString("nl.p.landing.user.nosubscription",
                    Collections.singletonMap("firstname", "Avery"));
            assertEquals(tip, ((TextView) AppRun.find(run.current(), "landing_user_tip")).getText().toString());
        }
    }

    /** A user who turned 18 a month ago passes the age check: the picked month is checked as picked. */
    @Test
    public void aUserWhoTurnedEighteenLastMonthMayRegister() throws Exception {
        try (AppRun run = AppRun.start()) {
            // Calendar.MONTH is zero-based as updateDate expects, so it is passed unchanged;
            // stepping back a month from January rolls to December of the year before, and the day
            // of the month is kept.
            Calendar born = Calendar.getInstance();
            born.add(Calendar.YEAR, -18);
            born.add(Calendar.MONTH, -1);
            Activity register = register(run, "Jordan", "Blake", "jordanb",
                    born.get(Calendar.YEAR), born.get(Calendar.MONTH), born.get(Calendar.DAY_OF_MONTH));

            // No error here means the age check accepted the month as it was picked.
            assertNull(((TextInputLayout) AppRun.find(register, "date_birth_month_panel")).getError());
            assertTrue(run.waitUntil(register::isFinishing, 20000));
        }
    }
}
