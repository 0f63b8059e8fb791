package com.dortavo.rr;

/**
 * Receives notifications when audio focus is gained or lost.
 */
public interface MusicFocusable {
	public void onGainedAudioFocus();

	/**
	 * canDuck reports whether playback may continue at lowered volume.
	 */
	public void onLostAudioFocus(boolean canDuck);
}
