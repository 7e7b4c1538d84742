/*
 * Signs a member in: a tap on submit checks that both fields are filled and the device is online,
 * then a background task posts the credentials and the device's advertising id to the login URL.
 * When the reply's success is 1, the task stores the member's id, name and advertising id in the
 * shared preferences. Back on the main thread, the task shows the server's message and replaces
 * this screen with MainActivity. The register button only opens RegisterActivity.
 */
package com.meldetra.infomedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener, AppConstant {

    JSONParser jsonParser = new JSONParser();
    public String advertisingId;
    private EditText user, pass;
    private Button mSubmit, mRegister;
    private ProgressBar progressBar;
    /**
     * Set on the main thread by onClick just before the task starts, and read by the task's
     * background thread.
     */
    private String username, password;
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_USERNAME = "username";
    private static final String TAG_USER_ID = "user_id";
    /**
     * Written by the background task from the reply and read in onPostExecute; nothing resets it
     * between attempts.
     */
    public int success = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login);

        user = (EditText) findViewById(R.id.TypeUserName);
        pass = (EditText) findViewById(R.id.TypePassword);
        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        progressBar.setVisibility(View.GONE);
        mSubmit = (Button) findViewById(R.id.LoginSubmit);
        mSubmit.setOnClickListener(this);
        mRegister = (Button) findViewById(R.id.RegisterButton);
        mRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The username is trimmed but the password is sent exactly as typed, so spaces in a
        // password count.
        username = user.getText().toString().trim();
        password = pass.getText().toString();
        if (!username.isEmpty() && !password.isEmpty()) {
            if (isOnline()) {
                new AttemptLogin().execute();
            } else {
                Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Try Again! Some fields are Empty", Toast.LENGTH_LONG).show();
        }
    }

    private class AttemptLogin extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            String msg = null;
            AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
            // With ad tracking limited, the id is sent and stored as STR_EMPTY.
            advertisingId = adInfo.isLimitAdTrackingEnabled() ? STR_EMPTY : adInfo.getId();
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>(3);
                param.add(new BasicNameValuePair("username", username));
                param.add(new BasicNameValuePair("password", password));
                param.add(new BasicNameValuePair("advertisingId", advertisingId));
                // A failed request gives an empty object, so getInt throws here and msg stays
                // null, which means no toast is shown.
                JSONObject json = jsonParser.makeHttpRequest(LOGIN_URL_POST, "POST", param);
                success = json.getInt(TAG_SUCCESS);
                if (success == 1) {
                    // Stored only on success; otherwise the previously stored member is left
                    // unchanged.
                    storePreferencesMemId(json.getInt(TAG_USER_ID));
                    storePreferencesName(json.getString(TAG_USERNAME));
                    storePreferencesAndroidId(advertisingId);
                }
                // Read after the success branch, so the server's message is shown for both
                // accepted and refused logins, as long as the reply carries one.
                msg = json.getString(TAG_MESSAGE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return msg;
        }

        protected void onPostExecute(String msg) {
            progressBar.setVisibility(View.GONE);
            if (null != msg) {
                Toast.makeText(LoginActivity.this, msg, Toast.LENGTH_LONG).show();
            }
            if (success == 1) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // Finishing before starting MainActivity takes the login screen out of the back
                // stack, so pressing back on the home screen does not return here.
                finish();
                startActivity(intent);
            }
        }
    }

}
