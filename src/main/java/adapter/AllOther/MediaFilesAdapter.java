/*
 * Shows media items as thumbnails with a video or GIF badge and a share icon, and uses a progress
 * row for null entries. Each item's integer type picks both the badge and how Glide decodes its
 * URI into a still bitmap. Non-null items are view type 0 and null ones view type 1. The row and
 * the share icon both report taps to one listener with the live adapter position, and they are
 * told apart by the second argument, 0 or 1.
 */
package adapter.AllOther;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import example.smscollectionm.Marathi.R;

import java.util.ArrayList;

import model.allOther.MediaFilesModel;

/**
 * Adapter for media files, with a loader item view for null entries
 */
public class MediaFilesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Overwritten by the constructor, so it holds the caller's list, including any null
     * placeholder it appends.
     */
    private ArrayList<MediaFilesModel> items = new ArrayList<>();

    private final Context context;

    private OnItemClickListener listener;


    /**
     * Constructor receives a list of data items
     *
     * @param items    List of data items
     * @param activity context used for image loading
     */
    public MediaFilesAdapter(Context activity, ArrayList<MediaFilesModel> items) {
        this.context = activity;
        this.items = items;
    }

    public interface OnItemClickListener {
        void onItemClick(final int position, final int type, final String url);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // getItemViewType only yields 0 or 1, so the null return below is not reached for this
        // list.
        switch (viewType) {
            // for data content...
            case 0: {

                return new MediaViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.row_media_item_viewer_feed_details, parent, false));
            }
            // null data to represent a loading pb....
            case 1: {

                return new LoaderViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.row_progbar_data_layout, parent, false));
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
        if (holder instanceof MediaViewHolder) {

            final MediaViewHolder viewHolder = (MediaViewHolder) holder;
            // The adapter position is used to index the list; it equals the bind position while
            // binding.
            final MediaFilesModel data = items.get(viewHolder.getAdapterPosition());

            // Type 3 is a video: it shows the play badge, hides the GIF label and loads one still
            // frame.
            if (data.getType() == 3) {
                //video
                viewHolder.videoImage.setVisibility(View.VISIBLE);
                viewHolder.gifLabel.setVisibility(View.GONE);

                // The second RequestOptions is merged with the first. frame() takes microseconds,
                // so 6000000L asks for the frame at 6 s into the video.
                Glide.with(context)
                        .asBitmap()
                        .load(data.getUri())
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .dontTransform()
                                .fitCenter())
                        .apply(new RequestOptions()
                                .frame(6000000L)).into(viewHolder.fileImage);

            } else if (data.getType() == 4) {
                //image
                viewHolder.videoImage.setVisibility(View.GONE);
                viewHolder.gifLabel.setVisibility(View.GONE);

                Glide.with(context)
                        .asBitmap()
                        .load(data.getUri())
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .dontTransform()
                                .fitCenter())
                        .into(viewHolder.fileImage);

            } else if (data.getType() == 5) {
                //gif

                viewHolder.videoImage.setVisibility(View.GONE);
                viewHolder.gifLabel.setVisibility(View.VISIBLE);

                Glide.with(context)
                        .asBitmap()
                        .load(data.getUri())
                        .apply(new RequestOptions()
                                .dontAnimate()
                                .dontTransform()
                                .fitCenter())
                        .apply(new RequestOptions()
                                .frame(3000000L)).into(viewHolder.fileImage);

            } else {
                //other
                viewHolder.videoImage.setVisibility(View.GONE);
                viewHolder.gifLabel.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    if (listener != null){
                        // 0 marks a tap on the whole row. The url argument is always an empty
                        // string from this adapter.
                        listener.onItemClick(viewHolder.getAdapterPosition(), 0, "");
                    }
                }
            });

            // The share icon sends type 1 so the caller can tell a share from a plain open.
            viewHolder.shareImage.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    if (listener != null){
                        listener.onItemClick(viewHolder.getAdapterPosition(), 1, "");
                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Null entries get the progress row: [a, b, null] gives 0, 0, 1.
        if (items.get(position) != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // The index serves as the id and changes whenever items shift.
        return position;
    }

    final class MediaViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the decoded thumbnail; videoImage and gifLabel are the badges toggled per media
         * type.
         */
        final ImageView fileImage;
        final ImageView videoImage;
        final ImageView shareImage;
        final TextView gifLabel;

        MediaViewHolder(View itemView) {
            super(itemView);

            fileImage = itemView.findViewById(R.id.imgFile);
            videoImage = itemView.findViewById(R.id.imgVideo);
            shareImage = itemView.findViewById(R.id.imgShare);
            gifLabel = itemView.findViewById(R.id.txtGif);
        }
    }


    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
