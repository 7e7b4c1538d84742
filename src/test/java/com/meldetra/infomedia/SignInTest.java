/*
 * Runs registration, sign-in and the start screen's device sign-in through the screens, against a
 * Backend seeded with member 7, a password and the remembered device "known-device". Registration
 * tests expect the new member at index 1 of the stored members, after the seeded one at 0. Sign-in
 * tests check the member id, name and advertising id that sign-in keeps in shared preferences. The
 * start-screen tests remember a device id and expect the home screen only when it matches the
 * seeded one.
 */
package com.meldetra.infomedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Spinner;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, sign in and the start's device sign-in, through the screens. */
public class SignInTest extends ScreenTestBase {

    @Before
    public void backend() throws Exception {
        // Sign-in compares against this password, and the start screen compares against this
        // advertisingId.
        startBackend("{\"members\": [{\"user_id\": 7, \"username\": \"asha\", \"password\": \"secret1\","
                + " \"advertisingId\": \"known-device\", \"role\": 2}]}");
    }

    /**
     * Every field gets a valid value and the security question spinner keeps its default, so each
     * test changes only the fields it checks.
     */
    private static RegisterActivity filledRegisterForm() {
        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        type(register, R.id.TypeUserName, "ravi");
        type(register, R.id.TypePassword, "pass123");
        type(register, R.id.TypeConfirm, "pass123");
        type(register, R.id.TypeName, "Ravi Kumar");
        type(register, R.id.TypeDoorNo, "4");
        type(register, R.id.TypeAreaName, "T Nagar");
        type(register, R.id.TypeMobileNo, "9000000001");
        type(register, R.id.TypeEmailAddress, "ravi@mail.example");
        type(register, R.id.TypeSecurityPin, "1234");
        type(register, R.id.TypeSecurityAnswer, "Tiger");
        return register;
    }

    @Test
    public void registeringStoresTheMemberAndOpensSignIn() throws Exception {
        RegisterActivity register = filledRegisterForm();
        String question = ((Spinner) register.findViewById(R.id.TypeSecurityQuestion)).getSelectedItem().toString();
        // The client makes one id on its first call and returns it on every later call, so this is
        // the id the screen sends.
        String device = AdvertisingIdClient.getAdvertisingIdInfo(register).getId();
        // The screen shows a toast once the advertising-id lookup has answered, so the test waits
        // for it before submitting.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        register.findViewById(R.id.RegisterSubmit).performClick();

        next(register, LoginActivity.class);
        // Index 0 is the seeded member, so the newly registered one is at index 1.
        JSONObject member = backend.data().getJSONArray("members").getJSONObject(1);
        assertEquals("ravi", member.getString("username"));
        assertEquals("Ravi Kumar", member.getString("customer_name"));
        assertEquals("ravi@mail.example", member.getString("email_1"));
        assertEquals(question, member.getString("security_question"));
        assertEquals(device, member.getString("advertisingId"));
        assertSentOverTls("register.php");
    }

    @Test
    public void anOptedOutDeviceRegistersAndSignsInWithoutItsAdvertisingId() throws Exception {
        // The opt-out flag is static, so the finally block turns it off again for the tests that
        // follow.
        AdvertisingIdClient.limitAdTracking(true);
        try {
            RegisterActivity register = filledRegisterForm();
            awaitToast("User has opted not to use the advertising Id");
            register.findViewById(R.id.RegisterSubmit).performClick();
            LoginActivity login = next(register, LoginActivity.class);
            JSONObject member = backend.data().getJSONArray("members").getJSONObject(1);
            // An opted-out device is stored with an empty advertisingId instead of a device id.
            assertEquals("", member.getString("advertisingId"));

            type(login, R.id.TypeUserName, "ravi");
            type(login, R.id.TypePassword, "pass123");
            login.findViewById(R.id.LoginSubmit).performClick();
            next(login, MainActivity.class);
            assertEquals("", member.getString("advertisingId"));
            // The "unset" default tells a missing key apart from the stored empty string.
            assertEquals("", RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.SBS_PREFERENCES, 0)
                    .getString(AppConstant.ANDROID_ID, "unset"));
        } finally {
            AdvertisingIdClient.limitAdTracking(false);
        }
    }

    @Test
    public void registerFormChecksRefuseAndSendNothing() throws Exception {
        RegisterActivity register = filledRegisterForm();
        // The mismatch is reported before the later fields are checked, and nothing is sent.
        type(register, R.id.TypeConfirm, "other");
        register.findViewById(R.id.RegisterSubmit).performClick();
        assertEquals("Your Password and Confirm password does not match!", ShadowToast.getTextOfLatestToast());

        type(register, R.id.TypeConfirm, "pass123");
        type(register, R.id.TypeEmailAddress, "ravi-at-mail");
        register.findViewById(R.id.RegisterSubmit).performClick();
        assertEquals("Type valid email address !", ShadowToast.getTextOfLatestToast());

        // An empty email gets the empty-fields toast, not the invalid-email one.
        type(register, R.id.TypeEmailAddress, "");
        register.findViewById(R.id.RegisterSubmit).performClick();
        assertEquals("Try Again! Some fields are Empty", ShadowToast.getTextOfLatestToast());

        // The pause gives any stray background request time to arrive before the test checks that
        // no screen started and the members array still holds only the seed.
        Thread.sleep(200);
        assertNull(shadowOf(register).getNextStartedActivity());
        assertEquals(1, backend.data().getJSONArray("members").length());
    }

    @Test
    public void signingInRemembersTheMemberAndOpensHome() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.TypeUserName, "asha");
        type(login, R.id.TypePassword, "secret1");
        login.findViewById(R.id.LoginSubmit).performClick();

        next(login, MainActivity.class);
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.SBS_PREFERENCES, 0);
        // The default of 0 is never a real id here, so reading 7 proves sign-in stored it.
        assertEquals(7, prefs.getInt(AppConstant.MEM_ID, 0));
        assertEquals("asha", prefs.getString(AppConstant.USER_NAME, ""));
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(login).getId(), prefs.getString(AppConstant.ANDROID_ID, ""));
        // Sign-in finishes its own screen after opening home.
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInRefusesEmptyFieldsAndAWrongPassword() {
        LoginActivity login = launch(LoginActivity.class, new Intent());
        type(login, R.id.TypeUserName, "asha");
        // Only the username is typed, so the empty password is refused on the screen itself.
        login.findViewById(R.id.LoginSubmit).performClick();
        assertEquals("Try Again! Some fields are Empty", ShadowToast.getTextOfLatestToast());

        type(login, R.id.TypePassword, "wrong");
        login.findViewById(R.id.LoginSubmit).performClick();
        awaitToast("Invalid username or password");
        assertNull(shadowOf(login).getNextStartedActivity());
        // MEM_ID still reads its default 0, so a refused sign-in stores no member.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences(AppConstant.SBS_PREFERENCES, 0)
                .getInt(AppConstant.MEM_ID, 0));
    }

    @Test
    public void startSignsARememberedDeviceIn() {
        // The remembered device matches the seeded advertisingId, so the start screen signs in and
        // opens home.
        remember(7, "asha", "known-device");
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        next(splash, MainActivity.class);
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
        assertSentOverTls("dlogin.php");
    }

    @Test
    public void startSendsAnUnknownDeviceToSignIn() {
        // A device id that differs from the stored one sends the start screen to sign-in with an
        // explanatory toast.
        remember(7, "asha", "other-device");
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        next(splash, LoginActivity.class);
        assertEquals("This device is not signed in, please sign in", ShadowToast.getTextOfLatestToast());
    }
}
