/*
 * Shows a post's comments in a RecyclerView, where a null entry in the list stands for a
 * pagination loader row and every other entry becomes a comment row. Comments written by the
 * current user get a different background, and they get a delete icon once their getIsSended flag
 * is true. Taps go to one OnItemClickListener as a position plus a case code: 0 for the row and 1
 * for the delete icon.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.smscollectionm.Marathi.R;

import java.util.List;

import model.allOther.PostCommentedUsersModel;

import util.Utils;

public class AdapterCommentList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //List
    private final List<PostCommentedUsersModel.UserListComment> comments;

    //Variable

    private String currentUserId = "";
    private int viewMode = 0;


    //Static Variable
    private static final int VIEW_ITEM = 0;
    private static final int VIEW_PROG = 1;

    private final Context context;
    private OnItemClickListener listener;

    /**
     * Keeps the activity's base context for Glide image loads.
     */
    public AdapterCommentList(Activity activity, List<PostCommentedUsersModel.UserListComment> comments, String currentUserId, int viewMode) {
        this.context = activity.getBaseContext();
        this.comments = comments;
        this.currentUserId = currentUserId;
        this.viewMode = viewMode;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so a LoaderViewHolder is created only for null
        // entries.
        switch (viewType) {
            case VIEW_ITEM:
                return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_common_feed_details, parent, false));
            case VIEW_PROG:
                return new LoaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_comment_pagination_loader_for_data_layout, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CommentViewHolder) {
            PostCommentedUsersModel.UserListComment singleItem = comments.get(position);
            CommentViewHolder myViewHolder = (CommentViewHolder) holder;
            myViewHolder.userNameText.setText(singleItem.getUserName());
            myViewHolder.messageText.setText(singleItem.getText());
            // Own comments get the large background and everyone else's get the short one; for
            // example, ids "U12" and "u12" count as the same user.
            if (currentUserId.equalsIgnoreCase(singleItem.getUserId())) {
                myViewHolder.mainLayout.setBackgroundResource(R.drawable.drawable_comment_own_large_image_large);
            } else {
                myViewHolder.mainLayout.setBackgroundResource(R.drawable.drawable_comment_other_user_short_img);
            }
            // The same avatar resource serves as placeholder, error and fallback image.
            // getUserProfileImg must not return null, since trim is called on it.
            int defaultAvatar = Utils.getRandomUserProfile();
            Glide.with(context)
                    .load(singleItem.getUserProfileImg().trim())
                    .placeholder(defaultAvatar)
                    .error(defaultAvatar)
                    .fallback(defaultAvatar)
                    .into(myViewHolder.userImage);

            // Delete is offered only on the current user's comments whose getIsSended is true. The
            // else branch matters because a recycled holder keeps the previous row's visibility.
            if (currentUserId.equalsIgnoreCase(singleItem.getUserId()) && singleItem.getIsSended()) {
                myViewHolder.deleteImage.setVisibility(View.VISIBLE);
            } else {
                myViewHolder.deleteImage.setVisibility(View.GONE);
            }


            // Listeners are reattached on every bind and read getAdapterPosition at click time, so
            // a tap reports the row's current index even after rows are inserted above it.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder.getAdapterPosition(), 0);
                    }
                }
            });

            myViewHolder.deleteImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(holder.getAdapterPosition(), 1);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element selects the loader layout; this is the only way a loader row appears.
        return comments.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }


    public interface OnItemClickListener {
        /**
         * statusCase is 0 for a tap on the row and 1 for a tap on the delete icon.
         */
        void onItemClick(int position, int statusCase);
    }


    final class CommentViewHolder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final TextView userNameText, messageText;
        final ImageView deleteImage;
        final RelativeLayout mainLayout;


        CommentViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.imgUser);
            deleteImage = itemView.findViewById(R.id.imgDelete);
            userNameText = itemView.findViewById(R.id.txtUserName);
            messageText = itemView.findViewById(R.id.txtMessage);
            mainLayout = itemView.findViewById(R.id.relativeMain);
        }
    }

    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);


        }
    }

}
