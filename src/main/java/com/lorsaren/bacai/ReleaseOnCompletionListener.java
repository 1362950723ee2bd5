/*
 * Releases a MediaPlayer as soon as playback completes, so the player must not be used after this
 * callback.
 */
package com.lorsaren.bacai;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
   final ActivityInterface activity;

   ReleaseOnCompletionListener(ActivityInterface activity) {
      this.activity = activity;
   }

   @Override
   public final void onCompletion(MediaPlayer player) {
      player.release();
   }
}
