/*
 * Shows the videos of one sub-category, fetched from a server as JSON, and lets the user search
 * them from the toolbar. onCreate reads the sub-category id and name from the launching intent,
 * sets up the views and an empty suggestions adapter, then starts GetVideoList through getData.
 * GetVideoList posts the category id, and SearchVideoList posts the id plus a query. Each parses
 * the reply into its own list and also replaces strArrData, the titles offered as search
 * suggestions. On the UI thread they swap that list into VideoList and attach a new adapter, or
 * show the "Updating Soon !" text. Tapping a row opens LivePlay, and closing the search reloads
 * the whole category.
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

public class VideoListActivity extends BaseActivity implements AppConstant {

    /**
     * Used by both tasks, for the connectivity check before a load and for the POST request
     * itself.
     */
    JSONParser jsonParser = new JSONParser();
    /**
     * CurrentVideo is set when a row is tapped; CurrentVideoList is overwritten by the adapters
     * for each row being drawn.
     */
    public Video CurrentVideo, CurrentVideoList;
    /**
     * Rows and tap positions both index into this list. Each task's onPostExecute replaces the
     * reference rather than filling it, so the adapter built right after wraps the new list.
     */
    public List<Video> VideoList = new ArrayList<Video>();
    private ProgressBar progressBar = null; //Creating Instance Variable
    private ListView list;
    public ArrayAdapter<Video> vAdapter; //Creating Adapter instance
   /**
    * Static, so whichever instance last ran onCreate sets the id that both tasks send.
    */
   public static int sub_cat_id;
    public static String sub_cat_name;
    public static int memId;
    /**
     * Set from the tapped video and passed to LivePlay as the "video_id" extra.
     */
    public static int video_id;
    /**
     * lCount and slCount become 1 once the category or search task has parsed at least one video;
     * onPostExecute uses them to choose between the list and the placeholder text.
     */
    public int status, code, lCount, slCount;
    /**
     * Holds the status message of the last reply; a task returns it as a non-null result to report
     * that parsing finished.
     */
    public String message;
  public TextView Display;
    public EditText inputSearch;
    /**
     * Holds the last query submitted from the search box.
     */
    public static String SearchText = "";
    /**
     * Keys read from each object in the reply's video array.
     */
    private static final String TAG_VIDEO_TITLE="title";
    private static final String TAG_VIDEO_ID="id";
    private static final String TAG_VIDEO_AUTHOR="author";
    private static final String TAG_VIDEO_STATUS="status";
    private static final String TAG_VIDEO_PATH="video_path";
    private static final String TAG_IMAGE_PATH="image_path";
    private static final String TAG_DATE_MODIFIED="date_modified";
    private static final String TAG_VIDEO_DESCRIPTION="description";
    private static final String TAG_LIKES_COUNT="likescount";
    private static final String TAG_REVIEW_COUNT="reviewcount";
    private static final String TAG_RATING_COUNT="ratingscount";
    private static final String TAG_VIEW_COUNT="viewcount";
    private static final String TAG_VIDEO_TYPE="video_type";
    /**
     * Names of the POST parameters sent with each request.
     */
    private static final String TAG_CAT_ID = "cat_id";
    private static final String TAG_VIDEO_SEARCH="searchQuery";
    /**
     * Keys of the reply envelope: a status object with code and message, plus the video array. The
     * per-video "status" key has the same text but is read from each video object.
     */
    private static final String TAG_STATUS="status";
    private static final String TAG_VIDEO="video";
    private static final String TAG_CODE="code";
    private static final String TAG_MESSAGE="message";
         /**
          * Scratch fields both tasks overwrite for each parsed video before building its Video
          * object.
          */
         public String author, title, description, image_path,
            video_path, date_modified;
     public int id,  reviewcount, viewcount, likescount,
            ratingscount,video_type ;
    Toolbar toolbar;
    private SimpleCursorAdapter myAdapter;
    SearchView searchView = null;
    /**
     * Source of search suggestions. It starts with one placeholder entry and is replaced by the
     * titles of the last loaded list.
     */
    private String[] strArrData = {"No Suggestions"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // Turns on StrictMode's default thread and VM checks, which log violations such as network
        // or disk access on the main thread.
        StrictMode.enableDefaults();

        Bundle extras = getIntent().getExtras();
        // The launching intent has to carry these extras; getInt yields 0 when the key is absent.
        sub_cat_id = extras.getInt("sub_cat_id");
        sub_cat_name = extras.getString("sub_cat_name");

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set before setSupportActionBar so that the bar shows the sub-category name.
        toolbar.setTitle(sub_cat_name);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() !=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Display= (TextView)findViewById(R.id.Info);
        // Display carries the "Updating Soon !" text and stays hidden until a load returns no
        // videos.
        Display.setVisibility(View.GONE);
        memId=getPreferencesMemId();
        list=(ListView)findViewById(R.id.TransactionList);
        progressBar = (ProgressBar)findViewById(R.id.ProgressBar);

        // SearchView Code
        String[] from = { "videoName" };
        // Maps the "videoName" column of the suggestion cursor to the dropdown row's text. The
        // cursor starts as null, and onQueryTextChange supplies one.
        int[] to = { android.R.id.text1 };
        myAdapter = new SimpleCursorAdapter(this,
                android.R.layout.simple_spinner_dropdown_item, null, from, to,
                CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // Starts the category load. The click listener registered next reads VideoList only when a
        // row is tapped, so it sees whichever list the last task installed.
        getData();
        registerClickCallback();
    }

    // SearchView Code

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.video_main, menu);
        // If the menu has no search item, searchView stays null and none of the listeners below
        // are attached.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        if (searchItem != null) {
            searchView = (SearchView) searchItem.getActionView();
            searchView.setIconified(true);
        }
        if (searchView != null) {
            // Links the view to this activity's searchable configuration, so a search submitted
            // through the system arrives as an ACTION_SEARCH intent.
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setIconified(true);
            searchView.setSuggestionsAdapter(myAdapter);

            searchView.setOnCloseListener(new SearchView.OnCloseListener() {

                @Override
                public boolean onClose() {
                    // Closing the search collapses the view and reloads the full category.
                    // Returning false leaves the view's own close handling in place.
                    searchView.onActionViewCollapsed();
                    VideoList.clear();
                    Display.setVisibility(View.INVISIBLE);
                    getData();
                    return false;
                }
            });
            searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
                @Override
                public boolean onSuggestionClick(int position) {
                    // Reads the "videoName" of the clicked suggestion row and puts it in the
                    // search box without submitting it. Returning true stops the default
                    // suggestion handling.
                    CursorAdapter ca = searchView.getSuggestionsAdapter();
                    Cursor cursor = ca.getCursor();
                    cursor.moveToPosition(position);
                    searchView.setQuery(cursor.getString(cursor.getColumnIndex("videoName")),false);
                    return true;
                }

                @Override
                public boolean onSuggestionSelect(int position) {
                    // Returning true ignores keyboard highlighting of a suggestion.
                    return true;
                }
            });
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Stores and echoes the query, then runs the server search. Returning false
                    // lets SearchView carry on with its default submit handling.
                    SearchText = query;
                    Toast.makeText(VideoListActivity.this, "Your Search Query : " + SearchText, Toast.LENGTH_LONG).show();
                    Display.setVisibility(View.INVISIBLE);
                    VideoList.clear();
                    getSearchData(SearchText);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Builds suggestions by case-insensitive prefix match on strArrData. With
                    // {"Cooking Basics","Car Repair","Yoga"}, typing "c" adds rows with _ID 0 and
                    // 1, and "ca" adds only _ID 1. Empty text matches every entry, because
                    // startsWith("") is true.
                    MatrixCursor mc = new MatrixCursor(new String[]{
                            BaseColumns._ID, "videoName"});
                    for (int i = 0; i < strArrData.length; i++) {
                        if (strArrData[i].toLowerCase().startsWith(s.toLowerCase()))
                            mc.addRow(new Object[]{i, strArrData[i]});
                    }
                    // changeCursor swaps in the new suggestion rows and closes the previous
                    // cursor.
                    myAdapter.changeCursor(mc);
                    return false;
                }
            });
        }
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the search is expanded, Back collapses it and reloads the full category instead of
        // leaving the activity.
        if (!searchView.isIconified()) {
            searchView.onActionViewCollapsed();
            VideoList.clear();
            Display.setVisibility(View.INVISIBLE);
            getData();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Hands every item, including the up arrow enabled in onCreate, to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only ACTION_SEARCH intents are handled. The query comes from the SearchManager.QUERY
        // extra and runs through the same search task.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            //Hides Search-Keyboard on Search
            if (searchView != null) {
                searchView.clearFocus();
            }
            getSearchData(query);
        }
    }

    private void getData() {
        // When offline, no task starts; a toast is shown and the spinner is hidden, so the list
        // view is left as it was.
        if(jsonParser.isConnected(getApplicationContext())) {
                  new GetVideoList().execute();
        }
        else {
            Toast.makeText(VideoListActivity.this,"Please Check Your Network Connection!",Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void getSearchData(String Query) {
        // Same connectivity gate as getData, but it starts the search task with the given query.
        if(jsonParser.isConnected(getApplicationContext())) {
             new SearchVideoList(Query).execute();
        }
        else {
            Toast.makeText(VideoListActivity.this,"Please Check Your Network Connection!",Toast.LENGTH_LONG).show();
            progressBar.setVisibility(View.GONE);
        }
    }

    private void registerClickCallback() {
        // The clicked position is used directly as an index into VideoList, which is the list the
        // current adapter was built over.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               CurrentVideo=VideoList.get(position);
               String VideoPath=CurrentVideo.getVideo_path();
                video_id=CurrentVideo.getId();
               // LivePlay receives the video's path under "path" and its id under "video_id".
               Intent vid=new Intent(VideoListActivity.this,LivePlay.class);
                vid.putExtra("path",VideoPath);
                vid.putExtra("video_id",video_id);
                startActivity(vid);
            }
        });
    }

    /**
     * Searches within the current sub-category. It follows the same parse and display steps as
     * GetVideoList, but uses slCount and a different endpoint.
     */
    private class SearchVideoList extends AsyncTask<String,String,String> {
        String searchQuery;
        /**
         * Filled off the UI thread and only swapped into VideoList in onPostExecute, so the list
         * an attached adapter reads is not changed mid-parse.
         */
        List<Video> LoadedList = new ArrayList<Video>();
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // VideoList may be cleared without a notify before a load: no adapter shows it until the result is in.
            list.setAdapter(null);
        }
        public SearchVideoList(String searchQuery) {
            this.searchQuery = searchQuery;
        }

        @Override
        protected String doInBackground(String... params) {
            String message = null;
            ArrayList<String> dataList = new ArrayList<String>() ;
            try {
                // Sends two parameters: the category id and the raw query text.
                List<NameValuePair> param = new ArrayList<NameValuePair>(2);
                param.add(new BasicNameValuePair(TAG_CAT_ID, Integer.toString(sub_cat_id)));
                param.add(new BasicNameValuePair(TAG_VIDEO_SEARCH,searchQuery));
                JSONObject json=jsonParser.makeHttpRequest("http://www.videoserver.example/infomedia/json/admin/category/videosearch.php","POST", param);

                // A reply without the status object throws JSONException, which is caught below
                // and turns the result into null.
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                VideoListActivity.this.message = jsonStatus.getString(TAG_MESSAGE);
                LoadedList.clear();
                slCount=0;
                // Only code 200 reads the video array. Any other code returns the server's message
                // with slCount still 0, so onPostExecute shows the placeholder.
                if (code==200)
                {
                    JSONArray jsonarray = json.getJSONArray(TAG_VIDEO);
                    LoadedList.clear();
                    if (jsonarray != null) {
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject jsonUser = jsonarray.getJSONObject(i);
                                 // Each getInt or getString throws on a missing or mistyped field.
                                 // One bad video therefore aborts the whole parse: the result is
                                 // null and the toast is shown.
                                 id = jsonUser.getInt(TAG_VIDEO_ID);
                                 author = jsonUser.getString(TAG_VIDEO_AUTHOR);
                                 title =jsonUser.getString(TAG_VIDEO_TITLE);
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
                                 // Set inside the loop, so an empty array leaves slCount at 0 and
                                 // leads to the placeholder text.
                                 slCount=1;
                            LoadedList.add(new Video(viewcount, reviewcount, likescount, ratingscount, id, video_type, status,
                                    author, title, description, image_path, video_path, date_modified));
                            //Storing values for suggestion array
                            dataList.add(title);
                        }
                        //Converts list to an array for the search suggestions
                        strArrData = dataList.toArray(new String[dataList.size()]);
                    }
                    else {
                        slCount = 0;
                    }
                        // Returning the server's message marks the parse as finished for
                        // onPostExecute.
                        message = VideoListActivity.this.message;
                }
                else      {
                    message=VideoListActivity.this.message;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A null result tells onPostExecute to show the failure toast instead of touching
                // VideoList.
                message = null;
            }
            return message;
        }
        @Override
        protected void onPostExecute(String result) {
            //this method will be running on UI thread
            if(result !=null) {
                // Assigning the reference makes the adapter created in populateList wrap exactly
                // the videos just parsed.
                VideoList = LoadedList;
                progressBar.setVisibility(View.GONE);
                if(slCount==1) {
                    Display.setVisibility(View.INVISIBLE);
                    populateList();
                } else
                {
                    // Keeps the list empty beneath the placeholder text when the search matched
                    // nothing.
                    list.setAdapter(null);
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Updating Soon !");
                }
            } else {
                // On failure the adapter removed in onPreExecute is not restored, so the list
                // stays empty until another load succeeds.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(VideoListActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }
        /**
         * Builds a fresh adapter over the current VideoList each time, instead of notifying the
         * old one.
         */
        private void populateList  () {
            // Construct the data source
            vAdapter = new VideoListAdapter();
            // Configure the ListView
            list.setAdapter(vAdapter);
        }
        /**
         * An ArrayAdapter over the VideoList in place when it is built; getView reads the
         * VideoList field, which is the same list until the next task replaces it.
         */
        private class VideoListAdapter extends ArrayAdapter<Video> {
            public VideoListAdapter() {
                super(VideoListActivity.this,R.layout.video_single_list,VideoList);
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when the ListView passes one in, and inflates the layout
                // only otherwise.
                View RowView=convertView;

                if (RowView==null)
                    RowView=getLayoutInflater().inflate(R.layout.video_single_list, parent, false);
                //Finding Current Video
                CurrentVideoList =VideoList.get(position);

                TextView Title=(TextView)RowView.findViewById(R.id.Title);
                Title.setText(""+CurrentVideoList.getTitle());

                ImageView imageView = (ImageView) RowView.findViewById(R.id.ImagePath);
                // Loads the trimmed image path, showing the banner drawable until it arrives.
                // Picasso cancels any earlier request on the same ImageView, so recycled rows
                // don't receive stale images.
                Picasso.with(VideoListActivity.this)
                        .load(CurrentVideoList.getImage_path().trim())
                        .placeholder(R.drawable.banner)
                        .into(imageView);

                TextView ViewCount=(TextView)RowView.findViewById(R.id.ViewCount);
                // For example, a viewcount of 1520 shows as "1520 Views".
                ViewCount.setText(""+CurrentVideoList.getViewcount()+" Views");

                //List in Animation
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                // Overrides the animation's duration to 500 ms. It replays each time a row is
                // bound, including recycled rows while scrolling.
                animation.setDuration(500);
                RowView.startAnimation(animation);
                return RowView;
            }
        }
    }

  /**
   * Loads every video of the sub-category. The flow matches SearchVideoList, but the request
   * carries only the category id and the result flag is lCount.
   */
  private class GetVideoList extends AsyncTask<String,String,String> {
      List<Video> LoadedList = new ArrayList<Video>();

      @Override
      protected void onPreExecute() {
          super.onPreExecute();
          progressBar.setVisibility(View.VISIBLE);
          // VideoList may be cleared without a notify before a load: no adapter shows it until the result is in.
          list.setAdapter(null);
      }

      @Override
      protected String doInBackground(String... params) {
          String message = null;
          ArrayList<String> dataList = new ArrayList<String>() ;
          try {
              // Sends only the category id, so the server returns the whole sub-category.
              List<NameValuePair> param = new ArrayList<NameValuePair>(1);
              param.add(new BasicNameValuePair(TAG_CAT_ID, Integer.toString(sub_cat_id)));
              JSONObject json=jsonParser.makeHttpRequest("http://www.videoserver.example/infomedia/json/client/category/getcategory.php","POST", param);

              JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
              code = jsonStatus.getInt(TAG_CODE);
              VideoListActivity.this.message = jsonStatus.getString(TAG_MESSAGE);
              LoadedList.clear();
              // Reset before parsing, so a non-200 code or an empty array leaves it at 0 and leads
              // to the placeholder.
              lCount=0;

              if (code==200)
              {
                  JSONArray jsonarray = json.getJSONArray(TAG_VIDEO);
                  LoadedList.clear();
                  if (jsonarray != null) {
                      for (int i = 0; i < jsonarray.length(); i++) {
                          JSONObject jsonUser = jsonarray.getJSONObject(i);

                          id = jsonUser.getInt(TAG_VIDEO_ID);
                          author = jsonUser.getString(TAG_VIDEO_AUTHOR);
                          title =jsonUser.getString(TAG_VIDEO_TITLE);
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
                          // Set inside the loop, so it ends at 1 only when at least one video was
                          // read.
                          lCount=1;

                          LoadedList.add(new Video(viewcount, reviewcount, likescount, ratingscount, id, video_type, status,
                                  author, title, description, image_path, video_path, date_modified));
                          //Storing values for suggestion array
                          dataList.add(title);
                      }
                      //Converts list to an array for the search suggestions
                      strArrData = dataList.toArray(new String[dataList.size()]);
                  }
                  else {
                      lCount = 0;
                  }
                  // Returning the server's message marks success, so onPostExecute installs
                  // LoadedList.
                  message = VideoListActivity.this.message;
              }
              else
              {
                  message=VideoListActivity.this.message;
              }
          } catch (JSONException e) {
              e.printStackTrace();
              // A null result makes onPostExecute show the failure toast and leave VideoList
              // unchanged.
              message = null;
          }
          return message;
      }

      @Override
      protected void onPostExecute(String result) {
          //this method will be running on UI thread
          if(result !=null) {
              // Swaps in the freshly parsed list before populateList builds an adapter over it.
              VideoList = LoadedList;
              progressBar.setVisibility(View.GONE);
              if(lCount==1) {
                  Display.setVisibility(View.INVISIBLE);
                  populateList();
              } else
              {
                  // No videos arrived: the list is left empty and the placeholder text explains
                  // it.
                  list.setAdapter(null);
                  Display.setVisibility(View.VISIBLE);
                  Display.setText("Updating Soon !");
              }
              } else {
                  // On failure only the spinner is hidden; the list stays detached from
                  // onPreExecute.
                  progressBar.setVisibility(View.GONE);
                  Toast.makeText(VideoListActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
              }
          }
          /**
           * Attaches a new adapter over the just-installed VideoList.
           */
          private  void populateList  () {
              // Construct the data source
              vAdapter = new VideoListAdapter();
              // Configure the ListView
              list.setAdapter(vAdapter);
          }
              /**
               * Binds rows exactly as the search task's adapter does. They are separate classes,
               * so a change to the row layout has to be made in both.
               */
              private class VideoListAdapter extends ArrayAdapter<Video> {
            public VideoListAdapter() {
                super(VideoListActivity.this,R.layout.video_single_list,VideoList);
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View RowView=convertView;

                // Inflates a row only when the ListView has none to recycle.
                if (RowView==null)
                    RowView=getLayoutInflater().inflate(R.layout.video_single_list, parent, false);
                //Finding Current Video
                CurrentVideoList =VideoList.get(position);

                TextView Title=(TextView)RowView.findViewById(R.id.Title);
                Title.setText(""+CurrentVideoList.getTitle());

                ImageView imageView = (ImageView) RowView.findViewById(R.id.ImagePath);
                // Shows the banner placeholder until the trimmed image path loads into the row's
                // ImageView.
                Picasso.with(VideoListActivity.this)
                        .load(CurrentVideoList.getImage_path().trim())
                        .placeholder(R.drawable.banner)
                        .into(imageView);

                TextView ViewCount=(TextView)RowView.findViewById(R.id.ViewCount);
                ViewCount.setText(""+CurrentVideoList.getViewcount()+" Views");

                //List in Animation
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                // Each bound row replays the push-up animation for 500 ms, whatever duration the
                // resource declares.
                animation.setDuration(500);
                RowView.startAnimation(animation);
                return RowView;
            }
        }
  }
}
