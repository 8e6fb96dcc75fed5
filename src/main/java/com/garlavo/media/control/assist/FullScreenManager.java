/*
 * Puts a target view into full screen. It hides every sibling along the target's ancestor chain up
 * to a root, stretches each level to MATCH_PARENT with zero margins, hides the system UI or sets
 * the window full-screen flag, and can force an orientation. Everything it changes is recorded in
 * a FullscreenToken, so exitFullScreen can restore sizes, margins, paddings, visibilities, system
 * UI flags and orientation. A non-null token is itself the full-screen state. System UI visibility
 * changes on the target are reported through overridable hooks, and bars hidden within a second of
 * being shown get the hide flags re-applied later through a Handler message.
 */
package com.garlavo.media.control.assist;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;

import com.garlavo.media.control.compat.SystemUiCompat;

import java.util.LinkedList;

/**
 * Subclasses override the four empty on-hooks to react to system UI enablement and visibility.
 */
public class FullScreenManager
{
	private final View target;
	private final View root;
	/**
	 * Created only when a delayed re-hide is first needed; until then setSystemUiFlags has no
	 * message to cancel.
	 */
	private Handler handler;

	private int fullScreenOrientation;
	private boolean systemUiSupported;
	private boolean systemUiEnabled;
	private FullscreenToken fullscreenToken;

	/**
	 * Last visibility seen by handleSystemUiVisibility, so hooks fire only on real transitions.
	 */
	private boolean systemUiVisible;
	/**
	 * Animation-clock time of the last hidden-to-shown transition, used for the 1000 ms re-hide
	 * window.
	 */
	private long lastSystemUiShownTime;

	public FullScreenManager(final View target) throws NullPointerException
	{
		this(target, null);
	}

	public FullScreenManager(final View target, final View root) throws NullPointerException
	{
		// The target is required because the visibility listener, system UI flags and the sibling
		// walk all start from it.
		if (target == null) throw new NullPointerException("Target cannot be null.");

		this.target = target;
		this.root = root;
		this.fullScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

		// Every visibility change passes checkEnabled true, so the hooks fire only while
		// full-screen system UI is enabled.
		SystemUiCompat.setOnSystemUiVisibilityChangeListener(target,
			new SystemUiCompat.OnSystemUiVisibilityChangeListenerCompat()
		{
			@Override
			public void onSystemUiVisibilityChange(final int visibility)
			{
				handleSystemUiVisibility(visibility, true);
			}
		});
	}

	public void onWindowFocusChanged(final boolean hasFocus)
	{
		// Reads the current flags instead of systemUiVisible, and calls a hook whatever hasFocus
		// is and whether or not system UI is enabled.
		if (SystemUiCompat.isSystemUIShown(SystemUiCompat.getSystemUiVisibility(this.target)))
			this.onFullScreenSystemUiShown();
		else this.onFullScreenSystemUiHidden();
	}

	public void setFullScreen(final boolean fullScreen)
	{
		// Does nothing if already in the requested state; otherwise it recomputes enablement so
		// the enable or disable hook fires.
		if (fullScreen != this.isFullScreen())
		{
			if (fullScreen) this.enterFullScreen();
			else this.exitFullScreen();
			this.updateSystemUiEnabled(this.systemUiSupported, fullScreen);
		}
	}

	/**
	 * Read only while entering full screen, so it must be set before setFullScreen(true);
	 * UNSPECIFIED leaves the orientation alone.
	 */
	public void setFullScreenOrientation(final int orientation)
	{
		this.fullScreenOrientation = orientation;
	}

	public void setFullScreenSystemUiSupported(final boolean supported)
	{
		// Support needs both the caller's request and the platform check; without it, full screen
		// uses the window FLAG_FULLSCREEN instead.
		final boolean fullScreenSystemUiSupported = supported && SystemUiCompat.isSystemUiSupported();
		this.systemUiSupported = fullScreenSystemUiSupported;
		this.updateSystemUiEnabled(fullScreenSystemUiSupported, this.isFullScreen());
		if (fullScreenSystemUiSupported)
		{
			// Syncs systemUiVisible with the current flags without firing the shown or hidden
			// hooks.
			this.handleSystemUiVisibility(SystemUiCompat.getSystemUiVisibility(this.target), false);
		}
	}

	public void setFullScreenSystemUiShown(final boolean shown)
	{
		// Ignored unless system UI is enabled, which needs both support and full screen.
		if (this.isFullScreenSystemUiEnabled())
		{
			if (shown) this.setSystemUiFlags(SystemUiCompat.SYSTEM_UI_SHOW_FULL_SCREEN);
			else this.setSystemUiFlags(SystemUiCompat.SYSTEM_UI_HIDE_FULL_SCREEN);
		}
	}

	protected void onFullScreenSystemUiEnabled()
	{
		// Empty implementation.
	}

	protected void onFullScreenSystemUiDisabled()
	{
		// Empty implementation.
	}

	protected void onFullScreenSystemUiShown()
	{
		// Empty implementation.
	}

	protected void onFullScreenSystemUiHidden()
	{
		// Empty implementation.
	}

	public boolean isFullScreen()
	{
		return this.fullscreenToken != null;
	}

	public boolean isFullScreenSystemUiEnabled()
	{
		return this.systemUiEnabled;
	}

	private void enterFullScreen()
	{
		if (this.isFullScreen()) return;

		FullscreenToken token = this.fullscreenToken;
		if (token != null) token.reset();
		else this.fullscreenToken = token = new FullscreenToken();

		// Needs the token to exist already, because setFullScreenFlags stores the previous
		// visibility and orientation in it.
		this.setFullScreenFlags(true);

		View target = this.target;
		// The walk stops below the given root; without one, it goes up to the view hierarchy's
		// top.
		this.hideSiblingViews(target, this.root != null ? this.root : target.getRootView(), false);
	}

	/**
	 * Walks up one level per call. For example, with the target in LinearLayout A inside root R:
	 * the target is stretched and A's other children are gone. Then A is stretched and its padding
	 * zeroed (save is true for ancestors only). A's parent is R, so A just requests layout and R's
	 * other children stay as they are.
	 */
	private void hideSiblingViews(final View view, final View root, final boolean save)
	{
		if (view == null) return;

		final FullscreenToken token = this.fullscreenToken;

		final ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params != null)
		{
			// saveSize may create the LayoutToken, and saveMargins and savePadding reuse it, so
			// each view gets at most one entry.
			LayoutToken layoutToken = saveMargins(view, params, this.saveSize(view, params, null));
			if (save) layoutToken = savePadding(view, layoutToken);
			if (layoutToken != null)
			{
				if (token.layoutTokens == null) token.layoutTokens = new LinkedList<LayoutToken>();
				token.layoutTokens.add(layoutToken);
			}
		}

		final ViewParent parent = view.getParent();
		if (parent != root && parent instanceof ViewGroup)
		{
			final ViewGroup group = (ViewGroup)parent;
			final int childCount = group.getChildCount();
			for (int i = 0; i < childCount; i++)
			{
				final View child = group.getChildAt(i);
				// Checked before the child != view test, so the walked view itself also registers
				// if it is an observer.
				if (child instanceof FullScreenObserver)
				{
					this.registerObserver(token, (FullScreenObserver)child);
				}
				// Children already GONE are neither changed nor recorded, so they stay gone after
				// exit.
				if (child != view) switch (child.getVisibility())
				{
					case View.VISIBLE:
					{
						child.setVisibility(View.GONE);
						if (token.previouslyVisible == null)
						{
							token.previouslyVisible = new LinkedList<View>();
						}
						token.previouslyVisible.add(child);
						break;
					}
					case View.INVISIBLE:
					{
						child.setVisibility(View.GONE);
						if (token.previouslyInvisible == null)
						{
							token.previouslyInvisible = new LinkedList<View>();
						}
						token.previouslyInvisible.add(child);
						break;
					}
				}
			}
			this.hideSiblingViews(group, root, true);
		}
		else view.requestLayout();
	}

	private void registerObserver(final FullscreenToken token, final FullScreenObserver observer)
	{
		if (token.observers == null) token.observers = new LinkedList<FullScreenObserver>();
		token.observers.add(observer);
		// Each observer is told about full screen as soon as it is found during the walk.
		observer.onFullScreenChanged(true);
	}

	private void exitFullScreen()
	{
		if (!this.isFullScreen()) return;

		final FullscreenToken token = this.fullscreenToken;
		if (token == null) return;

		// Flags and orientation are restored first, while the token still holds the saved values.
		this.setFullScreenFlags(false);

		// A LayoutToken's untouched fields already equal what the save helpers left. Its defaults
		// are MATCH_PARENT, zero margins and the padding read when it was built, so restoring
		// every field is correct whichever helper created it.
		if (token.layoutTokens != null) for (final LayoutToken layoutToken : token.layoutTokens)
		{
			final View view = layoutToken.view;
			view.setPadding(layoutToken.paddingLeft, layoutToken.paddingTop,
				layoutToken.paddingRight, layoutToken.paddingBottom);

			final ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null)
			{
				params.width = layoutToken.width;
				params.height = layoutToken.height;
				if (params instanceof ViewGroup.MarginLayoutParams)
				{
					final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
					marginParams.topMargin = layoutToken.topMargin;
					marginParams.leftMargin = layoutToken.leftMargin;
					marginParams.rightMargin = layoutToken.rightMargin;
					marginParams.bottomMargin = layoutToken.bottomMargin;
				}
			}
		}

		if (token.previouslyVisible != null) for (final View view : token.previouslyVisible)
		{
			view.setVisibility(View.VISIBLE);
		}

		if (token.previouslyInvisible != null) for (final View view : token.previouslyInvisible)
		{
			view.setVisibility(View.INVISIBLE);
		}

		this.dispatchObserverExit(token);

		// The token is dropped right after, so isFullScreen turns false only once restoration and
		// observer dispatch are done.
		token.reset();

		this.fullscreenToken = null;
	}

	private void dispatchObserverExit(final FullscreenToken token)
	{
		if (token.observers != null)
		{
			for (final FullScreenObserver observer : token.observers)
			{
				observer.onFullScreenChanged(false);
			}
			token.observers.clear();
		}
	}

	private void updateSystemUiEnabled(final boolean supported, final boolean fullScreen)
	{
		// Hooks fire only when the combined flag flips; for example, dropping support while full
		// screen fires the disabled hook once.
		final boolean enabled = supported && fullScreen;
		if (this.systemUiEnabled != enabled)
		{
			this.systemUiEnabled = enabled;
			if (enabled) this.onFullScreenSystemUiEnabled();
			else this.onFullScreenSystemUiDisabled();
		}
	}

	private void setFullScreenFlags(final boolean enabled)
	{
		final Activity activity = getActivity(this.target);

		final FullscreenToken token = this.fullscreenToken;
		if (enabled)
		{
			// Exit decides by whether a visibility was saved here, not by the support setting at
			// exit time, so turning support off mid-session still restores the bars.
			if (this.systemUiSupported)
			{
				token.systemUiVisibility = SystemUiCompat.getSystemUiVisibility(this.target);
				this.setSystemUiFlags(SystemUiCompat.SYSTEM_UI_HIDE_FULL_SCREEN);
			}
			else if (activity != null) activity.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (activity != null)
			{
				final int orientation = this.fullScreenOrientation;
				// The original orientation is recorded even when it equals the target, and exit
				// only sets it back if the activity's orientation now differs.
				if (orientation != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
				{
					final int requestedOrientation = activity.getRequestedOrientation();
					token.requestedOrientation = requestedOrientation;
					if (requestedOrientation != orientation)
					{
						activity.setRequestedOrientation(orientation);
					}
				}
			}
		}
		else
		{
			if (token.systemUiVisibility != null)
			{
				this.setSystemUiFlags(token.systemUiVisibility.intValue());
			}
			else if (activity != null) activity.getWindow().setFlags(
				0, WindowManager.LayoutParams.FLAG_FULLSCREEN);

			if (activity != null)
			{
				final Integer orientation = token.requestedOrientation;
				if (orientation != null && orientation.intValue() != activity.getRequestedOrientation())
				{
					activity.setRequestedOrientation(orientation.intValue());
				}
			}
		}
	}

	private void setSystemUiFlags(final int visibility)
	{
		final Handler handler = this.handler;
		// Cancels any pending delayed re-hide so it cannot overwrite the flags being set now.
		if (handler != null) handler.removeMessages(1);
		SystemUiCompat.setSystemUiVisibility(this.target, visibility);
	}

	private void handleSystemUiVisibility(final int visibility, final boolean checkEnabled)
	{
		final boolean visible = SystemUiCompat.isSystemUIShown(visibility);
		if (this.systemUiVisible != visible)
		{
			this.systemUiVisible = visible;
			if (visible) this.lastSystemUiShownTime = AnimationUtils.currentAnimationTimeMillis();

			Handler handler = this.handler;
			if (handler != null) handler.removeMessages(1);

			if (checkEnabled && this.isFullScreenSystemUiEnabled())
			{
				if (!visible)
				{
					// Hidden again too soon after being shown: hide it once more after a delay
					final long time =
						AnimationUtils.currentAnimationTimeMillis() - this.lastSystemUiShownTime;
					// Example: shown at 5000 ms and hidden at 5300 gives time 300, so the hide
					// flags are re-applied 700 ms later, at 6000. Hidden at 6200 gives 1200 and
					// nothing is scheduled.
					if (time < 1000)
					{
						if (handler == null)
						{
							this.handler = handler = new Handler(new Handler.Callback()
							{
								@Override
								public boolean handleMessage(final Message msg)
								{
									boolean ret = true;
									switch (msg.what)
									{
										case 1:
											setSystemUiFlags(SystemUiCompat.SYSTEM_UI_HIDE_FULL_SCREEN);
											break;
										default:
											ret = false;
									}
									return ret;
								}
							});
						}
						// Math.max keeps the delay non-negative; time is already below 1000 here.
						handler.sendEmptyMessageDelayed(1, Math.max(1000 - time, 0));
					}
				}
				if (visible) this.onFullScreenSystemUiShown();
				else this.onFullScreenSystemUiHidden();
			}
		}
	}

	private LayoutToken saveSize(final View view, final ViewGroup.LayoutParams params, LayoutToken token)
	{
		// Only a size that is not fully MATCH_PARENT is recorded; for example, 200 by WRAP_CONTENT
		// is saved and both are set to MATCH_PARENT.
		if (params.width != ViewGroup.LayoutParams.MATCH_PARENT ||
			params.height != ViewGroup.LayoutParams.MATCH_PARENT)
		{
			if (token == null) token = new LayoutToken(view);
			token.width = params.width;
			token.height = params.height;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		return token;
	}

	private static LayoutToken saveMargins(final View view, final ViewGroup.LayoutParams params, LayoutToken token)
	{
		// Margins are saved and zeroed only for MarginLayoutParams with at least one non-zero
		// side.
		if (params instanceof ViewGroup.MarginLayoutParams)
		{
			final ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams)params;
			if (marginParams.topMargin != 0 || marginParams.leftMargin != 0 ||
				marginParams.rightMargin != 0 || marginParams.bottomMargin != 0)
			{
				if (token == null) token = new LayoutToken(view);
				token.topMargin = marginParams.topMargin;
				token.leftMargin = marginParams.leftMargin;
				token.rightMargin = marginParams.rightMargin;
				token.bottomMargin = marginParams.bottomMargin;
				marginParams.topMargin = 0;
				marginParams.leftMargin = 0;
				marginParams.rightMargin = 0;
				marginParams.bottomMargin = 0;
			}
		}
		return token;
	}

	private static LayoutToken savePadding(final View view, LayoutToken token)
	{
		final int top = view.getPaddingTop(), left = view.getPaddingLeft();
		final int right = view.getPaddingRight(), bottom = view.getPaddingBottom();
		// All-zero padding creates no token and leaves nothing to restore.
		if (top != 0 || left != 0 || right != 0 || bottom != 0)
		{
			if (token == null) token = new LayoutToken(view);
			token.paddingTop = top;
			token.paddingLeft = left;
			token.paddingRight = right;
			token.paddingBottom = bottom;
			view.setPadding(0, 0, 0, 0);
		}
		return token;
	}

	/**
	 * Returns null unless the view's context is itself an Activity; then window flags and
	 * orientation are skipped.
	 */
	private static Activity getActivity(final View view)
	{
		if (view != null)
		{
			final Context context = view.getContext();
			if (context instanceof Activity) return (Activity)context;
		}
		return null;
	}

	/**
	 * Implemented by views met during the sibling walk; they get true on entering full screen and
	 * false on exiting.
	 */
	public interface FullScreenObserver
	{
		void onFullScreenChanged(boolean fullScreen);
	}

	/**
	 * A null field means nothing of that kind was changed, so exit skips it.
	 */
	private static final class FullscreenToken
	{
		private Integer systemUiVisibility;
		private Integer requestedOrientation;
		private LinkedList<View> previouslyVisible;
		private LinkedList<View> previouslyInvisible;
		private LinkedList<LayoutToken> layoutTokens;
		private LinkedList<FullScreenObserver> observers;

		private void reset()
		{
			this.requestedOrientation = null;
			this.layoutTokens = null;
			this.previouslyVisible = null;
			this.previouslyInvisible = null;
			this.observers = null;
		}
	}

	private static class LayoutToken
	{
		public final View view;
		public int topMargin, leftMargin, rightMargin, bottomMargin;
		public int paddingTop, paddingLeft, paddingRight, paddingBottom;
		public int width, height;

		public LayoutToken(final View view)
		{
			this.view = view;
			this.width = ViewGroup.LayoutParams.MATCH_PARENT;
			this.height = ViewGroup.LayoutParams.MATCH_PARENT;
			this.paddingTop = view.getPaddingTop();
			this.paddingLeft = view.getPaddingLeft();
			this.paddingRight = view.getPaddingRight();
			this.paddingBottom = view.getPaddingBottom();
		}
	}
}
