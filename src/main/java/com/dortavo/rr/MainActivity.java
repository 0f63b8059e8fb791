/*
 * Main screen of a streaming radio player. Buttons send actions such as PLAY, PAUSE, STOP,
 * TOGGLE_PLAYBACK and URL to MusicService as intents. The screen itself keeps only three things:
 * which of play and pause is visible, the station title in songText, and the sleep timer's colour
 * marks. A station is started by sending a fixed stream address as the URL action's data and
 * setting the title. The sleep timer runs on a java.util.Timer thread. When it expires it hands
 * control to the UI thread, which presses the stop button in code, so the same stop path runs as
 * for a user tap. A volume seek bar mirrors the music stream volume, and the volume keys move that
 * bar.
 */
package com.dortavo.rr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends Activity implements View.OnClickListener
{
	/**
	 * Bundle key under which the title shown in songText survives recreation; onSaveInstanceState
	 * writes it and onCreate reads it back.
	 */
	private static final String KEY_TEXT_VALUE = "textValue";

	Button mPlayButton;
	Button mPauseButton;
	Button mStopButton;
	Button mEjectButton;
	Button mEvropaButton;
	Button mRetroButton;
	Button mAvtoButton;
	Button mDorozhnoeButton;
	Button mShtormButton;
	
	Button mInfoButton;
	/**
	 * For the timer buttons, text colour is the only record of the chosen delay: green marks the
	 * active option, white the others, and red on the off button while a timer is set.
	 */
	Button mTimerSwitch;
	private Button mTimerSwitch30;
	private Button mTimerSwitch45;
	private Button mTimerSwitch60;
	private Button mTimerSwitch90;
	private Button mTimerSwitchOff;

	/**
	 * Fixed stream addresses. A station method copies one into its EditText and sends the text
	 * read back from it as the URL action's data.
	 */
	final String SUGGESTED_URL = "http://icecast.rmg.cdnvideo.ru/rr.mp3";
	final String SUGGESTED_URLEVROPA = "http://rr.babahhcdn.com/RR?/russkoeradio_low.mp3";
	final String SUGGESTED_URLRETRO = "http://79.98.220.175:8000/Russkoe_Radio_Mallorca";
	final String SUGGESTED_URLAVTO = "http://208.77.21.15:15010/";
	final String SUGGESTED_URLCHANSON = "http://217.20.164.163:8002";
	final String SUGGESTED_URLDOROZHNOE = "http://217.29.51.162:8000/relaxfm-studio-128k.mp3";
	final String SUGGESTED_URLHIT = "http://hitru.ru:8000/ch2-128?44&100";
	final String SUGGESTED_URLNASHE = "http://mp3.nashe.ru/nashe-128.mp3";
	final String SUGGESTED_URLECHO = "http://81.19.80.166/echo.mp3?97";
	final String SUGGESTED_URLSHTORM = "http://91.121.89.153:9910";
	final String SUGGESTED_URLSILVER = "http://radiosilver.corbina.net:8000/silver128.mp3";
	final String SUGGESTED_URLBUSINESS = "http://m1.bfm.ru:8000/fm32";
	final String SUGGESTED_URLSPORT = "http://online.sportfm.ru:8000/sport32";
	final String SUGGESTED_URLZAITSEV = "http://zaycev.fm:9002/ZaycevFM(96)";
	final String SUGGESTED_URLDACHA = "http://188.120.249.10:8000/dacha_nsk";
	final String SUGGESTED_URLROCK = "http://93.170.104.84:8000/rock_96.mp3";
	
	/**
	 * Title of the station last started by showUrlDialog or showUrlDialogEvropa; being public
	 * static, it is reachable without an instance of this screen.
	 */
	public static String newSong;
	
	/**
	 * Filled in by initControls; the bar's range is the music stream's volume steps, from 0 to the
	 * stream maximum.
	 */
	private SeekBar volumeSeekbar = null;
	private AudioManager audioManager = null;
	
	/**
	 * Current sleep timer, or null before any timer button is pressed. Each timer option cancels
	 * the old one and builds a new one, because a cancelled java.util.Timer rejects further
	 * schedule calls. The stop path and onDestroy cancel it too.
	 */
	private Timer sleepTimer;
	/**
	 * Title view; its text is saved in onSaveInstanceState and restored on recreation.
	 */
	private TextView songText;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		songText = (TextView)findViewById(R.id.textView1);
		// Allows us to make use of the volume keys at any time to control the stream volume
    	setVolumeControlStream(AudioManager.STREAM_MUSIC);
    	// Must follow setContentView, because initControls looks up seekBar1 in the inflated
    	// layout.
    	initControls();
		// savedInstanceState is non-null only when the activity is being recreated, for example
		// after rotation, so only then is the old title restored.
		if(savedInstanceState != null)
		{
			String savedText = savedInstanceState.getString(KEY_TEXT_VALUE);
			songText.setText(savedText);
		}
	
		mPlayButton = (Button)findViewById(R.id.playbutton);
		// Play and pause both start hidden and appear only once a station is started or a button
		// swaps them.
		mPlayButton.setVisibility(View.GONE);
		mPlayButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPauseButton.setVisibility(View.VISIBLE);
				mPlayButton.setVisibility(View.GONE);
			}
		});

		mInfoButton = (Button)findViewById(R.id.brrButton);

		mInfoButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				// Opens the separate info screen on top of this one.
				showInfo();
			}
		});
		
		//*** таймер
		
		mTimerSwitch = (Button)findViewById(R.id.timerbutton);
    		
    		// Every timer option repeats the same steps: mark itself green, the others white and
    		// off red; show a toast; replace any running timer; then schedule TimerMethod after a
    		// delay in milliseconds. Here the delay is 900000 = 15 x 60 x 1000, i.e. 15 minutes.
    		mTimerSwitch.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				mTimerSwitch.setTextColor(Color.parseColor("green"));
        		mTimerSwitch30.setTextColor(Color.parseColor("white"));
        		mTimerSwitch45.setTextColor(Color.parseColor("white"));
        		mTimerSwitch60.setTextColor(Color.parseColor("white"));
        		mTimerSwitch90.setTextColor(Color.parseColor("white"));
        		mTimerSwitchOff.setTextColor(Color.parseColor("red"));
        		
      				Toast toast = Toast.makeText(getApplicationContext(), 
						"Автоотключение через 15 минут", 
                                         	Toast.LENGTH_SHORT);
      				toast.show();
      				// Cancelling first keeps at most one pending shutdown; without it an earlier,
      				// shorter choice would still fire.
      				if(sleepTimer != null)
        			sleepTimer.cancel();
            		sleepTimer = new Timer();
            		sleepTimer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        TimerMethod();
                    }
                }, 900000);
        		}
    		});
    		
    		mTimerSwitch30  = (Button)findViewById(R.id.timerbutton30);    		
			
    		// Same steps as the 15-minute option, with 1800000 ms = 30 x 60 x 1000, i.e. 30
    		// minutes.
    		mTimerSwitch30.setOnClickListener(new View.OnClickListener()
        	{
				public void onClick(View v)
				{
        		mTimerSwitch30.setTextColor(Color.parseColor("green"));
        		mTimerSwitch.setTextColor(Color.parseColor("white"));
        		mTimerSwitch45.setTextColor(Color.parseColor("white"));
        		mTimerSwitch60.setTextColor(Color.parseColor("white"));
        		mTimerSwitch90.setTextColor(Color.parseColor("white"));
        		mTimerSwitchOff.setTextColor(Color.parseColor("red"));
        		
        		Toast toast = Toast.makeText(getApplicationContext(), 
						"Автоотключение через 30 минут", 
                                         	Toast.LENGTH_SHORT);
      				toast.show();
      				if(sleepTimer != null)
        			sleepTimer.cancel();
            		sleepTimer = new Timer();
            		sleepTimer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        TimerMethod();
                    }
                }, 1800000);
        		}
    		});
    		
			mTimerSwitch45  = (Button)findViewById(R.id.timerbutton45);    		
			
    		// Same steps with 2700000 ms = 45 x 60 x 1000, i.e. 45 minutes.
    		mTimerSwitch45.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
        		mTimerSwitch45.setTextColor(Color.parseColor("green"));
        		mTimerSwitch30.setTextColor(Color.parseColor("white"));
        		mTimerSwitch.setTextColor(Color.parseColor("white"));
        		mTimerSwitch60.setTextColor(Color.parseColor("white"));
        		mTimerSwitch90.setTextColor(Color.parseColor("white"));
        		mTimerSwitchOff.setTextColor(Color.parseColor("red"));
        		
        		Toast toast = Toast.makeText(getApplicationContext(), 
						"Автоотключение через 45 минут", 
                                         	Toast.LENGTH_SHORT);
      				toast.show();
      				if(sleepTimer != null)
        			sleepTimer.cancel();
            		sleepTimer = new Timer();
            		sleepTimer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        TimerMethod();
                    }
                }, 2700000);
        		}
			 }
        );
    		
			mTimerSwitch60  = (Button)findViewById(R.id.timerbutton60);    		
			
    		// Same steps with 3600000 ms = 60 x 60 x 1000, i.e. one hour.
    		mTimerSwitch60.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
        		mTimerSwitch60.setTextColor(Color.parseColor("green"));
        		mTimerSwitch30.setTextColor(Color.parseColor("white"));
        		mTimerSwitch45.setTextColor(Color.parseColor("white"));
        		mTimerSwitch.setTextColor(Color.parseColor("white"));
        		mTimerSwitch90.setTextColor(Color.parseColor("white"));
        		mTimerSwitchOff.setTextColor(Color.parseColor("red"));
        		
        		Toast toast = Toast.makeText(getApplicationContext(), 
						"Автоотключение через 60 минут", 
                                         	Toast.LENGTH_SHORT);
      				toast.show();
      				if(sleepTimer != null)
        			sleepTimer.cancel();
            		sleepTimer = new Timer();
            		sleepTimer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        TimerMethod();
                    }
                }, 3600000);
        		}
			 }
        );
    		
			mTimerSwitch90  = (Button)findViewById(R.id.timerbutton90);    		
			
    		// Same steps with 5400000 ms = 90 x 60 x 1000, i.e. 90 minutes.
    		mTimerSwitch90.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
        		mTimerSwitch90.setTextColor(Color.parseColor("green"));
        		mTimerSwitch30.setTextColor(Color.parseColor("white"));
        		mTimerSwitch45.setTextColor(Color.parseColor("white"));
        		mTimerSwitch60.setTextColor(Color.parseColor("white"));
        		mTimerSwitch.setTextColor(Color.parseColor("white"));
        		mTimerSwitchOff.setTextColor(Color.parseColor("red"));
        		
        		Toast toast = Toast.makeText(getApplicationContext(), 
						"Автоотключение через 90 минут", 
                                         Toast.LENGTH_SHORT);
      				toast.show();
      				if(sleepTimer != null)
        			sleepTimer.cancel();
            		sleepTimer = new Timer();
            		sleepTimer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        TimerMethod();
                    }
                }, 5400000);
        		}
			 }
        );
    		
    		 mTimerSwitchOff  = (Button)findViewById(R.id.timerbuttonOff);    		
			
    		// Turns every timer button white, itself included. It does not leave sleepTimer empty:
    		// it replaces any pending timer with one 72000000 ms (20 hours) away. TimerMethod
    		// therefore still runs then, unless stop or onDestroy cancels that timer first.
    		mTimerSwitchOff.setOnClickListener(new View.OnClickListener()
        {
			public void onClick(View v)
			{
        		mTimerSwitchOff.setTextColor(Color.parseColor("white"));
        		mTimerSwitch30.setTextColor(Color.parseColor("white"));
        		mTimerSwitch45.setTextColor(Color.parseColor("white"));
        		mTimerSwitch60.setTextColor(Color.parseColor("white"));
        		mTimerSwitch90.setTextColor(Color.parseColor("white"));
        		mTimerSwitch.setTextColor(Color.parseColor("white"));
        		
        			Toast toast = Toast.makeText(getApplicationContext(), 
						"Таймер выключен", 
                                         Toast.LENGTH_SHORT);
					
      				toast.show();
      				if(sleepTimer != null)
        		sleepTimer.cancel();
            		sleepTimer = new Timer();
            		sleepTimer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        TimerMethod();
                    }
                }, 72000000);
        		}
			 }
        );

		// Both playback buttons are hidden again here, after the timer wiring, so the screen opens
		// with neither shown.
		mPauseButton = (Button)findViewById(R.id.pausebutton);
		mPauseButton.setVisibility(View.GONE);
		mPlayButton.setVisibility(View.GONE);
		mPauseButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPauseButton.setVisibility(View.GONE);
				mPlayButton.setVisibility(View.VISIBLE);
			}
		});
		
		mStopButton = (Button)findViewById(R.id.stopbutton);
		mStopButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			
			mTimerSwitch.setTextColor(Color.parseColor("white"));
        	mTimerSwitch30.setTextColor(Color.parseColor("white"));
        	mTimerSwitch45.setTextColor(Color.parseColor("white"));
        	mTimerSwitch60.setTextColor(Color.parseColor("white"));
        	mTimerSwitch90.setTextColor(Color.parseColor("white"));
				mPauseButton.setVisibility(View.GONE);
				mPlayButton.setVisibility(View.GONE);
				
			}
		});
		
		mEjectButton = (Button)findViewById(R.id.ejectbutton);
		mEvropaButton = (Button)findViewById(R.id.evropabutton);
		
		// From here on, this activity's own onClick(View) handles taps on these five buttons,
		// because setOnClickListener keeps only the latest listener.
		mPlayButton.setOnClickListener(this);
		mPauseButton.setOnClickListener(this);
		mStopButton.setOnClickListener(this);
		mEjectButton.setOnClickListener(this);
		mEvropaButton.setOnClickListener(this);
	}
	
	/**
	 * Starts InfoActivity with an explicit intent; this screen stays beneath it in the back stack.
	 */
	private void showInfo() {
	Intent intent = new Intent(getBaseContext(), InfoActivity.class);
						startActivity(intent);
	
}
	

	/**
	 * Sizes the bar to the music stream's maximum and places it at the current volume. For
	 * example, with a maximum of 15 and a current level of 7, the bar shows 7 of 15. Any exception
	 * is printed and swallowed, which may leave volumeSeekbar and audioManager null.
	 */
	private void initControls()
    {
    	try
    	{
    		volumeSeekbar = (SeekBar)findViewById(R.id.seekBar1);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
            	@Override
				public void onStopTrackingTouch(SeekBar arg0) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Uses the bar position directly as the stream volume index. Flags 0 shows no
					// system volume panel. fromUser is ignored, so calls to setProgress from
					// onKeyDown change the volume as well.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
            });
    	}
        catch (Exception e)
    	{
    		e.printStackTrace();
		}
    }
	/**
	 * Runs on the UI thread when the sleep timer expires. performClick goes through the stop
	 * branch of onClick, which sends STOP, hides play and pause, and cancels sleepTimer; the
	 * colour resets below then clear the remaining timer marks.
	 */
	private Runnable Timer_Tick = new Runnable() {
        public void run() {
      
mStopButton.performClick();
mPauseButton.setVisibility(View.GONE);
mTimerSwitch.setTextColor(Color.parseColor("white"));
mTimerSwitch30.setTextColor(Color.parseColor("white"));
mTimerSwitch45.setTextColor(Color.parseColor("white"));
mTimerSwitch60.setTextColor(Color.parseColor("white"));
mTimerSwitch90.setTextColor(Color.parseColor("white"));

}
};




    /**
     * Called on the Timer's own background thread. Views may only be touched on the UI thread, so
     * the work is posted there through runOnUiThread.
     */
    private void TimerMethod()
    	{
        this.runOnUiThread(Timer_Tick);
}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The cast assumes the TextView holds a plain String; this is the value onCreate restores
		// under KEY_TEXT_VALUE.
		outState.putString(KEY_TEXT_VALUE, (String) songText.getText());
	}

	@Override
	protected void onDestroy()
	{
		// A pending sleep timer holds this screen and would fire on its views once it is gone.
		if(sleepTimer != null)
			sleepTimer.cancel();
		super.onDestroy();
	}
	
	/**
	 * Dispatches by comparing the tapped view's identity against the button fields. A field that
	 * was never assigned is null, so its branch cannot match a real view.
	 */
	public void onClick(View target)
	{
		if(target == mPauseButton)
		{
			mPauseButton.setVisibility(View.GONE);
			mPlayButton.setVisibility(View.VISIBLE);
			// An explicit intent to MusicService carrying only an action. startService hands it to
			// the running service, or starts the service first.
			Intent i = new Intent(this, MusicService.class);
			i.setAction("com.dortavo.rr.action.PAUSE");
			startService(i);
		}
		else if(target == mPlayButton)
		{
			mPauseButton.setVisibility(View.VISIBLE);
			mPlayButton.setVisibility(View.GONE);
			Intent i = new Intent(this, MusicService.class);
			i.setAction("com.dortavo.rr.action.PLAY");
			startService(i);
		}
		else if(target == mStopButton)
		{
			// Stop sends STOP and hides both playback buttons. When a sleep timer exists it also
			// cancels it and whitens the option buttons; this is the same path Timer_Tick
			// triggers.
			Intent i = new Intent(this, MusicService.class);
			i.setAction("com.dortavo.rr.action.STOP");
			startService(i);
			mPauseButton.setVisibility(View.GONE);
			mPlayButton.setVisibility(View.GONE);
			if(sleepTimer != null)
        		{
        		sleepTimer.cancel();
        		
        		 
				 mTimerSwitch.setTextColor(Color.parseColor("white"));
				 mTimerSwitch30.setTextColor(Color.parseColor("white"));
				 mTimerSwitch45.setTextColor(Color.parseColor("white"));
				 mTimerSwitch60.setTextColor(Color.parseColor("white"));
				 mTimerSwitch90.setTextColor(Color.parseColor("white"));
				 
        		 }

		}
		else if(target == mEjectButton)
		{
		    // showUrlDialog already sends the URL action and sets visibility. The lines after it
		    // leave stop and pause visible and play hidden, whatever the method did.
		    mPauseButton.setVisibility(View.GONE);
			showUrlDialog();
			mStopButton.setVisibility(View.VISIBLE);
			mPauseButton.setVisibility(View.VISIBLE);
			mPlayButton.setVisibility(View.GONE);
		}
		
		else if(target == mEvropaButton)
		{
		    // Same as the eject branch, for the station sent by showUrlDialogEvropa, which itself
		    // leaves button visibility to this caller.
		    mPauseButton.setVisibility(View.GONE);
			showUrlDialogEvropa();
			mStopButton.setVisibility(View.VISIBLE);
			mPauseButton.setVisibility(View.VISIBLE);
			mPlayButton.setVisibility(View.GONE);
		}
		
		else if(target == mRetroButton)
		{
			// Sends STOP by action string alone before the new address is sent.
			startService(new Intent("com.dortavo.rr.action.STOP"));
			mPauseButton.setVisibility(View.GONE);
			showUrlDialogRetro();
			mStopButton.setVisibility(View.VISIBLE);
			mPauseButton.setVisibility(View.VISIBLE);
			mPlayButton.setVisibility(View.GONE);
		}
		
		else if(target == mAvtoButton)
		{
			startService(new Intent("com.dortavo.rr.action.STOP"));
			mPauseButton.setVisibility(View.GONE);
			showUrlDialogAvto();
			mStopButton.setVisibility(View.VISIBLE);
			mPauseButton.setVisibility(View.VISIBLE);
			mPlayButton.setVisibility(View.GONE);
		}
		
		else if(target == mDorozhnoeButton)
		
		{
			startService(new Intent("com.dortavo.rr.action.STOP"));
			mPauseButton.setVisibility(View.GONE);
			showUrlDialogDorozhnoe();
			mStopButton.setVisibility(View.VISIBLE);
			mPauseButton.setVisibility(View.VISIBLE);
			mPlayButton.setVisibility(View.GONE);
		}
		
		else if(target == mShtormButton)
		
		{
			startService(new Intent("com.dortavo.rr.action.STOP"));
			mPauseButton.setVisibility(View.GONE);
			showUrlDialogShtorm();
			mStopButton.setVisibility(View.VISIBLE);
			mPauseButton.setVisibility(View.VISIBLE);
			mPlayButton.setVisibility(View.GONE);
		}
		
		}
	
	/**
	 * Builds a builder and an EditText prefilled with SUGGESTED_URL, then at once sends the
	 * EditText's text as URL data. That text is exactly SUGGESTED_URL at this point, so the sent
	 * address is that constant.
	 */
	void showUrlDialog()
	{
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
	    alertBuilder.setTitle("Manual Input");
	    alertBuilder.setMessage("Enter a URL (must be http://)");

	    // Set the EditText for the user input
	    final EditText input = new EditText(MainActivity.this);
	    alertBuilder.setView(input);

	    // Add suggested URL for default value
	    input.setText(MainActivity.this.SUGGESTED_URL);

	    Intent i = new Intent(MainActivity.this, MusicService.class);
		i.setAction("com.dortavo.rr.action.URL");
		// Uri.parse does not validate, so the string reaches MusicService unchanged as the
		// intent's data.
		i.setData(Uri.parse(input.getText().toString()));
		startService(i);
	    songText.setText("Русское Радио");
	    mStopButton.setVisibility(View.VISIBLE);
	    mPauseButton.setVisibility(View.VISIBLE);
	    mPlayButton.setVisibility(View.GONE);
		// Kept equal to the title just put into songText.
		newSong = "Русское Радио";
	}
	
	/**
	 * Same pattern as showUrlDialog, with SUGGESTED_URLEVROPA and its own title. It sets no button
	 * visibility itself.
	 */
	void showUrlDialogEvropa()
	{
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
	    alertBuilder.setTitle("Manual Input");
	    alertBuilder.setMessage("Enter a URL (must be http://)");

	    // Set the EditText for the user input
	    final EditText input = new EditText(MainActivity.this);
	    alertBuilder.setView(input);

	    // Add suggested URL for default value
	    input.setText(MainActivity.this.SUGGESTED_URLEVROPA);

	    Intent i = new Intent(MainActivity.this, MusicService.class);
		i.setAction("com.dortavo.rr.action.URL");
		i.setData(Uri.parse(input.getText().toString()));
		startService(i);
	    songText.setText("Русское Радио Hi-Fi");
		newSong = "Русское Радио Hi-Fi";
	}
	
	/**
	 * Same prefill-and-send pattern with SUGGESTED_URLRETRO. The intent carries only an action and
	 * no component, and a second action, URL3, follows without data.
	 */
	void showUrlDialogRetro()
	{
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
	    alertBuilder.setTitle("Manual Input");
	    alertBuilder.setMessage("Enter a URL (must be http://)");

	    // Set the EditText for the user input
	    final EditText input = new EditText(MainActivity.this);
	    alertBuilder.setView(input);

	    // Add suggested URL for default value
	    input.setText(MainActivity.this.SUGGESTED_URLRETRO);

	    Intent i = new Intent("com.dortavo.rr.action.URL");
		Uri uri = Uri.parse(input.getText().toString());
		i.setData(uri);
		startService(i);
	    songText.setText("NIRVANA");
	    
	    this.startService(new Intent("com.dortavo.rr.action.URL3"));
	    
	}
	
	/**
	 * Same pattern with SUGGESTED_URLAVTO, followed by a data-less URL4 action.
	 */
	void showUrlDialogAvto()
	{
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
	    alertBuilder.setTitle("Manual Input");
	    alertBuilder.setMessage("Enter a URL (must be http://)");

	    // Set the EditText for the user input
	    final EditText input = new EditText(MainActivity.this);
	    alertBuilder.setView(input);

	    // Add default URL
	    input.setText(MainActivity.this.SUGGESTED_URLAVTO);

	    Intent i = new Intent("com.dortavo.rr.action.URL");
		Uri uri = Uri.parse(input.getText().toString());
		i.setData(uri);
		startService(i);
	    songText.setText("Day SPA");
	    this.startService(new Intent("com.dortavo.rr.action.URL4"));
	    
	}

	/**
	 * Same pattern with SUGGESTED_URLDOROZHNOE, followed by a data-less URL6 action.
	 */
	void showUrlDialogDorozhnoe()
	{
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
	    alertBuilder.setTitle("Manual Input");
	    alertBuilder.setMessage("Enter a URL (must be http://)");

	    // Set the EditText for the user input
	    final EditText input = new EditText(MainActivity.this);
	    alertBuilder.setView(input);

	    // Add default URL
	    input.setText(MainActivity.this.SUGGESTED_URLDOROZHNOE);

	    Intent i = new Intent("com.dortavo.rr.action.URL");
		Uri uri = Uri.parse(input.getText().toString());
		i.setData(uri);
		startService(i);
	    songText.setText("Relaxed Love");
	    this.startService(new Intent("com.dortavo.rr.action.URL6"));
	    
	}
	
	/**
	 * Same pattern with SUGGESTED_URLSHTORM, followed by a data-less URL5 action.
	 */
	void showUrlDialogShtorm()
	{
	    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(MainActivity.this);
	    alertBuilder.setTitle("Manual Input");
	    alertBuilder.setMessage("Enter a URL (must be http://)");

	    // Set the EditText for the user input
	    final EditText input = new EditText(MainActivity.this);
	    alertBuilder.setView(input);

	    // Add default URL
	    input.setText(MainActivity.this.SUGGESTED_URLSHTORM);

	    Intent i = new Intent("com.dortavo.rr.action.URL");
		Uri uri = Uri.parse(input.getText().toString());
		i.setData(uri);
		startService(i);
	    songText.setText("EDEM");
	    this.startService(new Intent("com.dortavo.rr.action.URL5"));
	    
	}
	
	/**
	 * Returning true consumes the key, so the handled keys do not also reach the default Activity
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		final boolean result;
		int index;

		switch(keyCode)
		{
		// A headset button and the media play/pause key both map to one toggle action, leaving it
		// to MusicService to decide between playing and pausing.
		case KeyEvent.KEYCODE_HEADSETHOOK:
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			startService(new Intent(this, MusicService.class).setAction("com.dortavo.rr.action.TOGGLE_PLAYBACK"));
			result = true;
			break;
		// Moves the bar one step up. ProgressBar clamps setProgress to the bar's range, so at the
		// maximum the bar stays put. A change fires onProgressChanged, which sets the stream
		// volume.
		case KeyEvent.KEYCODE_VOLUME_UP:
			index = volumeSeekbar.getProgress();
			volumeSeekbar.setProgress(index + 1);
			result = true;
			break;
		// One step down, with the same clamp: at 0 a further press keeps 0.
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			index = volumeSeekbar.getProgress();
			volumeSeekbar.setProgress(index - 1);
			result = true;
			break;
		default:
			// Any other key, back included, gets the platform's default handling.
			result = super.onKeyDown(keyCode, event);
		}
		
		return result;
	}
}
