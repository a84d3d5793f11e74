/*
 * Adapter that lists the shared listMoreApps collection directly. Each row shows the entry's name
 * with underscores turned into spaces and a picture loaded by Glide from baseDrop plus the pic
 * value and "/p.png".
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

import static com.calriria.sgm.megalovania.HelloWorld13.listMoreApps;
import static com.calriria.sgm.megalovania.HelloWorld8.baseDrop;

public class HelloWorld6 extends RecyclerView.Adapter<HelloWorld6.MyViewHolder> {

    public HelloWorld6(Context context) {
        this.context = context;
    }

    Context context;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_hello_world_10, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Reads the shared list at bind time, so any code that changes listMoreApps has to notify
        // this adapter for the rows to match.
        holder.txtView.setText(listMoreApps.get(position).getName().replace("_", " "));
        Glide.with(context).load(baseDrop + listMoreApps.get(position).getPic() + "/p.png").into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size; an empty list shows no rows.
        return listMoreApps.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgView;
        TextView txtView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.item_more_imageview);
            txtView = itemView.findViewById(R.id.item_more_textview);
        }
    }
}
