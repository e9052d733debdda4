package adapter.mainApp;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import example.smscollectionm.Marathi.R;

import java.util.ArrayList;

import model.allOther.DataTopTabCategory;

/**
 * The dashboard's tab strip: one name per tab category. The tab whose getTab_cat_is_selected is 1
 * is drawn in colorPrimaryDark with white text, the others in black on no background.
 */
public class AdapterTab extends RecyclerView.Adapter<AdapterTab.TabViewHolder> {

    private final Context context;
    private final ArrayList<DataTopTabCategory> tabs;
    private OnItemClickListener listener;

    public AdapterTab(Context context, ArrayList<DataTopTabCategory> tabs) {
        this.context = context;
        // The caller's list is kept, so its selection changes show after notifyDataSetChanged.
        this.tabs = tabs;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TabViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_tab_text_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final TabViewHolder holder, int position) {
        DataTopTabCategory tab = tabs.get(position);
        holder.tabNameView.setText(tab.getTab_cat_name());
        boolean selected = tab.getTab_cat_is_selected() == 1;
        holder.tabNameView.setBackgroundColor(selected ? ContextCompat.getColor(context, R.color.colorPrimaryDark) : Color.TRANSPARENT);
        holder.tabNameView.setTextColor(ContextCompat.getColor(context, selected ? R.color.white : R.color.black));
        /*the position is read at click time; it is -1 while the row is being removed*/
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view, holder.getAdapterPosition(), tab.getTab_cat_is_selected());
            }
        });
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position, int value);
    }

    static final class TabViewHolder extends RecyclerView.ViewHolder {
        final TextView tabNameView;

        TabViewHolder(View itemView) {
            super(itemView);
            tabNameView = itemView.findViewById(R.id.txtTabName);
        }
    }
}
