/*
 * Keeps the signed-in member's id, name and device id in one private preferences file that every
 * screen shares, through paired get and store methods, and gives the screens a connectivity check
 * and an email format check.
 */
package com.meldetra.infomedia;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;

/**
 * Base of every screen: the signed-in member kept in the SBS_PREFERENCES preferences, and the
 * network and email checks the screens share.
 */
public class BaseActivity extends AppCompatActivity implements AppConstant {

    /**
     * Static, so every screen sees the same value; MainActivity copies the stored id into it on
     * create, and its category request sends it as user_id.
     */
    public static int memId;

    private SharedPreferences getPreferences() {
        return getSharedPreferences(SBS_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * Gives 0 when no id has been stored yet, as before the first successful login.
     */
    public int getPreferencesMemId() {
        return getPreferences().getInt(MEM_ID, 0);
    }

    public String getPreferencesName() {
        return getPreferences().getString(USER_NAME, STR_EMPTY);
    }

    public String getPreferencesAndroidId() {
        return getPreferences().getString(ANDROID_ID, STR_EMPTY);
    }

    public void storePreferencesMemId(int memId) {
        getPreferences().edit().putInt(MEM_ID, memId).apply();
    }

    public void storePreferencesName(String name) {
        getPreferences().edit().putString(USER_NAME, name).apply();
    }

    public void storePreferencesAndroidId(String androidId) {
        getPreferences().edit().putString(ANDROID_ID, androidId).apply();
    }

    public boolean isOnline() {
        return new JSONParser().isConnected(this);
    }

    public boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
