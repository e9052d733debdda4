/*
 * Lists the accounts a user follows, each with a name, user name, profile picture and an unfollow
 * control, and shows a spinner row for every null entry. Each entry is mapped to type 0 if present
 * and 1 if null, and that type picks the layout. Only following rows are bound. The listener
 * receives the live adapter position with 0 for a tap on the row or 1 for a tap on the unfollow
 * text, so one callback serves both actions.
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

import model.allOther.DataFollowing;

import util.Utils;

public class AdapterFollowing extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Shared with the caller, who adds or removes null loader entries and notifies the adapter
     * itself.
     */
    private final List<DataFollowing.UserFollowing> followings;
    private String customKey = "";
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(final int pos, final int type);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public AdapterFollowing(Activity activity, List<DataFollowing.UserFollowing> followings, String customKey) {
        // The activity's base context is held for Glide requests.
        this.context = activity.getBaseContext();
        this.followings = followings;
        this.customKey = customKey;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // View type 0 gets the following row and 1 the loader. No other value is produced, so the
        // trailing null return is never taken for this list.
        switch (viewType) {
            // for data content...
            case 0: {

                return new FollowingViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.row_following_profile_secure, parent, false));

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
        // Loader rows skip binding; their layout is shown as inflated.
        if (holder instanceof FollowingViewHolder) {
            final DataFollowing.UserFollowing model = followings.get(position);

            final FollowingViewHolder viewHolder = (FollowingViewHolder) holder;

            viewHolder.nameView.setText(model.getFollowing_name());
            viewHolder.uniqueNameView.setText(model.getFollowing_user_name());

            // Drawn again on each bind, so a rebound row may get a different default picture.
            int defaultAvatar = Utils.getRandomUserProfile();
            // load the profile image, with a random default picture
            Glide.with(context)
                    .load(model.getFollowing_profile_img().trim())
                    .placeholder(defaultAvatar)
                    .error(defaultAvatar)
                    .fallback(defaultAvatar)
                    .into(viewHolder.profileImage);


            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // Type 0 stands for the whole row. The position is read when tapped, so it
                        // follows later inserts and removals.
                        listener.onItemClick(viewHolder.getAdapterPosition(), 0);
                    }
                }
            });


            // The unfollow text has its own handler. Since it is a child of the row, a tap on it
            // reports type 1, not 0.
            viewHolder.unFollowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onItemClick(viewHolder.getAdapterPosition(), 1 );
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return followings.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Null entries become loader rows. With [x, null], type 0 and then type 1 are returned.
        if (followings.get(position) != null) {
            return 0;
        } else {
            return 1;
        }
    }


    final class FollowingViewHolder extends RecyclerView.ViewHolder {

        final ImageView profileImage;
        final TextView nameView;
        final TextView uniqueNameView;
        final TextView unFollowView;

        FollowingViewHolder(View itemView) {
            super(itemView);

            profileImage = itemView.findViewById(R.id.imgUser);
            nameView = itemView.findViewById(R.id.txtUserName);
            uniqueNameView = itemView.findViewById(R.id.txtUniqueName);
            unFollowView = itemView.findViewById(R.id.txtUnFollow);
        }
    }


    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
