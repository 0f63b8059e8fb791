package com.dortavo.rr;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays one stream on the music stream, driven by the intent actions that MainActivity sends.
 * While it plays it stays in the foreground with a notification titled MainActivity.newSong, holds
 * the audio focus and receives the media buttons through MusicIntentReceiver.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener, MusicFocusable,
	AudioManager.OnAudioFocusChangeListener
{
	MediaPlayer mPlayer;
	boolean mPaused;
	// Set when a loss of audio focus paused playback, so that regaining it resumes.
	boolean mPausedByFocusLoss;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		String action = intent.getAction();
		if(action.equals("com.dortavo.rr.action.URL"))
			playUrl(intent);
		else if(action.equals("com.dortavo.rr.action.PLAY"))
			play();
		else if(action.equals("com.dortavo.rr.action.PAUSE"))
			pause();
		else if(action.equals("com.dortavo.rr.action.STOP"))
			stop();
		else if(action.equals("com.dortavo.rr.action.TOGGLE_PLAYBACK"))
		{
			if(mPaused)
				play();
			else
				pause();
		}
		else if(action.equals("com.dortavo.rr.action.REWIND") && mPlayer != null)
			mPlayer.seekTo(0);
		return START_NOT_STICKY;
	}

	/**
	 * Stops whatever plays and prepares the intent's address; onPrepared starts it.
	 */
	void playUrl(Intent intent)
	{
		if(mPlayer == null)
			mPlayer = new MediaPlayer();
		else
			mPlayer.reset();
		mPaused = false;
		try
		{
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setDataSource(this, intent.getData());
			mPlayer.setOnPreparedListener(this);
			mPlayer.prepareAsync();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer player)
	{
		player.start();
		Notification notification = new Notification.Builder(this)
			.setSmallIcon(R.drawable.ic_stat_playing)
			.setContentTitle(MainActivity.newSong)
			.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), 0))
			.build();
		startForeground(1, notification);
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
		audioManager.registerMediaButtonEventReceiver(new ComponentName(this, MusicIntentReceiver.class));
	}

	@Override
	public void onAudioFocusChange(int focusChange)
	{
		if(focusChange == AudioManager.AUDIOFOCUS_GAIN)
			onGainedAudioFocus();
		else if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK)
			onLostAudioFocus(true);
		else if(focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT)
			onLostAudioFocus(false);
	}

	@Override
	public void onGainedAudioFocus()
	{
		if(mPlayer != null)
			mPlayer.setVolume(1.0f, 1.0f);
		if(mPausedByFocusLoss)
			play();
		mPausedByFocusLoss = false;
	}

	/**
	 * With canDuck the stream plays on at a tenth of its volume; otherwise it pauses.
	 */
	@Override
	public void onLostAudioFocus(boolean canDuck)
	{
		if(mPlayer == null)
			return;
		if(canDuck)
			mPlayer.setVolume(0.1f, 0.1f);
		else if(mPlayer.isPlaying())
		{
			pause();
			mPausedByFocusLoss = true;
		}
	}

	void play()
	{
		if(mPaused)
		{
			mPlayer.start();
			mPaused = false;
		}
	}

	void pause()
	{
		if(mPlayer != null && mPlayer.isPlaying())
		{
			mPlayer.pause();
			mPaused = true;
		}
	}

	void stop()
	{
		if(mPlayer != null)
		{
			mPlayer.stop();
			mPlayer.release();
			mPlayer = null;
		}
		mPaused = false;
		mPausedByFocusLoss = false;
		AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		audioManager.abandonAudioFocus(this);
		audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, MusicIntentReceiver.class));
		stopForeground(true);
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
