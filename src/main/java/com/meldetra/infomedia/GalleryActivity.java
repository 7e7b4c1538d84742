/*
 * Fetches the signed-in member's gallery entries from a remote JSON service and shows them as an
 * animated list of dated, titled images. onCreate reads the stored member id into a static field,
 * shows the progress bar and calls getData, which starts the background task only when the device
 * is online. The task posts the id, reads a status object and, on code 200, rebuilds the shared
 * GalleryList from the gallery array. onPostExecute then attaches an adapter that reads
 * GalleryList directly, shows a placeholder text, or shows an error toast when the task returned
 * null.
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
import android.widget.ImageView;
import android.widget.ListView;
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

public class GalleryActivity extends BaseActivity implements AppConstant {

    Toolbar toolbar;
    JSONParser jsonParser = new JSONParser();
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_STATUS = "status";
    private static final String TAG_USER_ID = "user_id";

    private static final String TAG_GALLERY = "gallery";
    private static final String TAG_GALLERY_ID = "id";
    private static final String TAG_GALLERY_TITLE = "gallery_title";
    private static final String TAG_GALLERY_MESSAGE = "gallery_message";
    private static final String TAG_GALLERY_IMAGE = "gallery_image_path";
    private static final String TAG_DATE_CREATED = "date_create";
    private static final String TAG_COMMENTS = "comments";
    private static final String TAG_GALLERY_STATUS = "gallery_status";

    /**
     * Scratch fields reused on each loop iteration while parsing, so after a run they hold the
     * last entry's values; code and message keep the last response status, and lCount acts as a
     * 1-or-0 flag for whether any entry arrived.
     */
    public int lCount, code, id, notification_status;
    public String message, notification_title, notification_message, notification_image_path, date_create, comments;
    /**
     * Set once in onCreate from the stored preferences and read later by the background task when
     * it builds the request body.
     */
    public static int memId;
    private ListView list;
    public TextView Display;
    private ProgressBar progressBar;
    /**
     * Shared between the task, which fills it off the main thread, and the adapter, which is built
     * on this same list instance and reads rows from it by position.
     */
    private List<Notifications> GalleryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // Turns on the platform's default StrictMode checks for this process, which log violations
        // such as disk or network work on the main thread.
        StrictMode.enableDefaults();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        memId = getPreferencesMemId();
        list = (ListView) findViewById(R.id.FeedbackList);
        progressBar = (ProgressBar) findViewById(R.id.loading_bar);
        progressBar.setVisibility(View.VISIBLE);
        Display = (TextView) findViewById(R.id.Info);
        Display.setVisibility(View.GONE);
        getData();
    }

    private void getData() {
        if (isOnline()) {
            new GalleryList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The String result is the server's status message; null is the signal that parsing threw,
     * which onPostExecute turns into an error toast.
     */
    private class GalleryList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                param.add(new BasicNameValuePair(TAG_USER_ID, Integer.toString(memId)));
                // The only request parameter is user_id, taken from memId.
                JSONObject json = jsonParser.makeHttpRequest("https://www.gallery-host.example/infomedia/json/client/gallery/getgalleryall.php", "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // A non-200 code skips the rebuild but still returns a non-null message, so
                // onPostExecute shows the list or placeholder according to lCount as it stands.
                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_GALLERY);
                    // Clearing first keeps repeated runs from appending duplicate rows to the list
                    // the adapter reads.
                    GalleryList.clear();
                    if (jsonarray != null) {
                        // For example, three entries give lCount 1 and the list is shown, while an
                        // empty array gives 0 and the "Updating Soon !" text instead.
                        lCount = jsonarray.length() > 0 ? 1 : 0;
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            id = jsonUser.getInt(TAG_GALLERY_ID);
                            notification_title = jsonUser.getString(TAG_GALLERY_TITLE);
                            notification_message = jsonUser.getString(TAG_GALLERY_MESSAGE);
                            notification_image_path = jsonUser.getString(TAG_GALLERY_IMAGE);
                            date_create = jsonUser.getString(TAG_DATE_CREATED);
                            comments = jsonUser.getString(TAG_COMMENTS);
                            notification_status = jsonUser.getInt(TAG_GALLERY_STATUS);
                            // Argument order is id, status, title, message, image path, creation
                            // date, comments, matching the Notifications constructor's positions.
                            GalleryList.add(new Notifications(id, notification_status, notification_title, notification_message,
                                    notification_image_path, date_create, comments));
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
            }
            // Reached only after a JSONException, so the caller can tell failure apart from any
            // server message.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                // Both branches hide the progress bar before choosing between the list and the
                // placeholder text.
                progressBar.setVisibility(View.GONE);
                if (lCount == 1) {
                    populateList();
                } else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Updating Soon !");
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(GalleryActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }

        private void populateList() {
            ArrayAdapter<Notifications> adapter = new GalleryListAdapter();
            list.setAdapter(adapter);
        }

        private class GalleryListAdapter extends ArrayAdapter<Notifications> {
            public GalleryListAdapter() {
                // Passing GalleryList makes the adapter's row count follow that list's size.
                super(GalleryActivity.this, R.layout.gallery_single_list, GalleryList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View RowView = convertView;
                // Recycled rows are reused as they are; inflation happens only when no view is
                // offered.
                if (RowView == null) {
                    RowView = getLayoutInflater().inflate(R.layout.gallery_single_list, parent, false);
                }
                Notifications CurrentGallery = GalleryList.get(position);
                TextView TicketDate = (TextView) RowView.findViewById(R.id.TicketDate);
                TicketDate.setText(CurrentGallery.getDate_create());
                TextView TicketTitle = (TextView) RowView.findViewById(R.id.TicketTitle);
                // The empty check runs before trimming, so a title of only spaces keeps the view
                // visible with blank text; hiding it otherwise also clears a recycled row's old
                // title.
                if (!CurrentGallery.getNotification_title().isEmpty()) {
                    TicketTitle.setVisibility(View.VISIBLE);
                    TicketTitle.setText(CurrentGallery.getNotification_title().trim());
                } else {
                    TicketTitle.setVisibility(View.GONE);
                }
                TextView TicketComments = (TextView) RowView.findViewById(R.id.TicketComments);
                if (!CurrentGallery.getNotification_message().isEmpty()) {
                    TicketComments.setVisibility(View.VISIBLE);
                    TicketComments.setText(CurrentGallery.getNotification_message().trim());
                } else {
                    TicketComments.setVisibility(View.GONE);
                }
                final ImageView imageView = (ImageView) RowView.findViewById(R.id.ImagePath);
                // An empty path shows the launcher icon; otherwise the trimmed relative path is
                // appended to a fixed base address and the icon stays as placeholder until the
                // download finishes.
                if (CurrentGallery.getNotification_image_path().isEmpty()) {
                    Picasso.with(GalleryActivity.this).load(R.mipmap.ic_launcher).placeholder(R.mipmap.ic_launcher).into(imageView);
                } else {
                    Picasso.with(GalleryActivity.this).load("http://www.gallery-host.example/infomedia/json/" + CurrentGallery.getNotification_image_path().trim())
                            .placeholder(R.mipmap.ic_launcher).into(imageView);
                }
                // Set on every bind, replacing any listener left on a recycled view; the final
                // imageView is captured so the pop-up opens on this row's image.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageViewPopUpHelper.enablePopUpOnClick(GalleryActivity.this, imageView);
                    }
                });
                // Runs each time a row is bound, including when scrolling brings rows back, and
                // the 500 ms set here replaces whatever duration the animation resource declares.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                RowView.startAnimation(animation);
                return RowView;
            }
        }
    }
}
