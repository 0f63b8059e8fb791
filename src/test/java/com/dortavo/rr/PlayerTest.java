/*
 * Robolectric tests that drive MainActivity as a user would, by taps, key events and broadcasts,
 * then check what MusicService and the screen did: player state and source, foreground
 * notification, audio focus, music volume, timer button colours and toasts. JUnit builds a fresh
 * instance for each test, so every test gets its own Start host with the volume at 7 and a
 * launched screen. The tap and broadcast helpers call host.deliver afterwards, so the service
 * intents the app started are run through startCommand and the main looper is idled before any
 * assertion reads the result.
 */
package com.dortavo.rr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The player screen and its service, each through the app as it is joined: a tap or key on
 * MainActivity or a broadcast to the app, the intents it starts handed to MusicService as the start does, the result read back.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest
{
	Start host = new Start();
	/**
	 * Captured once; after host.screen.recreate() this still points at the old instance, so code
	 * after a recreation must read host.screen.get() instead.
	 */
	MainActivity activity = host.screen.get();

	/**
	 * Without deliver the click would only queue a service intent, and the service would never see
	 * its action.
	 */
	void tap(int id)
	{
		activity.findViewById(id).performClick();
		host.deliver();
	}

	int visibility(int id)
	{
		return activity.findViewById(id).getVisibility();
	}

	int color(int id)
	{
		return ((Button) activity.findViewById(id)).getCurrentTextColor();
	}

	/**
	 * host.service stays null until deliver has handed over a first intent. After a stop it keeps
	 * returning the stopped instance until another intent arrives, which is what the stop
	 * assertions inspect.
	 */
	MusicService service()
	{
		return host.service.get();
	}

	/**
	 * Needs a live player: after a stop mPlayer is null and shadowOf would fail.
	 */
	State state()
	{
		return shadowOf(service().mPlayer).getState();
	}

	/** A private field of the screen, such as its sleep timer or Timer_Tick. */
	Object field(String name) throws Exception
	{
		// getDeclaredField reaches private fields, and setAccessible lets get read them.
		java.lang.reflect.Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(activity);
	}

	/**
	 * Pass View.GONE or View.VISIBLE for each button's expected visibility.
	 */
	void assertPlayAndPause(int play, int pause)
	{
		assertEquals(play, visibility(R.id.playbutton));
		assertEquals(pause, visibility(R.id.pausebutton));
	}

	/**
	 * Passing 0 as chosen expects every duration button white, since no resource id is 0.
	 */
	void assertTimerColors(int chosen, int off)
	{
		for(int id : new int[] {R.id.timerbutton, R.id.timerbutton30, R.id.timerbutton45, R.id.timerbutton60, R.id.timerbutton90})
			assertEquals(id == chosen ? Color.GREEN : Color.WHITE, color(id));
		assertEquals(off, color(R.id.timerbuttonOff));
	}

	@Test
	public void opensThePlayerScreenWithPlayAndPauseHidden()
	{
		assertEquals("Радио", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		for(int id : new int[] {R.id.seekBar1, R.id.ejectbutton, R.id.evropabutton, R.id.stopbutton, R.id.brrButton, R.id.timerbutton,
				R.id.timerbutton30, R.id.timerbutton45, R.id.timerbutton60, R.id.timerbutton90, R.id.timerbuttonOff})
			assertEquals(View.VISIBLE, visibility(id));
		assertPlayAndPause(View.GONE, View.GONE);
	}

	@Test
	public void stationStreamsInTheForeground()
	{
		// Start's media info provider gives a zero preparation delay, so prepareAsync completes
		// while deliver idles the looper; onPrepared then starts the player and goes foreground.
		tap(R.id.ejectbutton);
		assertEquals(State.STARTED, state());
		assertEquals("http://icecast.rmg.cdnvideo.ru/rr.mp3", shadowOf(service().mPlayer).getSourceUri().toString());
		Notification notification = shadowOf(service()).getLastForegroundNotification();
		assertEquals("Русское Радио", notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		// The notification's tap target must be the player screen.
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		assertEquals("Русское Радио", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		assertPlayAndPause(View.GONE, View.VISIBLE);
	}

	@Test
	public void anotherStationReplacesThePlayingOne()
	{
		tap(R.id.ejectbutton);
		// playUrl resets the existing player rather than making a second one, so the same mPlayer
		// now holds the new source.
		tap(R.id.evropabutton);
		assertEquals(State.STARTED, state());
		assertEquals("http://rr.babahhcdn.com/RR?/russkoeradio_low.mp3", shadowOf(service().mPlayer).getSourceUri().toString());
		assertEquals("Русское Радио Hi-Fi", shadowOf(service()).getLastForegroundNotification().extras.getCharSequence(Notification.EXTRA_TITLE));
	}

	@Test
	public void pauseAndPlaySwapAndDriveTheStream()
	{
		tap(R.id.ejectbutton);
		tap(R.id.pausebutton);
		assertEquals(State.PAUSED, state());
		assertPlayAndPause(View.VISIBLE, View.GONE);
		tap(R.id.playbutton);
		assertEquals(State.STARTED, state());
		assertPlayAndPause(View.GONE, View.VISIBLE);
	}

	@Test
	public void pauseAndPlayWithNothingLoadedDoNothing()
	{
		// With no player loaded, pause checks mPlayer for null and play only acts when mPaused is
		// set, so neither call touches a player.
		tap(R.id.pausebutton);
		tap(R.id.playbutton);
		assertNull(service().mPlayer);
	}

	@Test
	public void stopReleasesTheStreamAndEndsTheService()
	{
		tap(R.id.ejectbutton);
		tap(R.id.stopbutton);
		assertNull(service().mPlayer);
		assertTrue(shadowOf(service()).isForegroundStopped());
		assertTrue(shadowOf(service()).getNotificationShouldRemoved());
		assertTrue(shadowOf(service()).isStoppedBySelf());
		// stop passes the service itself to abandonAudioFocus, so it is the last abandoned
		// listener.
		assertSame(service(), shadowOf(activity.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
		assertPlayAndPause(View.GONE, View.GONE);
	}

	@Test
	public void stopCancelsASleepTimerAndWhitensItsButtons() throws Exception
	{
		tap(R.id.timerbutton30);
		tap(R.id.stopbutton);
		assertTimerColors(0, Color.RED);
		// java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
		// which proves stop cancelled it.
		try
		{
			((Timer) field("sleepTimer")).schedule(new TimerTask() { public void run() {} }, 1);
			fail("the sleep timer is still pending");
		}
		catch (IllegalStateException cancelled)
		{
		}
	}

	@Test
	public void volumeBarFollowsTheMusicStream()
	{
		AudioManager audio = activity.getSystemService(AudioManager.class);
		SeekBar bar = activity.findViewById(R.id.seekBar1);
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		// 7 is the music volume that Start's constructor sets.
		assertEquals(7, bar.getProgress());
		// One key press moves the stream one step, from 7 down to 6 and back up to 7.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// Moving the bar writes straight through to the stream volume.
		bar.setProgress(3);
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void timerButtonsColourAndToast()
	{
		tap(R.id.timerbutton);
		assertTimerColors(R.id.timerbutton, Color.RED);
		assertEquals("Автоотключение через 15 минут", ShadowToast.getTextOfLatestToast());
		tap(R.id.timerbuttonOff);
		assertTimerColors(0, Color.WHITE);
		assertEquals("Таймер выключен", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sleepTimerStopsPlaybackWhenItFires() throws Exception
	{
		tap(R.id.ejectbutton);
		tap(R.id.timerbutton45);
		((Runnable) field("Timer_Tick")).run();
		host.deliver();
		assertNull(service().mPlayer);
		assertTrue(shadowOf(service()).isStoppedBySelf());
		assertEquals(View.GONE, visibility(R.id.pausebutton));
		assertTimerColors(0, Color.RED);
	}

	@Test
	public void infoButtonOpensTheInfoScreen()
	{
		tap(R.id.brrButton);
		// deliver builds each started activity and keeps the last one in opened.
		assertTrue(host.opened instanceof InfoActivity);
		TextView info = (TextView) ((ViewGroup) host.opened.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Радио", info.getText().toString());
	}

	@Test
	public void stationTitleSurvivesRecreation()
	{
		tap(R.id.evropabutton);
		// recreate replaces the activity, so the title is read from the new instance through
		// host.screen.
		host.screen.recreate();
		assertEquals("Русское Радио Hi-Fi", ((TextView) host.screen.get().findViewById(R.id.textView1)).getText().toString());
	}

	/**
	 * A receiver may start the service, so deliver must run before the result is read.
	 */
	void broadcast(Intent intent)
	{
		activity.sendBroadcast(intent);
		host.deliver();
	}

	@Test
	public void headsetKeyOnTheScreenTogglesPlayback()
	{
		tap(R.id.ejectbutton);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		host.deliver();
		assertEquals(State.PAUSED, state());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		host.deliver();
		assertEquals(State.STARTED, state());
	}

	@Test
	public void mediaButtonsDriveTheService()
	{
		tap(R.id.ejectbutton);
		Intent registered = new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(activity, MusicIntentReceiver.class));
		// FLAG_NO_CREATE makes getBroadcast return null unless a matching PendingIntent already
		// exists, so this checks that onPrepared's receiver registration left one behind.
		assertNotNull(PendingIntent.getBroadcast(activity, 0, registered, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE));
		broadcast(Start.button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PAUSE));
		assertEquals(State.PAUSED, state());
		broadcast(Start.button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY));
		assertEquals(State.STARTED, state());
		broadcast(Start.button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		assertEquals(State.PAUSED, state());
		broadcast(Start.button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		assertEquals(State.STARTED, state());
		// Advances playback 30 seconds so that the rewind's seekTo(0) shows as the position
		// dropping back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		broadcast(Start.button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		assertEquals(0, service().mPlayer.getCurrentPosition());
		broadcast(Start.button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_STOP));
		assertNull(service().mPlayer);
		assertTrue(shadowOf(service()).isStoppedBySelf());
	}

	@Test
	public void mediaButtonUpEventsAndOtherKeysAreIgnored()
	{
		tap(R.id.ejectbutton);
		// Only down events of the handled keys reach the service; an up event and the next key
		// leave the stream playing.
		broadcast(Start.button(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE));
		broadcast(Start.button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
		assertEquals(State.STARTED, state());
	}

	@Test
	public void toggleAndRewindWithNothingLoadedDoNothing()
	{
		// Both actions are null-guarded in the service: the toggle falls to pause, which checks
		// mPlayer, and rewind needs a non-null player.
		broadcast(Start.button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		broadcast(Start.button(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
		assertNull(service().mPlayer);
	}

	@Test
	public void unpluggedHeadphonesPausePlayback()
	{
		tap(R.id.ejectbutton);
		// The noisy broadcast pauses and toasts the current station title.
		broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		assertEquals("Русское Радио", ShadowToast.getTextOfLatestToast());
		assertEquals(State.PAUSED, state());
	}

	@Test
	public void lostFocusPausesAndRegainedFocusResumesWhatTheLossPaused()
	{
		tap(R.id.ejectbutton);
		// Start.focus calls the listener from the last focus request, the service's own from
		// onPrepared. A transient loss pauses and sets mPausedByFocusLoss, so the gain resumes.
		Start.focus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertEquals(State.PAUSED, state());
		Start.focus(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(State.STARTED, state());
		// After a manual pause the player is not playing, so the loss sets no flag and the gain
		// must not resume it.
		tap(R.id.pausebutton);
		Start.focus(AudioManager.AUDIOFOCUS_LOSS);
		Start.focus(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(State.PAUSED, state());
	}

	@Test
	public void duckedFocusLowersTheVolumeUntilRegained()
	{
		tap(R.id.ejectbutton);
		// Ducking keeps playing at 0.1 volume; both volumes are exact float literals, so a delta
		// of 0 is enough.
		Start.focus(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
		assertEquals(State.STARTED, state());
		assertEquals(0.1f, shadowOf(service().mPlayer).getLeftVolume(), 0);
		Start.focus(AudioManager.AUDIOFOCUS_GAIN);
		assertEquals(1.0f, shadowOf(service().mPlayer).getLeftVolume(), 0);
	}
}
