/*
 * Lists followers, each with a name, user name and profile picture, and adds a spinner row
 * wherever the list holds null. getItemViewType maps a non-null entry to 0 and null to 1.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only follower rows.
 * A tap on a follower row reports the current adapter position with id 0 to the listener.
 */
package adapter.AllOther;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.smscollectionm.Marathi.R;

import java.util.List;

import model.allOther.DataFollowers;

import util.Utils;

public class AdapterFollowers extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Shared with the caller, who can append a null entry to show the loader and must notify the
     * adapter after each change.
     */
    private final List<DataFollowers.UserFollowers> followers;
    private String customKey = "";
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(final int pos, final int clickedId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AdapterFollowers(Activity activity, List<DataFollowers.UserFollowers> followers, String customKey) {
        // Keeps the activity's base context, which Glide uses below.
        this.context = activity.getBaseContext();
        this.followers = followers;
        this.customKey = customKey;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only types 0 and 1 come from getItemViewType, so the trailing null is never reached for
        // this list.
        switch (viewType) {
            // for data content...
            case 0: {

                return new FollowerViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.row_followers_pager_latest, parent, false));

            }

            // null data to represent a loading pb....
            case 1: {

                return new LoaderViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.row_comment_pagination_loader_display, parent, false));
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Loader rows fail this check and bind nothing.
        if (holder instanceof FollowerViewHolder) {
            final FollowerViewHolder viewHolder = (FollowerViewHolder) holder;
            final DataFollowers.UserFollowers model = followers.get(position);

            viewHolder.nameView.setText(model.getFollower_name());
            viewHolder.uniqueNameView.setText(model.getFollower_user_name());

            // A new random default is drawn on every bind, so the same row can show a different
            // default avatar after it scrolls back into view.
            int defaultAvatar = Utils.getRandomUserProfile();
            // load the profile image, with a random default picture
            Glide.with(context)
                    .load(model.getFollower_profile_img().trim())
                    .placeholder(defaultAvatar)
                    .error(defaultAvatar)
                    .fallback(defaultAvatar)
                    .into(viewHolder.profileImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null){
                        // Reads the position at click time rather than using the captured bind
                        // position, so the index stays correct after items before it are inserted
                        // or removed.
                        listener.onItemClick(viewHolder.getAdapterPosition(), 0);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return followers.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry means "show the loading row". An entry such as [a, b, null] gives types 0,
        // 0, 1.
        if (followers.get(position) != null) {
            return 0;
        } else {
            return 1;
        }
    }


    final class FollowerViewHolder extends RecyclerView.ViewHolder {

        final ImageView profileImage;
        final TextView nameView;
        final TextView uniqueNameView;

        FollowerViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.imgUser);
            nameView = itemView.findViewById(R.id.txtUserName);
            uniqueNameView = itemView.findViewById(R.id.txtUniqueName);
        }
    }


    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
