/*
 * Fetches the signed-in member's profile from a backend with an HTTP POST and fills a profile
 * screen with it, including a balance shown with a rupee sign. onCreate binds the views and starts
 * a load, and onResume starts another, each through getData, which checks connectivity before
 * running the ProfileCategoryList task. The task's background step parses the JSON reply into this
 * activity's public fields, and its UI-thread step then copies those fields into the text views,
 * so those fields carry the data between the two threads. The status code read from the reply
 * decides whether the views are refreshed at all.
 */
package com.meldetra.infomedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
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

public class MyBalanceActivity extends BaseActivity implements AppConstant{
    /**
     * One parser instance, reused by every task run this activity starts.
     */
    JSONParser jsonParser = new JSONParser();
    Toolbar toolbar;
    private TextView  balance_tv;
    public Double balance;
    private ProgressBar progressBar;

    public Double totalPaid;
    public int customer_id;
    public String customer_name = "";

    /**
     * Static, so the value read in onCreate is shared by all instances of this activity; the
     * background task sends it as the user_id parameter.
     */
    public static int memId;
    public String name;

    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_PROFILE = "profile";


    /**
     * Written by the background task and read by onPostExecute; any value other than 200 leaves
     * the views as they were.
     */
    public  int code;
    public  String message;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        memId = getPreferencesMemId();
        name = getPreferencesName();
        // Shown beneath the customer name in populateProfile.
        advertisingId = getPreferencesAndroidId();


        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        customer_id_tv = (TextView) findViewById(R.id.CustomerId);
        customer_name_tv = (TextView) findViewById(R.id.CustomerName);

        address_1_tv = (TextView) findViewById(R.id.Address_1);
        address_2_tv = (TextView) findViewById(R.id.Address_2);
        city_tv = (TextView) findViewById(R.id.City);
        district_tv = (TextView) findViewById(R.id.District);
        state_tv = (TextView) findViewById(R.id.State);
        country_tv = (TextView) findViewById(R.id.Country);
        pincode_tv = (TextView) findViewById(R.id.PinCode);

        mobile_1_tv = (TextView) findViewById(R.id.Mobile_1);
        mobile_2_tv = (TextView) findViewById(R.id.Mobile_2);
        email_1_tv = (TextView) findViewById(R.id.Email_1);
        email_2_tv = (TextView) findViewById(R.id.Email_2);

        balance_tv = (TextView) findViewById(R.id.Balance);

        created_date_tv = (TextView) findViewById(R.id.CreateDate);
        customer_status_tv = (TextView) findViewById(R.id.CustomerStatus);

        btnUpdate = (Button) findViewById(R.id.btnUpdate);
        // Opens the update screen; when it closes, onResume runs here and reloads the profile, so
        // edits appear without extra code.
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyBalanceActivity.this, MyBalanceUpdateActivity.class);
                startActivity(intent);
            }
        });

        getData();
    }

    /**
     * Starts one task per call; with no connection it only shows a toast and leaves the views and
     * fields untouched.
     */
    private void getData() {
        if (isOnline()) {
            new ProfileCategoryList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
        }
    }

    private TextView customer_id_tv, customer_name_tv, address_1_tv, address_2_tv, city_tv, district_tv, state_tv;
    public String address_1 = "", address_2 = "", city= "", district = "", state = "", country = "";
    private TextView country_tv, pincode_tv, mobile_1_tv, mobile_2_tv;
    public String mobile_1 = "" , mobile_2 = "";
    private TextView  email_1_tv, email_2_tv, created_date_tv, customer_status_tv;
    private Button  btnUpdate;
    public int pincode;
    public String email_1 = "", email_2 = "";
    public String created_date = "";
    public String advertisingId;
    public int customer_status;
    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, including right after onCreate on
        // first start, so the data is fetched again every time.
        getData();
    }

    /**
     * AsyncTask whose steps run in a fixed order: onPreExecute on the UI thread shows the spinner,
     * doInBackground does the request off the UI thread, and onPostExecute, back on the UI thread,
     * hides the spinner and fills the views. The String result only signals whether parsing
     * succeeded: it holds the server message, or null after a JSONException.
     */
    private class ProfileCategoryList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String...param) {
            String result = null;
            try {
                // The single user_id pair is the whole request body.
                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                nameValuePairs.add(new BasicNameValuePair("user_id", Integer.toString(memId)));

                String URL = "https://www.backend.example/infomedia/json/admin/profile/profilelist.php";
                JSONObject json = jsonParser.makeHttpRequest(URL, "POST", nameValuePairs);

                // The reply must hold a status object with code and message; a missing key throws
                // JSONException, which leaves result null and leads to the error toast.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_PROFILE);
                    // Reset so that an empty profile array shows a balance of 0.0 rather than a
                    // value from an earlier load.
                    totalPaid = 0.00;
                    if (jsonarray != null) {
                        // looping through all profile entries; the last one wins
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                                customer_id = jsonUser.getInt("customer_id");
                                customer_name = jsonUser.getString("customer_name");

                                address_1 = jsonUser.getString("address_1");
                                address_2 = jsonUser.getString("address_2");
                                city = jsonUser.getString("city");
                                district = jsonUser.getString("district");
                                state = jsonUser.getString("state");
                                country = jsonUser.getString("country");
                                pincode = jsonUser.getInt("pincode");
                                mobile_1 = jsonUser.getString("mobile_1");
                                mobile_2 = jsonUser.getString("mobile_2");
                                email_1 = jsonUser.getString("email_1");
                                email_2 = jsonUser.getString("email_2");
                                // The balance shown is this amount, not a sum; for example 150.5
                                // is displayed as "₹ 150.5" and 100 as "₹ 100.0", because a Double
                                // prints with at least one decimal place.
                                totalPaid = jsonUser.getDouble("amount");
                                created_date = jsonUser.getString("created_date");
                                customer_status = jsonUser.getInt("customer_status");
                        }
                    }
                    // Both branches return the message, so result is non-null for any status code;
                    // only onPostExecute's check of code separates success from failure.
                    result = message;
                } else {
                    result = message;
                }

            } catch (JSONException e1) {
                // Any parse failure, including a missing field in one profile entry, ends here
                // with result still null; fields already set from earlier entries keep their new
                // values.
                e1.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means parsing failed; a non-200 reply hides the spinner without any
            // message to the user.
            if(result != null) {
                progressBar.setVisibility(View.GONE);
                if (code == 200) {
                    populateProfile();
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MyBalanceActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }



        /**
         * Called only from onPostExecute on the UI thread, and reads only the activity fields set
         * by doInBackground; before a successful load those fields still hold their initial empty
         * strings and zeros.
         */
        private void populateProfile() {

            customer_id_tv.setText("Customer Id : "+ customer_id);
            // The name and the identifier read from preferences share one view, on two lines.
            customer_name_tv.setText(customer_name + "\n" + advertisingId);
            address_1_tv.setText("" + address_1);
            address_2_tv.setText("" + address_2);
            city_tv.setText("" + city);

            district_tv.setText("" + district);
            state_tv.setText("" + state);
            country_tv.setText("" + country);
            pincode_tv.setText("" + pincode);
            mobile_1_tv.setText("Mobile 1 : " + mobile_1);
            mobile_2_tv.setText("Mobile 2 : " + mobile_2);
            email_1_tv.setText("Email 1 : " + email_1);
            email_2_tv.setText("Email 2 : " + email_2);
            created_date_tv.setText("" + created_date);
            balance_tv.setText("\u20B9 " + totalPaid);

            // Maps the numeric status to a label; a value outside 0 to 6, such as 7, matches no
            // case and leaves the view's previous text in place.
            switch (customer_status) {
                case 0:
                    customer_status_tv.setText("Awaiting for Admin Approval");
                    break;
                case 1:
                    customer_status_tv.setText("Verification");
                    break;
                case 2:
                    customer_status_tv.setText("Processing");
                    break;
                case 3:
                    customer_status_tv.setText("Approved");
                    break;

                case 4:
                    customer_status_tv.setText("Rejected");
                    break;

                case 5:
                    customer_status_tv.setText("Expired");
                    break;

                case 6:
                    customer_status_tv.setText("Premium User");
                    break;
            }

        }

    }




}
