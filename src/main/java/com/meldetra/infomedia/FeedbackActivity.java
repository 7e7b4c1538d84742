/*
 * Shows a form for sending a feedback ticket for the member id stored in preferences. Tapping
 * Submit checks that the title and message are not empty and that the device is online, then
 * starts addFeedback. That task posts user_id, feedback_title and feedback_message and reads
 * status.code from the JSON reply. On code 200 it closes this screen and opens
 * FeedbackListActivity; any reply then ends in a toast with the server message or a generic error.
 * A second button opens the list without sending anything.
 */
package com.meldetra.infomedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.widget.Toolbar;
import android.view.View;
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

/**
 * Implements View.OnClickListener only for the Submit button; the view-list button has its own
 * anonymous listener.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, AppConstant {
    private static final String TAG_USER_ID = "user_id";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    /**
     * Static, so all instances share one value. Each onCreate overwrites it with the id from
     * preferences, and doInBackground reads it.
     */
    public static int memId;
    Toolbar toolbar;
    /**
     * Written by addFeedback on its background thread from the status object of the reply.
     */
    public int code;
    public String message;
    private Button mFeedback;
    private Button mSubmit;
    private String fb_title;
    private String fb_message;
    JSONParser jsonParser = new JSONParser();
    private EditText  Feedback_Title_et;
    private EditText  Feedback_Message_et;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Turns on StrictMode's default thread and VM checks for this process.
        StrictMode.enableDefaults();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // getPreferencesMemId and isOnline are inherited from BaseActivity.
        memId = getPreferencesMemId();

        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        // The spinner stays hidden until a submission starts and is hidden again in onPostExecute.
        progressBar.setVisibility(View.GONE);

        Feedback_Title_et = (EditText) findViewById(R.id.Feedback_Title);
        Feedback_Message_et = (EditText) findViewById(R.id.Feedback_Message);

        mSubmit = (Button) findViewById(R.id.SubmitButton);
        mFeedback = (Button) findViewById(R.id.ViewFeedbackButton);

        // Opens the list on top of this form without finishing it, so Back returns here with the
        // typed text intact.
        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(FeedbackActivity.this, FeedbackListActivity.class);
                startActivity(i);
            }
        });


        mSubmit.setOnClickListener(this);

    }
	
	/**
	 * Example: a title of "  " trims to "" and shows the empty-input toast. Only when both fields
	 * are non-empty and isOnline is true does the task run.
	 */
	public void onClick(View v)
	{
		// Emptiness is checked on the trimmed text that doInBackground sends.
		fb_title = Feedback_Title_et.getText().toString().trim();
        fb_message = Feedback_Message_et.getText().toString().trim();
		if(!fb_title.isEmpty() && !fb_message.isEmpty()) {
            if (isOnline()) {
                new addFeedback().execute();
            } else {
                Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            }
         }
		 else {
            Toast.makeText(this, "Your Title or Message is Empty\nPlease Try Again!", Toast.LENGTH_LONG).show();
        }
	}

    /**
     * Takes no parameters; returns the server message, or null if parsing failed.
     */
    private class addFeedback extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            fb_title = Feedback_Title_et.getText().toString().trim();
            fb_message = Feedback_Message_et.getText().toString().trim();

            String result = null;
            try {
                // user_id is memId as a decimal string, for example 42 becomes "42". The title and
                // message are the trimmed texts.
                List<NameValuePair> param = new ArrayList<NameValuePair>(3);
                param.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));
                param.add(new BasicNameValuePair("feedback_title", fb_title));
                param.add(new BasicNameValuePair("feedback_message", fb_message));

                JSONObject json = jsonParser.makeHttpRequest(AppConstant.FEEDBACK_ADD_URL_GET, "POST", param);
                // A missing "status" object or a non-int "code" throws JSONException. result
                // then stays null and a toast says something went wrong.
                JSONObject statusObj = json.getJSONObject(TAG_STATUS);
                code = statusObj.getInt(TAG_CODE);
                message = statusObj.getString(TAG_MESSAGE);

                // On 200 this activity finishes before the list opens, so Back from the list skips
                // the form. The toast in onPostExecute still appears afterwards.
                if (code == 200) {
                    Intent i = new Intent(FeedbackActivity.this, FeedbackListActivity.class);
                    finish();
                    startActivity(i);

                    // Both branches read "message" from the top level of the reply, not from the
                    // status object read above. If that key is missing, a JSONException leaves
                    // result null and the generic toast shows, even after a 200 has already opened
                    // the list.
                    result = json.getString(TAG_MESSAGE);
                } else {
                    result = json.getString(TAG_MESSAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Runs on the UI thread once doInBackground returns, so the spinner is hidden whatever the
         * outcome.
         */
        protected void onPostExecute(String result) {
            progressBar.setVisibility(View.GONE);
            if (result != null) {
                Toast.makeText(FeedbackActivity.this, result, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(FeedbackActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }
    }


}
