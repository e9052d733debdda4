/*
 * Shows a list of category rows, each with its trimmed name and an icon loaded through Glide, and
 * a null entry in the list becomes a progress row. getItemViewType returns 0 for a category and 1
 * for null, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills only
 * category rows. Taps go to OnItemClickListener with the row's current adapter position and a
 * status of 0.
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

public class AdapterTabCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //ArrayList
    private ArrayList<DataCategories.DisplayCommonList> categories = new ArrayList<>();

    private final Context context;
    private OnItemClickListener listener;

    /**
     * The caller's list itself is kept, so entries added or set to null there show after a notify
     * call.
     */
    public AdapterTabCategory(Context context, ArrayList<DataCategories.DisplayCommonList> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType returns only 0 or 1, and any other type gets null.
        switch (viewType) {
            case 0:
                return new CategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_cat_module_item_secure, parent, false));
            case 1:
                return new LoaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_progbar_data_layout, parent, false));
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder myViewHolder = (CategoryViewHolder) holder;
            // The item is looked up by the holder's adapter position rather than the position
            // argument.
            final DataCategories.DisplayCommonList singleItem = categories.get(myViewHolder.getAdapterPosition());

            myViewHolder.nameText.setText(singleItem.getCatName().trim());

            // The app logo is shown while loading, on failure and for a null URL.
            Glide.with(context)
                    .load(singleItem.getImage().trim())
                    .placeholder(R.drawable.app_logo_short_short)
                    .error(R.drawable.app_logo_short_short)
                    .fallback(R.drawable.app_logo_short_short)
                    .into(myViewHolder.iconImage);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, so it follows moved rows. It is -1
                        // (RecyclerView.NO_POSITION) while the row is being removed, and the
                        // listener is still called then. The status passed is always 0.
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
        // A null entry marks the progress row in place of a category.
        return categories.get(position) != null ? 0 : 1;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes whenever rows before it are added
        // or removed.
        return position;
    }


    public interface OnItemClickListener {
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

    /**
     * Nothing is bound to it, so the progress layout shows as inflated.
     */
    final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);

        }
    }

}
