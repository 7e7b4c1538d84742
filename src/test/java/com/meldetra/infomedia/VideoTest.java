/*
 * Drives the video list, search, sample list and player screens against a Backend seeded with
 * three videos in category 11 whose credits and view counts differ. List checks wait until the
 * adapter's titles equal an expected list. searchClosedWhileLoading runs on both list screens and
 * checks what each screen shows when a search and its closing both load before either result is
 * in. The player test checks that a prepared video posts a view.
 */
package com.meldetra.infomedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

/** Video lists, search, sample videos and playback, through the screens. */
public class VideoTest extends ScreenTestBase {

    @Before
    public void backend() throws Exception {
        // The credits are 0, 5 and 5 and the views are 4, 0 and 1: the sample test relies on only
        // the first video being free, and the view test relies on 102 starting at 0 views.
        startBackend("{\"videos\": ["
                + video(101, "Java Basics", 0, 4) + "," + video(102, "Java Streams", 5, 0) + "," + video(103, "Maven Builds", 5, 1)
                + "]}");
        remember(7, "asha", "known-device");
    }

    private static String video(int id, String title, int credits, int views) {
        // Titles are pasted in without escaping, so a title with a quote or backslash would break
        // the JSON.
        return "{\"id\": " + id + ", \"cat_id\": 11, \"author\": \"IM\", \"title\": \"" + title + "\", \"description\": \"\","
                + " \"image_path\": \"http://img.example/" + id + ".png\", \"video_path\": \"http://media.example/" + id + ".mp4\","
                + " \"video_type\": 1, \"video_credits\": " + credits + ", \"date_modified\": \"2026-02-01\", \"status\": 1,"
                + " \"viewcount\": " + views + ", \"reviewcount\": 0, \"likescount\": 0, \"ratingscount\": 0}";
    }

    private static Intent list(int subCatId) {
        // Sub-category 11 matches the seeded cat_id; 12 matches no video.
        return new Intent().putExtra("sub_cat_id", subCatId).putExtra("sub_cat_name", "Java");
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is cast to Video, so an adapter that holds anything else fails
            // here.
            titles.add(((Video) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static void awaitTitles(ListView list, List<String> expected) {
        // The adapter is null until the first load, so it is checked before its titles are read.
        await(() -> list.getAdapter() != null && titles(list).equals(expected));
    }

    @Test
    public void videosListSearchAndPlay() {
        ActivityController<VideoListActivity> controller = Robolectric.buildActivity(VideoListActivity.class, list(11)).setup();
        VideoListActivity videos = controller.get();
        ListView list = videos.findViewById(R.id.TransactionList);
        List<String> all = List.of("Java Basics", "Java Streams", "Maven Builds");
        awaitTitles(list, all);
        // A viewcount of 4 is shown as "4 Views".
        assertEquals("4 Views", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ViewCount)).getText().toString());

        SearchView search = videos.searchView;
        search.setIconified(false);
        search.setQuery("ja", false);
        // Typing "ja" without submitting fills the suggestions cursor with the two Java titles,
        // and the second row's column 1 holds "Java Streams".
        Cursor suggestions = search.getSuggestionsAdapter().getCursor();
        assertEquals(2, suggestions.getCount());
        suggestions.moveToPosition(1);
        assertEquals("Java Streams", suggestions.getString(1));

        // The submitted uppercase query still finds the lowercase title, so the search ignores
        // case.
        search.setQuery("STREAMS", true);
        awaitTitles(list, List.of("Java Streams"));
        // Clearing the query and closing the search view brings back all three videos.
        search.setQuery("", false);
        search.setIconified(true);
        awaitTitles(list, all);

        search.setIconified(false);
        // A search intent delivered to the running screen filters the list in the same way as a
        // query typed into it.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "maven"));
        awaitTitles(list, List.of("Maven Builds"));
        // Back while the search view is open restores the full list rather than leaving the
        // screen.
        videos.onBackPressed();
        awaitTitles(list, all);

        // Position 2 is Maven Builds, so the player intent carries video 103's path and id.
        list.performItemClick(null, 2, 0);
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(LivePlay.class.getName(), play.getComponent().getClassName());
        assertEquals("http://media.example/103.mp4", play.getStringExtra("path"));
        assertEquals(103, play.getIntExtra("video_id", 0));
    }

    /** Submits a search and closes it before either load is in: each result shows its own rows. */
    private static void searchClosedWhileLoading(ListView list, SearchView search) throws Exception {
        List<String> all = List.of("Java Basics", "Java Streams", "Maven Builds");
        awaitTitles(list, all);
        search.setIconified(false);
        // The search is submitted and closed at once, so two loads are queued before either result
        // is in.
        search.setQuery("maven", true);
        search.setQuery("", false);
        search.setIconified(true);
        CountDownLatch bothLoaded = new CountDownLatch(1);
        // AsyncTask's serial executor runs its tasks one at a time in order, so this latch opens
        // only after the tasks queued before it have finished.
        AsyncTask.SERIAL_EXECUTOR.execute(bothLoaded::countDown);
        assertTrue(bothLoaded.await(10, TimeUnit.SECONDS));
        // Main-looper tasks run one at a time and stop as soon as the adapter is first set, with a
        // limit of 100 tasks.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The first result shown is the search's rows alone, with no rows mixed in from the
        // closing load.
        assertEquals(List.of("Maven Builds"), titles(list));
        // The closing load's full list then replaces the search result.
        awaitTitles(list, all);
    }

    @Test
    public void aSearchClosedWhileLoadingShowsEachResultWhole() throws Exception {
        VideoListActivity videos = launch(VideoListActivity.class, list(11));
        searchClosedWhileLoading(videos.findViewById(R.id.TransactionList), videos.searchView);
        SyllabusListActivity samples = launch(SyllabusListActivity.class, list(11));
        // The sample list screen goes through the same overlapping search and close.
        searchClosedWhileLoading(samples.findViewById(R.id.TransactionList), samples.searchView);
    }

    @Test
    public void aSubCategoryWithNoVideosIsUpdatingSoon() {
        // No seeded video has cat_id 12, so the screen shows the info text instead of rows.
        VideoListActivity videos = launch(VideoListActivity.class, list(12));
        TextView info = videos.findViewById(R.id.Info);
        awaitVisible(info);
        assertEquals("Updating Soon !", info.getText().toString());
    }

    @Test
    public void sampleVideosPlayOnlyWithoutCredits() {
        SyllabusListActivity samples = launch(SyllabusListActivity.class, list(11));
        ListView list = samples.findViewById(R.id.TransactionList);
        awaitTitles(list, List.of("Java Basics", "Java Streams", "Maven Builds"));

        // Position 1 is Java Streams with 5 credits, so the sample screen refuses it with a toast
        // and starts nothing.
        list.performItemClick(null, 1, 0);
        assertEquals("PAY SUBSCRIPTION FEE !", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(samples).getNextStartedActivity());

        // Position 0 is Java Basics with 0 credits, so it plays as video 101.
        list.performItemClick(null, 0, 0);
        Intent play = shadowOf(samples).getNextStartedActivity();
        assertEquals(LivePlay.class.getName(), play.getComponent().getClassName());
        assertEquals(101, play.getIntExtra("video_id", 0));
    }

    @Test
    public void playingPostsTheView() throws Exception {
        LivePlay player = launch(LivePlay.class, new Intent().putExtra("path", "http://media.example/102.mp4").putExtra("video_id", 102));
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.sbs_video_view));
        assertEquals("http://media.example/102.mp4", video.getVideoURIString());

        // The prepared callback is invoked directly, with no media player, as if the video had
        // loaded.
        video.getOnPreparedListener().onPrepared(null);
        awaitToast("Thanks for watching");
        // Index 1 is video 102, whose viewcount goes from 0 to 1 after one posted view.
        assertEquals(1, backend.data().getJSONArray("videos").getJSONObject(1).getInt("viewcount"));
        assertSentOverTls("postviews.php");
    }
}
