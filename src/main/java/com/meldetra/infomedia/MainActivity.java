/*
 * Shows the member's categories in a grid. On create it copies the stored member id into the
 * shared static memId; then, when online, a background task posts that id to the category list
 * URL, rebuilds CategoryList from the reply and hands it to an adapter on the main thread. A tap
 * on a grid cell opens SubCategoryListAllActivity for the category at that position, and the
 * options menu opens one of five member screens. A reply with no categories shows a placeholder
 * text instead, and a reply that can't be parsed shows an error toast.
 */
package com.meldetra.infomedia;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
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

/**
 * Home: the categories in a grid; a tap opens their sub-categories. The menu opens the member's
 * other screens.
 */
public class MainActivity extends BaseActivity implements AppConstant {
    JSONParser jsonParser = new JSONParser();
    Toolbar toolbar;
    private GridView list;
    /**
     * Keys of the reply, which is shaped as {status: {code, message}, category: [{category_id,
     * category_name, ...}]}.
     */
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_CODE = "code";
    private static final String TAG_STATUS = "status";
    private static final String TAG_CATEGORY = "category";
    private static final String TAG_CATEGORY_ID = "category_id";
    private static final String TAG_CATEGORY_NAME = "category_name";
    private static final String TAG_CATEGORY_DESCRIPTION = "category_description";
    private static final String TAG_CATEGORY_IMAGE_PATH = "category_image_path";
    private static final String TAG_CATEGORY_STATUS = "category_status";
    public TextView Display;
    /**
     * lCount becomes 1 once at least one category has been read and is 0 otherwise; code and
     * message come from the reply's status object.
     */
    public int lCount, code;
    public String message;
    /**
     * The click handler and the adapter index this same list, so grid positions map straight to
     * its entries.
     */
    public List<Category> CategoryList = new ArrayList<>();
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);

        // Must run before getData, because the request sends memId; with nothing stored it is 0.
        memId = getPreferencesMemId();

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        Display = findViewById(R.id.Info);
        Display.setVisibility(View.GONE);
        list = findViewById(R.id.CategoryList);
        progressBar = findViewById(R.id.loading_bar);
        getData();
        registerClickCallback();
    }

    private void getData() {
        if (isOnline()) {
            new GetCategoryList().execute();
        } else {
            Toast.makeText(this, "Please Check Your Network Connection!", Toast.LENGTH_LONG).show();
            // Hidden here because no task runs that would hide it.
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_subscriptions:
                startActivity(new Intent(this, SubscriptionActivity.class));
                break;
            case R.id.action_notifications:
                startActivity(new Intent(this, NotificationActivity.class));
                break;
            case R.id.action_gallery:
                startActivity(new Intent(this, GalleryActivity.class));
                break;
            case R.id.action_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.action_profile:
                startActivity(new Intent(this, MyBalanceActivity.class));
                break;
        }
        // Handled items and any items outside the switch all fall through to the superclass, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    private void registerClickCallback() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is an index into CategoryList, which backs the adapter in the same
                // order, so cell 0 is the first category of the reply.
                Category category = CategoryList.get(position);
                Intent sub = new Intent(MainActivity.this, SubCategoryListAllActivity.class);
                sub.putExtra("cat_id", category.getCategory_id());
                sub.putExtra("cat_name", category.getCategory_name());
                startActivity(sub);
            }
        });
    }

    private class GetCategoryList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... args) {
            try {
                List<NameValuePair> param = new ArrayList<>(1);
                param.add(new BasicNameValuePair("user_id", Integer.toString(memId)));
                JSONObject json = jsonParser.makeHttpRequest(CATEGORY_LIST_URL_POST, "POST", param);

                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                message = jsonStatus.getString(TAG_MESSAGE);
                // Cleared only after the status has been read, so a reply without a status object
                // leaves the previous list in place.
                CategoryList.clear();
                lCount = 0;

                // Any other code still returns its message with lCount at 0; for example, code 404
                // with message "none" shows "Updating Soon !" rather than the error toast.
                if (code == 200) {
                    JSONArray jsonarray = json.getJSONArray(TAG_CATEGORY);
                    for (int i = 0; i < jsonarray.length(); i++) {
                        JSONObject jsonUser = jsonarray.getJSONObject(i);
                        CategoryList.add(new Category(jsonUser.getInt(TAG_CATEGORY_ID), jsonUser.getInt(TAG_CATEGORY_STATUS),
                                jsonUser.getString(TAG_CATEGORY_NAME), jsonUser.getString(TAG_CATEGORY_DESCRIPTION),
                                jsonUser.getString(TAG_CATEGORY_IMAGE_PATH)));
                        // Set on every pass, so it only records that the array had at least one
                        // entry; an empty category array leaves it at 0.
                        lCount = 1;
                    }
                }
                return message;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(String result) {
            // null means a JSONException was thrown, which includes the empty object from a failed
            // request, since that object has no status.
            if (result != null) {
                progressBar.setVisibility(View.GONE);
                if (lCount == 1) {
                    // INVISIBLE keeps the text's layout space, unlike the GONE it starts with.
                    Display.setVisibility(View.INVISIBLE);
                    list.setAdapter(new CategoryListAdapter());
                } else {
                    Display.setVisibility(View.VISIBLE);
                    Display.setText("Updating Soon !");
                }
            } else {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(MainActivity.this, "Something went wrong, Try again.", Toast.LENGTH_LONG).show();
            }
        }

        private class CategoryListAdapter extends ArrayAdapter<Category> {

            CategoryListAdapter() {
                // Passes CategoryList itself, so the adapter sees the entries the task has just
                // added.
                super(MainActivity.this, R.layout.tutorial_single_list, CategoryList);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View categoryView = convertView;
                // Reuses the recycled row when the grid passes one, and inflates a new row only
                // when it doesn't.
                if (categoryView == null) {
                    categoryView = getLayoutInflater().inflate(R.layout.tutorial_single_list, parent, false);
                }
                TextView title = categoryView.findViewById(R.id.CategoryName);
                // The string concatenation turns a null name into the text "null".
                title.setText("" + CategoryList.get(position).getCategory_name());

                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_up_in);
                // Overrides the duration set in the animation resource; the animation replays each
                // time a row is bound, including when scrolling back to it.
                animation.setDuration(500);
                categoryView.startAnimation(animation);
                return categoryView;
            }
        }
    }
}
