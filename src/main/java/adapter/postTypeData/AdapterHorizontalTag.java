/*
 * Binds a host-owned list of categories to a row of tag views, each showing "#" plus the category
 * name in the dark primary color, and forwards taps to one listener. The list is held by
 * reference, so the host edits it and calls the notify methods itself. Null entries become hidden
 * rows with no click handler, and each click reports viewType 0.
 */
package adapter.postTypeData;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import example.smscollectionm.Marathi.R;

import java.util.ArrayList;

import model.localModelData.DataLocalCategory;

/**
 * Category tags of the category screen, one "#name" chip each. The host keeps a null placeholder
 * at index 0; it is bound as a hidden row and never reports a click.
 */
public class AdapterHorizontalTag extends RecyclerView.Adapter<AdapterHorizontalTag.TagViewHolder> {

    private final Context context;
    private final ArrayList<DataLocalCategory> categories;
    /**
     * Optional and replaceable at any time: the click lambda reads this field when the tap
     * happens, and taps are dropped while it is null.
     */
    private OnItemClickListener listener;

    public AdapterHorizontalTag(Context context, ArrayList<DataLocalCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tab_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TagViewHolder holder, int position) {
        DataLocalCategory category = categories.get(position);
        if (category == null) {
            /*placeholder row: nothing to show or click*/
            holder.itemView.setVisibility(View.GONE);
            // Holders are recycled, so a holder that last showed a real category would otherwise
            // keep its old click handler on the hidden row.
            holder.itemView.setOnClickListener(null);
            return;
        }
        // Reset because a recycled holder may last have been a hidden placeholder.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.tagNameView.setText("#" + category.getCat_name());
        holder.tagNameView.setTextColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                // Read at tap time so inserts or removals after binding don't report a stale
                // index; it is NO_POSITION (-1) while a layout is pending.
                listener.onItemClick(view, holder.getAdapterPosition(), 0);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, int viewType);
    }

    static final class TagViewHolder extends RecyclerView.ViewHolder {
        final TextView tagNameView;

        TagViewHolder(View itemView) {
            super(itemView);
            tagNameView = itemView.findViewById(R.id.txtTabName);
        }
    }
}
