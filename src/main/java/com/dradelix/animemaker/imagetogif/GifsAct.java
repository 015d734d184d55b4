package com.dradelix.animemaker.imagetogif;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradelix.animemaker.imagetogif.adabters.GifsAdabter;
import com.dradelix.animemaker.imagetogif.common.Common;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the saved GIFs; a tap opens one, a long press offers Delete.
 */
public class GifsAct extends Activity {
    private List<File> files;
    private GifsAdabter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifs);
        files = new ArrayList<>(Arrays.asList(getExternalFilesDir("gifs").listFiles()));
        adapter = new GifsAdabter(this, files);
        RecyclerView list = findViewById(R.id.gifs_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (!Common.DELETE.equals(item.getTitle().toString())) {
            return super.onContextItemSelected(item);
        }
        int pos = item.getOrder();
        files.get(pos).delete();
        files.remove(pos);
        adapter.notifyItemRemoved(pos);
        return true;
    }
}
