/*
 * Holds the app's shared constants: key strings, fixed texts and numbers, and the server endpoint
 * addresses. Each endpoint is built by joining Domain, Project and a script path, so changing
 * Domain or Project moves all of the endpoints built from them at once. The two browser links at
 * the end skip Project. Classes such as FeedbackActivity and FeedbackListActivity implement this
 * interface so they can use these names without a prefix.
 */
package com.meldetra.infomedia;

/**
 * Every field in an interface is implicitly public, static and final. These are compile-time
 * constants, so editing one means recompiling every class that uses it.
 */
public interface AppConstant {
    /**
     * Domain has no trailing slash and Project starts and ends with one, so joining them with a
     * bare script name yields a well-formed path.
     */
    String Domain = "https://www.tutorialvideos.example";
    String Project = "/infomedia/json/";
    /**
     * These strings are lookup keys, not values, so renaming one makes anything stored under the
     * old key unreachable.
     */
    String SBS_PREFERENCES = "SBS_PREFERENCES";
    String MEM_ID = "memId";
    String IMAGE_PATH = "ImagePath";
    String USER_NAME = "user_name";
    String USER_PASSWORD = "password";
    String EMAIL_ID = "emailAddress";
    String ANDROID_ID = "advertisingId";
    /**
     * Shared empty string for fields that start blank.
     */
    String STR_EMPTY = "";
    /**
     * Multi-line text built from joined literals. The leading newline and the blank lines between
     * sections are part of the text.
     */
    String SHARE_MESSAGE = "\n" +
            "Download Info Media App from Google Play Store\n\n" +
            "Welcome to Info Media!\nLearn Software Tutorial in Tamil.\n" +
            "\nGet access to wide range of software tutorial in various department\n" +
            "\nCivil Engineering\nComputer Science Engineering\nMechanical Engineering\nElectrical Engineering\nMultimedia\nGeneral\n";
    int SPLASH_TIME_OUT = 5000;
    /**
     * Each URL_POST or URL_GET constant is Domain, then Project, then the script path, for example
     * Domain + Project + "login.php" for the login endpoint.
     */
    String LOGIN_URL_POST = Domain + Project + "login.php";
    String PROFILE_URL_POST = Domain + Project + "admin/profile/profilelist.php";
    String PROFILE_UPDATE_URL_POST = Domain + Project + "admin/profile/updateprofile.php";
    String REGISTRATION_URL_POST = Domain + Project + "register.php";
    String DEVICE_LOGIN_URL_POST = Domain + Project + "dlogin.php";

    String ADD_SUBSCRIPTION_CATEGORY_URL_POST = Domain + Project + "admin/subscription/addsubscription.php";

    /**
     * Both category list names resolve to the same script. The suffix does not decide the HTTP
     * method; the caller passes that separately.
     */
    String CATEGORY_LIST_URL_GET = Domain + Project + "admin/category/categorylist.php";
    String CATEGORY_LIST_URL_POST = Domain + Project + "admin/category/categorylist.php";
    String CATEGORY_LIST_ALL_URL_POST = Domain + Project + "admin/category/categorylistall.php";

    String SUB_CATEGORY_LIST_URL_POST = Domain + Project + "admin/subcategory/subcategorylist.php";
    String GET_SUB_CATEGORY_LIST_URL_POST = Domain + Project + "admin/subcategory/getsubcategorylist.php";

    String CATEGORY_VIDEOS_LIST_URL_GET = Domain + Project + "client/category/getcategory.php";
    String CATEGORY_VIDEO_SEARCH_LIST_URL_GET = Domain + Project + "admin/category/videosearch.php";
    /* Product */
    String PRODUCT_LIST_URL_POST = Domain + Project + "admin/product/productlist.php";
    String PRODUCT_LIST_ALL_URL_POST = Domain + Project + "admin/product/productlistall.php";
    /**
     * A double holding the whole number 99.
     */
    double PRODUCT_PRICE = 99;
    String SUBSCRIPTION_CATEGORY_URL_GET = Domain + Project + "client/subscriptions/getcategorysubscriptions.php";

    String CART_LIST_URL_POST = Domain + Project + "admin/cart/cartlist.php";
    String CART_ADD_URL_POST = Domain + Project + "admin/cart/addcart.php";
    String CART_REMOVE_URL_POST = Domain + Project + "admin/cart/updatecart.php";
    String CHECKOUT_CART_LIST_URL_POST = Domain + Project + "admin/cart/checkoutcartlist.php";
    String WISH_LIST_URL_POST = Domain + Project + "admin/likes/likelist.php";
    String WISH_ADD_URL_POST = Domain + Project + "admin/likes/addlikes.php";
    String WISH_REMOVE_URL_POST = Domain + Project + "admin/likes/updatelikes.php";

    String CHECKOUT_URL_POST = Domain + Project + "admin/order/addorder.php";

    String ORDER_LIST_URL_POST = Domain + Project + "admin/order/orderlist.php";
    String ORDER_UPDATE_URL_POST = Domain + Project + "admin/order/updateorder.php";
    String SUBSCRIPTION_LIST_URL_GET = Domain + Project + "client/subscriptions/getsubscriptions.php";
    String VIDEOS_LIVE_LIST_URL_GET = Domain + Project + "admin/video/videolivelist.php";
    String VIDEOS_RECORDED_LIST_URL_GET = Domain + Project + "admin/video/videorecordedlist.php";
    String VIDEOS_FEATURED_LIST_URL_GET = Domain + Project + "admin/video/videofeaturedlist.php";
    String VIDEOS_LIST_URL_GET = Domain + Project + "admin/video/videolist.php";

    /*
     * Client Section
     * */

    String FEEDBACK_LIST_URL_GET = Domain + Project + "client/feedback/getfeedback.php";
    /**
     * Despite the GET suffix, FeedbackActivity sends a POST to this endpoint, and
     * FeedbackListActivity does the same with FEEDBACK_LIST_URL_GET.
     */
    String FEEDBACK_ADD_URL_GET = Domain + Project + "client/feedback/addfeedback.php";
    String GALLERY_LIST_URL_GET = Domain + Project + "client/gallery/getgallery.php";
    String GALLERY_LIST_ALL_URL_GET = Domain + Project + "client/gallery/getgalleryall.php";
    String NOTIFICATION_LIST_URL_GET = Domain + Project + "client/notifications/getnotification.php";
    String NOTIFICATION_LIST_ALL_URL_GET = Domain + Project + "client/notifications/getnotificationall.php";
    String REVIEWS_LIST_URL_GET = Domain + Project + "client/reviews/getreviews.php";
    String REVIEWS_LIST_URL_POST = Domain + Project + "client/reviews/postreviews.php";
    String LIKES_LIST_URL_GET = Domain + Project + "client/likes/getlikes.php";
    String LIKES_LIST_URL_POST = Domain + Project + "client/likes/postlikes.php";
    String VIEWS_LIST_URL_GET = Domain + Project + "client/views/getviews.php";
    String VIEWS_LIST_URL_POST = Domain + Project + "client/views/postviews.php";
    String RATINGS_LIST_URL_GET = Domain + Project + "client/ratings/getratings.php";
    String RATINGS_LIST_URL_POST = Domain + Project + "client/ratings/postratings.php";

    /* Web pages opened in the browser */
    String ADV_LINK = Domain + "/demo/";
    /**
     * This and ADV_LINK are Domain plus a path with no Project segment, so they point outside the
     * JSON scripts folder.
     */
    String PAYMENT_STORE_LINK = Domain + "/store/";


}
