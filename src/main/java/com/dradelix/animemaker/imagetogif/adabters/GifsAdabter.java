/*
 * Shows each file from the given list as a RecyclerView row and opens GifsViewAct on the file that
 * was tapped. Rows are inflated from row_file and wrapped in GifsViewHolder. Each bind decodes the
 * file into the row's image and installs a click listener that builds an intent carrying the
 * file's Uri.
 */
package com.dradelix.animemaker.imagetogif.adabters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.animemaker.imagetogif.GifsViewAct;
import com.dradelix.animemaker.imagetogif.Interface.GifsListener;
import com.dradelix.animemaker.imagetogif.R;
import com.dradelix.animemaker.imagetogif.ViewHolder.GifsViewHolder;

import java.io.File;
import java.util.List;

public class GifsAdabter extends RecyclerView.Adapter<GifsViewHolder> {
    private Context mContext;
    private List<File> fileList;

    public GifsAdabter(Context mContext, List<File> fileList) {
        this.mContext = mContext;
        this.fileList = fileList;
    }

    @NonNull
    @Override
    public GifsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.row_file,parent,false);

        return new GifsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull GifsViewHolder holder, int position) {
        // The file is decoded at full size on the UI thread on every bind; if it can't be decoded,
        // BitmapFactory returns null and the row shows no image.
        Bitmap myBitmap = BitmapFactory.decodeFile(fileList.get(position).getPath());
        holder.row_image.setImageBitmap(myBitmap);

        holder.setListener(new GifsListener() {
            @Override
            public void onClick(int pos) {
                Intent intent = new Intent(mContext, GifsViewAct.class);
                // pos is the adapter position at click time, so it must still index fileList; the
                // file Uri is passed to GifsViewAct as the intent data.
                intent.setData(Uri.fromFile(fileList.get(pos)));
                mContext.startActivity(intent);

            }
        });

    }

    @Override
    public int getItemCount() {
        return fileList.size();
    }
}
