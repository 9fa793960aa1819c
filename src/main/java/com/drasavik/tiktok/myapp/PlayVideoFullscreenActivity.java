/*
 * Plays one saved video full screen, with no title bar, on a SurfaceView. onCreate builds a
 * MediaPlayer, gives it the value of getVideoShareUrl and prepares it asynchronously, and the
 * prepared listener starts playback. The SurfaceHolder callbacks attach the player to the surface
 * when the surface appears and detach it when it goes. All of these callbacks share the
 * mediaPlayer field, which onDestroy releases.
 */
package com.drasavik.tiktok.myapp;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.drasavik.tiktok.database.table.MyDataTypeVideo;
import com.ihit.pinterest.video.downloader.R;
import com.safedk.android.internal.partials.ExoMediaVideoBridge;

/**
 * Plays the saved video given under the vid_data extra full screen, starting once it is prepared.
 */
public class PlayVideoFullscreenActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_play_video);

        // A missing extra gives null here, and the call on it then throws inside the try below, so
        // it ends in the same toast and finish.
        MyDataTypeVideo video = getIntent().getParcelableExtra(getString(R.string.vid_data));
        SurfaceView surfaceView = findViewById(R.id.video_surface);
        surfaceView.getHolder().addCallback(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer player) {
                ExoMediaVideoBridge.MediaPlayerStart(player);
            }
        });
        try {
            mediaPlayer.setDataSource(video.getVideoShareUrl());
            // prepareAsync returns at once, and playback waits for the prepared listener set
            // above.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Toast.makeText(this, "Can't play this video", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The surface may be created before or after preparation ends, and the player accepts it
        // in either order.
        ExoMediaVideoBridge.MediaPlayerSetSurface(mediaPlayer, holder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mediaPlayer.setSurface(null);
    }

    @Override
    protected void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }
}
