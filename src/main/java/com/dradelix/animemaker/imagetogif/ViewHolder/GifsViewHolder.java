/*
 * Holds the image view for one GIF row, forwards row clicks to a listener that the adapter sets on
 * each bind, and builds a one-entry context menu.
 */
package com.dradelix.animemaker.imagetogif.ViewHolder;

import android.view.ContextMenu;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.animemaker.imagetogif.Interface.GifsListener;
import com.dradelix.animemaker.imagetogif.R;

public class GifsViewHolder extends RecyclerView.ViewHolder implements
        View.OnCreateContextMenuListener {

    private GifsListener listener;

    public void setListener(GifsListener listener) {
        this.listener = listener;
    }

    public ImageView row_image;

    public GifsViewHolder(@NonNull View itemView) {
        super(itemView);

        row_image = itemView.findViewById(R.id.row_image);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener comes from setListener, which the adapter calls on every bind;
                // getAdapterPosition is read at click time, so it gives the row's current place.
                listener.onClick(getAdapterPosition());
            }
        });

        itemView.setOnCreateContextMenuListener(this);

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Group and item id are both 0, so the row's adapter position travels in the order
        // argument, where the menu handler can read it back.
        menu.add(0,0, getAdapterPosition(), "Delete");

    }
}
