/*
 * Shows a list of post types as rows, each with a name and a Glide-loaded icon, and reports row
 * taps to an optional listener. The adapter never changes which type is selected. It only reads
 * each model's flag during binding, so the caller must update the flags in the list and notify the
 * adapter for the highlight to move.
 */
package adapter.postTypeData;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.smscollectionm.Marathi.R;

import java.util.ArrayList;

import model.allOther.DataPostType;

/**
 * Post-type tabs of the category screen. The selected type (getIsSelected 1) shows its
 * iconSelected and a colorPrimaryDark name, the others their icon and a black name.
 */
public class AdapterHorizontalPostType extends RecyclerView.Adapter<AdapterHorizontalPostType.PostTypeViewHolder> {

    private final Context context;
    private final ArrayList<DataPostType> postTypes;
    private OnItemClickListener listener;

    public AdapterHorizontalPostType(Context context, ArrayList<DataPostType> postTypes) {
        this.context = context;
        // The caller's list is kept by reference, so changes made to it show after a
        // notifyDataSetChanged.
        this.postTypes = postTypes;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public PostTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PostTypeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_post_type_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PostTypeViewHolder holder, int position) {
        DataPostType postType = postTypes.get(position);
        // Only a value of exactly 1 counts as selected; any other value, such as 0 or 2, draws the
        // row as unselected.
        boolean selected = postType.getIsSelected() == 1;
        holder.postTypeNameView.setText(postType.getPostTypeName());
        holder.postTypeNameView.setTextColor(ContextCompat.getColor(context, selected ? R.color.colorPrimaryDark : R.color.black));
        // The selection flag picks between the two icon URLs, and the app logo shows while the
        // icon loads and if the load fails.
        Glide.with(context)
                .load(selected ? postType.getIconSelected() : postType.getIcon())
                .placeholder(R.drawable.app_logo_short_short)
                .error(R.drawable.app_logo_short_short)
                .into(holder.postTypeIconView);
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // The position is read at click time, so it is -1 while the row is being removed.
                // The third argument is always 0.
                listener.onItemClick(view, holder.getAdapterPosition(), 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return postTypes.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int viewType);
    }

    static final class PostTypeViewHolder extends RecyclerView.ViewHolder {
        final ImageView postTypeIconView;
        final TextView postTypeNameView;

        PostTypeViewHolder(View itemView) {
            super(itemView);
            postTypeIconView = itemView.findViewById(R.id.imgPostType);
            postTypeNameView = itemView.findViewById(R.id.txtPostTypeName);
        }
    }
}
