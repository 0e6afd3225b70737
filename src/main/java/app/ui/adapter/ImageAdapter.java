package app.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import banners.SponsorBanner;
import app.res.ResourceIdsPrimary;

import listeners.BannerHandler;

import imaging.BitmapScaler;
import text.StringUtils;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private Context context;

    private List<SponsorBanner> items;

    private BannerHandler listener;


    public ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        if (!items.isEmpty()) {
            // Maps the endless position back onto the real list. For example, with 3 images,
            // position 7 binds index 7 % 3 = 1. An empty list skips binding.
            holder.bind(items.get(position % items.size()));
        }
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout's root view must be an ImageView for this cast. attachToRoot is false because
        // RecyclerView attaches the view itself.
        ImageView cardView = (ImageView) LayoutInflater.from(context).inflate(ResourceIdsPrimary.galleryImage,
                parent,
                false);
        return new ImageViewHolder(cardView);
    }

    public void setListener(BannerHandler listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Once items are set, the count is Integer.MAX_VALUE so the gallery scrolls endlessly, and
        // onBindViewHolder wraps positions. A null or empty list shows nothing.
        return items == null || items.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    /**
     * set a new  list of images. This list will overwrite the previous list
     * @param items list of images
     */
    public void setItems(List<SponsorBanner> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * images get bound to views here
     */
    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ImageView imageView;

        private SponsorBanner item;

        public ImageViewHolder(ImageView itemView) {
            super(itemView);
            imageView = itemView;
            imageView.setOnClickListener(this);
        }

        /**
         * binds a single image to the views
         * @param item the item to bind
         */
        public void bind(SponsorBanner item) {
            this.item = item;
            Bitmap bb = BitmapScaler.loadBitmap(context, item.getImage(), false);
            imageView.setImageBitmap(bb);
        }


        @Override
        public void onClick(View view) {
            String link = this.item.getLink();
            // An empty link, or "none" in any letter case, makes the image ignore clicks.
            if (StringUtils.isEmpty(link) || "none".equalsIgnoreCase(link)) {
                return;
            }

            listener.onImageClick(this.item);
        }
    }

}
