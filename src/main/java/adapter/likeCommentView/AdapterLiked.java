/*
 * Lists the users who liked a post, with the same row split as the comment list: null entries
 * become a pagination loader row, and every other entry shows a user's avatar, name and unique
 * name. A tap on a user row reaches the OnItemClickListener with the row's current position and
 * case 0.
 */
package adapter.likeCommentView;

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

import model.allOther.DataLiked;

import util.Utils;

public class AdapterLiked extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //List
    private final List<DataLiked.UserListLike> likes;

    //Variable

    private String currentUserId = "";


    //Static Variable
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;

    private final Context context;
    private OnItemClickListener listener;

    /**
     * Uses the activity's base context for Glide image loads.
     */
    public AdapterLiked(Activity activity, List<DataLiked.UserListLike> likes, String currentUserId) {
        this.context = activity.getBaseContext();
        this.likes = likes;
        this.currentUserId = currentUserId;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Returns null for any other viewType, but getItemViewType only ever yields these two.
        switch (viewType) {
            case VIEW_ITEM:
                return new LikeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_liked_list_viewer_feed_details, parent, false));
            case VIEW_PROG:
                return new LoaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_for_data_layout, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LikeViewHolder) {
            DataLiked.UserListLike singleItem = likes.get(position);
            LikeViewHolder myViewHolder = (LikeViewHolder) holder;
            myViewHolder.userNameText.setText(singleItem.getUserName());
            myViewHolder.uniqueNameText.setText(singleItem.getUnique_user_name());
            // The avatar from Utils.getRandomUserProfile is shown while loading, on a load error
            // and as the fallback image. The URL is trimmed first, so getUserProfileImg must not
            // return null.
            int defaultAvatar = Utils.getRandomUserProfile();
            Glide.with(context)
                    .load(singleItem.getUserProfileImg().trim())
                    .placeholder(defaultAvatar)
                    .error(defaultAvatar)
                    .fallback(defaultAvatar)
                    .into(myViewHolder.userImage);


            // Reattached on every bind. getAdapterPosition is read when the row is tapped, so the
            // reported index follows later inserts and removals.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder.getAdapterPosition(), 0);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return likes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Null elements map to the loader layout and all other elements to user rows.
        return likes.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }


    public interface OnItemClickListener {
        /**
         * statusCase is always 0 in this adapter, because only the row itself is clickable.
         */
        void onItemClick(int position, int statusCase);
    }


    final class LikeViewHolder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final TextView userNameText, uniqueNameText;


        LikeViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.imgUser);
            userNameText = itemView.findViewById(R.id.txtUserName);
            uniqueNameText = itemView.findViewById(R.id.txtUniqueName);
        }
    }

    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);

        }
    }

}
