/*
 * Fills the main dashboard feed from a list of DashboardList items. A null entry in the list
 * becomes a loading row, and every tenth position after the first becomes a native ad slot.
 * getItemViewType picks the type (1 feed row, 45 ad, 999 loader), onCreateViewHolder inflates the
 * matching layout and onBindViewHolder fills it. Feed rows get Glide images, a random image height
 * that is remembered per position, and three tap targets reported through OnItemClickListener. Ad
 * rows take ads from the NativeAdsManager and keep them in loadedAds, so a slot shows the same ad
 * when it is bound again.
 */
package adapter.mainApp;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdsManager;

import customclass.LinkModel;
import customclass.ResizableImageViewModule;

import example.smscollectionm.Marathi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import model.appDashboard.DataDashboardCategoryMix;

import util.Utils;

public class AdapterMainDashBoard extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;

    /**
     * Used only to draw an image height ratio the first time a position shows a main image.
     */
    private final Random random;

    //Array of Models View
    private List<DataDashboardCategoryMix.DashboardList> dashboardItems = new ArrayList<>();
    private String label = "";


    //SparseArray
    private static final SparseArray<Double> heightRatios = new SparseArray<>();
    private final SparseArray<LinkModel> linkPreviewCache = new SparseArray<>();

    /**
     * Null until setOnItemClickListener is called, and taps are ignored while it is null.
     */
    private OnItemClickListener listener;

    /**
     * Holds ads already given to an ad slot, keyed by slot index rather than adapter position, so
     * a slot that is bound again reuses its ad instead of drawing a new one from adsManager.
     */
    private final SparseArray<NativeAd> loadedAds;
    /**
     * May be null, in which case every ad slot stays hidden.
     */
    private final NativeAdsManager adsManager;


    /**
     * The root of native_ad_unit_full_video_display must itself be a NativeAdLayout, because
     * onCreateViewHolder casts the inflated view to one and registerViewForInteraction receives it
     * as the ad layout.
     */
    static final class AdViewHolder extends RecyclerView.ViewHolder {
        final NativeAdLayout adLayout;
        final MediaView mediaView, iconMedia;
        final TextView titleText, bodyText, sponsoredLabel;
        final Button callToActionButton;
        final LinearLayout adChoicesContainer;
        final CardView adCard;

        AdViewHolder(final NativeAdLayout itemView) {
            super(itemView);
            adLayout = itemView;
            mediaView = itemView.findViewById(R.id.native_ad_media);
            titleText = itemView.findViewById(R.id.native_ad_title);
            bodyText = itemView.findViewById(R.id.native_ad_body);
            sponsoredLabel = itemView.findViewById(R.id.native_ad_sponsored_label);
            callToActionButton = itemView.findViewById(R.id.native_ad_call_to_action);
            iconMedia = itemView.findViewById(R.id.native_ad_icon);
            adChoicesContainer = itemView.findViewById(R.id.ad_choices_container);
            adCard = itemView.findViewById(R.id.adCARD);
        }
    }


    /**
     * The caller's list is kept, not copied, so getItemCount and getItemViewType read its current
     * contents, and changes show after a notify call.
     */
    public AdapterMainDashBoard(Context context, List<DataDashboardCategoryMix.DashboardList> dashboardItems, String label, NativeAdsManager adsManager) {

        this.context = context;
        this.dashboardItems = dashboardItems;
        this.label = label;
        random = new Random();
        this.adsManager = adsManager;
        this.loadedAds = new SparseArray<>();
    }

    /**
     * Method for click listener
     **/
    public interface OnItemClickListener {
        /**
         * statusCase tells which part of a feed row was tapped: 0 for the row, 375 for the
         * category strip, 9981 for the user picture. The adapter always passes an empty fullURL.
         */
        void onItemClick(int position, int statusCase, String fullURL);
    }


    public void setOnItemClickListener(final OnItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, which yields only 1, 45 or 999, so the null default
        // is not reached through it.
        switch (viewType) {
            case 1: {
                return new DashboardViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_video_snap_list_pager_display, parent, false));
            }
            case 45: {
                // If the inflated root is not a NativeAdLayout, this cast throws
                // ClassCastException.
                return new AdViewHolder((NativeAdLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_unit_full_video_display, parent, false));
            }
            case 999: {
                return new LoaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_dashboard_feed_progress_loader_display, parent, false));
            }
            default:
                return null;
        }
    }


    /**
     * Replace the contents of a view (invoked by the layout manager)
     */

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof DashboardViewHolder) {
            final DashboardViewHolder myViewHolder = (DashboardViewHolder) holder;
            final DataDashboardCategoryMix.DashboardList singleItem = dashboardItems.get(position);
            // An empty or blank image URL hides the main image instead of showing a placeholder.
            if (!singleItem.getImage().trim().equalsIgnoreCase("")) {
                // Ratios sit in the static heightRatios keyed by position and shared by every
                // adapter instance. 0.0 means none is stored yet, which works because a stored
                // ratio is always at least 1.
                double heightRatio = heightRatios.get(position, 0.0);
                if (heightRatio == 0.0) {
                    // This gives a ratio in [1.0, 1.5). For example, a nextDouble() of 0.4 yields
                    // 1 + 0.2 = 1.2, and that value is reused each time this position is bound.
                    heightRatio = 1 + (random.nextDouble() / 2);
                    heightRatios.append(position, heightRatio);
                }
                myViewHolder.mainImage.setHeightRatio(heightRatio);
                myViewHolder.mainImage.setVisibility(View.VISIBLE);

                // The same gray drawable is shown while loading, on failure and for a null URL.
                Glide.with(context)
                        .load(singleItem.getImage().trim())
                        .dontAnimate()
                        .placeholder(R.drawable.default_gray_image_behaviour_image_shadow)
                        .error(R.drawable.default_gray_image_behaviour_image_shadow)
                        .fallback(R.drawable.default_gray_image_behaviour_image_shadow)
                        .into(myViewHolder.mainImage);
            } else {
                myViewHolder.mainImage.setVisibility(View.GONE);
            }

            myViewHolder.catNameText.setText(singleItem.getCatName().trim());
            Glide.with(context)
                    .load(singleItem.getCatImage().trim())
                    .placeholder(R.drawable.default_gray_image_behaviour_image_shadow)
                    .error(R.drawable.default_gray_image_behaviour_image_shadow)
                    .fallback(R.drawable.default_gray_image_behaviour_image_shadow)
                    .into(myViewHolder.catIcon);

            int defaultAvatar = Utils.getRandomUserProfile();
            Glide.with(context)
                    .load(singleItem.getUserProfileImg().trim())
                    .placeholder(defaultAvatar)
                    .error(defaultAvatar)
                    .fallback(defaultAvatar)
                    .into(myViewHolder.userImage);

            // The visit count is turned into text and parsed as a long before Utils.format, so a
            // value that is not a whole number throws NumberFormatException during binding.
            myViewHolder.viewCountText.setText(Utils.format(Long.parseLong("" + singleItem.getVisitCount())));


            // All three listeners capture the position from this bind, not getAdapterPosition, so
            // they report where the row was when it was last bound.
            myViewHolder.parentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, 0, "");
                    }
                }
            });

            myViewHolder.catNameLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, 375, "");
                    }
                }
            });

            myViewHolder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position, 9981, "");
                    }
                }
            });

        } else if (holder instanceof AdViewHolder) {

            final AdViewHolder adViewHolder = (AdViewHolder) holder;
            // The card is hidden first so a recycled ad holder shows nothing unless an ad is bound
            // below. With no adsManager or no available ad, the card stays hidden.
            adViewHolder.adCard.setVisibility(View.GONE);
            if (adsManager != null) {
                NativeAd nativeAd;
                // ads sit at positions 10, 20, 30, ... so the first one is cached at key 0
                if (loadedAds.get(position / 10 - 1) != null) {
                    // An ad at position p is cached under key p / 10 - 1, so position 30 maps to
                    // key 2, whatever order the slots are bound in.
                    nativeAd = loadedAds.get(position / 10 - 1);
                } else {
                    // Only a non-null ad that is not invalidated is cached. An invalidated one is
                    // still shown this time, but the next bind of the slot asks adsManager again.
                    nativeAd = adsManager.nextNativeAd();
                    if (nativeAd != null && !nativeAd.isAdInvalidated()) {
                        loadedAds.put(position / 10 - 1, nativeAd);
                    }
                }

                // Removing the old views before adding an AdOptionsView keeps a recycled holder
                // from collecting one per bind.
                adViewHolder.adChoicesContainer.removeAllViews();

                if (nativeAd != null) {
                    adViewHolder.titleText.setText(nativeAd.getAdvertiserName());
                    adViewHolder.bodyText.setText(nativeAd.getAdBodyText());
                    adViewHolder.sponsoredLabel.setText("Sponsored");
                    adViewHolder.callToActionButton.setText(nativeAd.getAdCallToAction());
                    adViewHolder.callToActionButton.setVisibility(
                            nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);

                    adViewHolder.adChoicesContainer.addView(new AdOptionsView(context, nativeAd, adViewHolder.adLayout), 0);

                    // Only the icon, media and call-to-action views are passed as clickable, so
                    // taps on the title and body text go nowhere.
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adViewHolder.iconMedia);
                    clickableViews.add(adViewHolder.mediaView);
                    clickableViews.add(adViewHolder.callToActionButton);
                    nativeAd.registerViewForInteraction(
                            adViewHolder.adLayout, adViewHolder.mediaView, adViewHolder.iconMedia, clickableViews);
                    adViewHolder.adCard.setVisibility(View.VISIBLE);
                }
            }

        }
    }


    @Override
    public int getItemViewType(int position) {
        // The null test comes first, so a null entry at position 10 still shows the loader.
        // Otherwise every multiple of 10 except 0 becomes an ad, and the dashboard item at that
        // index is not shown as a feed row.
        if (dashboardItems.get(position) == null) {
            return 999;
        } else if ((position != 0) && (position % 10 == 0)) {
            return 45;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemCount() {
        // Ad slots take the place of list entries instead of being added to them, so the count is
        // just the list size.
        return dashboardItems.size();
    }


    final class DashboardViewHolder extends RecyclerView.ViewHolder {
        final ImageView userImage;
        final ResizableImageViewModule mainImage;
        final RelativeLayout catNameLayout, parentLayout;
        final ImageView catIcon;
        final TextView catNameText, viewCountText;


        DashboardViewHolder(View itemView) {
            super(itemView);
            userImage = itemView.findViewById(R.id.imgUser);
            mainImage = itemView.findViewById(R.id.imgMainImage);
            catNameLayout = itemView.findViewById(R.id.relativeCatName);
            catIcon = itemView.findViewById(R.id.imgCatIcon);
            catNameText = itemView.findViewById(R.id.txtCatName);
            viewCountText = itemView.findViewById(R.id.txtViewd);
            parentLayout = itemView.findViewById(R.id.realtiveMainParent);
        }
    }

    /**
     * The id is the position, so a row's id changes when items are inserted or removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * It needs no fields, because onBindViewHolder leaves loader rows as inflated.
     */
    static final class LoaderViewHolder extends RecyclerView.ViewHolder {
        LoaderViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Empties linkPreviewCache when it holds entries.
     */
    public void clearUrlPreviewArray() {
        if (linkPreviewCache != null && linkPreviewCache.size() > 0) {
            linkPreviewCache.clear();
        }
    }

}
