/*
 * Adapter for a horizontal strip of other apps. Each row inflates a circular image, and Glide
 * loads into it a picture whose path is HelloWorld8.baseDrop, then the app's pic value, then
 * "/p.png". The static HelloWorld13.listMoreApps is read both for the row count and at bind time,
 * so it must be filled before the strip lays out.
 */
package com.calriria.sgm.megalovania;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

public class HelloWorld11 extends RecyclerView.Adapter<HelloWorld11.MyViewHolder> {

    Context context;

    public static class MyViewHolder extends RecyclerView.ViewHolder  {

        CircleImageView imgView;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgView = itemView.findViewById(R.id.image);
        }
    }

    public HelloWorld11(Context context) {
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_hello_world_12, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Glide.with(context).load(HelloWorld8.baseDrop + HelloWorld13.listMoreApps.get(position).getPic() + "/p.png").into(holder.imgView);
    }

    @Override
    public int getItemCount() {
        return HelloWorld13.listMoreApps.size();
    }

}
