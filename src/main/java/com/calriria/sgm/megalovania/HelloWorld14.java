/*
 * Feeds the wallpaper grid. Glide loads each string in the list from HelloWorld17.basePicture,
 * while one extra entry at the end can stand for a loading row. Callers grow the list with
 * addItems, addLoading and removeLoading, and must call these in turn so the placeholder stays
 * last. isLoaderVisible tells getItemViewType to draw that last position as a progress row.
 */
package com.calriria.sgm.megalovania;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class HelloWorld14 extends RecyclerView.Adapter<HelloWorld1> {

    /**
     * The constructor keeps the caller's list reference, so a change made through either reference
     * shows in both.
     */
    private List<String> listWallpapers;

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_LOADING = 0;
    private boolean isLoaderVisible = false;

    Context context;

    public HelloWorld14(Context context, List<String> listWallpapers) {
        this.context = context;
        this.listWallpapers = listWallpapers;
    }

    @Override
    public HelloWorld1 onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only returns these two types, so the null default is never reached by
        // this adapter's own types.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_hello_world_14, parent, false));
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_hello_world_11, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(HelloWorld1 holder, int position) {
        holder.onBind(position);
    }
    @Override
    public int getItemViewType(int position) {
        // Example: with 21 entries and the loader flag set, position 20 is the progress row and
        // positions 0 to 19 are pictures.
        return (isLoaderVisible && position == listWallpapers.size() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return listWallpapers == null ? 0 : listWallpapers.size();
    }

    // View holders
    public class ViewHolder extends HelloWorld1 {

        ImageView item_wallpaper_imageview;

        ViewHolder(View itemView) {
            super(itemView);
            item_wallpaper_imageview = itemView.findViewById(R.id.item_wallpaper_imageview);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            // The position indexes the same list that getItemCount measures, so a placeholder
            // entry would be loaded as a picture if the loader flag were off.
            String pic = listWallpapers.get(position);
            Glide.with(context).load(HelloWorld17.basePicture + pic).into(item_wallpaper_imageview);
        }

        @Override
        protected void clear() {

        }
    }

    public class ProgressHolder extends HelloWorld1 {
        ProgressHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void clear() {

        }
    }

    public void addItems(List<String> itemList) {
        listWallpapers.addAll(itemList);
        notifyDataSetChanged();
    }

    /**
     * Appends a placeholder and sets the flag, which turns that new last position into the
     * progress row.
     */
    public void addLoading() {
        isLoaderVisible = true;
        listWallpapers.add(new String());
        notifyItemInserted(listWallpapers.size() - 1);
    }

    /**
     * Clears the flag first and then removes the last entry, taking it to be the placeholder that
     * addLoading appended.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        int position = listWallpapers.size() - 1;
        String item = getItem(position);
        if (item != null) {
            listWallpapers.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Empties the list in place, so any other holder of the same reference sees it empty too.
     */
    public void clear() {
        listWallpapers.clear();
        notifyDataSetChanged();
    }

    String getItem(int position) {
        return listWallpapers.get(position);
    }
}
