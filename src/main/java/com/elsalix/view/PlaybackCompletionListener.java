/*
 * Releases the MediaPlayer once playback completes. The stored page reference is not used in the
 * callback.
 */
package com.elsalix.view;

import android.media.MediaPlayer;

final class PlaybackCompletionListener
  implements android.media.MediaPlayer.OnCompletionListener
  {

	  final GZGroupPage gzGroupPage;

	  PlaybackCompletionListener(GZGroupPage gzgrouppage)
	  {
	      gzGroupPage = gzgrouppage;
	      
	  }

	  public final void onCompletion(MediaPlayer mediaplayer)
	  {
	     
	      mediaplayer.release();
	     
	  }
	  
  
  }
