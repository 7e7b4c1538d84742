/*
 * Shows one course to the user. It first asks the subscriptions endpoint, using the stored user id
 * and the `sub_cat_id` extra, and falls back to the sub category list endpoint when that reply's
 * code is not 200. Each `AsyncTask` writes the shared fields `code`, `message` and the
 * `category_*` values on its background thread. Its `onPostExecute` then reads those fields on the
 * UI thread to fill the views and choose which buttons to show. All four action buttons start
 * hidden in `onCreate` and only become visible once a reply arrives with code 200.
 */
package com.meldetra.infomedia;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveCourseActivity extends BaseActivity implements AppConstant {

    /**
     * One parser instance is shared by both background tasks; they never run at the same time
     * because the second task is only started from the first one's `onPostExecute`.
     */
    JSONParser jsonParser = new JSONParser();
    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_PROFILE = "profile";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_CUSTOMER_ID = "customer_id";
    private static final String TAG_CUSTOMER_NAME = "customer_name";
    private static final String TAG_ADDRESS_1 = "address_1";
    private static final String TAG_ADDRESS_2 = "address_2";
    private static final String TAG_CITY = "city";
    private static final String TAG_DISTRICT = "district";
    private static final String TAG_PINCODE = "pincode";
    private static final String TAG_STATE = "state";
    private static final String TAG_COUNTRY = "country";
    private static final String TAG_MOBILE_1 = "mobile_1";
    private static final String TAG_MOBILE_2 = "mobile_2";
    private static final String TAG_EMAIL_1 = "email_1";
    private static final String TAG_EMAIL_2 = "email_2";
    private static final String TAG_CUSTOMER_STATUS = "customer_status";
    private static final String TAG_BALANCE = "amount";
    private static final String TAG_CREATED_DATE = "created_date";
    /**
     * Array key for the subscriptions reply, read with the `TAG_CATEGORY_*` keys; `CATEGORY` below
     * is the array key for the sub category reply, read with the `CATEGORY_*` keys.
     */
    private static final String TAG_CATEGORY = "subscription";
    private static final String CATEGORY = "subcategory";
    private static final String TAG_CATEGORY_IMAGE_PATH = "sub_category_image_path";
    private static final String TAG_CATEGORY_ID = "sub_category_id";
    private static final String TAG_CATEGORY_NAME = "sub_category_name";
    /**
     * This key reads the reply's `amount` field into `category_description`, so
     * `populateCourseList` shows that value after the rupee sign.
     */
    private static final String TAG_CATEGORY_DESCRIPTION = "amount";
    private static final String CATEGORY_DESCRIPTION = "sub_category_description";
    /**
     * The two endpoints name the status field differently: `sub_status` here,
     * `sub_category_status` for the fallback reply.
     */
    private static final String TAG_CATEGORY_STATUS = "sub_status";
    private static final String CATEGORY_STATUS = "sub_category_status";
    private static final String CATEGORY_IMAGE_PATH = "sub_category_image_path";
    private static final String CATEGORY_ID = "sub_category_id";
    private static final String CATEGORY_NAME = "sub_category_name";
    public String name;
    public Double balance, totalPaid;
    /**
     * `code` is written by whichever task ran last, so after a fallback it holds the second
     * endpoint's code, not the first.
     */
    public int customer_id, pincode, customer_status, category_id, category_status, code ;
    public String address_1 = "", address_2 = "", city = "", district = "", state = "", country = "",
            mobile_1 = "", mobile_2 = "", email_1 = "", email_2 = "", customer_name = "", created_date = "",
            category_name = "", category_description = "", category_image_path = "", message;
    private TextView category_id_tv;
    private TextView category_status_tv;
    private TextView category_name_tv, category_description_tv, category_description_label_tv;
    private ImageView category_image_path_iv;
    private Button btnSyllabus;
    private Button btnCartSubmit, btnVideo;
    private Button btnWishSubmit;
    Toolbar toolbar;
    public String sub_cat_name, cat_name = "";
    public int sub_cat_id, cat_id;
    private double amount = 99;
    private int id;
    private String phone, email;
    private String mTXNId;
    private Boolean isFromOrder = true, order_status = true;
    private ProgressBar progressBar;
    private int mId = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        // Turns on StrictMode's default thread and VM checks, which report policy violations such
        // as disk or network access on the main thread.
        StrictMode.enableDefaults();
        Bundle extras = getIntent().getExtras();

        // The launching intent must carry extras: `getExtras()` returning null fails here, and a
        // missing `sub_cat_id` reads as 0 and is then sent to the server as 0.
        sub_cat_id = extras.getInt("sub_cat_id");
        sub_cat_name = extras.getString("sub_cat_name");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(sub_cat_name);
        setSupportActionBar(toolbar);

        // `setDisplayHomeAsUpEnabled` is only called when `setSupportActionBar` actually produced
        // an action bar.
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // `memId` must be set before `getData()` runs, because the first request sends it as
        // `user_id`.
        memId = getPreferencesMemId();
        name = getPreferencesName();

        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        category_id_tv = (TextView) findViewById(R.id.CategoryId);
        category_name_tv = (TextView) findViewById(R.id.CategoryName);
        category_status_tv = (TextView) findViewById(R.id.CategoryStatus);
        category_image_path_iv = (ImageView) findViewById(R.id.ImagePath);

        btnWishSubmit = (Button) findViewById(R.id.btnWish);
        btnVideo = (Button) findViewById(R.id.btnSampleVideo);
        btnSyllabus = (Button) findViewById(R.id.btnDownloadSyllabus);

        // The wish button opens the video list for this sub category, but only after
        // `populateCourseList` makes it visible for status 3.
        btnWishSubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if(isOnline()){
                    Intent vid = new Intent(LiveCourseActivity.this, VideoListActivity.class);
                    vid.putExtra("sub_cat_id",  sub_cat_id);
                    vid.putExtra("sub_cat_name",  sub_cat_name);
                    startActivity(vid);
                }else {
                    Toast.makeText(LiveCourseActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                }
            }
        });
        btnCartSubmit = (Button) findViewById(R.id.btnCart);
        category_image_path_iv = (ImageView) findViewById(R.id.ImagePath);
        // Every action button stays hidden until a server reply decides which ones apply.
        btnCartSubmit.setVisibility(View.GONE);
        btnWishSubmit.setVisibility(View.GONE);
        btnVideo.setVisibility(View.GONE);
        btnSyllabus.setVisibility(View.GONE);

        // Starts the request chain; when offline only a toast is shown and nothing is retried.
        getData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tutorial_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case R.id.action_demo:
                // Opens the `AppConstant` link `ADV_LINK` in whatever app handles `ACTION_VIEW`
                // for it, usually a browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ADV_LINK));
               startActivity(browserIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks connectivity before launching the first task, since that task's background step
     * assumes the request can be made.
     */
    private void getData(){
        if(isOnline()){
            new SubscriptionCategoryList().execute();
        }else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * First request: asks for the user's subscription to this sub category and, on code 200, shows
     * it with its amount.
     */
    private class SubscriptionCategoryList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String message = null;
            try {
                // The capacity of 1 is only an initial size; the list grows to hold the two pairs
                // added below.
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                param.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));
                param.add(new BasicNameValuePair("sub_category_id", Integer.toString(sub_cat_id)));
                JSONObject json = jsonParser.makeHttpRequest("http://www.course-host.example/infomedia/json/client/subscriptions/getcategorysubscriptions.php", "POST", param);
                // A reply without a `status` object, `code` or `message` throws `JSONException`,
                // which ends this step with a null result.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                LiveCourseActivity.this.message = jsonStatus.getString(TAG_MESSAGE);

                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_CATEGORY);

                    if (jsonarray != null) {
                        // Each array element overwrites the same fields, so after the loop they
                        // hold the last element's values. An empty array leaves them unchanged and
                        // still goes on to `populateCourseList`.
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            category_id = jsonUser.getInt(TAG_CATEGORY_ID);
                            category_name = jsonUser.getString(TAG_CATEGORY_NAME);
                            category_description =
                                    jsonUser.getString(TAG_CATEGORY_DESCRIPTION);
                            category_image_path =
                                    jsonUser.getString(TAG_CATEGORY_IMAGE_PATH);
                            category_status = jsonUser.getInt(TAG_CATEGORY_STATUS);
                        }
                    }
                }
                // A non-null status message is what lets `onPostExecute` go on; the message text
                // itself is never shown.
                return LiveCourseActivity.this.message;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached only after a `JSONException`, and then returns null.
            return message;

        }

        @Override
        protected void onPostExecute(String file_url) {
            // With a null result nothing below runs, so the progress bar stays visible and no
            // fallback request is made.
            if (file_url != null) {
                progressBar.setVisibility(View.GONE);
                // Code 200 means a subscription was found; any other code, for example 404, moves
                // on to the sub category request.
                if (code == 200) {
                    populateCourseList();
                } else {
                    if (isOnline()) {
                        new GetSubCategoryList().execute();
                    } else {
                        Toast.makeText(LiveCourseActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        /**
         * Fills the views from the subscription reply and picks the buttons from
         * `category_status`.
         */
        private void populateCourseList() {
            category_id_tv.setText("Tutorial Id : " + category_id);                 // int
            category_name_tv.setText("" + category_name);       // String
            // The image path from the reply is relative, so it is appended to the server's json
            // base URL, and Picasso loads it into the image view.
            Picasso.with(LiveCourseActivity.this)
                .load("http://www.course-host.example/infomedia/json/" + category_image_path)
                .into(category_image_path_iv);
            // Tapping the image hands the view to `ImageViewPopUpHelper` for a pop-up.
            category_image_path_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageViewPopUpHelper.enablePopUpOnClick(LiveCourseActivity.this, category_image_path_iv);
                }
            });

            // Prefixes the Indian rupee sign (U+20B9) to the value read from the `amount` key.
            category_status_tv.setText("\u20B9 " + category_description);
            // Status 3 shows the wish and syllabus buttons; any other status shows only the cart
            // button. `btnVideo` stays hidden in both branches.
            if (category_status == 3) {
                btnCartSubmit.setVisibility(View.GONE);
                btnWishSubmit.setVisibility(View.VISIBLE);
                btnVideo.setVisibility(View.GONE);
                btnSyllabus.setVisibility(View.VISIBLE);
            } else {
                btnCartSubmit.setVisibility(View.VISIBLE);
                btnWishSubmit.setVisibility(View.GONE);
            }

            btnVideo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if(isOnline()){
                        Intent vid = new Intent(LiveCourseActivity.this, VideoListActivity.class);
                        vid.putExtra("sub_cat_id",  sub_cat_id);
                        vid.putExtra("sub_cat_name",  sub_cat_name);
                        startActivity(vid);
                    }else {
                        Toast.makeText(LiveCourseActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                    }
                }
            });

            // The syllabus button opens the same server URL that the image was loaded from, in an
            // external viewer.
            btnSyllabus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if(isOnline()){
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.course-host.example/infomedia/json/" + category_image_path));
                        startActivity(browserIntent);
                    }else {
                        Toast.makeText(LiveCourseActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Fallback request, made when no subscription was returned: loads the sub category itself,
     * with a fixed price, and exposes the syllabus list.
     */
    private class GetSubCategoryList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String message = null;
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                // Sends only the sub category id; this endpoint takes no user id.
                param.add(new BasicNameValuePair("sub_category_id", Integer.toString(sub_cat_id)));
                JSONObject json = jsonParser.makeHttpRequest("http://www.course-host.example/infomedia/json/admin/subcategory/getsubcategorylist.php", "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                LiveCourseActivity.this.message = jsonStatus.getString(TAG_MESSAGE);

                if (code == 200) {
                    // Reads the `subcategory` array with the `CATEGORY_*` keys. As in the first
                    // task, the last element wins and an empty array keeps the earlier values.
                    JSONArray jsonarray = json.getJSONArray(CATEGORY);

                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            category_id = jsonUser.getInt(CATEGORY_ID);
                            category_name = jsonUser.getString(CATEGORY_NAME);
                            category_description =
                                    jsonUser.getString(CATEGORY_DESCRIPTION);
                            category_image_path =
                                    jsonUser.getString(CATEGORY_IMAGE_PATH);
                            category_status = jsonUser.getInt(CATEGORY_STATUS);
                        }
                    }
                }
                return LiveCourseActivity.this.message;

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return message;

        }

        @Override
        protected void onPostExecute(String result) {
            // A null result, from a `JSONException`, leaves the progress bar showing and opens
            // nothing.
            if (result != null) {
                progressBar.setVisibility(View.GONE);
                if (code == 200) {
                    CourseList();
                }else {
                    // When the sub category cannot be loaded, the user is sent to the
                    // `AppConstant` `PAYMENT_STORE_LINK` instead.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(PAYMENT_STORE_LINK));
                    startActivity(browserIntent);
                }
            }
        }

        /**
         * Fills the views from the sub category reply, shows the cart, video and syllabus buttons,
         * and hides the wish button.
         */
        private void CourseList() {
            category_id_tv.setText("Tutorial Id : " + category_id);                 // int
            category_name_tv.setText("" + category_name);       // String
            Picasso.with(LiveCourseActivity.this)
                    .load("http://www.course-host.example/infomedia/json/" + category_image_path)
                    .into(category_image_path_iv);
            category_image_path_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ImageViewPopUpHelper.enablePopUpOnClick(LiveCourseActivity.this, category_image_path_iv);
                }
            });
            // The price shown here is the `AppConstant` `PRODUCT_PRICE`, not a value from the
            // reply; `category_description` is read but not displayed.
            category_status_tv.setText("\u20B9 " + PRODUCT_PRICE);
            btnCartSubmit.setVisibility(View.VISIBLE);
            btnWishSubmit.setVisibility(View.GONE);

            btnVideo.setVisibility(View.VISIBLE);
            btnSyllabus.setVisibility(View.VISIBLE);

            btnVideo.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if(isOnline()){
                        // In this path the video button opens `SyllabusListActivity`, not
                        // `VideoListActivity`, and passes the same two extras.
                        Intent vid = new Intent(LiveCourseActivity.this, SyllabusListActivity.class);
                        vid.putExtra("sub_cat_id",  sub_cat_id);
                        vid.putExtra("sub_cat_name",  sub_cat_name);
                        startActivity(vid);
                    }else {
                        Toast.makeText(LiveCourseActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                    }
                }
            });

            btnSyllabus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    if(isOnline()){
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.course-host.example/infomedia/json/" + category_image_path));
                        startActivity(browserIntent);
                    }else {
                        Toast.makeText(LiveCourseActivity.this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }
}
