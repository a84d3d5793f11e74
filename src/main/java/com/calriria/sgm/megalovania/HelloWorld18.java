/*
 * RecyclerView adapter over a static song list, which HelloWorld17 also reads by index when a
 * song's picture is opened. Rows show a name and a picture and pass clicks on the row, the image
 * or the more icon to the listener along with the row's position. For paging, addLoading appends
 * an empty placeholder item and shows the last position as a progress row, addItems appends a
 * page, and removeLoading drops the placeholder.
 */
package com.calriria.sgm.megalovania;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class HelloWorld18 extends RecyclerView.Adapter<HelloWorld1> {
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    /**
     * True between addLoading and removeLoading; while it is set, the last position uses the
     * progress layout.
     */
    private boolean isLoaderVisible = false;
    /**
     * Static and replaced by each constructor call, so the list of the most recently built adapter
     * is the one HelloWorld17 reads.
     */
    static List<HelloWorld20> listSongs;
    Context context;
    HelloWorld12.OnItemClickListener listener;

    public HelloWorld18(Context context, List<HelloWorld20> listSongs, HelloWorld12.OnItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        HelloWorld18.listSongs = listSongs;
    }

    @Override
    public HelloWorld1 onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 1 come from getItemViewType; any other type returns null.
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_hello_world_17, parent, false), listener);
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_hello_world_11, parent, false));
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
        if (isLoaderVisible) {
            // With 11 items and the loader visible, position 10 is the loading row and positions 0
            // to 9 are normal.
            return position == listSongs.size() - 1 ? VIEW_TYPE_LOADING : VIEW_TYPE_NORMAL;
        } else {
            return VIEW_TYPE_NORMAL;
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return listSongs == null ? 0 : listSongs.size();
    }

    public void addItems(List<HelloWorld20> postItems) {
        listSongs.addAll(postItems);
        notifyDataSetChanged();
    }

    /**
     * The placeholder is a real list entry, so it is counted by getItemCount and by any other
     * reader of listSongs until removeLoading runs.
     */
    public void addLoading() {
        isLoaderVisible = true;
        listSongs.add(new HelloWorld20());
        notifyItemInserted(listSongs.size() - 1);
    }

    /**
     * Expects the last entry to be the placeholder from addLoading. The flag is cleared first, so
     * the row is no longer shown as loading even when no removal happens.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        int position = listSongs.size() - 1;
        HelloWorld20 item = getItem(position);
        if (item != null) {
            listSongs.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        listSongs.clear();
        notifyDataSetChanged();
    }


    HelloWorld20 getItem(int position) {
        return listSongs.get(position);
    }

    public class ViewHolder extends HelloWorld1 {

        LinearLayout ll;
        ImageView item_wallpaper, ic_more;
        TextView title_textview;

        public ViewHolder(View itemView, HelloWorld12.OnItemClickListener listener) {
            super(itemView);
            ll = itemView.findViewById(R.id.ll);
            title_textview = itemView.findViewById(R.id.item_title);
            ic_more = itemView.findViewById(R.id.ic_more);
            item_wallpaper = itemView.findViewById(R.id.item_wallpaper_imageview);
            // getAdapterPosition is read at click time, so the position passed on matches the
            // row's current place in the list.
            ll.setOnClickListener(view -> listener.onClick(view, getAdapterPosition()));
            item_wallpaper.setOnClickListener(view -> listener.imgViewOnClick(view, getAdapterPosition()));
            ic_more.setOnClickListener(view -> listener.ic_moreOnClick(view, getAdapterPosition()));
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            HelloWorld20 song = listSongs.get(position);
            title_textview.setText(song.getName());
            // Same prefix the viewer uses, so the thumbnail and the full picture come from the
            // same address.
            Glide.with(context).load(HelloWorld17.basePicture + song.getPicture()).into(item_wallpaper);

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

}
