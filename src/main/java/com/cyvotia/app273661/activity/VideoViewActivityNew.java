/*
 * Plays a video full screen in landscape. onCreate wires the VideoView, seek bar, buttons and
 * loading dialog to listener classes, and those listeners call back into the package-private
 * fields and methods here. Prepared media starts a VideoProgressListener that fills the seek bar
 * and uses bufferThreshold and bufferComplete to decide when playback may begin. On-screen
 * controls fade out after a delay scheduled on a daemon Timer and fade back in through
 * showControls.
 */
package com.cyvotia.app273661.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app273661.R;
import com.cyvotia.app273661.SystemManager;
import com.cyvotia.app273661.media.audio.AudioController;
import com.cyvotia.app273661.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {

	/**
	 * Only one updater runs at a time: VideoPreparedListener stops the old one before replacing
	 * it, and onDestroy stops the last.
	 */
	VideoProgressThread progressUpdater;
	AudioController audioController;

	/**
	 * Formats with no decimal places, for example 42.7 as 43.
	 */
	final NumberFormat percentFormat = new DecimalFormat("#0");

	/**
	 * Starts true because the controls are shown when the screen opens; BackButtonClickListener
	 * ignores taps while this is false.
	 */
	boolean controlsVisible = true;
	VideoView videoView;

	private SeekTimerTask hideTask;
	/**
	 * Controls hide 5000 ms after scheduleHide unless it is called again first.
	 */
	private final int hideDelayMillis = 5000;
	/**
	 * Daemon timer, so it never keeps the process alive; once onDestroy cancels it, it accepts no
	 * new tasks, so scheduleHide must not run after that.
	 */
	private final Timer hideTimer = new Timer(true);

	boolean bufferComplete = false;
	/**
	 * Read from the video.buffer.percent setting; zero or less makes the first buffering update
	 * start playback at once.
	 */
	float bufferThreshold = 0;

	ImageButton playButton = null;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.videoview);
		audioController = new AudioController();
		audioController.connect(this, null, null, null, null, new VideoAudioCallback(
				this));
		bufferThreshold = SystemManager.getInstance().getConfig().getConfigManager().getFloat("video.buffer.percent");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		SeekBar progressBar = (SeekBar) findViewById(R.id.video_progress);
		playButton = (ImageButton) findViewById(R.id.btn_video_play);
		Button backButton = (Button) findViewById(R.id.btn_video_back);

		Uri videoContent = Uri.parse(this.getIntent().getExtras().getString("url"));

		// The dialog is cancelable, and cancelling it finishes the activity through
		// DialogCancelListener.
		final ProgressDialog progressDialog = ProgressDialog.show(this, "", "Loading...", true, true);
		progressDialog.setOnCancelListener(new DialogCancelListener(this));

		videoView = (VideoView) findViewById(R.id.video_surface);
		videoView.setKeepScreenOn(true);
		videoView.setOnErrorListener(new VideoErrorListener(this, progressDialog));

		playButton.setOnClickListener(new PlayPauseClickListener(this));

		backButton.setOnClickListener(new BackButtonClickListener(this));

		videoView.setOnPreparedListener(new VideoPreparedListener(this, progressBar, progressDialog));

		videoView.setOnCompletionListener(new PlaybackCompletionListener(this));
		videoView.setOnTouchListener(new ControlTouchListener(this));

		videoView.setVideoURI(videoContent);

		progressBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
	}
	
	@Override
	protected void onDestroy(){
		if(progressUpdater!=null)
			progressUpdater.stopUpdates();
		if(videoView!=null)
			videoView.stopPlayback();
		if(audioController!=null)
			audioController.disconnect();
		bufferComplete = false;
		hideTimer.cancel();
		super.onDestroy();
	}
	@Override
	protected void onPause(){
		if(videoView!=null){	
			videoView.pause();		
			// Keeps the button icon in step with the paused video.
			playButton.setImageResource(R.drawable.play_icon);
		}
		super.onPause();
	}
	@Override
	protected void onResume(){
		// Each resume shows the controls and restarts the 5000 ms hide countdown.
		showControls();
		scheduleHide();
		super.onResume();
	}

	final void cancelHideTask() {
		if (hideTask != null) {
			// Cancelling a task that has already run has no effect, so this can be called at any
			// time.
			hideTask.cancel();
		}
	}

	final void scheduleHide() {
		cancelHideTask();
		hideTask = new SeekTimerTask(this);
		hideTimer.schedule(hideTask, hideDelayMillis);
	}

	final void showControls() {
		if (!controlsVisible) {
			View controls = findViewById(R.id.video_controls);
			View navigation = findViewById(R.id.video_navigation);
			fadeInView(controls);
			fadeInView(navigation);
			controlsVisible = true;
		}
	}

	static final void hideControlsOf(VideoViewActivityNew activity) {
		activity.hideControls();
	}

	final void hideControls() {
		if (controlsVisible) {
			View controls = findViewById(R.id.video_controls);
			View navigation = findViewById(R.id.video_navigation);
			fadeOutView(controls);
			fadeOutView(navigation);
			controlsVisible = false;
		}
	}

	private final void fadeInView(View view) {
		// Brings the view above the video surface, and fill-after keeps it at full opacity when
		// the animation ends.
		view.getParent().bringChildToFront(view);
		Animation fade = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fade.reset();
		fade.setAnimationListener(new FadeAnimationListener(this, view));
		fade.setFillAfter(true);
		view.startAnimation(fade);
	}

	final void fadeOutView(View view) {
		Animation fade = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fade.reset();
		fade.setAnimationListener(new FadeOutAnimationListener(this, view));
		fade.setFillAfter(true);
		view.startAnimation(fade);
	}

}
