/*
 * Lists the videos of one sub-category, whose id and name come from the launching intent, and lets
 * the user search within it from a toolbar SearchView. getData and getSearchData check
 * connectivity and then start GetVideoList or SearchVideoList. Each task posts cat_id (plus the
 * query for a search), parses the "video" array into its own LoadedList through shared scratch
 * fields, and replaces strArrData, the titles used as search suggestions. onPostExecute then swaps
 * that list into VideoList and binds a new adapter, or shows "Updating Soon !" when no video was
 * parsed. Closing or backing out of the search reloads the full list, and a tapped row opens
 * LivePlay only when its video_credits value is 0.
 */
package com.meldetra.infomedia;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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

public class SyllabusListActivity extends BaseActivity implements AppConstant
{
    /**
     * Shared by both tasks for the connectivity check and the POST request that returns the parsed
     * JSON response.
     */
    JSONParser jsonParser = new JSONParser();
    /**
     * Status code and message of the latest response, written on the background thread before
     * onPostExecute reads the result.
     */
    public int code;
    public String message;
    public Video CurrentVideo;
    public Video CurrentVideoList;
    public ArrayAdapter<Video> vAdapter;
    public TextView Display;
    public List<Video> VideoList = new ArrayList<>();
    public EditText inputSearch;
    /**
     * Set to 1 as soon as one video is parsed and 0 otherwise; onPostExecute uses the flag to
     * choose between showing the list and showing "Updating Soon !".
     */
    public int slCount,lCount;
    /**
     * Scratch fields overwritten for every JSON element before each Video is built, so they only
     * hold the last parsed video's values.
     */
    public int id,video_type,status,viewcount,reviewcount,likescount,ratingscount;
    public String author,title,description,image_path,video_path,date_modified;
    private static final String TAG_VIDEO = "video";
    private static final String TAG_VIDEO_ID = "id";
    private static final String TAG_VIDEO_AUTHOR = "author";
    private static final String TAG_VIDEO_TITLE = "title";
    private static final String TAG_VIDEO_DESCRIPTION = "description";
    private static final String TAG_IMAGE_PATH = "image_path";
    private static final String TAG_VIDEO_PATH = "video_path";
    /**
     * The "video_credits" key is stored as video_type, and the row click handler treats 0 as free
     * to play.
     */
    private static final String TAG_VIDEO_TYPE = "video_credits";
    private static final String TAG_VIDEO_STATUS = "status";
    private static final String TAG_CAT_ID = "cat_id";
    private static final String TAG_DATE_MODIFIED = "date_modified";
    private static final String TAG_VIEW_COUNT = "viewcount";
    private static final String TAG_REVIEW_COUNT = "reviewcount";
    private static final String TAG_LIKES_COUNT = "likescount";
    private static final String TAG_RATING_COUNT = "ratingscount";
    private static final String TAG_VIDEO_SEARCH = "searchQuery";
    public String VideoPath;
    public String TopicName;
    public int credits;
    /**
     * Static and overwritten on every row tap, so it holds the id of the most recently tapped
     * video across all instances of the activity.
     */
    public static int video_id;
    private ListView list;
    /**
     * Holds the last submitted query text.
     */
    public static String SearchText = "";
    /**
     * Same key as TAG_VIDEO_STATUS but read from the top-level response object, where "status"
     * wraps code and message.
     */
    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    /**
     * Static, so each onCreate overwrites the values for every instance of the activity.
     */
    public static int sub_cat_id;
    public static String sub_cat_name;
    public static int memId;
    private ProgressBar progressBar = null;
    SearchView searchView = null;
    /**
     * Suggestion source for the SearchView; it holds one placeholder entry until a load parses a
     * video array, after which it holds the titles of the latest loaded or searched list.
     */
    private String[] strArrData = {"No Suggestions"};
    /**
     * Maps the cursor's videoName column to text1 in the dropdown rows; it starts with no cursor
     * and gets a new one on every text change.
     */
    private SimpleCursorAdapter myAdapter;


    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Enables the default StrictMode thread and VM policies, which log violations.
        StrictMode.enableDefaults();
        // Requires extras on the intent; with none, getExtras returns null and the next line
        // throws, and a missing sub_cat_id key reads as 0.
        Bundle extras = getIntent().getExtras();
        sub_cat_id = extras.getInt("sub_cat_id");
        sub_cat_name = extras.getString("sub_cat_name");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(sub_cat_name);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        Display = (TextView) findViewById(R.id.Info);
        Display.setVisibility(View.GONE);
        memId = getPreferencesMemId();
        list = (ListView) findViewById(R.id.TransactionList);
        progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
        String[] from = new String[] {"videoName"};
        int [] to = new int [] {android.R.id.text1 };

        // The null cursor is replaced in onQueryTextChange, so the suggestion dropdown stays empty
        // until the user types.
        myAdapter = new SimpleCursorAdapter(SyllabusListActivity.this,
                android.R.layout.simple_spinner_dropdown_item,
                null,
                from,
                to,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // The initial load must come after the list and progress bar are bound, since the task's
        // onPreExecute uses both at once.
        getData();
        registerClickCallback();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.video_main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
        // searchView stays null when the menu has no search item, which skips all the listener
        // setup below.
        if (searchItem != null)
        {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setIconified(true);
        }
        if (searchView != null)
        {
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconified(true);
            searchView.setSuggestionsAdapter(myAdapter);
            // On close, the view collapses and the full sub-category list reloads; returning false
            // lets the SearchView go on with its own close handling.
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    searchView.onActionViewCollapsed();
                    VideoList.clear();
                    Display.setVisibility(View.INVISIBLE);
                    getData();
                    return false;
                }
            });
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionSelect(int position) {
                    // Returning true consumes keyboard selection of a suggestion, so nothing
                    // happens until it is clicked.
                    return true;
                }

                @Override
                public boolean onSuggestionClick(int position) {
                    // Reads the clicked row from the adapter's current cursor, the one built by
                    // the latest onQueryTextChange, so position lines up with its rows.
                    CursorAdapter ca = searchView.getSuggestionsAdapter();
                    Cursor cursor = ca.getCursor();
                    cursor.moveToPosition(position);
                    // Put the chosen suggestion's video name into the search box
                    searchView.setQuery(cursor.getString(cursor.getColumnIndex("videoName")), false);
                    // Returning true stops the SearchView's default suggestion handling; setQuery
                    // with submit false only fills the box, and the user must still submit.
                    return true;
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Records and echoes the query, then clears the shown data before starting the
                    // search; returning false also lets the SearchView perform its default submit
                    // action.
                    SearchText = s;
                    Toast.makeText(SyllabusListActivity.this, "Your Search Query : " +  SearchText, Toast.LENGTH_LONG).show();
                    Display.setVisibility(View.INVISIBLE);
                    VideoList.clear();
                    getSearchData(SearchText);
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String s) {
                    // BaseColumns._ID is needed because CursorAdapter requires an _id column.
                    // Matching is a case-insensitive prefix test: with titles "Algebra", "Atoms"
                    // and "Biology", typing "a" yields rows 0 and 1, and an empty string matches
                    // every title.
                    final MatrixCursor mc = new MatrixCursor(new String[] { BaseColumns._ID, "videoName" });
                    for (int i=0; i<strArrData.length; i++)
                    {
                        if (strArrData[i].toLowerCase().startsWith(s.toLowerCase()))
                        {
                            mc.addRow(new Object[]{i, strArrData[i]});
                        }
                    }
                    // changeCursor closes the previous cursor while swapping in the new one.
                    myAdapter.changeCursor(mc);
                    return false;
                }
            });

        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Dereferences searchView, which only onCreateOptionsMenu sets. An expanded search is
        // collapsed and the full list reloaded instead of leaving the screen.
        if (!searchView.isIconified())
        {
            searchView.onActionViewCollapsed();
            VideoList.clear();
            Display.setVisibility(View.INVISIBLE);
            getData();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // No item is handled here; every selection goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        // Only ACTION_SEARCH intents are acted on; clearing focus hides the keyboard before the
        // search task starts.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            String query = intent.getStringExtra(SearchManager.QUERY);
            if (searchView != null)
            {
                searchView.clearFocus();
            }
            getSearchData(query);
        }
    }

    /**
     * Starts the full-list load, or with no connection shows a toast and hides the progress bar,
     * since no task will do so.
     */
    private void getData()
    {

        if(jsonParser.isConnected(getApplicationContext()))
        {
            new GetVideoList().execute();
        }
        else
        {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Same connectivity gate as getData, but starts a search task carrying the query.
     */
    private void getSearchData(String Query)
    {
        if(jsonParser.isConnected(getApplicationContext()))
        {
            new SearchVideoList(Query).execute();
        }
        else
        {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The click position indexes VideoList directly; this lines up with the rows because each
     * adapter is built on VideoList after the swap in onPostExecute.
     */
    private void registerClickCallback()
    {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                CurrentVideo = VideoList.get(position);
                VideoPath = CurrentVideo.getVideo_path();
                TopicName = CurrentVideo.getTitle();
                credits = CurrentVideo.getVideo_type();
                video_id = CurrentVideo.getId();
                // Only videos whose credits value is 0 open LivePlay with the path and id; any
                // other value shows a payment toast.
                if(credits==0)
                {
                    Intent vid = new Intent(SyllabusListActivity.this, LivePlay.class);
                    vid.putExtra("path", VideoPath);
                    vid.putExtra("video_id", video_id);
                    startActivity(vid);
                }
                else
                {
                    Toast.makeText(SyllabusListActivity.this, "PAY SUBSCRIPTION FEE !", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Runs a search inside the current sub-category. Results go into the task's own LoadedList so
     * the list on screen is not changed from the background thread.
     */
    private class SearchVideoList extends AsyncTask<String, String, String>
    {
        String searchQuery;
        List<Video> LoadedList = new ArrayList<Video>();

        protected void onPreExecute()
        {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // VideoList may be cleared without a notify before a load: no adapter shows it until the result is in.
            list.setAdapter(null);
        }

        public SearchVideoList(String searchQuery)
        {
            this.searchQuery = searchQuery;
        }

        protected String doInBackground(String... params)
        {
            ArrayList<String> dataList = new ArrayList<String>();
            // Stays null if any JSONException is thrown, which makes onPostExecute show the error
            // toast instead of a result.
            String Credits = null;

            try
            {
                List<NameValuePair> param = new ArrayList<NameValuePair>(2);
                param.add(new BasicNameValuePair(TAG_CAT_ID,Integer.toString(sub_cat_id)));
                param.add(new BasicNameValuePair(TAG_VIDEO_SEARCH,searchQuery));
                // The response is expected to carry a "status" object with code and message, plus
                // a "video" array when the code is 200.
                JSONObject json = jsonParser.makeHttpRequest("http://api.example/infomedia/json/admin/category/videosearch.php", "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                LoadedList.clear();
                slCount = 0;
                // Only code 200 parses videos. Any other code still returns the message, so
                // onPostExecute treats it as an empty result: code 404 with message "x" returns
                // "x" with slCount 0, and the screen shows "Updating Soon !".
                if (code == 200)
                {
                    // org.json's getJSONArray throws when the key is missing, which leads to the
                    // catch and a null result.
                    JSONArray jsonarray = json.getJSONArray(TAG_VIDEO);
                    LoadedList.clear();
                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            id = jsonUser.getInt(TAG_VIDEO_ID);
                            author = jsonUser.getString(TAG_VIDEO_AUTHOR);
                            title = jsonUser.getString(TAG_VIDEO_TITLE);
                            description = jsonUser.getString(TAG_VIDEO_DESCRIPTION);
                            image_path = jsonUser.getString(TAG_IMAGE_PATH);
                            video_path = jsonUser.getString(TAG_VIDEO_PATH);
                            video_type = jsonUser.getInt(TAG_VIDEO_TYPE);
                            date_modified = jsonUser.getString(TAG_DATE_MODIFIED);
                            status = jsonUser.getInt(TAG_VIDEO_STATUS);
                            viewcount = jsonUser.getInt(TAG_VIEW_COUNT);
                            reviewcount = jsonUser.getInt(TAG_REVIEW_COUNT);
                            likescount = jsonUser.getInt(TAG_LIKES_COUNT);
                            ratingscount = jsonUser.getInt(TAG_RATING_COUNT);
                            // An empty array never reaches this line, so slCount stays 0 and the
                            // screen shows "Updating Soon !".
                            slCount = 1;
                            // The constructor takes the four counts first, then id, type, status
                            // and the string fields, in this order.
                            LoadedList.add(new Video(viewcount,reviewcount,likescount,ratingscount,id,video_type,status,author, title, description, image_path,video_path,date_modified));
                            dataList.add(title);
                        }
                        // Replaces the suggestion titles with this result's titles; an empty array
                        // leaves no suggestions at all.
                        strArrData = dataList.toArray(new String[dataList.size()]);
                    }
                    else
                    {
                        slCount = 0;
                    }
                    Credits = message;
                }
                else
                {
                    Credits = message;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return Credits;
        }

        /**
         * Runs on the UI thread, so VideoList and the views are only touched here, never in
         * doInBackground.
         */
        protected void onPostExecute(String result)
        {
            if (result != null)
            {
                // The swap must come before populateList, because VideoListAdapter captures
                // VideoList when it is constructed; reversing the order would bind the old list.
                VideoList = LoadedList;
                progressBar.setVisibility(View.GONE);
                if(slCount == 1)
                {
                    Display.setVisibility(View.INVISIBLE);
                    populateList();
                }
                else
                {
                    // Keeps the list empty while the message is shown.
                    list.setAdapter(null);
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Updating Soon !");
                }
            }
            else
            {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SyllabusListActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }

        /**
         * A new adapter on every load binds the freshly swapped VideoList and keeps vAdapter
         * pointing at the adapter in use.
         */
        private void populateList()
        {
            vAdapter = new VideoListAdapter();
            list.setAdapter(vAdapter);
        }

        /**
         * Builds one row per video with its title, thumbnail and view count.
         */
        private class VideoListAdapter extends ArrayAdapter<Video>
        {
            public VideoListAdapter()
            {
                super(SyllabusListActivity.this, R.layout.video_single_list, VideoList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                // Reuses recycled row views and inflates only when none is offered.
                View RowView = convertView;
                if (RowView == null)
                {
                    RowView = getLayoutInflater().inflate(R.layout.video_single_list, parent, false);
                }
                // Reads from the VideoList field, the same list object the adapter was given at
                // construction.
                CurrentVideoList = VideoList.get(position);
                TextView Title = (TextView) RowView.findViewById(R.id.Title);
                Title.setText("" + CurrentVideoList.getTitle());
                ImageView imageView = (ImageView)RowView.findViewById(R.id.ImagePath);
                // Picasso loads the trimmed image path into the row and shows the banner drawable
                // until the image arrives.
                Picasso.with(SyllabusListActivity.this)
                        .load(CurrentVideoList.getImage_path().trim()+ "")
                        .placeholder(R.drawable.banner)
                        .into(imageView);
                TextView ViewCount = (TextView) RowView.findViewById(R.id.ViewCount);
                ViewCount.setText("" + CurrentVideoList.getViewcount() + " Views");
                // The push-up animation runs every time a row is bound, including recycled rows
                // during scrolling.
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                RowView.startAnimation(animation);
                return RowView;
            }
        }
    }


    /**
     * Loads every video of the sub-category. Apart from the endpoint, the lack of a query and the
     * lCount flag, it follows the same parse, swap and bind steps as SearchVideoList.
     */
    private class GetVideoList extends AsyncTask<String, String, String>
    {
        List<Video> LoadedList = new ArrayList<Video>();

        protected void onPreExecute()
        {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // VideoList may be cleared without a notify before a load: no adapter shows it until the result is in.
            list.setAdapter(null);
        }


        protected String doInBackground(String... params)
        {
            ArrayList<String> dataList = new ArrayList<String>();
            String Credits = null;

            try
            {
                List<NameValuePair> param = new ArrayList<NameValuePair>(1);
                param.add(new BasicNameValuePair(TAG_CAT_ID, Integer.toString(sub_cat_id)));
                // Posts only cat_id; the response has the same status and "video" shape as the
                // search endpoint.
                JSONObject json = jsonParser.makeHttpRequest("http://api.example/infomedia/json/client/category/getcategory.php", "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                LoadedList.clear();
                lCount = 0;

               // Non-200 codes skip parsing but still return the message, so the screen shows
               // "Updating Soon !" rather than the error toast.
               if (code == 200)
                {
                    JSONArray jsonarray = json.getJSONArray(TAG_VIDEO);
                    LoadedList.clear();
                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                            id = jsonUser.getInt(TAG_VIDEO_ID);
                            author = jsonUser.getString(TAG_VIDEO_AUTHOR);
                            title = jsonUser.getString(TAG_VIDEO_TITLE);
                            description = jsonUser.getString(TAG_VIDEO_DESCRIPTION);
                            image_path = jsonUser.getString(TAG_IMAGE_PATH);
                            video_path = jsonUser.getString(TAG_VIDEO_PATH);
                            video_type = jsonUser.getInt(TAG_VIDEO_TYPE);
                            date_modified = jsonUser.getString(TAG_DATE_MODIFIED);
                            status = jsonUser.getInt(TAG_VIDEO_STATUS);
                            viewcount = jsonUser.getInt(TAG_VIEW_COUNT);
                            reviewcount = jsonUser.getInt(TAG_REVIEW_COUNT);
                            likescount = jsonUser.getInt(TAG_LIKES_COUNT);
                            ratingscount = jsonUser.getInt(TAG_RATING_COUNT);
                            // Set only inside the loop, so an empty "video" array leaves lCount at
                            // 0.
                            lCount = 1;
                            LoadedList.add(new Video(viewcount,reviewcount,likescount,ratingscount,id,video_type,status, author, title, description, image_path,video_path,date_modified));
                            dataList.add(title);
                        }
                        // Replaces the suggestions with the titles of the whole sub-category,
                        // which a later search may narrow.
                        strArrData = dataList.toArray(new String[dataList.size()]);
                    }
                    else
                   {
                       lCount = 0;
                   }
                   Credits = message;

                }
                else
                {
                    Credits = message;
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();


            }
            return Credits;
        }


        protected void onPostExecute(String result)
        {
            if (result != null)
            {
                // VideoList is swapped first because the adapter built in populateList captures
                // whatever list VideoList holds at that moment.
                VideoList = LoadedList;
                progressBar.setVisibility(View.GONE);
                if(lCount == 1)
                {
                    Display.setVisibility(View.INVISIBLE);
                    populateList();
                }
                else
                {
                    list.setAdapter(null);
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Updating Soon !");
                }
            }
            else
            {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SyllabusListActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }

        private void populateList()
        {
               vAdapter = new VideoListAdapter();
               list.setAdapter(vAdapter);
        }

        /**
         * Same row binding as the search task's adapter, bound to VideoList at construction.
         */
        private class VideoListAdapter extends ArrayAdapter<Video>
        {
            public VideoListAdapter()
            {
                super(SyllabusListActivity.this, R.layout.video_single_list, VideoList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View RowView = convertView;
                if (RowView == null)
                {
                    RowView = getLayoutInflater().inflate(R.layout.video_single_list, parent, false);
                }
                CurrentVideoList = VideoList.get(position);
                TextView Title = (TextView) RowView.findViewById(R.id.Title);
                Title.setText("" + CurrentVideoList.getTitle());
                ImageView imageView = (ImageView)RowView.findViewById(R.id.ImagePath);
                Picasso.with(SyllabusListActivity.this)
                        .load(CurrentVideoList.getImage_path().trim()+ "")
                        .placeholder(R.drawable.banner)
                        .into(imageView);
                TextView ViewCount = (TextView) RowView.findViewById(R.id.ViewCount);
                ViewCount.setText("" + CurrentVideoList.getViewcount() + " Views");
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                animation.setDuration(500);
                RowView.startAnimation(animation);
                return RowView;
            }
        }


    }
}
