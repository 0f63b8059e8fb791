/*
 * Turns system broadcasts into commands for MusicService. When audio is becoming noisy, it shows a
 * short toast and sends a pause action. For a media-button press, it maps the key to a toggle,
 * play, pause, stop or rewind action. Each command reaches the service as a startService intent
 * whose action string names it.
 */
package com.dortavo.rr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Toast;

public class MusicIntentReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
		if (intent.getAction().equals(
				android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
			Toast.makeText(ctx, "Русское Радио", Toast.LENGTH_SHORT).show();
			// ask the service to pause playback
			ctx.startService(new Intent(ctx, MusicService.class).setAction("com.dortavo.rr.action.PAUSE"));
		} else if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {
			KeyEvent event = (KeyEvent) intent.getExtras().get(
					Intent.EXTRA_KEY_EVENT);

			// Acting only on key-down means one press (a down then an up event) sends a single
			// command, not two.
			if (event.getAction() != KeyEvent.ACTION_DOWN)
				return;

			// Any other key code, such as next track, falls through and does nothing.
			switch (event.getKeyCode()) {
			// The headset hook button shares the play/pause toggle.
			case KeyEvent.KEYCODE_HEADSETHOOK:
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
				ctx.startService(new Intent(ctx, MusicService.class).setAction("com.dortavo.rr.action.TOGGLE_PLAYBACK"));
				break;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				ctx.startService(new Intent(ctx, MusicService.class).setAction("com.dortavo.rr.action.PLAY"));
				break;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
				ctx.startService(new Intent(ctx, MusicService.class).setAction("com.dortavo.rr.action.PAUSE"));
				break;
			case KeyEvent.KEYCODE_MEDIA_STOP:
				ctx.startService(new Intent(ctx, MusicService.class).setAction("com.dortavo.rr.action.STOP"));
				break;
			case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				ctx.startService(new Intent(ctx, MusicService.class).setAction("com.dortavo.rr.action.REWIND"));
				break;
			}
		}

	}
}
