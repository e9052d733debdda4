/*
 * Shows trending categories with an icon and a trimmed name, and uses a separate layout for null
 * entries. Non-null entries are type 0 and bound through CategoryViewHolder. Null entries are type
 * 1 and get a MainViewHolder that is inflated but never bound. A tap on a category row calls the
 * listener with the live adapter position, the code 23589 and the tag "dash_trend_sub".
 */
package adapter.AllOther;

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

import java.util.ArrayList;
import java.util.List;

import model.allOther.DataTrendingCategory;

public class AdapterTrendingCategory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Starts empty but is overwritten by the constructor, so it is the caller's list.
     */
    private List<DataTrendingCategory> categories = new ArrayList<>();
    private OnItemClickListener listener;

    public AdapterTrendingCategory(Context context, List<DataTrendingCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Type 1 does not show a spinner here; it inflates a different trending layout for null
        // entries.
        switch (viewType) {
            // for data content...
            case 0: {

                return new CategoryViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.row_dahsboard_trending_item_secure, parent, false));
            }

            // for null items...
            case 1: {

                return new MainViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.row_dahsboard_trending_item_list_profile, parent, false));
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            // The entry is looked up by the holder's adapter position, which matches the bind
            // position during binding.
            final DataTrendingCategory model = categories.get(viewHolder.getAdapterPosition());

            // load the category icon
            Glide.with(context)
                    .load(model.getCat_image().trim())
                    .placeholder(R.drawable.app_logo_short_short)
                    .error(R.drawable.app_logo_short_short)
                    .fallback(R.drawable.app_logo_short_short)
                    .into(viewHolder.catIconView);

            viewHolder.catNameView.setText(model.getCat_name().trim());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The position is read when the row is tapped, so it stays right after
                        // list changes. The code and tag are fixed for every row.
                        listener.onItemClick(viewHolder.getAdapterPosition(), 23589, "dash_trend_sub");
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

        // A null entry becomes type 1 and a MainViewHolder row; every other entry is type 0.
        if (categories.get(position) != null) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are tied to index.
        return position;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, int code, String text);
    }

    final class MainViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only looked up; this adapter never writes to it.
         */
        final RelativeLayout mainLayout;

        MainViewHolder(View itemView) {
            super(itemView);

            mainLayout = itemView.findViewById(R.id.relativeMain);
        }
    }

    final class CategoryViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found but not used when binding.
         */
        final RelativeLayout catNameLayout;
        final TextView catNameView;
        final ImageView catIconView;

        CategoryViewHolder(View itemView) {
            super(itemView);
            catNameLayout = itemView.findViewById(R.id.relativeCatName);
            catIconView = itemView.findViewById(R.id.imgCatIcon);
            catNameView = itemView.findViewById(R.id.txtCatName);
        }
    }
}
