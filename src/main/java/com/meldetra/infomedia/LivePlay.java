/*
 * Plays a video full screen from the `path` extra, with standard media controls. Once the player
 * is prepared and the device is connected, it posts the current user id and the `video_id` extra
 * to the views endpoint in the background. The reply's top-level message is then shown as a toast.
 */
package com.meldetra.infomedia;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LivePlay extends BaseActivity implements AppConstant {

    JSONParser jsonParser = new JSONParser();
    private static final String TAG_STATUS = "status";
    private static final String TAG_CODE = "code";
    private static final String TAG_MESSAGE = "message";
    public int code;
    public String message;
    private TextView textView = null;
    private VideoView videoView = null;
    private ProgressBar prog = null;
    private Context ctx = null;
    private MediaController mediaController = null;
    private String path;
    public int duration = 0;
    /**
     * Static so that `UserView` reads the id through the class; each launch overwrites it with the
     * latest `video_id` extra.
     */
    public static int video_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `requestWindowFeature` must be called before `setContentView`, or Android throws when
        // adding the feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.live_play);

        memId = getPreferencesMemId();
        Bundle extras = getIntent().getExtras();
        // The intent must carry a `path` extra; `Uri.parse` below needs a non-null string.
        path = extras.getString("path");
        video_id = extras.getInt("video_id");

        ctx = this;

        prog = (ProgressBar) findViewById(R.id.prog);
        videoView = (VideoView) findViewById(R.id.sbs_video_view);
        textView = (TextView) findViewById(R.id.liveInfo);
        Uri video = Uri.parse(path);

        mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);

        videoView.setMediaController(mediaController);
        videoView.setVideoURI(video);
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Toast.makeText(ctx, "Error in Playing", Toast.LENGTH_LONG).show();
                // Returning false marks the error as unhandled, so `VideoView`'s own error
                // handling still runs after the toast.
                return false;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                prog.setVisibility(View.GONE);
                // Duration is in milliseconds and is stored but not read anywhere in this class.
                duration = videoView.getDuration();
                videoView.start();
                // The view is recorded only if `isConnected` reports a connection when playback
                // starts; it is not retried later.
                if(jsonParser.isConnected(getApplicationContext())) {
                    new UserView().execute();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Any exception from stopping playback is swallowed so that `super.onDestroy()` always
        // runs.
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private class UserView extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            String message = null;
            try {
                List<NameValuePair> param = new ArrayList<NameValuePair>(2);
                // `memId` is read statically from `BaseActivity`, after `onCreate` has loaded it
                // from preferences.
                param.add(new BasicNameValuePair("user_id", Integer.toString(BaseActivity.memId)));
                param.add(new BasicNameValuePair("video_id", Integer.toString(LivePlay.video_id)));
                JSONObject json = jsonParser.makeHttpRequest("https://www.course-host.example/infomedia/json/client/views/postviews.php", "POST", param);
                JSONObject jsonStatus = json.getJSONObject(TAG_STATUS);
                code = jsonStatus.getInt(TAG_CODE);
                LivePlay.this.message = jsonStatus.getString(TAG_MESSAGE);

                // Both branches read the top-level `message`, not the one inside `status`, so the
                // toast shows the same text whatever the code is.
                if (code == 200) {
                    message = json.getString(TAG_MESSAGE);
                } else {
                    message = json.getString(TAG_MESSAGE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Null after a `JSONException`, for example when the reply has no top-level `message`;
            // then no toast appears.
            return message;
        }

        @Override
        protected void onPostExecute(String file) {
            if (file != null) {
                Toast.makeText(ctx, file, Toast.LENGTH_LONG).show();
            }
        }
    }
}
