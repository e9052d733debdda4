/*
 * Shows categories as icon-and-name rows in a RecyclerView, and renders a null element in the list
 * as a progress row instead. The type codes 0 and 1 are literals shared by getItemViewType and
 * onCreateViewHolder, so the two must change together. Row taps reach the OnItemClickListener with
 * the tapped view, the position and case 0.
 */
package adapter.mainApp;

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

import java.util.ArrayList;

import model.allOther.DataCategories;

public class AdapterCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //ArrayList
    private ArrayList<DataCategories.DisplayCatList> categories = new ArrayList<>();

    private final Context context;
    private OnItemClickListener listener;

    public AdapterCategory(Context context, ArrayList<DataCategories.DisplayCatList> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cat_module_item_list_profile, parent, false));
            case 1:
                return new LoaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_progbar_data_layout, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder myViewHolder = (CategoryViewHolder) holder;
            final DataCategories.DisplayCatList singleItem = categories.get(myViewHolder.getAdapterPosition());

            // The category name is trimmed before display and the image URL before loading, so
            // neither getter may return null.
            myViewHolder.nameText.setText(singleItem.getCatName().trim());

            // The app logo covers loading, failed loads and null image models.
            Glide.with(context)
                    .load(singleItem.getImage().trim())
                    .placeholder(R.drawable.app_logo_short_short)
                    .error(R.drawable.app_logo_short_short)
                    .fallback(R.drawable.app_logo_short_short)
                    .into(myViewHolder.iconImage);

            // The position is read at tap time rather than captured at bind time, so it stays
            // correct after items move.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, myViewHolder.getAdapterPosition(), 0);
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
        // 0 selects a category row; 1 selects the progress row for a null entry.
        return categories.get(position) != null ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so an item's id changes when it moves.
        return position;
    }


    public interface OnItemClickListener {
        /**
         * statusCase is always 0 here, and view is the row that was tapped.
         */
        void onItemClick(View view, int position, int statusCase);
    }


    final class CategoryViewHolder extends RecyclerView.ViewHolder {
        final ImageView iconImage;
        final TextView nameText;
        final View bottomLine;


        CategoryViewHolder(View itemView) {
            super(itemView);
            iconImage = itemView.findViewById(R.id.imgCatIcon);
            nameText = itemView.findViewById(R.id.txtCatName);
            bottomLine = itemView.findViewById(R.id.viewBottomLine);
        }
    }

    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);

        }
    }

}
