/*
 * Drives the feedback, notification, gallery and profile screens of a signed-in member against a
 * Backend seeded with one member, one notification and one gallery item. Before each test, setup
 * writes that data and remembers member 7 in shared preferences, so screens that read the member
 * id find the seeded row. Each test launches a screen, polls the main looper until its list or
 * text has loaded, and then checks rendered rows, toasts and what the backend stored. Several
 * tests end by checking that their endpoint never went out in plain http.
 */
package com.meldetra.infomedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Feedback, notifications, gallery and profile of a signed-in member, through the screens. */
public class MemberScreensTest extends ScreenTestBase {

    @Before
    public void backend() throws Exception {
        // The member's user_id 7 matches the id remembered below, and the notifications and
        // gallery arrays hold one row each, so their list loads wait for a count of 1.
        startBackend("{\"members\": [{\"user_id\": 7, \"username\": \"asha\", \"customer_name\": \"Asha\","
                + " \"address_1\": \"4\", \"address_2\": \"T Nagar\", \"city\": \"Chennai\", \"district\": \"Chennai\","
                + " \"state\": \"Tamil Nadu\", \"country\": \"India\", \"pincode\": 600017, \"mobile_1\": \"9000000007\","
                + " \"mobile_2\": \"9000000008\", \"email_1\": \"asha@mail.example\", \"email_2\": \"asha@work.example\","
                + " \"customer_status\": 3, \"created_date\": \"2026-01-05\"}],"
                + " \"notifications\": [{\"id\": 1, \"notification_title\": \"Welcome\", \"notification_message\": \"New videos\","
                + "  \"date_create\": \"2026-03-01\", \"comments\": \"\", \"notification_status\": 1}],"
                + " \"gallery\": [{\"id\": 1, \"gallery_title\": \"Workshop\", \"gallery_message\": \"Chennai\","
                + "  \"gallery_image_path\": \"\", \"date_create\": \"2026-03-02\", \"comments\": \"\", \"gallery_status\": 1}]}");
        // The remembered device id is the second line the profile screen shows under the member's
        // name.
        remember(7, "asha", "known-device");
    }

    /** Waits for a failed load to hide the screen's spinner and say so. */
    private static void awaitLoadFailed(Activity screen) {
        // The spinner is looked up once; the lambda then re-reads its visibility on every poll,
        // and the spinner and the toast must both match in the same poll.
        View spinner = screen.findViewById(R.id.loading_bar);
        await(() -> spinner.getVisibility() == View.GONE
                && "Something went wrong, Try again.".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Every list screen in this file uses the FeedbackList id; the wait ends only when an adapter
     * is set and it holds exactly count rows.
     */
    private static ListView loadedList(Activity screen, int count) {
        ListView list = screen.findViewById(R.id.FeedbackList);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /**
     * Each call launches a fresh FeedbackActivity, submits both fields and returns the
     * FeedbackListActivity that the submit starts, launched with the started intent.
     */
    private static FeedbackListActivity sendFeedback(String title, String message) {
        FeedbackActivity feedback = launch(FeedbackActivity.class, new Intent());
        type(feedback, R.id.Feedback_Title, title);
        type(feedback, R.id.Feedback_Message, message);
        feedback.findViewById(R.id.SubmitButton).performClick();
        return next(feedback, FeedbackListActivity.class);
    }

    @Test
    public void feedbackIsStoredAndListed() {
        // The seed has no feedback, so the first ticket is numbered 1 and the list holds one row.
        ListView tickets = loadedList(sendFeedback("Audio", "No sound in lesson 2"), 1);
        View row = tickets.getAdapter().getView(0, null, tickets);
        assertEquals("Support Ticket No : 1", text(row, R.id.TicketNo));
        assertEquals("Audio", text(row, R.id.TicketTitle));
        assertEquals("Awaiting for Admin Approval", text(row, R.id.TicketStatus));
        // A ticket that has not been resolved hides its resolved-comments view.
        assertEquals(View.GONE, row.findViewById(R.id.TicketResolvedComments).getVisibility());

        // The second submission lists two rows with the new one at index 1, so tickets accumulate
        // in the backend across screens.
        ListView both = loadedList(sendFeedback("Video", "Blurry"), 2);
        assertEquals("Support Ticket No : 2", text(both.getAdapter().getView(1, null, both), R.id.TicketNo));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        FeedbackActivity feedback = launch(FeedbackActivity.class, new Intent());
        // Only the message is typed and the title stays empty.
        type(feedback, R.id.Feedback_Message, "No title");
        feedback.findViewById(R.id.SubmitButton).performClick();
        assertEquals("Your Title or Message is Empty\nPlease Try Again!", ShadowToast.getTextOfLatestToast());
        // A refused submit starts no screen and leaves the backend's feedback array empty.
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertEquals(0, backend.data().getJSONArray("feedback").length());
    }

    @Test
    public void notificationsListOrUpdatingSoon() throws Exception {
        ListView list = loadedList(launch(NotificationActivity.class, new Intent()), 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Welcome", text(row, R.id.TicketTitle));
        // A notification row shows its title in TicketTitle and its message in TicketComments.
        assertEquals("New videos", text(row, R.id.TicketComments));

        // The test swaps the backend's data between launches, so each fresh launch loads the new
        // contents.
        backend.data().put("notifications", new JSONArray());
        NotificationActivity none = launch(NotificationActivity.class, new Intent());
        TextView info = none.findViewById(R.id.Info);
        awaitVisible(info);
        assertEquals("Updating Soon !", info.getText().toString());

        // This row has only an id and a title; the screen treats the load as failed, hides the
        // spinner and shows the error toast.
        backend.data().put("notifications", new JSONArray().put(new JSONObject().put("id", 2).put("notification_title", "No body")));
        awaitLoadFailed(launch(NotificationActivity.class, new Intent()));
        assertSentOverTls("getnotificationall.php");
    }

    @Test
    public void galleryImagesShowEnlarged() {
        ListView list = loadedList(launch(GalleryActivity.class, new Intent()), 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Workshop", text(row, R.id.TicketTitle));
        // Clicking the row's image opens a dialog whose content view's first child is an
        // ImageView.
        row.findViewById(R.id.ImagePath).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ImageView);
        assertSentOverTls("getgalleryall.php");
    }

    @Test
    public void profileShowsAndUpdates() throws Exception {
        MyBalanceActivity profile = launch(MyBalanceActivity.class, new Intent());
        View page = profile.getWindow().getDecorView();
        // The profile fills in after a background load, so the test waits on the customer id
        // before reading the other fields.
        await(() -> text(page, R.id.CustomerId).equals("Customer Id : 7"));
        assertEquals("Asha\nknown-device", text(page, R.id.CustomerName));
        assertEquals("T Nagar", text(page, R.id.Address_2));
        assertEquals("Mobile 1 : 9000000007", text(page, R.id.Mobile_1));
        // The seeded member has no balance field, and the screen shows the rupee sign with 0.0.
        assertEquals("\u20B9 0.0", text(page, R.id.Balance));
        // customer_status 3 is shown as Approved.
        assertEquals("Approved", text(page, R.id.CustomerStatus));

        profile.findViewById(R.id.btnUpdate).performClick();
        MyBalanceUpdateActivity update = next(profile, MyBalanceUpdateActivity.class);
        // The update form is prefilled from the backend; the numeric pincode 600017 appears as the
        // text "600017".
        await(() -> text(update, R.id.City).equals("Chennai"));
        assertEquals("600017", text(update, R.id.PinCode));

        // A malformed second email is refused with its own toast before any request is made.
        type(update, R.id.Email_2, "not-an-email");
        update.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Please type valid Email Id!", ShadowToast.getTextOfLatestToast());
        type(update, R.id.Email_2, "asha@work.example");
        // With the email now valid, an empty second mobile gets the empty-fields toast.
        type(update, R.id.Mobile_2, "");
        update.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Try Again ! Some fields are Empty!", ShadowToast.getTextOfLatestToast());
        // Neither refused update starts a screen or changes the stored mobile_2.
        assertNull(shadowOf(update).getNextStartedActivity());
        assertEquals("9000000008", backend.data().getJSONArray("members").getJSONObject(0).getString("mobile_2"));

        type(update, R.id.Mobile_2, "9111111111");
        type(update, R.id.City, "Madurai");
        update.findViewById(R.id.btnUpdate).performClick();
        // A valid update returns to a new profile screen, which shows the success toast.
        MyBalanceActivity updated = next(update, MyBalanceActivity.class);
        awaitToast("Profile updated successfully");
        View updatedPage = updated.getWindow().getDecorView();
        // The new profile screen reloads from the backend, so it shows the changed city once its
        // load is in.
        await(() -> text(updatedPage, R.id.City).equals("Madurai"));
        assertEquals("Mobile 2 : 9111111111", text(updatedPage, R.id.Mobile_2));
        JSONObject stored = backend.data().getJSONArray("members").getJSONObject(0);
        assertEquals("Madurai", stored.getString("city"));
        assertSentOverTls("admin/profile/");
    }

    @Test
    public void aFailedProfileLoadSaysSo() throws Exception {
        // Stopping the backend makes every request fail; clearing the field keeps the After hook
        // from stopping it a second time.
        backend.stop();
        backend = null;
        awaitLoadFailed(launch(MyBalanceActivity.class, new Intent()));
        // Without a reset, the previous screen's identical toast would satisfy the second wait at
        // once.
        ShadowToast.reset();
        awaitLoadFailed(launch(MyBalanceUpdateActivity.class, new Intent()));
    }
}
