/*
 * Shows categories as horizontal cards with a name and an icon, and uses a loader row for any null
 * entry in the list. getItemViewType returns 0 for a category and 1 for null, and
 * onCreateViewHolder inflates the layout to match. Binding fills only category rows. Taps on the
 * row or its inner card both call the listener with the view, the live adapter position and the
 * code 6035.
 */
package adapter.AllOther;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import example.smscollectionm.Marathi.R;

import java.util.ArrayList;
import java.util.List;

import model.allOther.DataAllCatArray;

public class AdapterHorizontalForCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter shares the caller's
     * list.
     */
    private List<DataAllCatArray> categories = new ArrayList<>();
    private OnItemClickListener listener;

    public AdapterHorizontalForCategory(Context context, List<DataAllCatArray> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Types 0 and 1 are the only ones getItemViewType produces, so the final null is not
        // reached for this list.
        switch (viewType) {
            // for data content...
            case 0: {

                return new CategoryViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.row_horizontal_category_display, parent, false));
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
        if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // Indexes by getAdapterPosition(), not the position argument. Both normally match
            // during a bind.
            final DataAllCatArray model = categories.get(viewHolder.getAdapterPosition());


            viewHolder.catNameView.setText(model.getCat_name());

            // load the category icon
            Glide.with(context)
                    .load(model.getCat_image())
                    .placeholder(R.drawable.app_logo_short_short)
                    .error(R.drawable.app_logo_short_short)
                    .fallback(R.drawable.app_logo_short_short)
                    .into(viewHolder.catIconView);


            // Both this handler and the card's send the same code 6035. The caller therefore gets
            // one callback either way, whichever of the two views takes the touch.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(view, viewHolder.getAdapterPosition(), 6035);
                    }
                }
            });


            // The card may take the touch before its parent row can, so it needs its own handler
            // to report the tap.
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener !=  null){
                        listener.onItemClick(view, viewHolder.getAdapterPosition(), 6035);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int position) {

        // A null entry marks the loader slot: [cat, cat, null] gives 0, 0, 1.
        if (categories.get(position) != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the index, so they change when items shift.
        return position;
    }

    /**
     * position is the adapter position at click time; type is the fixed code passed from the click
     * handlers.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, int type);
    }

    final class CategoryViewHolder extends RecyclerView.ViewHolder {

        final TextView catNameView;
        final ImageView catIconView;
        final CardView cardView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            catNameView = itemView.findViewById(R.id.txtCatName);
            catIconView = itemView.findViewById(R.id.imgCatIcon);
            cardView = itemView.findViewById(R.id.cardParent);
        }
    }

    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
