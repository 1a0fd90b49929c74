/*
 * Checks under Robolectric that tapping a row in MainActivity's song list starts MainVid with the
 * title and video id from that same row of the two song arrays.
 */
package com.melvetro.bhojpurigana.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.melvetro.bhojpurigana.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void aTapOnASongOpensThePlayerWithThatSong() {
        MainActivity list = Robolectric.setupActivity(MainActivity.class);
        ListView songs = list.findViewById(R.id.songList);

        // Clicking position 1 runs the listener that MainActivity set, which reads titles[1] and
        // pages[1]; the expected values are the second entries of the song_titles and song_pages
        // resources.
        songs.performItemClick(null, 1, songs.getItemIdAtPosition(1));

        // Robolectric records the start request and does not open MainVid, so the intent can be
        // read here; it would be null if no activity had been asked for.
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(MainVid.class.getName(), player.getComponent().getClassName());
        assertEquals("Bhojpuri Song 2", player.getStringExtra("title"));
        assertEquals("x1song02", player.getStringExtra("page"));
    }
}
