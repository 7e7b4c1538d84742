/*
 * Drives the screens through whole flows against one fixed backend data set: member 7, two
 * categories, two courses under category 1, and one subscription of member 7 to course 11 at
 * 149.0. Each test launches a screen, waits for its background request to fill the views, acts on
 * them, and checks the next started intent or screen. The launching, following and waiting go
 * through methods inherited from ScreenTestBase.
 */
package com.meldetra.infomedia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

/** Home, sub-categories, course details, purchase and subscriptions, through the screens. */
public class CourseTest extends ScreenTestBase {

    @Before
    public void backend() throws Exception {
        // Course 12 has no subscription and course 99 is absent from the data, which the tests
        // below rely on; member 8, used at the end, has no subscription either.
        startBackend("{\"members\": [{\"user_id\": 7, \"username\": \"asha\", \"customer_name\": \"Asha\","
                + " \"email_1\": \"asha@mail.example\", \"mobile_1\": \"9000000007\"}],"
                + " \"categories\": ["
                + "  {\"category_id\": 1, \"category_name\": \"Computer Science\", \"category_description\": \"\","
                + "   \"category_image_path\": \"\", \"category_status\": 1},"
                + "  {\"category_id\": 2, \"category_name\": \"Civil\", \"category_description\": \"\","
                + "   \"category_image_path\": \"\", \"category_status\": 1}],"
                + " \"subcategories\": ["
                + "  {\"sub_category_id\": 11, \"category_id\": 1, \"sub_category_name\": \"Java\","
                + "   \"sub_category_description\": \"\", \"sub_category_image_path\": \"java.png\", \"sub_category_status\": 1},"
                + "  {\"sub_category_id\": 12, \"category_id\": 1, \"sub_category_name\": \"Python\","
                + "   \"sub_category_description\": \"\", \"sub_category_image_path\": \"python.png\", \"sub_category_status\": 1}],"
                + " \"subscriptions\": [{\"user_id\": 7, \"sub_category_id\": 11, \"sub_category_name\": \"Java\","
                + "  \"sub_category_image_path\": \"java.png\", \"amount\": \"149.0\", \"payment_mode\": \"online\", \"sub_status\": 3}]}");
        remember(7, "asha", "known-device");
    }

    private static Intent course(int subCatId, String name) {
        // Every course intent points at category 1, the parent of both courses in the data.
        return new Intent().putExtra("cat_id", 1).putExtra("sub_cat_id", subCatId).putExtra("sub_cat_name", name);
    }

    private static GridView loadedGrid(Activity screen, int count) {
        GridView grid = screen.findViewById(R.id.CategoryList);
        // Waits for an exact count, so it also catches extra or missing rows: 2 categories on the
        // home screen, 2 courses under category 1, 1 subscription.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    @Test
    public void homeListsCategoriesAndLeadsToACourse() {
        MainActivity home = launch(MainActivity.class, new Intent());
        GridView categories = loadedGrid(home, 2);
        // Item 1 is Civil because the list keeps the reply's order, with Computer Science first.
        assertEquals("Civil", ((Category) categories.getAdapter().getItem(1)).getCategory_name());
        // Position 0 is Computer Science, so the sub-category screen receives category id 1.
        categories.performItemClick(null, 0, 0);

        SubCategoryListAllActivity subCategories = next(home, SubCategoryListAllActivity.class);
        assertEquals(1, subCategories.cat_id);
        GridView courses = loadedGrid(subCategories, 2);
        // Position 1 is Python, the second course of category 1.
        courses.performItemClick(null, 1, 0);

        TutorialActivity course = next(subCategories, TutorialActivity.class);
        awaitVisible(course.findViewById(R.id.btnCart));
        assertEquals("Python", text(course, R.id.CategoryName));
    }

    @Test
    public void homeMenuOpensTheMembersScreens() {
        MainActivity home = launch(MainActivity.class, new Intent());
        // items and screens are parallel arrays: item i must open screens[i], matching
        // MainActivity's menu switch.
        int[] items = {R.id.action_subscriptions, R.id.action_notifications, R.id.action_gallery, R.id.action_feedback, R.id.action_profile};
        Class<?>[] screens = {SubscriptionActivity.class, NotificationActivity.class, GalleryActivity.class,
                FeedbackActivity.class, MyBalanceActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadowOf(home).clickMenuItem(items[i]);
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void courseDetailsFollowTheSubscription() {
        TutorialActivity plain = launch(TutorialActivity.class, course(12, "Python"));
        awaitVisible(plain.findViewById(R.id.btnCart));
        // Without a subscription, the course shows a price of 99.0 and the cart and sample-video
        // buttons, with the subscribed-only button hidden.
        assertEquals("\u20B9 99.0", text(plain, R.id.CategoryStatus));
        assertEquals(View.VISIBLE, plain.findViewById(R.id.btnSampleVideo).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.btnWish).getVisibility());

        TutorialActivity subscribed = launch(TutorialActivity.class, course(11, "Java"));
        awaitVisible(subscribed.findViewById(R.id.btnWish));
        // With member 7's subscription to course 11, the price is the subscription's amount of
        // 149.0, and the cart gives way to the button that opens the videos.
        assertEquals("\u20B9 149.0", text(subscribed, R.id.CategoryStatus));
        assertEquals(View.GONE, subscribed.findViewById(R.id.btnCart).getVisibility());
        subscribed.findViewById(R.id.btnWish).performClick();
        assertEquals(11, next(subscribed, VideoListActivity.class).getIntent().getIntExtra("sub_cat_id", 0));

        shadowOf(subscribed).clickMenuItem(R.id.action_demo);
        assertEquals(AppConstant.ADV_LINK, shadowOf(subscribed).getNextStartedActivity().getDataString());
    }

    @Test
    public void anUnknownCourseOpensTheStore() {
        TutorialActivity unknown = launch(TutorialActivity.class, course(99, "Gone"));
        // peek leaves the intent in place, so the get call just after it still returns that
        // intent.
        await(() -> shadowOf(unknown).peekNextStartedActivity() != null);
        Intent store = shadowOf(unknown).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(AppConstant.PAYMENT_STORE_LINK, store.getDataString());
    }

    @Test
    public void buyingACourseIsRefusedUnpaid() {
        TutorialActivity course = launch(TutorialActivity.class, course(12, "Python"));
        awaitVisible(course.findViewById(R.id.btnCart));
        course.findViewById(R.id.btnCart).performClick();

        PayUMoneyActivity payment = next(course, PayUMoneyActivity.class);
        Intent sent = payment.getIntent();
        // The payment details come from member 7's record: customer_name Asha rather than the
        // login name asha, plus email_1 and mobile_1; the amount matches the 99.0 shown for course
        // 12.
        assertEquals("Asha", sent.getStringExtra("name"));
        assertEquals("asha@mail.example", sent.getStringExtra("email"));
        assertEquals("9000000007", sent.getStringExtra("phone"));
        assertEquals(99.0, sent.getDoubleExtra("amount", 0), 0);
        assertSentOverTls("admin/profile/profilelist.php");

        TransactionActivity transaction = next(payment, TransactionActivity.class);
        // Without answerPaid(true) the payment is unpaid, so the transaction reports failure and
        // hides the subscriptions button.
        assertEquals("Transaction is failed", text(transaction, R.id.isOrderFrom));
        assertEquals("Python", text(transaction, R.id.CategoryName));
        assertEquals(View.GONE, transaction.findViewById(R.id.btnSub).getVisibility());
    }

    @Test
    public void aPaidTransactionLeadsToTheSubscriptions() {
        // A static switch on PayUMoneyActivity; the finally block restores false so later tests
        // still get unpaid payments.
        PayUMoneyActivity.answerPaid(true);
        try {
            PayUMoneyActivity payment = launch(PayUMoneyActivity.class, course(12, "Python").putExtra("id", 7));
            TransactionActivity transaction = next(payment, TransactionActivity.class);
            assertEquals("Transaction is successful", text(transaction, R.id.isOrderFrom));
            transaction.findViewById(R.id.btnSub).performClick();
            next(transaction, SubscriptionActivity.class);
        } finally {
            PayUMoneyActivity.answerPaid(false);
        }
    }

    @Test
    public void subscriptionsLeadToTheSubscribedCourse() {
        SubscriptionActivity subscriptions = launch(SubscriptionActivity.class, new Intent());
        // Member 7's single subscription, course 11, opens as a live course showing its 149.0
        // amount.
        loadedGrid(subscriptions, 1).performItemClick(null, 0, 0);
        LiveCourseActivity live = next(subscriptions, LiveCourseActivity.class);
        awaitVisible(live.findViewById(R.id.btnWish));
        assertEquals("\u20B9 149.0", text(live, R.id.CategoryStatus));

        // remember is now called with member 8, who has no subscription in the data, so the screen
        // is expected to show the payment prompt instead of a grid.
        remember(8, "new", "");
        SubscriptionActivity none = launch(SubscriptionActivity.class, new Intent());
        TextView info = none.findViewById(R.id.Info);
        awaitVisible(info);
        assertEquals("Pay Subscription Fee!", info.getText().toString());
        assertSentOverTls("getsubscriptions.php");
    }
}
