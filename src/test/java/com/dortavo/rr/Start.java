package com.dortavo.rr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: Robolectric stands in for the phone. It launches MainActivity as the launcher does,
 * takes the steps of -Dsteps in order (a view id taps that view, a KEYCODE_ name presses that key,
 * rotate recreates the screen, noisy unplugs the headphones, button:KEYCODE_ sends that media button,
 * focus:AUDIOFOCUS_ hands that focus change to the app) and prints after each what a user would see
 * and hear. The tests use it for the host's part too.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	ActivityController<MainActivity> screen;
	ServiceController<MusicService> service;
	Activity opened;

	public Start()
	{
		// The stand-in for the radio stations: every address is a long live stream.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0));
		// A phone's music volume is seldom at zero, where Robolectric leaves it.
		RuntimeEnvironment.getApplication().getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		screen = Robolectric.buildActivity(MainActivity.class).setup();
	}

	@Test
	public void run() throws Exception
	{
		System.out.println("start:" + texts(screen.get().findViewById(android.R.id.content)));
		for(String step : System.getProperty("steps", "").split(","))
		{
			// A user takes a few seconds over each step, and the stream plays on meanwhile.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
			MainActivity activity = screen.get();
			if(step.equals("rotate"))
				screen.recreate();
			else if(step.startsWith("KEYCODE_"))
			{
				int code = KeyEvent.keyCodeFromString(step);
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			}
			else if(step.equals("noisy"))
				activity.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
			else if(step.startsWith("button:"))
			{
				int code = KeyEvent.keyCodeFromString(step.substring(7));
				activity.sendBroadcast(button(KeyEvent.ACTION_DOWN, code));
				activity.sendBroadcast(button(KeyEvent.ACTION_UP, code));
			}
			else if(step.startsWith("focus:"))
				focus(AudioManager.class.getField(step.substring(6)).getInt(null));
			else if(!step.isEmpty())
				activity.findViewById(activity.getResources().getIdentifier(step, "id", activity.getPackageName())).performClick();
			opened = null;
			deliver();
			print(step);
		}
	}

	static Intent button(int action, int code)
	{
		return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code));
	}

	/** The system hands a focus change to the listener that the app gave with its last request. */
	static void focus(int change)
	{
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener.onAudioFocusChange(change);
	}

	/**
	 * As Android would: hands each service intent to one MusicService (a new one once it has
	 * stopped itself) and creates each activity the app starts.
	 */
	void deliver()
	{
		Intent intent;
		shadowOf(Looper.getMainLooper()).idle();
		while((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
		{
			if(service == null || shadowOf(service.get()).isStoppedBySelf())
				service = Robolectric.buildService(MusicService.class).create();
			service.withIntent(intent).startCommand(0, 0);
			shadowOf(Looper.getMainLooper()).idle();
		}
		while((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
			try
			{
				opened = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			}
			catch (ClassNotFoundException e)
			{
				throw new RuntimeException(e);
			}
	}

	void print(String step)
	{
		MainActivity activity = screen.get();
		AudioManager audio = activity.getSystemService(AudioManager.class);
		StringBuilder out = new StringBuilder("== " + step + "\ntitle: " + ((TextView) activity.findViewById(R.id.textView1)).getText());
		out.append("\nscreen:").append(texts(activity.findViewById(android.R.id.content)));
		if(opened != null)
			out.append("\nopened ").append(opened.getLocalClassName()).append(':').append(texts(opened.findViewById(android.R.id.content)));
		out.append("\ntoast: ").append(ShadowToast.getTextOfLatestToast());
		out.append("\nmusic volume: ").append(audio.getStreamVolume(AudioManager.STREAM_MUSIC))
			.append('/').append(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		MusicService music = service == null ? null : service.get();
		if(music == null || music.mPlayer == null)
			out.append("\nplayer: none");
		else
		{
			ShadowMediaPlayer player = shadowOf(music.mPlayer);
			out.append("\nplayer: ").append(player.getState()).append(' ').append(player.getSourceUri())
				.append(" at ").append(music.mPlayer.getCurrentPosition() / 1000).append(" s");
			if(player.getLeftVolume() > 0 && player.getLeftVolume() < 1)
				out.append(", ducked to volume ").append(player.getLeftVolume());
		}
		out.append("\nnotification:");
		for(Notification notification : shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications())
			out.append(' ').append(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		System.out.println(out);
	}

	/** The visible texts of a screen, each with its colour. */
	static String texts(View view)
	{
		String out = "";
		if(view.getVisibility() != View.VISIBLE)
			return out;
		if(view instanceof TextView)
			out += String.format(" [%s #%06X]", ((TextView) view).getText(), ((TextView) view).getCurrentTextColor() & 0xFFFFFF);
		if(view instanceof ViewGroup)
			for(int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out += texts(((ViewGroup) view).getChildAt(i));
		return out;
	}
}
