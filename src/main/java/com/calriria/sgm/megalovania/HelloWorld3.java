/*
 * Adapts a list of HelloWorld20 songs to rows with a name and a picture, keeping the caller's list
 * object rather than a copy. Each holder forwards taps on the image, the favorite icon and the
 * title to the listener, passing the holder's current adapter position. The favorite icon is
 * hidden and disabled when HelloWorld2.listMode is 1. Removing an item goes through removeItem so
 * that the list and the view stay in step.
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

import java.util.List;

public class HelloWorld3 extends RecyclerView.Adapter<HelloWorld3.MyViewHolder> {

    HelloWorld12.OnItemClickListener listener;
    List<HelloWorld20> listFavorite;
    Context context;

    public HelloWorld3(Context context,List<HelloWorld20>listFavorite,HelloWorld12.OnItemClickListener listener) {
        this.listener = listener;
        this.context = context;
        this.listFavorite = listFavorite;
    }

    /**
     * Removes from the shared list, then reports just that position, so the remaining rows shift
     * without a full rebind; removing position 1 of 3 moves the old row 2 to position 1.
     */
    public void removeItem(int position) {
        listFavorite.remove(position);
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public HelloWorld3.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_hello_world_9,parent, false);
        return new MyViewHolder(view,listener);
    }

    @Override
    public void onBindViewHolder(@NonNull HelloWorld3.MyViewHolder holder, int position) {
        holder.txtView.setText(listFavorite.get(position).getName());
        // The picture address is HelloWorld17.basePicture followed by the item's picture value.
        Glide.with(context).load(HelloWorld17.basePicture +listFavorite.get(position).getPicture()).into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return listFavorite.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgView,ic_favorite;
        TextView txtView;

        public MyViewHolder(@NonNull View itemView, HelloWorld12.OnItemClickListener listener) {
            super(itemView);
            ic_favorite = itemView.findViewById(R.id.ic_favorite);
            imgView = itemView.findViewById(R.id.item_wallpaper_imageview);
            txtView = itemView.findViewById(R.id.item_recycler);

            // Checked once when the holder is created, not on each bind.
            if (HelloWorld2.listMode == 1){
                ic_favorite.setVisibility(View.INVISIBLE);
                ic_favorite.setEnabled(false);

            }

            imgView.setOnClickListener(v -> {
                // getAdapterPosition can return RecyclerView.NO_POSITION while a row is being
                // removed or rebound, and that value is passed on as is.
                listener.imgViewOnClick(v,getAdapterPosition());

            });
 
            ic_favorite.setOnClickListener(v -> {
                listener.ic_moreOnClick(v,getAdapterPosition());

            });
            txtView.setOnClickListener(v -> listener.onClick(v,getAdapterPosition()));


        }

    }


}
