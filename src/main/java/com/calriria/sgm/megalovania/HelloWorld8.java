/*
 * Adapter for the paged app grid: a list of App items that may end with one placeholder App
 * standing for a loading row. addLoading appends the placeholder and raises isLoaderVisible, and
 * removeLoading drops the last entry and lowers the flag. Callers must therefore remove the
 * loading row before addItems appends a new page. getItemViewType picks the progress layout only
 * for the last position while the flag is set; every other position gets the normal
 * name-and-picture row.
 */
package com.calriria.sgm.megalovania;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

public class HelloWorld8 extends RecyclerView.Adapter<HelloWorld1> {

    private List<App> listapps;
    Context context;
    private static final int VIEW_TYPE_LOADING = 0;
    private static final int VIEW_TYPE_NORMAL = 1;
    private boolean isLoaderVisible = false;
    /**
     * Base address shared with HelloWorld6; row images load from it plus the pic value and
     * "/p.png".
     */
    static String baseDrop = "https://dl.dropboxusercontent.com/s/";

    public HelloWorld8(Context context, List<App> listapps) {
        this.listapps = listapps;
        this.context = context;
    }

    @Override
    public HelloWorld1 onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new ViewHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.activity_hello_world_10, parent, false));
            case VIEW_TYPE_LOADING:
                return new ProgressHolder(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.activity_hello_world_11, parent, false));
            default:
                // Not reached, because getItemViewType returns only the two types above.
                return null;
        }
    }

    @Override
    public void onBindViewHolder(HelloWorld1 holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemViewType(int position) {
        return isLoaderVisible ? position == listapps.size() - 1 ?
                VIEW_TYPE_LOADING :
                VIEW_TYPE_NORMAL :
                VIEW_TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholder while it is present, so the loading row is counted as
        // an item.
        return listapps == null ? 0 : listapps.size();
    }

    public void addItems(List<App> listapps) {
        this.listapps.addAll(listapps);
        // Rebinds every row rather than only the appended range.
        notifyDataSetChanged();
    }

    public void addLoading() {
        isLoaderVisible = true;
        listapps.add(new App());
        notifyItemInserted(listapps.size() - 1);
    }

    /**
     * Treats the last entry as the loading row, so it should only follow an addLoading. On an
     * empty list, getItem throws.
     */
    public void removeLoading() {
        isLoaderVisible = false;
        int position = listapps.size() - 1;
        App item = getItem(position);
        if (item != null) {
            listapps.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        listapps.clear();
        notifyDataSetChanged();
    }

    App getItem(int position) {
        return listapps.get(position);
    }

    public class ViewHolder extends HelloWorld1 {

        ImageView item_more_imageview;
        TextView item_more_textview;

        ViewHolder(View itemView) {
            super(itemView);
            item_more_imageview = itemView.findViewById(R.id.item_more_imageview);
            item_more_textview = itemView.findViewById(R.id.item_more_textview);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            App item = listapps.get(position);
            // Replaces underscores in the stored name with spaces for display.
            item_more_textview.setText(item.getName().replace("_", " "));
            Glide.with(context).load(baseDrop + item.getPic() + "/p.png").into(item_more_imageview);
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
