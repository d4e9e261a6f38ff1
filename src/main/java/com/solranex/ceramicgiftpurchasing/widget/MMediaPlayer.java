/*
 * getInstace lazily creates one static player, with no locking, so all calls must come from one
 * thread. PlayListAudio first stops whatever is playing and refreshes the list. If the tap was on
 * the playing position it ends there. Otherwise it sets the URL, marks that row's icon selected
 * and prepares asynchronously, and playback starts when preparation finishes. On completion the
 * player stops itself and refreshes the list again.
 */
package com.solranex.ceramicgiftpurchasing.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import timber.log.Timber;

import java.io.IOException;

/**
 * One shared MediaPlayer for the voice feedback in a list: a tap plays that row's audio from its
 * URL (its icon shown selected while it plays), a second tap on the playing row stops it.
 */
public class MMediaPlayer extends MediaPlayer {

    private static MMediaPlayer instance;

    /**
     * -1 means nothing is playing. Real positions are list indexes, 0 or more.
     */
    private int playingPosition = -1;
    private ImageView playingIcon;

    public static MMediaPlayer getInstace() {
        if (instance == null) {
            instance = new MMediaPlayer();
        }
        return instance;
    }

    public static void PlayListAudio(ImageView icon, int position, final MMediaPlayer player, String url,
                                     Context context, final BaseAdapter adapter) {
        // Must be read before stopPlaying, which resets it to -1.
        boolean sameRow = player.playingPosition == position;
        player.stopPlaying();
        adapter.notifyDataSetChanged();
        if (sameRow) {
            return;
        }
        try {
            player.setDataSource(context, Uri.parse(url));
        } catch (IOException e) {
            Timber.d("PlayListAudio " + url + ": " + e);
            // If the source is rejected, the player stays reset and no row is marked as playing.
            return;
        }
        player.playingPosition = position;
        player.playingIcon = icon;
        icon.setSelected(true);
        player.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                player.stopPlaying();
                adapter.notifyDataSetChanged();
            }
        });
        // Returns at once. onPrepared starts the sound later, so the icon shows selected before
        // audio begins.
        player.prepareAsync();
    }

    private void stopPlaying() {
        if (playingIcon != null) {
            playingIcon.setSelected(false);
        }
        playingIcon = null;
        playingPosition = -1;
        // reset returns the player to its idle state, which lets the next setDataSource succeed.
        reset();
    }
}
