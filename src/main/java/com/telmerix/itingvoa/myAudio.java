package com.telmerix.itingvoa;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

/**
 * The lesson player: a MediaPlayer whose speed is set in permille (1000 is normal speed).
 */
public class myAudio extends MediaPlayer {

	public int mRate = 1000;

	public void SetPlaybackRate(int permille) {
		mRate = permille;
		try {
			// mRate is stored before the speed is set, so it keeps the asked rate even when
			// setting the speed throws; 1500 permille plays at 1.5x.
			setPlaybackParams(new PlaybackParams().setSpeed(permille / 1000.0f));
		} catch (Throwable e) {
		}
	}
}
