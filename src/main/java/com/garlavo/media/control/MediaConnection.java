package com.garlavo.media.control;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Describes a media connection.
 */
public interface MediaConnection {
    /**
     * Indicates whether current connection is enabled.
     *
     * @return {@code true} if enabled,{@code false} otherwise.
     */
    boolean isEnabled();

    /**
     * Gets remote control by specified media control and media request.
     *
     * @param control the media control to get remote control for.
     * @param request the media request linked to remote control.
     *
     * @return remote control.
     */
    RemoteControl getRemoteControl(MediaControl control, MediaRequest request);

    /**
     * Adds a on connection changed listener to this connection
     *
     * @param listener the listener to add
     */
    void addOnConnectionChangedListener(OnConnectionChangedListener listener);

    /**
     * Removes a on connection changed listener from this connection
     *
     * @param listener the listener to remove
     */
    void removeOnConnectionChangedListener(OnConnectionChangedListener listener);

    /**
     * Describe remote control of a connection,
     * used to control the play session which is linked to the connection this remote control belongs to.
     */
    interface RemoteControl {
        /**
         * Starts to play media.To check current is playing or not,you can call {@link #isPlaying()}.
         */
        void start();

        /**
         * Pause the play.To check current is paused or not,you can call {@link #isPaused()}.
         */
        void pause();

        /**
         * Stops playing.To check current is stopped or not,you can call {@link #isStopped()}.
         */
        void stop();

        /**
         * Releases the connection.
         */
        void release();

        /**
         * Indicates whether current connection can preSeek.
         *
         * @return true if this can preSeek,false otherwise.
         */
        boolean canPreSeek();

        /**
         * Indicates whether current connection can seek?
         *
         * @return {@code true} if can seek,{@code false} otherwise.
         */
        boolean canSeek();

        /**
         * Indicates whether current connection is playing.
         *
         * @return {@code true} if playing,{@code false} otherwise.
         */
        boolean isPlaying();

        /**
         * Indicates whether current connection is paused.
         *
         * @return {@code true} if paused,{@code false} otherwise.
         */
        boolean isPaused();

        /**
         * Indicates whether current connection is stopped.
         *
         * @return {@code true} if stopped,{@code false} otherwise.
         */
        boolean isStopped();

        /**
         * Indicates whether current connection is buffering something.
         *
         * @return {@code true} if is buffering,{@code false} otherwise.
         */
        boolean isBuffering();

        /**
         * Indicates whether current play is live or not.
         *
         * @return {@code true} if live,{@code false} otherwise.
         */
        boolean isLive();

        /**
         * Prepares the connection asynchronously.
         */
        void prepareAsync();

        /**
         * Seeks to the specify position.
         *
         * @param position the position to seek to.
         */
        void seekTo(long position);

        /**
         * Gets current play position.
         *
         * @return current play position.
         */
        long getCurrentPosition();

        /**
         * Gets the duration of current playing media.
         *
         * @return associated media duration.
         */
        long getDuration();

        /**
         * Sets the volume.
         *
         * @param leftVolume left-channel volume value.
         * @param rightVolume right-channel volume value.
         */
        void setVolume(final float leftVolume, final float rightVolume);

        /**
         * Gets the width of the media.
         *
         * @return the width of the media.
         */
        int getVideoWidth();

        /**
         * Gets the height of the media
         *
         * @return the height of the media.
         */
        int getVideoHeight();

        /**
         * Gets extra features of current connection.
         *
         * @return associated extra features.
         */
        int getExtraFeatures();

        /**
         * Sets callback to this connection.
         *
         * @param callback the callback to set.
         */
        void setCallback(Callback callback);

        /**
         * Describe remote connection callback functions,changes on remote status will be reported through these functions.
         */
        interface Callback {
            /**
             * Callback when this connection is prepared.
             *
             * @param remoteControl the remote control with these changes.
             */
            void onPrepared(RemoteControl remoteControl);

            /**
             * Callback when the size of current media has been changed.
             *
             * @param remoteControl the remote control with these changes.
             * @param width         new width value.
             * @param height        new height value.
             */
            void onVideoSizeChanged(RemoteControl remoteControl, int width, int height);

            /**
             * Callback when connection is completed.
             *
             * @param remoteControl the remote control with these changes.
             */
            void onCompletion(RemoteControl remoteControl);

            /**
             * Callback when buffering status is updated.
             *
             * @param remoteControl   the remote control with these changes.
             * @param bufferingStatus buffering status in percent.
             */
            void onBufferingUpdate(RemoteControl remoteControl, int bufferingStatus);

            /**
             * Callback when buffering state is updated.
             *
             * @param remoteControl the remote control with these changes.
             * @param isBuffering   true indicate is buffering status ,false otherwise.
             */
            void onBufferStateChanged(RemoteControl remoteControl, boolean isBuffering);

            /**
             * Callback when seek has finished.
             *
             * @param remoteControl the remote control with these changes.
             */
            void onSeekCompleted(RemoteControl remoteControl);

            /**
             * Callback when error has happened.
             *
             * @param remoteControl the remote control with these changes.
             * @param domain        the domain of current error.
             * @param code          the error code of current error.
             * @param desc          the error description of current error.
             */
            void onError(RemoteControl remoteControl, int domain, int code, String desc);

            /**
             * Callback when status has been updated.
             *
             * @param remoteControl the remote control with these changes.
             */
            void onStatusUpdated(RemoteControl remoteControl);

            /**
             * Callback when detect if there has closed caption.
             *
             * @param remoteControl the remote control with these changes.
             * @param close_caption {@code true} if closed caption is detected,{@code false} otherwise.
             */
            void onClosedCaptionDetected(RemoteControl remoteControl, boolean close_caption);
        }

        /**
         * Simple callback adapter with empty implementations,extend it to override only the needed callbacks.
         */
        class SimpleCallback implements Callback {

            /**
             * Every method is empty, so a subclass overrides only the events it needs and the rest
             * are ignored.
             */
            @Override
            public void onPrepared(RemoteControl remoteControl) {

            }

            @Override
            public void onVideoSizeChanged(RemoteControl remoteControl, int width, int height) {

            }

            @Override
            public void onCompletion(RemoteControl remoteControl) {

            }

            @Override
            public void onBufferingUpdate(RemoteControl remoteControl, int bufferingStatus) {

            }

            @Override
            public void onBufferStateChanged(RemoteControl remoteControl, boolean isBuffering) {

            }

            @Override
            public void onSeekCompleted(RemoteControl remoteControl) {

            }

            @Override
            public void onError(RemoteControl remoteControl, int domain, int code, String desc) {

            }

            @Override
            public void onStatusUpdated(RemoteControl remoteControl) {

            }

            /**
             * Empty like the rest; overriding onStatusUpdated alone does not deliver closed
             * caption detection.
             */
            @Override
            public void onClosedCaptionDetected(RemoteControl remoteControl, boolean close_caption) {

            }
        }
    }

    /**
     * Describes callback of on 'connection changed' event.
     */
    interface OnConnectionChangedListener {
        /**
         * Callback when connection has been changed.
         *
         * @param connection the connection that has been changed.
         */
        void onConnectionChanged(MediaConnection connection);
    }

    /**
     * Abstract media connection implementation,provides basic implementation through all connection,
     * and callback all 'connection-changed' events to the listeners {@link OnConnectionChangedListener} on related events.
     */
    abstract class AbstractMediaConnection implements MediaConnection {
        /**
         * Created on the first add and null until then. LinkedHashSet notifies in registration
         * order and ignores a listener added twice.
         */
        private Set<OnConnectionChangedListener> listeners;
        /**
         * A connection starts disabled until setEnabled(true) is called.
         */
        private boolean enabled;

        /**
         * Sets status enable to current connection.
         *
         * @param enabled true indicates enable current connection, false otherwise.
         */
        public void setEnabled(final boolean enabled) {
            // Listeners are notified only on an actual change; repeating the current value does
            // nothing.
            if (this.enabled != enabled) {
                this.enabled = enabled;
                onConnectionChanged();
            }
        }

        /**
         * Callback when connection has been changed,simple broadcast with registered listeners.
         */
        protected void onConnectionChanged() {
            if (listeners != null && !listeners.isEmpty()) {
                // Listeners are copied to an array first, so one can add or remove listeners,
                // itself included, during dispatch without a ConcurrentModificationException.
                // Changes made during dispatch take effect only on the next broadcast.
                final Object[] values = listeners.toArray();
                for (Object value : values) {
                    ((OnConnectionChangedListener) value).onConnectionChanged(this);
                }
            }
        }

        /**
         * Gets registered listeners.
         *
         * @return registered listeners.
         */
        protected Set<OnConnectionChangedListener> getOnConnectionChangedListeners() {
            // May return null when no listener was ever added. The live set is returned, so
            // changes made through it change who is notified.
            return listeners;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void addOnConnectionChangedListener(OnConnectionChangedListener listener) {
            // Null listeners are ignored rather than stored, so dispatch never meets a null entry.
            if (listener != null) {
                if (listeners == null) {
                    // Insertion order is kept so broadcasts follow the order listeners were added.
                    listeners = new LinkedHashSet<>();
                }
                listeners.add(listener);
            }
        }

        @Override
        public void removeOnConnectionChangedListener(OnConnectionChangedListener listener) {
            // Removing a null, an unknown listener, or any listener before the first add is a
            // no-op.
            if (listener != null) {
                if (listeners != null) {
                    listeners.remove(listener);
                }
            }
        }
    }

    /**
     * Abstract remote control implementation,provides basic implementation through all remote control,
     * and callback all changes of remote status event to remote-callback {@link com.garlavo.media.control.MediaConnection.RemoteControl.Callback}.
     */
    abstract class AbstractRemoteControl implements RemoteControl {
        /**
         * Only one callback is held; setCallback replaces any previous one, and while it is null
         * every event below is dropped.
         */
        private Callback callback;

        @Override
        public boolean canPreSeek() {
            // Defaults for subclasses to override: no pre-seek, seeking allowed, never buffering,
            // and no extra features (0).
            return false;
        }

        @Override
        public boolean canSeek() {
            return true;
        }

        @Override
        public boolean isBuffering() {
            return false;
        }

        @Override
        public int getExtraFeatures() {
            return 0;
        }

        /**
         * Callback when on prepared.
         */
        protected void onPrepared() {
            // Each dispatcher passes this as the RemoteControl, so one callback can serve several
            // remote controls and tell them apart.
            if (callback != null) {
                callback.onPrepared(this);
            }
        }

        /**
         * Callback when video size has been changed.
         *
         * @param width  the new width of current media.
         * @param height the new height of current media.
         */
        protected void onVideoSizeChanged(final int width, final int height) {
            if (callback != null) {
                callback.onVideoSizeChanged(this, width, height);
            }
        }

        /**
         * Callback when current connection has been completed.
         */
        protected void onCompletion() {
            if (callback != null) {
                callback.onCompletion(this);
            }
        }

        /**
         * Callback when buffering need to update.
         *
         * @param bufferingStatus the buffering status to update in percent.
         */
        protected void onBufferingUpdate(final int bufferingStatus) {
            // The value is passed on unchanged; no clamping to 0..100 is done here.
            if (callback != null) {
                callback.onBufferingUpdate(this, bufferingStatus);
            }
        }

        /**
         * Callback when buffering state has been changed.
         *
         * @param isBuffering true indicate changed to buffering status,false otherwise.
         */
        protected void onBufferingStatusChanged(final boolean isBuffering) {
            // Forwards to Callback.onBufferStateChanged; the two method names differ.
            if (callback != null) {
                callback.onBufferStateChanged(this, isBuffering);
            }
        }

        /**
         * Callback when seek has finished.
         */
        protected void onSeekCompleted() {
            if (callback != null) {
                callback.onSeekCompleted(this);
            }
        }

        /**
         * Callback when current connection has error.
         *
         * @param domain the domain of error.
         * @param code   the error code of error.
         * @param desc   the description of error.
         */
        protected void onError(final int domain, final int code, final String desc) {
            // Domain, code and description are forwarded as given; no mapping is done at this
            // level.
            if (callback != null) {
                callback.onError(this, domain, code, desc);
            }
        }

        /**
         * Callback when current connection's status has been changed.
         */
        protected void onStatusUpdated() {
            if (callback != null) {
                callback.onStatusUpdated(this);
            }
        }

        /**
         * Callback when detect if there has closed caption.
         */
        protected void onClosedCaptionDetected(final boolean close_caption) {
            if (callback != null) {
                callback.onClosedCaptionDetected(this, close_caption);
            }
        }

        /**
         * Gets registered callback.
         *
         * @return registered callback.
         */
        protected Callback getCallback() {
            return callback;
        }

        @Override
        public void setCallback(final Callback callback) {
            // Passing null detaches the current callback.
            this.callback = callback;
        }
    }
}
