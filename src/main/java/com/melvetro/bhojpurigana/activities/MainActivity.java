package com.melvetro.bhojpurigana.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvetro.bhojpurigana.R;

/**
 * The main list of songs. A tap on a song opens MainVid with that song's "title" and "page" (its
 * video id), taken from the two song arrays at the same position.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        final String[] titles = getResources().getStringArray(R.array.song_titles);
        final String[] pages = getResources().getStringArray(R.array.song_pages);

        ListView songList = findViewById(R.id.songList);
        songList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        songList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MainActivity.this, MainVid.class);
                i.putExtra("title", titles[position]);
                i.putExtra("page", pages[position]);
                startActivity(i);
            }
        });
    }
}
