/*
 * Renders a feed of video posts, one row per post, and plays a post inline when its overlay is
 * tapped. A null element in items becomes a progress row of type 999, and binding the
 * second-to-last item asks the hosting ActivityFullItemVideoShareImage to fetch more. All rows
 * share one SimpleExoPlayer, which is created in the constructor and released when the
 * RecyclerView detaches. Each tap either starts playback at once or, every adScrollCount-th time,
 * shows a full-screen ad first. The tapped holder and URL are kept in currentHolder and videoUrl,
 * so AdEventListener can start playback once the ad reports back.
 */
package adapter.mainApp;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import example.smscollectionm.Marathi.R;
import example.smscollectionm.Marathi.allother.ZoneVidAppShareImage;
import example.smscollectionm.Marathi.appMain.ActivityFullItemVideoShareImage;

import java.util.ArrayList;
import java.util.List;

import listener.AdCustomListener;

import model.appDashboard.DataDashboardCategoryMix;

import org.sufficientlysecure.htmltextview.HtmlTextView;

import playerviews.YouTubeEventListener;
import playerviews.YouTubePlayerView;

import util.DetectHtml;
import util.MyBounceInterpolator;
import util.Utils;

public class AdapterFullItemVideoPlayer extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdCustomListener {
    /**
     * Must be the hosting activity: the constructor casts it to ActivityFullItemVideoShareImage,
     * and playback casts it to AppCompatActivity.
     */
    final Context context;
    /**
     * Holds the caller's list by reference, and like toggles write back into these model objects.
     */
    List<DataDashboardCategoryMix.DashboardList> items = new ArrayList<>();
    OnItemClickListener itemClickListener;
    /**
     * Set on each overlay tap and read by AdEventListener, so after an ad it is the most recently
     * tapped row that plays.
     */
    VideoViewHolder currentHolder;
    String videoUrl;
    final SimpleExoPlayer player;
    /**
     * adScrollCount is the length of one ad cycle, and adClickCount counts taps starting from 1.
     * With the default of 5, taps at counts 1 to 4 play directly and the fifth requests an ad.
     */
    int adScrollCount = 5, adClickCount = 1;
    /**
     * Points to this adapter, so showFullAd reports back through AdEventListener.
     */
    AdCustomListener adListener;
    private SharedPreferences prefs;
    private String tag = "";
    private final ActivityFullItemVideoShareImage activity;

    public AdapterFullItemVideoPlayer(final Context context, final List<DataDashboardCategoryMix.DashboardList> posts, String tag) {
        // Throws ClassCastException unless the context is an ActivityFullItemVideoShareImage.
        this.activity = (ActivityFullItemVideoShareImage) context;
        this.context = context;
        this.items = posts;
        this.tag = tag;
        adListener = this;
        // One player serves the whole list; each row's YouTubePlayerView receives it when playback
        // starts.
        this.player = ExoPlayerFactory.newSimpleInstance(this.context, new DefaultTrackSelector());
        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        prefs = context.getSharedPreferences("k", Context.MODE_PRIVATE);
        // The cycle length comes from private preferences and must be positive, because a stored 0
        // makes the modulo in the overlay tap throw ArithmeticException.
        adScrollCount = prefs.getInt("ad_scroll_count", 5);
    }

    public void clearUrlPreviewArray() {
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The shared player goes with the list that shows it.
        player.release();
    }

    /**
     * May be null; every click path and AdEventListener check it before calling.
     */
    public void setOnItemClickListener(final OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    @Override
    public long getItemId(final int position) {
        // Ids are indexes, so an id belongs to a slot rather than to a post.
        return position;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Codes 1 and 999 must stay in step with getItemViewType.
        switch (viewType) {
            case 1:
                return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_main_dashboard_feed_video_full_player_display, parent, false));

            case 999:
                return new ProgressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard_feed_progress_loader_display, parent, false));

        }
        return null;
    }

    @Override
    public int getItemViewType(final int position) {
        // null entries stand for the loading row
        if (items.get(position) != null) {
            // Every non-null post is a video row; this adapter has no other content type.
            return 1;
        } else {
            return 999;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Read before the type check. For the progress row this is null, and it is dereferenced
        // only inside the VideoViewHolder branch.
        final DataDashboardCategoryMix.DashboardList post = items.get(holder.getAdapterPosition());

        if (holder instanceof VideoViewHolder) {

            // Paging trigger: with 20 items, binding index 18 calls CallApiForFillData. It fires
            // again whenever that index is rebound.
            if (holder.getAdapterPosition() == items.size() - 2) {
                if (activity != null) {
                    activity.CallApiForFillData();
                }
            }

            final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

            // A blank or empty image URL hides the image view instead of showing the placeholder.
            if (!post.getImage().trim().equalsIgnoreCase("")) {
                videoViewHolder.mainImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(post.getImage().trim()).placeholder(R.drawable.default_gray_image_behaviour_image_shadow).error(R.drawable.default_gray_image_behaviour_image_shadow).fallback(R.drawable.default_gray_image_behaviour_image_shadow).into(videoViewHolder.mainImage);
            } else {
                videoViewHolder.mainImage.setVisibility(View.GONE);
            }

            // Titles detected as HTML go through setHtml and plain ones through setText; blank
            // titles hide the view.
            if (!post.getTitle().trim().equalsIgnoreCase("")) {
                videoViewHolder.textView.setVisibility(View.VISIBLE);
                if (DetectHtml.isHtml(post.getTitle().trim())) {
                    videoViewHolder.textView.setHtml(post.getTitle());
                } else {
                    videoViewHolder.textView.setText(post.getTitle());
                }
            } else {
                videoViewHolder.textView.setVisibility(View.GONE);
            }

            // The name is trimmed, so getUserName must not return null.
            videoViewHolder.userNameText.setText(post.getUserName().trim());
            // The avatar resource from Utils.getRandomUserProfile covers loading, failed loads and
            // null URLs.
            int defaultAvatar = Utils.getRandomUserProfile();
            Glide.with(context).load(post.getUserProfileImg().trim()).placeholder(defaultAvatar).error(defaultAvatar).fallback(defaultAvatar).into(videoViewHolder.userImage);

            // Each count is turned into a string and parsed back to a long, so Utils.format
            // gets a long whatever the getter's integral type.
            videoViewHolder.viewCountText.setText(Utils.format(Long.parseLong(post.getVisitCount() + "")));
            videoViewHolder.whatsAppText.setText(Utils.format(Long.parseLong(post.getDownloadCount() + "")));
            videoViewHolder.likeText.setText(Utils.format(Long.parseLong(post.getLikeCount() + "")));
            videoViewHolder.commentText.setText(Utils.format(Long.parseLong(post.getCommentCount() + "")));

            videoViewHolder.likeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Nothing happens without a listener or a network connection, so the model
                    // never changes while offline.
                    if (itemClickListener != null && Utils.isNetworkAvailable(context)) {
                        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.bounce);
                        myAnim.setInterpolator(new MyBounceInterpolator(0.2, 20));
                        videoViewHolder.likeImage.startAnimation(myAnim);
                        // Flips the flag and moves the count by one before notifying. For example,
                        // a liked post with 10 likes becomes unliked with 9, and the text shows 9
                        // at once.
                        if (items.get(holder.getAdapterPosition()).getIsYouLiked() == 1) {
                            items.get(holder.getAdapterPosition()).setIsYouLiked(0);
                            items.get(holder.getAdapterPosition()).setLikeCount((items.get(holder.getAdapterPosition()).getLikeCount() - 1));
                            videoViewHolder.likeText.setText(Utils.format(Long.parseLong(String.valueOf(items.get(holder.getAdapterPosition()).getLikeCount()))));
                        } else {
                            items.get(holder.getAdapterPosition()).setIsYouLiked(1);
                            items.get(holder.getAdapterPosition()).setLikeCount((items.get(holder.getAdapterPosition()).getLikeCount() + 1));
                            videoViewHolder.likeText.setText(Utils.format(Long.parseLong(String.valueOf(items.get(holder.getAdapterPosition()).getLikeCount()))));
                        }
                        // Action 1 is sent after the model update, so the listener sees the
                        // toggled state.
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 1, "");
                    }
                }
            });
            videoViewHolder.likeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Tapping the count itself sends action 11, which is separate from
                        // toggling the like.
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 11, "");
                    }
                }
            });

            videoViewHolder.commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // Each control reports a fixed action code, the position read at tap time
                        // and an empty message.
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 2, "");
                    }
                }
            });
            videoViewHolder.whatsAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 3, "");
                    }
                }
            });
            videoViewHolder.backImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 36258, "");
                    }
                }
            });
            videoViewHolder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 4, "");
                    }
                }
            });
            videoViewHolder.moreImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 9982, "");
                    }
                }
            });

            videoViewHolder.userNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The name and the avatar both send 9981, so the listener cannot tell them
                        // apart.
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 9981, "");
                    }
                }
            });

            videoViewHolder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(holder.getAdapterPosition(), 9981, "");
                    }
                }
            });

            videoViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoViewHolder.playerView.setOnClickListener(this);
                }
            });

            videoViewHolder.topOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored before either branch so that the ad path can resume this row later.
                    currentHolder = videoViewHolder;
                    videoUrl = post.getUrl();
                    // every adScrollCount-th play shows a full-screen ad first; playback resumes in AdEventListener
                    if (adClickCount % adScrollCount == 0) {
                        // adClickCount is not advanced here. It moves on only when AdEventListener
                        // receives status 88, so until then each tap requests the ad again.
                        ZoneVidAppShareImage.getAppInstance().showFullAd(88, adListener);
                    } else {
                        // A worked cycle with adScrollCount 5: counts 1 to 4 reach here and become
                        // 2 to 5. The fifth tap takes the ad branch, and the ad callback raises
                        // the count to 6, so the next ad comes at 10.
                        adClickCount++;
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(videoViewHolder.getAdapterPosition(), 9999, "");
                        }
                        // Swaps the cover for a progress bar until the player's onReady callback
                        // reveals the player.
                        videoViewHolder.topOverlay.setVisibility(View.GONE);
                        videoViewHolder.videoLoadProgress.setVisibility(View.VISIBLE);
                        videoViewHolder.videoImage.setVisibility(View.GONE);
                        // The id handed to the player is derived from the post URL by
                        // Utils.originalURL.
                        String ytVideoId = Utils.originalURL(post.getUrl());

                        // The shared player is passed in, so each row that starts playback reuses
                        // the same instance as every other row.
                        videoViewHolder.playerView.initplayerE("", ytVideoId, "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 2, new YouTubeEventListener() {
                            @Override
                            public void onReady() {
                                // The cover image is hidden only once the player reports ready, so
                                // a slow load keeps the thumbnail visible under the spinner.
                                videoViewHolder.playerView.setVisibility(View.VISIBLE);
                                videoViewHolder.mainImage.setVisibility(View.GONE);
                                videoViewHolder.videoLoadProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onPlay(int currentTime) {
                            }

                            // Pausing restores the cover, the thumbnail and the overlay and hides
                            // the player, which leaves the row ready for another tap.
                            @Override
                            public void onPause(int currentTime) {
                                videoViewHolder.videoImage.setVisibility(View.VISIBLE);
                                videoViewHolder.topOverlay.setVisibility(View.VISIBLE);
                                videoViewHolder.mainImage.setVisibility(View.VISIBLE);
                                videoViewHolder.playerView.setVisibility(View.GONE);
                                videoViewHolder.videoLoadProgress.setVisibility(View.GONE);
                            }

                            @Override
                            public void onStop(int currentTime, int totalDuration) {
                            }

                            @Override
                            public void onBuffering(int currentTime, boolean isBuffering) {
                            }

                            @Override
                            public void onSeekTo(int currentTime, int newPositionTime) {
                            }

                            @Override
                            public void onCued() {
                            }

                            @Override
                            public void onInitializationFailure(String error) {
                            }

                            @Override
                            public void onNativeNotSupported() {
                            }
                        }, (AppCompatActivity) context, null, null, player);

                        // Clicks the player view's thumbnail in code, so the user's single tap on
                        // the overlay also acts on the player.
                        videoViewHolder.playerView.findViewById(R.id.video_thumbnail_image).callOnClick();
                    }
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Progress row for null entries; it binds no data.
     */
    static final class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * An inner class rather than a static one, because its constructor reads the adapter's context
     * to tint the progress bar.
     */
    final class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView videoImage;
        final ProgressBar videoLoadProgress;
        final YouTubePlayerView playerView;
        final ImageView userImage;
        final ImageView moreImage;
        final TextView userNameText;
        final View topOverlay;
        final TextView viewCountText;
        final LinearLayout whatsAppLayout;
        final LinearLayout likeLayout;
        final LinearLayout commentLayout;
        final LinearLayout downloadLayout;
        final TextView whatsAppText;
        final TextView likeText;
        final TextView commentText;
        final ImageView whatsAppImage;
        final ImageView likeImage;
        final ImageView commentImage;
        final ImageView downloadImage;
        final ImageView backImage;
        final HtmlTextView textView;
        final ImageView mainImage;

        VideoViewHolder(View itemView) {
            super(itemView);
            videoLoadProgress = itemView.findViewById(R.id.videoloadProgress);
            playerView = itemView.findViewById(R.id.youtube_player_view);
            // Tints the indeterminate spinner with the light primary colour.
            videoLoadProgress.getIndeterminateDrawable().setColorFilter(context.getResources().getColor(R.color.colorPrimaryLight), PorterDuff.Mode.SRC_IN);
            videoImage = itemView.findViewById(R.id.imgVideo);
            userImage = itemView.findViewById(R.id.imgUser);
            moreImage = itemView.findViewById(R.id.imgMore);
            userNameText = itemView.findViewById(R.id.txtUserFullName);
            topOverlay = itemView.findViewById(R.id.viewVideoTopOverLay);
            viewCountText = itemView.findViewById(R.id.txtViewd);
            whatsAppLayout = itemView.findViewById(R.id.linearWhatsApp);
            likeLayout = itemView.findViewById(R.id.linearLike);
            commentLayout = itemView.findViewById(R.id.linearComment);
            downloadLayout = itemView.findViewById(R.id.linearDownload);
            whatsAppText = itemView.findViewById(R.id.txtWhatsApp);
            likeText = itemView.findViewById(R.id.txtLike);
            commentText = itemView.findViewById(R.id.txtComment);
            whatsAppImage = itemView.findViewById(R.id.imgWhatsApp);
            likeImage = itemView.findViewById(R.id.imgLike);
            commentImage = itemView.findViewById(R.id.imgComment);
            downloadImage = itemView.findViewById(R.id.imgViewDownload);
            backImage = itemView.findViewById(R.id.imgBack);
            textView = itemView.findViewById(R.id.txtText);
            mainImage = itemView.findViewById(R.id.imgMainImage);
        }
    }

    @Override
    public void AdEventListener(int status, int event) {
        // 88 is the request code passed to showFullAd before playback
        if (status == 88) {
            // Advancing the count here, after the ad, moves it past the multiple, so the next ad
            // waits a full cycle.
            adClickCount++;
            if (itemClickListener != null) {
                // Repeats the direct playback steps of the overlay tap for the stored holder and
                // URL, with AdPlayerEventListener taking the place of the inline callbacks.
                itemClickListener.onItemClick(currentHolder.getAdapterPosition(), 9999, "");
            }
            // Uses currentHolder's position at event time. If that holder was rebound to another
            // post in the meantime, the stored videoUrl still belongs to the tapped post.
            currentHolder.topOverlay.setVisibility(View.GONE);
            currentHolder.videoLoadProgress.setVisibility(View.VISIBLE);
            currentHolder.videoImage.setVisibility(View.GONE);
            String ytVideoId = Utils.originalURL(videoUrl);
            currentHolder.playerView.initplayerE("", ytVideoId, "https://cdn.rawgit.com/flipkart-incubator/inline-youtube-view/60bae1a1/youtube-android/youtube_iframe_player.html", 2, new AdPlayerEventListener(this), (AppCompatActivity) context, null, null, player);
            currentHolder.playerView.findViewById(R.id.video_thumbnail_image).callOnClick();
            // Called after playback starts, on the same application instance that showed the ad.
            ZoneVidAppShareImage.getAppInstance().loadFullAd((AppCompatActivity) context);
        }
    }

    public interface OnItemClickListener {
        /**
         * clickAction codes sent here: 1 from likeImage, 11 from likeText, 2 from commentLayout, 3
         * from whatsAppLayout, 4 from downloadLayout, 9981 from the user name or avatar, 9982 from
         * moreImage, 36258 from backImage and 9999 when playback starts. message is always empty.
         */
        void onItemClick(int position, int clickAction, String message);
    }
}
