package com.dortavo.rr;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays one stream on the music stream, driven by the intent actions that MainActivity sends.
 * While it plays it stays in the foreground with a notification titled MainActivity.newSong.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener
{
	MediaPlayer mPlayer;
	boolean mPaused;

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
		stopForeground(true);
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}
}
