/*
 * Lists the signed-in member's subscriptions in a grid and opens LiveCourseActivity for the tapped
 * one. onCreate takes memId from getPreferencesMemId, sets up the toolbar and views, then starts
 * GetSubscriptionList if the device is online. The task posts memId as user_id and rebuilds the
 * shared CategoryList of Category objects from the JSON reply. On the UI thread it either binds
 * that list to the grid or shows a prompt to pay the subscription fee. The click listener indexes
 * the same CategoryList the adapter shows.
 */
package com.meldetra.infomedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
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

public class SubscriptionActivity extends BaseActivity implements AppConstant {
    JSONParser jsonParser = new JSONParser();
    Toolbar toolbar;
    private GridView list;
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_CODE = "code";
    private static final String TAG_STATUS = "status";
    private static final String TAG_CATEGORY = "subscription";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_CATEGORY_ID = "sub_category_id";
    private static final String TAG_CATEGORY_NAME = "sub_category_name";
    /**
     * Subscription fields are mapped onto Category's slots: payment_mode goes into the
     * description, amount into the image path and sub_status into the status.
     */
    private static final String TAG_CATEGORY_DESCRIPTION = "payment_mode";
    private static final String TAG_CATEGORY_IMAGE_PATH = "amount";
    private static final String TAG_CATEGORY_STATUS = "sub_status";
    public String category_name = "";
    public String category_description = "";
    public String category_image_path = "";
    public String cat_name = "";
    public TextView Display;
    public int category_id, category_status;
    /**
     * lCount is 1 once any subscription is parsed and 0 otherwise.
     */
    public int lCount, code;
    public String message;
    public int cat_id;
    public Category CurrentCategory, CurrentCategoryList;
    public ArrayAdapter<Category> vAdapter;
    public String name;
    /**
     * Shared by the background parse, the adapter and the click listener.
     */
    public List<Category> CategoryList = new ArrayList<>();
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_category_list);

        StrictMode.enableDefaults();

        // memId must be set before getData runs, because doInBackground sends it as the user id.
        memId = getPreferencesMemId();

        // The toolbar keeps the layout's title, since no title is set here.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Display = (TextView) findViewById(R.id.Info);
        Display.setVisibility(View.GONE);
        list = (GridView) findViewById(R.id.CategoryList);
        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        getData();
        registerClickCallback();
    }

    /**
     * Loads only when isOnline reports a connection; otherwise it hides the spinner and shows a
     * toast, with no retry.
     */
    private void getData() {
        if (isOnline()) {
            new GetSubscriptionList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void registerClickCallback() {

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match because the adapter is backed by this same list.
                CurrentCategory = CategoryList.get(position);

                int sub_cat_id = CurrentCategory.getCategory_id();
                String sub_cat_name = CurrentCategory.getCategory_name();

                Intent vid = new Intent(SubscriptionActivity.this, LiveCourseActivity.class);
                // Unlike the subcategory screen, no parent category id is passed, only the tapped
                // entry's id and name.
                vid.putExtra("sub_cat_id", sub_cat_id);
                vid.putExtra("sub_cat_name", sub_cat_name);
                startActivity(vid);
            }
        });
    }

    /**
     * Spinner on in onPreExecute, request and parse on a worker thread, views updated in
     * onPostExecute. The result is the status message, or null when the reply cannot be parsed.
     */
    private class GetSubscriptionList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            try {
                // Building Parameters
                List<NameValuePair> param = new ArrayList<>(1);
                param.add(new BasicNameValuePair("user_id", Integer.toString(memId)));

                // getting JSON from URL
                JSONObject json = jsonParser.makeHttpRequest("https://www.provider.example/infomedia/json/client/subscriptions/getsubscriptions.php", "POST", param);

                // status
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);

                // code
                code = jsonStatus.getInt(TAG_CODE);
                // message
                message = jsonStatus.getString(TAG_MESSAGE);
                // Cleared before the code check so a non-200 reply or an empty array leaves no
                // entries from an earlier load.
                CategoryList.clear();
                lCount = 0;

                // Any code other than 200 returns the message with lCount 0, which shows the
                // payment prompt instead of an error toast.
                if (code == 200) {
                    // subscription
                    JSONArray jsonarray = json.getJSONArray(TAG_CATEGORY);
                    CategoryList.clear();
                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            category_id = jsonUser.getInt(TAG_CATEGORY_ID);
                            category_name = jsonUser.getString(TAG_CATEGORY_NAME);
                            category_description = jsonUser.getString(TAG_CATEGORY_DESCRIPTION);
                            // amount is read with getString, so a numeric JSON value arrives as
                            // its string form.
                            category_image_path = jsonUser.getString(TAG_CATEGORY_IMAGE_PATH);
                            category_status = jsonUser.getInt(TAG_CATEGORY_STATUS);

                            // An empty array leaves lCount at 0; a reply with three subscriptions
                            // ends with lCount 1 and three entries.
                            lCount = 1;

                            CategoryList.add(new Category(category_id, category_status, category_name, category_description, category_image_path));
                        }
                    } else {
                        lCount = 0;
                    }
                    return message;
                } else {
                    return message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(String result) {
            // A non-null result means the reply was read, whether or not the code was 200.
            if (result!=null) {
                progressBar.setVisibility(View.GONE);
                if (lCount == 1) {
                    Display.setVisibility(View.INVISIBLE);
                    populateCourseList();
                } else {
                    Display.setVisibility(View.VISIBLE);
                    // Both an empty subscription array and a non-200 reply lead here.
                    Display.setText("Pay Subscription Fee!");
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SubscriptionActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Builds a new adapter over CategoryList on every successful load.
         */
        private void populateCourseList() {
            //Build Adapter
            vAdapter = new CategoryListAdapter();

            // Configure the list view

            list.setAdapter(vAdapter);
        }

        private class CategoryListAdapter extends ArrayAdapter<Category> {

            CategoryListAdapter() {
                super(SubscriptionActivity.this, R.layout.tutorial_single_list, CategoryList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View RowView = convertView;
                // Inflates a row only when no recycled view is given.
                if (RowView == null) {
                    RowView = getLayoutInflater().inflate(R.layout.tutorial_single_list, parent, false);
                }

                CurrentCategoryList = CategoryList.get(position);

                TextView Title = (TextView) RowView.findViewById(R.id.CategoryName);
                // Only the name is shown in each row.
                Title.setText("" + CurrentCategoryList.getCategory_name());

                Animation animation = AnimationUtils.loadAnimation(getContext(),
                        R.anim.push_up_in);
                // The 500 ms overrides the resource's duration, and the animation replays each
                // time a row is bound.
                animation.setDuration(500);
                RowView.startAnimation(animation);

                return RowView;
            }
        }
    }
}
