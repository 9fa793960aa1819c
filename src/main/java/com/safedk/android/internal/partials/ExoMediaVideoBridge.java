/*
 * Static wrappers that stand in for MediaPlayer.start and setSurface. Each logs the call first,
 * and start also passes the player to CreativeInfoManager. Only the extra work is wrapped in
 * try/catch, so the real player call always runs and its own exceptions reach the caller.
 */
package com.safedk.android.internal.partials;

import android.media.MediaPlayer;
import android.view.Surface;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

public class ExoMediaVideoBridge {  
	
	public static void MediaPlayerStart(MediaPlayer player) throws java.lang.IllegalStateException {
		Logger.d("ExoMediaVideo|SafeDK: Partial-Video> Lcom/safedk/android/internal/partials/ExoMediaVideoBridge;->MediaPlayerStart(Landroid/media/MediaPlayer;)V");
		try {
			Logger.d("VideoBridge","MediaPlayerStart: "+player);
			// Any exception from this call is only logged, so start still proceeds.
			CreativeInfoManager.a("com.devbrackets.android.exomedia", player);
		} catch (Exception e){
			Logger.d("VideoBridge", "exception in MediaPlayerStart: " + e.getMessage());
		}
		// This call lies outside the try, so an IllegalStateException propagates. A null player is
		// logged as "null" and then throws a NullPointerException here.
		player.start();	
	}

	public static void MediaPlayerSetSurface(MediaPlayer player, Surface surface) {
		Logger.d("ExoMediaVideo|SafeDK: Partial-Video> Lcom/safedk/android/internal/partials/ExoMediaVideoBridge;->MediaPlayerSetSurface(Landroid/media/MediaPlayer;Landroid/view/Surface;)V");
		try {
			Logger.d("VideoBridge","MediaPlayerSetSurface: player "+player +", surface "+surface);
		} catch (Exception e){
			Logger.d("VideoBridge", "exception in MediaPlayerSetSurface: " + e.getMessage());
		}
		// Like start, the surface is always applied after logging, and any error it throws is not
		// caught.
		player.setSurface(surface);
	}

}
