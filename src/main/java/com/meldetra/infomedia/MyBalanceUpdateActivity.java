/*
 * Shows the signed-in member's profile and balance, and lets the member edit and send back the
 * address, contact and email fields. onCreate binds the views, wires the update button and then
 * calls getData, which starts ProfileCategoryList to post the member id, copy the profile entry
 * into the activity's fields and then write those fields into the views on the UI thread. Pressing
 * the button validates the edited text and starts ProfileUpdateList, which posts it with the
 * member id and opens MyBalanceActivity when the server answers with code 200. Both tasks share
 * the code and message fields and the single jsonParser.
 */
package com.meldetra.infomedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBalanceUpdateActivity extends BaseActivity implements AppConstant {

    Toolbar toolbar;
    private ProgressBar progressBar;
    JSONParser jsonParser = new JSONParser();
    /**
     * Status code of the most recent parsed response from either task; each onPostExecute reads
     * the value its own doInBackground set, and it stays 0 until a status object has been parsed.
     */
    public int code = 0;
    /**
     * message holds the status message of the latest response; ProfileUpdateList falls back to it
     * when its own result is null.
     */
    public String message, advertisingId;
    //JSON response keys
    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_PROFILE = "profile";
    private static final String TAG_USER_ID = "user_id";
    //JSon Attributes
    private static final String TAG_CUSTOMER_ID = "customer_id";
    private static final String TAG_CUSTOMER_NAME = "customer_name";
    private static final String TAG_ADDRESS_1 = "address_1";
    private static final String TAG_ADDRESS_2 = "address_2";
    private static final String TAG_CITY = "city";
    private static final String TAG_DISTRICT = "district";
    private static final String TAG_STATE = "state";
    private static final String TAG_COUNTRY = "country";
    private static final String TAG_PINCODE = "pincode";
    private static final String TAG_MOBILE_1 = "mobile_1";
    private static final String TAG_MOBILE_2 = "mobile_2";
    private static final String TAG_EMAIL_1 = "email_1";
    private static final String TAG_EMAIL_2 = "email_2";
    private static final String TAG_CREATED_DATE = "created_date" ;
    /**
     * The balance arrives under the "amount" key of a profile entry and is stored in totalPaid.
     */
    private static final String TAG_BALANCE = "amount";
    private static final String TAG_CUSTOMER_STATUS = "customer_status";

    //UI
    private TextView customer_id_tv,customer_name_tv,created_date_tv,customer_status_tv,balance_tv;
    private EditText address_1_tv,address_2_tv,city_tv,district_tv,state_tv,country_tv,pincode_tv,mobile_1_tv;
    private EditText mobile_2_tv,email_1_tv , email_2_tv;
    private Button update_tv;
    //Assign String
    public int customer_id;
    public String customer_name = "";
    public String address_1 = "";
    public String address_2 = "";
    public String city = "";
    public String district = "";
    public String state = "";
    public String country = "";
    public int pincode;
    public String mobile_1 = "";
    public String mobile_2 = "";
    public String email_1 = "";
    public String email_2 = "";
    public String created_date = "";
    public int customer_status;


    public String name;
    /**
     * Static, so the id read in onCreate is shared by every instance of this activity and read by
     * both background tasks.
     */
    public static int memId;
    public Double balance;
    public Double totalPaid;
    /**
     * Trimmed text of the editable fields, filled by the click handler for validation and filled
     * again by ProfileUpdateList just before sending.
     */
    private String address_1_txt, address_2_txt, city_txt, district_txt, state_txt, country_txt, pincode_txt;
    private String mobile_1_txt, mobile_2_txt, email_1_txt, email_2_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // memId must be set here, before getData runs, because the profile request sends it as
        // user_id.
        memId = getPreferencesMemId();
        name = getPreferencesName();
        advertisingId = getPreferencesAndroidId();

        //Loading indicator
        progressBar = (ProgressBar) findViewById(R.id.loading_bar);

        customer_id_tv = (TextView) findViewById(R.id.CustomerId);
        customer_name_tv = (TextView) findViewById(R.id.CustomerName);
        address_1_tv = (EditText) findViewById(R.id.Address_1);
        address_2_tv = (EditText) findViewById(R.id.Address_2);
        city_tv = (EditText)findViewById(R.id.City);
        district_tv = (EditText)findViewById(R.id.District);
        state_tv = (EditText)findViewById(R.id.State);
        country_tv = (EditText)findViewById(R.id.Country);
        pincode_tv = (EditText)findViewById(R.id.PinCode);
        mobile_1_tv = (EditText)findViewById(R.id.Mobile_1);
        mobile_2_tv = (EditText)findViewById(R.id.Mobile_2);
        email_1_tv = (EditText)findViewById(R.id.Email_1);
        email_2_tv = (EditText)findViewById(R.id.Email_2);
        balance_tv = (TextView)findViewById(R.id.Balance);
        created_date_tv = (TextView)findViewById(R.id.CreateDate);
        customer_status_tv = (TextView)findViewById(R.id.CustomerStatus);
        update_tv = (Button) findViewById(R.id.btnUpdate);

        // Checks run in a fixed order: every field non-empty, then both emails accepted by
        // isEmailValid, then isOnline; the first failing check shows its toast and no request is
        // sent.
        update_tv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                address_1_txt = address_1_tv.getText().toString().trim();
                address_2_txt = address_2_tv.getText().toString().trim();
                city_txt = city_tv.getText().toString().trim();
                district_txt = district_tv.getText().toString().trim();
                state_txt = state_tv.getText().toString().trim();
                country_txt = country_tv.getText().toString().trim();
                pincode_txt = pincode_tv.getText().toString().trim();
                mobile_1_txt = mobile_1_tv.getText().toString().trim();
                mobile_2_txt = mobile_2_tv.getText().toString().trim();
                email_1_txt = email_1_tv.getText().toString().trim();
                email_2_txt = email_2_tv.getText().toString().trim();

                // Check if any field is empty
                if (!address_1_txt.isEmpty() && !address_2_txt.isEmpty() && !city_txt.isEmpty()
                        && !district_txt.isEmpty() && !district_txt.isEmpty()
                        && !state_txt.isEmpty() && !country_txt.isEmpty() && !pincode_txt.isEmpty()
                        && !mobile_1_txt.isEmpty() && !mobile_2_txt.isEmpty()
                        && !email_1_txt.isEmpty() && !email_2_txt.isEmpty()) {
                    //Check if both emails are valid
                    if (isEmailValid(email_1_txt) && isEmailValid(email_2_txt)) {
                        //Check if Network Is available
                        if (isOnline()) {
                            // A new task object is created per click because an AsyncTask instance
                            // can be executed only once.
                            new ProfileUpdateList().execute();
                        } else {
                            Toast.makeText(MyBalanceUpdateActivity.this, "Please Check Your Network Connection!",
                                    Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(),
                                "Please type valid Email Id!", Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    // Prompt user to fill all fields
                    Toast.makeText(getApplicationContext(),
                            "Try Again ! Some fields are Empty!", Toast.LENGTH_LONG)
                            .show();
                }
            }
        });

        // The load starts last so that every view is already bound when populateProfile writes
        // into it.
        getData();


    }

    /**
     * Starts the profile load only when isOnline reports a connection; otherwise only a toast is
     * shown and the views keep their layout contents.
     */
    private void getData(){
        //Check if Network Is available
        if (isOnline()) {
            new ProfileCategoryList().execute();
        } else {
            Toast.makeText(MyBalanceUpdateActivity.this, "Please Check Your Network Connection!",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loads the profile: doInBackground fills the activity fields off the UI thread, and
     * onPostExecute, which runs on the UI thread after it, copies them into the views.
     */
    private class ProfileCategoryList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            // Stays null if a JSONException is thrown, which onPostExecute treats as a failure.
            String Result = null;

            try {
                List<NameValuePair> params = new ArrayList<NameValuePair>(1);
                params.add(new BasicNameValuePair(TAG_USER_ID,Integer.toString(memId)));

                JSONObject json = jsonParser.makeHttpRequest(
                        "https://www.api-host.example/infomedia/json/admin/profile/profilelist.php","POST", params);

                // The response must hold a status object with code and message; a missing key
                // throws JSONException and the task returns null.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);

                if (code == 200) {

                    //If JSON Code 200
                    JSONArray jsonarray = json.getJSONArray(TAG_PROFILE);


                    //initialize
                    totalPaid = 0.0;

                    //Profile entries
                    if (jsonarray != null) {
                        // Every entry overwrites the same fields, so with several entries the last
                        // one is shown; with an empty array the fields keep their earlier values
                        // and totalPaid stays 0.0.
                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonUser = jsonarray.getJSONObject(i);

                            customer_id = jsonUser.getInt(TAG_CUSTOMER_ID);
                            customer_name = jsonUser.getString(TAG_CUSTOMER_NAME);
                            address_1 = jsonUser.getString(TAG_ADDRESS_1);
                            address_2 = jsonUser.getString(TAG_ADDRESS_2);
                            city = jsonUser.getString(TAG_CITY);
                            district = jsonUser.getString(TAG_DISTRICT);
                            state = jsonUser.getString(TAG_STATE);
                            country = jsonUser.getString(TAG_COUNTRY);
                            // getInt accepts a number or a numeric string; any other value throws,
                            // which ends parsing and makes the task return null.
                            pincode = jsonUser.getInt(TAG_PINCODE);
                            mobile_1 = jsonUser.getString(TAG_MOBILE_1);
                            mobile_2 = jsonUser.getString(TAG_MOBILE_2);
                            email_1 = jsonUser.getString(TAG_EMAIL_1);
                            email_2 = jsonUser.getString(TAG_EMAIL_2);
                            totalPaid = jsonUser.getDouble(TAG_BALANCE);
                            created_date = jsonUser.getString(TAG_CREATED_DATE);
                            customer_status = jsonUser.getInt(TAG_CUSTOMER_STATUS);

                        }
                    }

                    // Both branches return the status message, so a non-null result means the
                    // response was parsed, not that the code was 200.
                    Result = message;
                } else {
                    Result = message;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return Result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The progress bar is hidden in both branches; for a parsed response with a code other
            // than 200 no toast is shown and the views are left unchanged.
            if (result != null) {
                progressBar.setVisibility(View.GONE);
                if (code == 200) {
                    populateProfile();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MyBalanceUpdateActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }

        private void populateProfile() {

            // Concatenating turns the int into text; passing an int straight to setText would be
            // taken as a string resource id.
            customer_id_tv.setText("Customer Id : " + customer_id);
            // Shows the name, then a line break, then the id read from preferences in onCreate.
            customer_name_tv.setText(customer_name + '\n' + advertisingId);
            address_1_tv.setText("" + address_1);
            address_2_tv.setText("" + address_2);
            city_tv.setText("" + city);
            district_tv.setText("" + district);
            state_tv.setText("" + state);
            country_tv.setText("" + country);
            // The "" prefix matters most here, since pincode is an int: for 560001 setText
            // receives the text "560001" rather than a resource id.
            pincode_tv.setText("" + pincode);
            mobile_1_tv.setText("" + mobile_1);
            mobile_2_tv.setText("" + mobile_2);
            email_1_tv.setText("" + email_1);
            email_2_tv.setText("" + email_2);
            created_date_tv.setText("" + created_date);
            // Uses the rupee sign and Java's default double formatting, so 150.5 shows as "₹
            // 150.5" and 200 shows as "₹ 200.0".
            balance_tv.setText("\u20B9 " + totalPaid);

            // Maps status codes 0 to 6 to labels; any other value leaves the status view with its
            // previous text.
            switch (customer_status){
                case 0:customer_status_tv.setText("Awaiting for Admin Approval");
                    break;
                case 1:customer_status_tv.setText("Verification");
                    break;
                case 2:customer_status_tv.setText("Processing");
                    break;
                case 3:customer_status_tv.setText("Approved");
                    break;
                case 4:customer_status_tv.setText("Rejected");
                    break;
                case 5:customer_status_tv.setText("Expired");
                    break;
                case 6:customer_status_tv.setText("Premium User");
                    break;
            }

        }

    }

    //Profile Update
    private class ProfileUpdateList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... args) {

            String Result = null;
            // The fields are read again here, so the values sent are those in the views when the
            // task runs, not when the button was checked.
            address_1_txt = address_1_tv.getText().toString().trim();
            address_2_txt = address_2_tv.getText().toString().trim();
            city_txt = city_tv.getText().toString().trim();
            district_txt = district_tv.getText().toString().trim();
            state_txt = state_tv.getText().toString().trim();
            country_txt = country_tv.getText().toString().trim();
            pincode_txt = pincode_tv.getText().toString().trim();
            mobile_1_txt = mobile_1_tv.getText().toString().trim();
            mobile_2_txt = mobile_2_tv.getText().toString().trim();
            email_1_txt = email_1_tv.getText().toString().trim();
            email_2_txt = email_2_tv.getText().toString().trim();

            try {

                // Capacity 12 matches the member id plus the eleven edited fields; pincode is sent
                // as the typed text, not as a number.
                List<NameValuePair> param = new ArrayList<NameValuePair>(12);

                param.add(new BasicNameValuePair(TAG_USER_ID,Integer.toString(memId)));
                param.add(new BasicNameValuePair(TAG_ADDRESS_1, address_1_txt));
                param.add(new BasicNameValuePair(TAG_ADDRESS_2, address_2_txt));
                param.add(new BasicNameValuePair(TAG_CITY, city_txt));
                param.add(new BasicNameValuePair(TAG_DISTRICT, district_txt));
                param.add(new BasicNameValuePair(TAG_STATE, state_txt));
                param.add(new BasicNameValuePair(TAG_COUNTRY, country_txt));
                param.add(new BasicNameValuePair(TAG_PINCODE, pincode_txt));
                param.add(new BasicNameValuePair(TAG_MOBILE_1, mobile_1_txt));
                param.add(new BasicNameValuePair(TAG_MOBILE_2, mobile_2_txt));
                param.add(new BasicNameValuePair(TAG_EMAIL_1, email_1_txt));
                param.add(new BasicNameValuePair(TAG_EMAIL_2, email_2_txt));

                JSONObject json = jsonParser.makeHttpRequest(
                        "https://www.api-host.example/infomedia/json/admin/profile/updateprofile.php", "POST", param);

                // As in the profile load, a missing status object or key throws JSONException and
                // Result stays null.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);

                // On 200 MyBalanceActivity is started with a plain intent; this activity is not
                // finished here, so it stays on the back stack.
                if (code == 200) {
                    Intent returnIntent = new Intent(MyBalanceUpdateActivity.this,
                            MyBalanceActivity.class);
                    startActivity(returnIntent);
                    // The result comes from a top-level message key, which is separate from the
                    // status message stored in the message field.
                    Result = json.getString(TAG_MESSAGE);
                } else {
                    Result = json.getString(TAG_MESSAGE);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return Result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The bar is hidden before either toast; when the result is null the toast falls back
            // to the message field, which holds the status message if it was parsed before the
            // failure, otherwise the value left by an earlier request.
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                Toast.makeText(MyBalanceUpdateActivity.this, result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(MyBalanceUpdateActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

}
