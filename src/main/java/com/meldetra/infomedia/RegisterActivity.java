/*
 * Collects a new customer's account, address, contact and security details and submits them for
 * registration. onCreate wires the form and starts a thread that looks up the device's advertising
 * id and limit-ad-tracking flag, then toasts the result on the UI thread. The register button's
 * onClick checks the fields in a fixed order and only then starts the CreateUser task. CreateUser
 * trims the values and posts them with the advertising id; on success it closes this screen and
 * opens LoginActivity. The server's message, or a generic failure text, is toasted when the task
 * ends.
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
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, AppConstant {

    JSONParser jsonParser = new JSONParser();
    /**
     * Written by the lookup thread started in onCreate and read later by CreateUser; stays null if
     * that lookup throws.
     */
    public String advertisingId;
    private EditText user, pass, cpass, name, doorNo, areaName, mobileNo, emailAddress, securityPin, securityAnswer;
    private Button mRegister;
    private ProgressBar progressBar;
    /**
     * Hold the user name and trimmed password that CreateUser sends.
     */
    private String username, password;
    private Spinner mQuestion;
    /**
     * Raw form values captured by onClick; CreateUser trims most of them in place before sending.
     */
    private String txtUser, passd, cpassd, txtName, txtDoorNo, txtAreaName, txtMobileNo, txtEmailAddress, txtSecurityPin, txtSecurityAnswer, txtQuestion;
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_MESSAGE = "message";
    /**
     * True when the user limits ad tracking, in which case CreateUser sends STR_EMPTY instead of
     * the advertising id; stays false if the lookup fails.
     */
    private boolean optOutEnabled;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_register);

        user = (EditText) findViewById(R.id.TypeUserName);
        pass = (EditText) findViewById(R.id.TypePassword);
        cpass = (EditText) findViewById(R.id.TypeConfirm);

        name = (EditText) findViewById(R.id.TypeName);
        doorNo = (EditText) findViewById(R.id.TypeDoorNo);
        areaName = (EditText) findViewById(R.id.TypeAreaName);
        mobileNo = (EditText) findViewById(R.id.TypeMobileNo);
        emailAddress = (EditText) findViewById(R.id.TypeEmailAddress);
        securityPin = (EditText) findViewById(R.id.TypeSecurityPin);
        securityAnswer = (EditText) findViewById(R.id.TypeSecurityAnswer);

        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        // Hidden until a submission starts.
        progressBar.setVisibility(View.GONE);
        mQuestion = (Spinner) findViewById(R.id.TypeSecurityQuestion);
        mRegister = (Button) findViewById(R.id.RegisterSubmit);
        mRegister.setOnClickListener(this);
        // The lookup runs on a plain background thread, so the form is usable before it completes;
        // a submit made earlier sends advertisingId and optOutEnabled as they stand at that
        // moment.
        new Thread(new Runnable() {
            public void run() {
                // Do network action in this function
                try {
                    AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
                    advertisingId = adInfo.getId();
                    // Check if user has opted out of tracking
                    optOutEnabled = adInfo.isLimitAdTrackingEnabled();
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (!optOutEnabled){
                                Toast.makeText(RegisterActivity.this, "advertising id is "+advertisingId, Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(RegisterActivity.this, "User has opted not to use the advertising Id", Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                } catch (Exception e) {
                    // A failed lookup is only logged; advertisingId and optOutEnabled keep their
                    // default values.
                    e.printStackTrace();
                }
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        // Only the user name is trimmed here; the other fields are checked as typed and trimmed
        // later in CreateUser.
        txtUser = user.getText().toString().trim();
        passd = pass.getText().toString();
        cpassd = cpass.getText().toString();
        txtName = name.getText().toString();
        txtDoorNo = doorNo.getText().toString();
        txtAreaName = areaName.getText().toString();
        txtMobileNo = mobileNo.getText().toString();
        txtEmailAddress = emailAddress.getText().toString();
        txtSecurityPin = securityPin.getText().toString();
        txtSecurityAnswer = securityAnswer.getText().toString();
        txtQuestion = mQuestion.getSelectedItem().toString();
        // Checks run in order: every text field non-empty, then email format, then password match,
        // then connectivity; the first failing check toasts its message and nothing is sent. The
        // spinner choice is not checked.
        if (!passd.isEmpty() && !cpassd.isEmpty() && !txtUser.isEmpty()
                && !txtName.isEmpty()
                && !txtDoorNo.isEmpty()
                && !txtAreaName.isEmpty()
                && !txtMobileNo.isEmpty()
                && !txtEmailAddress.isEmpty()
                && !txtSecurityPin.isEmpty()
                && !txtSecurityAnswer.isEmpty()
                ) {
            if (isEmailValid(txtEmailAddress)) {
                // Compared before trimming, so "abc " and "abc" do not match, yet a matching pair
                // "abc " is sent as "abc".
                if (passd.equals(cpassd)) {
                    if (isOnline()) {
                        new CreateUser().execute();
                    } else {
                        Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(this, "Your Password and Confirm password does not match!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "Type valid email address !", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "Try Again! Some fields are Empty", Toast.LENGTH_LONG).show();
        }
    }

    private class CreateUser extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * Trims the captured values off the UI thread, posts them, and returns the server's
         * message whether or not success is 1; null only when the reply cannot be read as
         * expected.
         */
        protected String doInBackground(String... args) {
            String msg = null;
            username = txtUser;
            password = passd.trim();
            txtName = txtName.trim();
            txtDoorNo = txtDoorNo.trim();
            txtAreaName = txtAreaName.trim();
            txtMobileNo = txtMobileNo.trim();
            txtEmailAddress = txtEmailAddress.trim();
            txtSecurityPin = txtSecurityPin.trim();
            txtSecurityAnswer = txtSecurityAnswer.trim();
            txtQuestion = txtQuestion.trim();
            try {
                // 10 is only the initial capacity; the list grows to hold all eleven pairs.
                List<NameValuePair> param = new ArrayList<NameValuePair>(10);
                param.add(new BasicNameValuePair("username", username));
                param.add(new BasicNameValuePair("password", password));
                param.add(new BasicNameValuePair("customer_name", txtName));
                param.add(new BasicNameValuePair("address_1", txtDoorNo));
                param.add(new BasicNameValuePair("address_2", txtAreaName));
                param.add(new BasicNameValuePair("mobile_1", txtMobileNo));
                param.add(new BasicNameValuePair("email_1", txtEmailAddress));
                param.add(new BasicNameValuePair("security_pin", txtSecurityPin));
                param.add(new BasicNameValuePair("security_question", txtQuestion));
                param.add(new BasicNameValuePair("security_answer", txtSecurityAnswer));
                // With limit-ad-tracking on, STR_EMPTY replaces the id.
                param.add(new BasicNameValuePair("advertisingId", optOutEnabled ? STR_EMPTY : advertisingId));

                JSONObject json = jsonParser.makeHttpRequest("https://www.appbackend.example/infomedia/json/register.php", "POST", param);
                int success = json.getInt(TAG_SUCCESS);
                // On success the activity is finished and LoginActivity started before the message
                // is read; onPostExecute still toasts that message.
                if (success == 1) {
                    Intent i = new Intent(RegisterActivity.this, LoginActivity.class);
                    finish();
                    startActivity(i);
                    msg = json.getString(TAG_MESSAGE);

                } else {
                    msg = json.getString(TAG_MESSAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg = null;

            }
            return msg;
        }

        /**
         * Runs on the UI thread: hides the bar, then toasts the server message, or a generic retry
         * text when the reply could not be parsed.
         */
        protected void onPostExecute(String msg) {
            progressBar.setVisibility(View.GONE);
            if (null != msg) {
                Toast.makeText(RegisterActivity.this, msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(RegisterActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

}
