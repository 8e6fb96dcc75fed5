/*
 * Hosts a full-screen video player. The static open methods put a MediaRequest into an intent
 * extra and start the activity. onCreate inflates a layout looked up by name, takes its
 * VideoController, turns off some controls, then calls startPlayback. startPlayback takes the
 * request either from a VIEW intent whose MIME type is video, or from the extra. Playback
 * completion finishes the activity, and onDestroy releases the media.
 */
package com.garlavo.media.control.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.garlavo.media.control.MediaControl;
import com.garlavo.media.control.MediaRequest;
import com.garlavo.media.control.VideoController;
import com.garlavo.media.control.VideoView;
import com.garlavo.media.control.impl.CommonVideoController;

public class NLVideoPlayerActivity extends Activity
{
	public static final String EXTRA_VIDEO_REQUEST ="com.garlavo.media.control.activity.NLVideoPlayerActivity.extra.VIDEO_REQUEST";

	/**
	 * Wraps a bare URL in a MediaRequest and hands it to the request overload.
	 */
	public static void open(Context context, String url)
	{
		open(context, new MediaRequest(url));
	}

	public static void open(Context context, MediaRequest request)
	{
		Intent intent = new Intent(context, NLVideoPlayerActivity.class);
		// getRequestFromIntent reads this back with getSerializableExtra, but only for intents
		// whose action is not VIEW.
		intent.putExtra(EXTRA_VIDEO_REQUEST, request);
		context.startActivity(intent);
	}

	private VideoController videoController;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		String packageName = this.getPackageName();
		Resources resources = this.getResources();
		// The layout is resolved by name at runtime, so a missing "m_video" gives id 0: no content
		// view is set, videoController stays null and startPlayback does nothing.
		int layoutId = resources.getIdentifier("m_video", "layout", packageName);
		if (layoutId != 0)
		{
			// Inflated with no parent; the layout's root must be a VideoView or this cast throws
			// ClassCastException.
			VideoView view = (VideoView)LayoutInflater.from(this).inflate(layoutId, null);
			this.videoController = view.getVideoController();
			// Only a CommonVideoController gets its full-screen controls and a gesture turned off;
			// any other controller is used unchanged.
			if (this.videoController instanceof CommonVideoController)
			{
				CommonVideoController videoController =
					(CommonVideoController)this.videoController;
				videoController.setSupportFullScreenControls(false);
				videoController.removeSupportedGestures(2);
			}

			// Also looked up by name; a missing id gives 0, findViewById returns null and the
			// guard skips it.
			VideoController.ControlBar bar = (VideoController.ControlBar)view.findViewById(resources.getIdentifier(
				"m_top_bar_panel", "id", packageName));
			if (bar != null) bar.setSupported(false);

			this.setContentView(view);
		}

		// Runs even when no layout was found, because startPlayback checks for a null controller
		// itself.
		this.startPlayback();
	}

	private void startPlayback()
	{
		if (this.videoController != null)
		{
			this.videoController.setOnCompletionListener(new MediaControl.OnCompletionListener()
			{
				@Override
				public void onCompletion()
				{
					NLVideoPlayerActivity.this.finish();
				}
			});
			MediaRequest request = this.getRequestFromIntent();
			// With no usable request the controller is left idle and the screen stays open.
			if (request != null) this.videoController.openMedia(request);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (this.videoController != null)
		{
			// Nulling the field after release keeps a second onDestroy path from releasing the
			// same controller twice.
			this.videoController.releaseMedia();
			this.videoController = null;
		}
	}

	private MediaRequest getRequestFromIntent()
	{
		MediaRequest request = null;

		Intent intent = this.getIntent();
		// An outside VIEW intent counts only with a "video/" type and a data URI; for example,
		// "audio/mpeg" gives null and nothing opens.
		if (Intent.ACTION_VIEW.equals(intent.getAction()))
		{
			String type = intent.getType();
			if (type != null && type.startsWith("video/"))
			{
				String url = intent.getDataString();
				if (url != null) request = new MediaRequest(url);
			}
		}
		else
		{
			request = (MediaRequest)intent.getSerializableExtra(EXTRA_VIDEO_REQUEST);
		}

		return request;
	}
}
