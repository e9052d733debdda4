/*
 * Stand-in for the inline video player view: no video is decoded. initplayerE keeps the listener
 * and shows a clickable thumbnail (id R.id.video_thumbnail_image); a click on it reports
 * onReady, then onPlay(0), to that listener.
 */
package playerviews;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.SimpleExoPlayer;

import example.smscollectionm.Marathi.R;

/**
 * Video player view holding only its thumbnail.
 */
public class YouTubePlayerView extends FrameLayout {
    private YouTubeEventListener listener;
    private ImageView thumbnailImage;

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initplayerE(String apiKey, String videoId, String webViewUrl, int playerType, YouTubeEventListener listener,
                            AppCompatActivity activity, Object fragment, Object playerConfig, SimpleExoPlayer player) {
        this.listener = listener;
        if (thumbnailImage == null) {
            thumbnailImage = new ImageView(getContext());
            thumbnailImage.setId(R.id.video_thumbnail_image);
            thumbnailImage.setBackgroundColor(Color.BLACK);
            thumbnailImage.setImageResource(android.R.drawable.ic_media_play);
            thumbnailImage.setScaleType(ImageView.ScaleType.CENTER);
            thumbnailImage.setOnClickListener(v -> {
                this.listener.onReady();
                this.listener.onPlay(0);
            });
            addView(thumbnailImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }
}
