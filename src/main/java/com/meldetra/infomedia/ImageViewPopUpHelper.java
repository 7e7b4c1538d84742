package com.meldetra.infomedia;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

/**
 * Shows the picture of an ImageView enlarged in a dialog; a tap outside it or back closes it.
 */
public class ImageViewPopUpHelper {

    public static void enablePopUpOnClick(Activity activity, ImageView imageView) {
        ImageView enlarged = new ImageView(activity);
        enlarged.setImageDrawable(imageView.getDrawable());
        enlarged.setAdjustViewBounds(true);
        enlarged.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(enlarged, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }
}
