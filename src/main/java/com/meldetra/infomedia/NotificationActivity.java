/*
 * Shows the signed-in member's notifications in a list. onCreate reads the member id from
 * preferences, shows the loading bar and calls getData, which starts the NotificationList task
 * only when isOnline reports a connection. The task posts the id to the server on a background
 * thread and refills the shared NotificationList from the response's notification array. It also
 * records in lCount whether any rows came back. onPostExecute then either binds an adapter over
 * that same list or shows a placeholder text.
 */
package com.meldetra.infomedia;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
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

public class NotificationActivity extends BaseActivity implements AppConstant {

    JSONParser jsonParser = new JSONParser();
    public int code;
    /**
     * Set to 1 when the last 200 response held at least one notification, else 0; onPostExecute
     * uses it to choose between the list and the placeholder. A non-200 response leaves it
     * untouched, so on a first run it stays at its default of 0.
     */
    public int lCount;
    public String message;
    private ListView list;
    private ProgressBar progressBar;
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_NOTIFICATION = "notification";
    private static final String TAG_NOTIFICATION_TITLE = "notification_title";
    private static final String TAG_NOTIFICATION_MESSAGE = "notification_message";
    private static final String TAG_DATE_CREATED = "date_create";
    private static final String TAG_NOTIFICATION_ID = "id";
    private static final String TAG_COMMENTS = "comments";
    private static final String TAG_NOTIFICATION_STATUS = "notification_status";
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_STATUS = "status";
    /**
     * Scratch values for the row being parsed; each loop pass overwrites them before building a
     * Feedback from them.
     */
    public int feedback_status;
    public String date_create;
    public String comments;
    public String feedback_message;
    public String feedback_title;
    public int id;
    /**
     * Static, so every instance of this activity shares it; set from preferences in onCreate
     * before the task reads it.
     */
    public static int memId;
    /**
     * Filled on the background thread and handed to NotificationListAdapter, whose getView reads
     * rows straight from this list by position.
     */
    private List<Feedback> NotificationList = new ArrayList<Feedback>();
    public TextView Display;
    Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Turns on StrictMode's default thread and VM policies for the process, which report
        // detected violations in the log.
        StrictMode.enableDefaults();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // get memId value from shared preferences
        memId = getPreferencesMemId();
        list = (ListView) findViewById(R.id.FeedbackList);
        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        // Shown from the start so the user sees loading until the task or the offline branch hides
        // it.
        progressBar.setVisibility(View.VISIBLE);
        Display = (TextView) findViewById(R.id.Info);
        // Hidden until a successful response turns out to hold no notifications.
        Display.setVisibility(View.GONE);
        getData();

    }

    private void getData() {
        // Offline, no task runs, so the bar is hidden here or it would keep showing.
        if (isOnline()) {
            new NotificationList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }


    private class NotificationList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        /**
         * Runs off the UI thread. Returns the server's status message for any parsed response,
         * whatever its code, and null only when a JSONException is thrown, which onPostExecute
         * treats as failure.
         */
        protected String doInBackground(String... args) {
            String msg = null;
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                // The member id read in onCreate is the only parameter; memId 42 is sent as
                // user_id=42.
                param.add(new BasicNameValuePair("user_id", Integer.toString(memId)));

                JSONObject json = jsonParser.makeHttpRequest("https://www.appbackend.example/infomedia/json/client/notifications/getnotificationall.php", "POST", param);
                // The outcome sits in a nested status object holding code and message; a reply
                // without it throws and yields null.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // Only a 200 code reads the notification array; any other code keeps the old list
                // and lCount and just returns the message.
                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_NOTIFICATION);
                    // Cleared before refilling so a repeated run does not append a second copy of
                    // the rows.
                    NotificationList.clear();
                    if (jsonarray != null) {
                        // Example: 3 entries give lCount 1 and three Feedback rows; an empty array
                        // gives 0 and the placeholder text.
                        lCount = jsonarray.length() > 0 ? 1 : 0;
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            id = jsonUser.getInt(TAG_NOTIFICATION_ID);
                            feedback_title = jsonUser.getString(TAG_NOTIFICATION_TITLE);
                            feedback_message = jsonUser.getString(TAG_NOTIFICATION_MESSAGE);
                            date_create = jsonUser.getString(TAG_DATE_CREATED);
                            comments = jsonUser.getString(TAG_COMMENTS);
                            feedback_status = jsonUser.getInt(TAG_NOTIFICATION_STATUS);
                            NotificationList.add(new Feedback(id, feedback_status, feedback_title, feedback_message, date_create, comments));
                        }
                    } else {
                        lCount = 0;
                    }

                    msg = message;
                } else {
                    msg = message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                msg = null;

            }
            return msg;
        }

        /**
         * Runs on the UI thread. A non-null msg hides the bar and picks list or placeholder from
         * lCount; the message text itself is not shown. Null means parsing failed and a retry
         * toast appears instead.
         */
        protected void onPostExecute(String msg) {
            if (null != msg) {
                progressBar.setVisibility(View.GONE);
                if (lCount == 1) {
                    populateList();
                } else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Updating Soon !");
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(NotificationActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Binds a new adapter over NotificationList each time the task ends with rows to show.
         */
        private void populateList() {
            ArrayAdapter<Feedback> adapter = new NotificationListAdapter();
            list.setAdapter(adapter);
        }

        private class NotificationListAdapter extends ArrayAdapter<Feedback> {
            public NotificationListAdapter() {
                super(NotificationActivity.this, R.layout.notification_single_list, NotificationList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the ListView passes one, inflating the layout only
                // when none is given.
                View RowView = convertView;
                if (RowView == null) {
                    RowView = getLayoutInflater().inflate(R.layout.notification_single_list, parent, false);
                }
                Feedback CurrentNotification = NotificationList.get(position);

                TextView TicketDate = (TextView) RowView.findViewById(R.id.TicketDate);
                TicketDate.setText(CurrentNotification.getDate_create());

                TextView TicketTitle = (TextView) RowView.findViewById(R.id.TicketTitle);
                // Title and message are each hidden when empty and shown trimmed otherwise;
                // visibility is set in both branches because a recycled row may carry the other
                // state.
                if (!CurrentNotification.getFeedback_title().isEmpty()) {
                    TicketTitle.setVisibility(View.VISIBLE);
                    TicketTitle.setText(CurrentNotification.getFeedback_title().trim());
                }else{
                    TicketTitle.setVisibility(View.GONE);
                }
                TextView supportComments = (TextView) RowView.findViewById(R.id.TicketComments);
                if (!CurrentNotification.getFeedback_message().isEmpty()) {
                    supportComments.setVisibility(View.VISIBLE);
                    supportComments.setText(CurrentNotification.getFeedback_message().trim());
                }else{
                    supportComments.setVisibility(View.GONE);
                }




                // Plays the push-up animation for 500 ms each time a row is bound, recycled rows
                // included, so rows animate again while scrolling.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                RowView.startAnimation(animation);
                return RowView;
            }
        }
    }
}
