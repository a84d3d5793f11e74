/*
 * Shows wallpaper categories in a RecyclerView, reading every row straight from the static list
 * HelloWorld19.listWallpapersCategories. Each row shows the category name, its count with a "
 * Wallpaper" suffix, and an image that Glide loads from a fixed site prefix plus the item's
 * picture path. The adapter keeps no copy of the list, so changes to it need a notify call to
 * reach the screen.
 */
package com.calriria.sgm.megalovania;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

public class HelloWorld21 extends RecyclerView.Adapter<HelloWorld21.MyViewHolder> {

    /**
     * Used only as the Glide context for image loads.
     */
    Context mContext;

    public HelloWorld21(Context mContext){
        super();
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_hello_world_13,parent, false);
        return new HelloWorld21.MyViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull HelloWorld21.MyViewHolder holder, int position) {

        holder.item_wallpaper_textview.setText(HelloWorld19.listWallpapersCategories.get(position).getName());
        // A count of 12 is shown as "12 Wallpaper".
        holder.item_count_textview.setText(HelloWorld19.listWallpapersCategories.get(position).getCount()+" Wallpaper");

        Glide.with(mContext).load("https://wallpapercave.com/" + HelloWorld19.listWallpapersCategories.get(position).getPicture()).into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        // Read live on each call, so it always reflects the current size of the static list.
        return HelloWorld19.listWallpapersCategories.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgView;
        TextView item_count_textview,item_wallpaper_textview;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.item_wallpaper_imageview);
            item_count_textview = itemView.findViewById(R.id.item_count_textview);
            item_wallpaper_textview = itemView.findViewById(R.id.item_wallpaper_textview);

        }

    }

}
