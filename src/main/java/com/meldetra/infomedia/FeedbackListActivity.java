/*
 * Lists the member's feedback tickets. onCreate shows a spinner and, if online, starts the
 * FeedbackList task. The task posts user_id, checks status.code and on 200 rebuilds the shared
 * FeedbackList list from the "feedback" array, setting lCount to 1 if there are rows.
 * onPostExecute then attaches an adapter over that list, shows "Updating Soon !" when there are
 * none, or toasts an error when parsing failed. Each row shows the ticket number, date, title,
 * message, admin comments and a status label taken from the numeric status.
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

/**
 * The name FeedbackList is used both for the AsyncTask class and for the list field. new
 * FeedbackList() creates the task, while FeedbackList.clear() and get() act on the field.
 */
public class FeedbackListActivity extends BaseActivity implements AppConstant {
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_FEEDBACK = "feedback";

    private static final String TAG_FEEDBACK_ID = "id";
    private static final String TAG_FEEDBACK_TITLE = "feedback_title";
    private static final String TAG_FEEDBACK_MESSAGE = "feedback_message";
    private static final String TAG_DATE_CREATED = "date_create";
    private static final String TAG_COMMENTS = "comments";
    private static final String TAG_FEEDBACK_STATUS = "feedback_status";
    Toolbar toolbar;
    /**
     * Static and shared across instances; set from preferences in each onCreate before the task
     * reads it.
     */
    public static int memId;
    public int code;
    public String message;
    /**
     * Scratch fields: each loop iteration overwrites them before building a Feedback, so after the
     * loop they hold the last row's values.
     */
    public int id;
    public String feedback_title;
    public String feedback_message;
    public String date_create;
    public String comments;
    public int feedback_status;

    private ListView list;
    /**
     * 1 means the last successful 200 reply had at least one row; otherwise 0. It is set on the
     * background thread and read in onPostExecute.
     */
    public int lCount;
    public TextView Display;
    private ProgressBar progressBar;

    JSONParser jsonParser = new JSONParser();
    /**
     * Backs the adapter directly: the task fills it and getView reads it by position.
     */
    private List<Feedback> FeedbackList = new ArrayList<Feedback>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);
        StrictMode.enableDefaults();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        memId = getPreferencesMemId();

        list = (ListView) findViewById(R.id.FeedbackList);
        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        // Visible from the start because loading begins at the end of onCreate.
        progressBar.setVisibility(View.VISIBLE);

        Display = (TextView) findViewById(R.id.Info);
        Display.setVisibility(View.GONE);

        getData();
    }

    /**
     * When offline it hides the spinner and shows a toast. Nothing retries the load later.
     */
    private void getData() {
        if (this.isOnline()) {
            new FeedbackList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    private class FeedbackList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            try {
                // Posts user_id only; the server is expected to pick that member's tickets.
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                param.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));

                JSONObject json = jsonParser.makeHttpRequest(AppConstant.FEEDBACK_LIST_URL_GET, "POST", param);


                JSONObject statusObj = json.getJSONObject(TAG_STATUS);

                code = statusObj.getInt(TAG_CODE);
                message = statusObj.getString(TAG_MESSAGE);

                // A non-200 code still sets a non-null result, and lCount keeps its earlier value
                // (0 on a fresh activity). So the screen shows "Updating Soon !" instead of the
                // server message.
                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_FEEDBACK);
                    // Clearing before refilling keeps a second run from duplicating rows.
                    FeedbackList.clear();
                    if (jsonarray != null) {
                        // An empty "feedback" array counts as no data and shows "Updating Soon !".
                        lCount = jsonarray.length() > 0 ? 1 : 0;
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);

                            // A missing key or a non-int id or status throws and stops the loop.
                            // Rows added before it stay in the list, but result stays null.
                            id = jsonUser.getInt(TAG_FEEDBACK_ID);
                            feedback_title = jsonUser.getString(TAG_FEEDBACK_TITLE);
                            feedback_message = jsonUser.getString(TAG_FEEDBACK_MESSAGE);
                            date_create = jsonUser.getString(TAG_DATE_CREATED);
                            comments = jsonUser.getString(TAG_COMMENTS);
                            feedback_status = jsonUser.getInt(TAG_FEEDBACK_STATUS);

                            // Feedback takes id, status, title, message, date, comments, which is
                            // not the order the keys are read in.
                            FeedbackList.add(new Feedback(id, feedback_status, feedback_title, feedback_message, date_create, comments));
                        }
                    } else {
                        lCount = 0;
                    }

                    result = message;
                } else {
                    result = message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(String result) {
            // A null result means a JSONException was thrown: the spinner goes and a toast says so.
            if (result != null) {
                progressBar.setVisibility(View.GONE);
                // Example: a reply with three rows sets lCount to 1, so the adapter is attached;
                // an empty array leaves it at 0 and the placeholder text shows.
                if (lCount == 1) {
                    populateList();
                } else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Updating Soon !");
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(FeedbackListActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Builds a new adapter over the shared list on each successful load and replaces the
         * ListView's previous adapter.
         */
        private void populateList() {
            ArrayAdapter<Feedback> adapter = new FeedbackListAdapter();
            list.setAdapter(adapter);
        }

        /**
         * Passes FeedbackList to ArrayAdapter, so getCount follows that list's size.
         */
        private class FeedbackListAdapter extends ArrayAdapter<Feedback> {
            private FeedbackListAdapter() {
                super(FeedbackListActivity.this, R.layout.feedback_single_list, FeedbackList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the ListView offers one. Every field below is reset
                // on each call, so stale values from another ticket do not stay shown.
                View RowView = convertView;
                if (RowView == null) {
                    RowView = getLayoutInflater().inflate(R.layout.feedback_single_list, parent, false);
                }
                Feedback CurrentFeedback = FeedbackList.get(position);

                TextView TicketNo = (TextView) RowView.findViewById(R.id.TicketNo);
                // For example, id 17 shows as "Support Ticket No : 17".
                TicketNo.setText("Support Ticket No : " + CurrentFeedback.getId());

                TextView TicketDate = (TextView) RowView.findViewById(R.id.TicketDate);
                TicketDate.setText(CurrentFeedback.getDate_create());

                TextView TicketTitle = (TextView) RowView.findViewById(R.id.TicketTitle);
                // The emptiness test runs on the untrimmed title, so a title of "   " still shows
                // the view, with empty text after trim().
                if (!CurrentFeedback.getFeedback_title().isEmpty()) {
                    TicketTitle.setVisibility(View.VISIBLE);
                    TicketTitle.setText(CurrentFeedback.getFeedback_title().trim());
                } else {
                    TicketTitle.setVisibility(View.GONE);
                }

                TextView supportComments = (TextView) RowView.findViewById(R.id.TicketComments);
                if (!CurrentFeedback.getFeedback_message().isEmpty()) {
                    supportComments.setVisibility(View.VISIBLE);
                    supportComments.setText(CurrentFeedback.getFeedback_message().trim());
                } else {
                    supportComments.setVisibility(View.GONE);
                }


                TextView ResolvedComments = (TextView) RowView.findViewById(R.id.TicketResolvedComments);
                // Admin comments are shown as received, without trim().
                if (!CurrentFeedback.getComments().isEmpty()) {
                    ResolvedComments.setVisibility(View.VISIBLE);
                    ResolvedComments.setText(CurrentFeedback.getComments());
                } else {
                    ResolvedComments.setVisibility(View.GONE);
                }

                TextView TicketStatus = (TextView) RowView.findViewById(R.id.TicketStatus);

                // Known codes 0 to 6 map to labels. Any other value leaves the text as it was,
                // which on a recycled row is the previous ticket's label.
                switch (CurrentFeedback.getFeedback_status()) {
                    case 0:
                        TicketStatus.setText("Awaiting for Admin Approval");
                        break;
                    case 1:
                        TicketStatus.setText("Verification");
                        break;
                    case 2:
                        TicketStatus.setText("Processing");
                        break;
                    case 3:
                        TicketStatus.setText("Approved");
                        break;
                    case 4:
                        TicketStatus.setText("Rejected");
                        break;
                    case 5:
                        TicketStatus.setText("Expired");
                        break;
                    case 6:
                        TicketStatus.setText("Featured");
                        break;
                    default:
                        break;
                }

                // Plays a 500 ms slide-in each time a row is bound, including recycled rows shown
                // while scrolling.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                RowView.startAnimation(animation);

                return RowView;
            }

        }
    }


}
