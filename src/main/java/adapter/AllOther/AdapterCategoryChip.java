/*
 * Shows post categories as chips whose label is the category name with a leading "#", coloured by
 * each item's selected flag. The constructor keeps the caller's list itself, so changes made to it
 * appear once the caller notifies the adapter. Binding styles one chip's background shape and
 * attaches a click handler that passes the tapped view and position to the registered listener
 * with code 1. Each position is also its own view type and its own item id.
 */
package adapter.AllOther;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import example.smscollectionm.Marathi.R;

import java.util.ArrayList;

import model.allOther.DataPostCategories;

public class AdapterCategoryChip extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared with the caller. getIsSelected() on each entry drives the fill colour, text colour
     * and border.
     */
    private ArrayList<DataPostCategories.CatList> items;

    private Context context;

    /**
     * Stays null until setOnItemClickListener is called; until then taps are ignored.
     */
    private OnItemClickListener listener;

    public AdapterCategoryChip(Context context, ArrayList<DataPostCategories.CatList> items) {
        this.items = items;
        this.context = context;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, int click);

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ChipViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.row_chip_keyhash_my_latest, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder1, int position) {

        // Reads by the bind position; the adapter position is only re-read when a click happens.
        DataPostCategories.CatList category = items.get(position);

        final ChipViewHolder holder = (ChipViewHolder) holder1;

        holder.chipNameView.setText("#" + category.getCatName());
        // The row background must be a LayerDrawable holding a GradientDrawable under
        // shape_keyhash_id, or these casts throw. mutate() gives each chip its own copy, so one
        // chip's colours don't show on the others.
        final LayerDrawable layer = (LayerDrawable) holder.mainLayout.getBackground().mutate();
        final GradientDrawable shape = (GradientDrawable) layer.findDrawableByLayerId(R.id.shape_keyhash_id);

        // The fill only tests for 0: 0 gives ghost white, and any other value gives the dark
        // primary colour.
        if (category.getIsSelected() == 0){
            shape.setColor(ContextCompat.getColor(context, R.color.ghostWhite));
        } else {
            shape.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }

        // Text and border only test for 1: 1 gives white text and a 5 px white stroke, and any
        // other value gives sub-text coloured text and a 3 px stroke. So fill and border are
        // chosen separately, and all of them are reset on each bind so a recycled chip keeps no
        // old colours.
        if (category.getIsSelected() == 1){
            //Set Text Color White...
            holder.chipNameView.setTextColor(ContextCompat.getColor(context, R.color.white));
            //Set Chip outline/border color
            shape.setStroke(5, ContextCompat.getColor(context, R.color.white));
        } else {
            //Set Text Color to the sub text color...
            holder.chipNameView.setTextColor(ContextCompat.getColor(context, R.color.subTextColor));
            //Set Chip outline/border color
            shape.setStroke(3, ContextCompat.getColor(context, R.color.subTextColor));

        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getAdapterPosition() is read at tap time, so the index stays current after
                    // earlier items move; it can be NO_POSITION while the holder is being removed.
                    // The third argument is always 1 here.
                    listener.onItemClick(view, holder.getAdapterPosition(), 1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow index, not category.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type. Chips are therefore never
        // recycled across positions, and every row inflates its own layout.
        return position;
    }

    /**
     * Looks up the label and the RelativeLayout whose layered background gets recoloured.
     */
    final class ChipViewHolder extends RecyclerView.ViewHolder {

        TextView chipNameView;
        RelativeLayout mainLayout;

        ChipViewHolder(View itemView) {
            super(itemView);
            chipNameView = itemView.findViewById(R.id.chipName);
            mainLayout = itemView.findViewById(R.id.mainrel);
        }
    }
}
