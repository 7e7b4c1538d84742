/*
 * Decides the first screen at launch from the stored login. onCreate reads the member id, user
 * name and advertising id from preferences and calls CheckDeviceLogin. A positive id with a
 * connection starts UserLogin, a positive id offline only toasts, and any other id opens
 * LoginActivity after SPLASH_TIME_OUT. UserLogin posts the stored name and id to the server; on
 * success it stores the returned user id and name and opens MainActivity for the listed roles.
 * Otherwise onPostExecute sends the user to LoginActivity.
 */
package com.meldetra.infomedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    JSONParser jsonParser = new JSONParser();
    public String username;
    public String password;
    /**
     * Read from preferences in onCreate, sent by UserLogin, and stored back unchanged after a
     * successful login.
     */
    public String advertisingId;
    private ProgressBar progressBar;
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_USERNAME = "username";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_ROLE_ID = "role";
    private int userId;
    private int roleId;
    /**
     * Static, so instances share it; only whether it is above zero is used here, to choose the
     * auto-login path.
     */
    public static int memId;
    /**
     * Written by the background task and read by onPostExecute to decide whether to fall back to
     * LoginActivity; 0 means failed or not yet known.
     */
    public int success = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        memId = getPreferencesMemId();
        username = getPreferencesName();
        advertisingId = getPreferencesAndroidId();
        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        progressBar.setVisibility(View.GONE);
        CheckDeviceLogin();
    }

    private void CheckDeviceLogin() {
        // memId 0 takes the timed path to LoginActivity; memId 15 tries the device login.
        if (memId > 0) {
            if (isOnline()) {
                new UserLogin().execute();
            } else {
                // Offline with a saved member, the splash only shows this toast; no task or
                // navigation follows.
                Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            }
        } else {
            // The Handler is created on the main thread, so the Runnable runs there once
            // SPLASH_TIME_OUT milliseconds have passed.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    finish();
                    startActivity(intent);
                }
            }, SPLASH_TIME_OUT);
        }
    }

    private class UserLogin extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Posts the stored user name and advertising id. Returns the server message for either
         * outcome, and null when a JSONException is thrown, even one raised after success was
         * already set to 1.
         */
        protected String doInBackground(String... args) {
            String msg = null;
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("username", username));
                param.add(new BasicNameValuePair("advertisingId", advertisingId));
                JSONObject json = jsonParser.makeHttpRequest("https://www.appbackend.example/infomedia/json/dlogin.php", "POST", param);
                success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    userId = json.getInt(TAG_USER_ID);
                    roleId = json.getInt(TAG_ROLE_ID);
                    username = json.getString(TAG_USERNAME);
                    // Store Shared Preference Values ( set memId value to prefs)
                    storePreferencesMemId(userId);
                    // The stored advertising id is written back as it was; the server's user id
                    // and name replace the saved ones.
                    storePreferencesName(username);
                    storePreferencesAndroidId(advertisingId);
                    // Roles 1 to 10 each finish the splash and open MainActivity. Any other role
                    // opens nothing, and since success stays 1, onPostExecute does not redirect
                    // either. Example: role 7 opens MainActivity; role 12 leaves the splash
                    // showing.
                    switch (roleId) {
                        case 2:
                            Intent student2 = new Intent(SplashActivity.this, MainActivity.class);
                            finish();
                            startActivity(student2);
                            break;
                        case 3:
                            Intent student3 = new Intent(SplashActivity.this, MainActivity.class);
                            finish();
                            startActivity(student3);
                            break;
                        case 10:
                            Intent student10 = new Intent(SplashActivity.this, MainActivity.class);
                            finish();
                            startActivity(student10);
                            break;
                        case 4:
                            Intent student4 = new Intent(SplashActivity.this, MainActivity.class);
                            finish();
                            startActivity(student4);
                            break;
                        case 8:
                            Intent student8 = new Intent(SplashActivity.this, MainActivity.class);
                            finish();
                            startActivity(student8);
                            break;
                        case 5:
                            Intent staff5 = new Intent(SplashActivity.this, MainActivity.class);
                            finish();
                            startActivity(staff5);
                            break;
                        case 7:
                            Intent staff7 = new Intent(SplashActivity.this, MainActivity.class);
                            finish();
                            startActivity(staff7);
                            break;
                        case 9:
                            Intent staff9 = new Intent(SplashActivity.this, MainActivity.class);
                            finish();
                            startActivity(staff9);
                            break;
                        case 1:
                            Intent admin1 = new Intent(SplashActivity.this, MainActivity.class);
                            finish();
                            startActivity(admin1);
                            break;
                        case 6:
                            Intent admin6 = new Intent(SplashActivity.this, MainActivity.class);
                            finish();
                            startActivity(admin6);
                            break;
                        default:
                    }

                    msg = json.getString(TAG_MESSAGE);
                } else {
                    // Set here so onPostExecute sends the user to LoginActivity after the toast.
                    success = 0;
                    msg = json.getString(TAG_MESSAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg = null;
            }
            return msg;
        }

        /**
         * Always hides the bar. A message is toasted and, when success is 0, LoginActivity opens;
         * with null, LoginActivity opens with no toast.
         */
        protected void onPostExecute(String msg) {
            progressBar.setVisibility(View.GONE);
            if (null != msg) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                if (success == 0) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    finish();
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                finish();
                startActivity(intent);

            }
        }
    }

}
