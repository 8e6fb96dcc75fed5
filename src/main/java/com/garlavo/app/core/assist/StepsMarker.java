package com.garlavo.app.core.assist;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * A helper class used to notify when all the marking steps are reached.
 */
public class StepsMarker {

    private final Map<String, Boolean> marks;
    private final OnStepsMarkedListener listener;
    private final boolean strict;
    private Handler handler;
    private boolean destroyed;

    /**
     * Shares the builder's map, so later changes through the builder affect this marker.
     */
    private StepsMarker(Builder builder) {
        marks = builder.steps;
        strict = builder.strict;
        listener = builder.listener;
    }

    /**
     * Marks a step immediately.
     *
     * @param step The step name
     * @return The current {@link StepsMarker} object
     * @throws IllegalArgumentException If strict mode is enabled and the step name is not identified
     */
    public StepsMarker mark(String step) throws IllegalArgumentException {
        validateStep(step);
        // The listener fires again on every mark once all steps are marked, not only the first
        // time.
        marks.put(step.trim(), true);
        notifyIfAllMarked();
        return this;
    }

    /**
     * Post marks a step for a certain delay of milliseconds.
     *
     * @param step  The step name
     * @param delay The delayed marking in milliseconds
     * @return The current {@link StepsMarker} object
     */
    @SuppressWarnings("UnusedReturnValue")
    public StepsMarker postMark(String step, long delay) {
        validateStep(step);
        if (handler == null) {
            // Created lazily on the calling thread's Looper, so the first postMark must run on a
            // Looper thread, and all posted marks are delivered there.
            handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Only what == 1 is a mark message; other messages are left for default
                    // handling.
                    boolean handled = msg.what == 1;
                    if (handled) {
                        marks.put((String) msg.obj, true);
                        notifyIfAllMarked();
                    }
                    return handled;
                }
            });
        }

        Message message = handler.obtainMessage(1, step.trim());
        // A zero or negative delay still queues the mark, so it never lands synchronously.
        if (delay <= 0) {
            handler.sendMessage(message);
        } else {
            handler.sendMessageDelayed(message, delay);
        }

        return this;
    }

    /**
     * Cancels any post marking messages.
     */
    public void destroy() {
        // The flag also silences later direct mark calls; removeMessages only drops the pending
        // posts.
        destroyed = true;
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * Blank names always fail. In strict mode the trimmed name must be one added to the builder.
     */
    private void validateStep(String step) throws IllegalArgumentException {
        if (step == null || step.trim().length() == 0) {
            throw new IllegalArgumentException("Step is empty.");
        }

        step = step.trim();
        if (strict && !marks.containsKey(step)) {
            throw new IllegalArgumentException("No such step: " + step);
        }
    }

    private void notifyIfAllMarked() {
        if (!destroyed) {
            for (Map.Entry<String, Boolean> mark : marks.entrySet()) {
                Boolean value = mark.getValue();
                // Added steps start as null, so null counts as unmarked.
                if (value == null || !value) {
                    return;
                }
            }

            listener.onStepsMarked();
        }
    }

    public interface OnStepsMarkedListener {

        /**
         * Callback method when all the marking steps are reached.
         */
        void onStepsMarked();

    }

    public static class Builder {

        /**
         * Keys are step names. A null value means added but not yet marked, and true means marked.
         */
        final Map<String, Boolean> steps = new HashMap<>();
        boolean strict = true;
        OnStepsMarkedListener listener;

        /**
         * Sets the strict mode. If strict mode is enabled, any marks for inexistence
         * step name will be thrown an exception.
         * <p/>
         * Default to true.
         *
         * @param strict Whether or not the strict mode is enabled
         * @return The current {@link Builder} object
         */
        @SuppressWarnings("unused")
        public Builder setStrict(boolean strict) {
            this.strict = strict;
            return this;
        }

        /**
         * Sets the {@link OnStepsMarkedListener}.
         *
         * @param listener The listener when all steps are marked
         * @return The current {@link Builder} object
         */
        public Builder setListener(OnStepsMarkedListener listener) throws NullPointerException {
            this.listener = listener;
            return this;
        }

        /**
         * Adds a new marking step name.
         *
         * @param step The step name
         * @return The current {@link Builder} object
         * @throws NullPointerException If the step is null or zero length
         */
        public Builder add(String step) throws NullPointerException {
            if (step == null || step.trim().length() == 0) {
                throw new NullPointerException("Step is empty.");
            }

            // Names are trimmed, so " a " and "a" are the same step.
            steps.put(step.trim(), null);
            return this;
        }

        /**
         * Adds new marking step names.
         *
         * @param steps The step names
         * @return The current {@link Builder} object
         * @throws NullPointerException If the step array is null or zero length
         */
        @SuppressWarnings("unused")
        public Builder add(String... steps) throws NullPointerException {
            if (steps == null || steps.length == 0) {
                throw new NullPointerException("Steps are empty.");
            }

            for (String step : steps) {
                this.steps.put(step.trim(), null);
            }
            return this;
        }

        /**
         * Builds the {@link StepsMarker} object.
         *
         * @return A {@link StepsMarker} object
         * @throws IllegalStateException If the listener has not been set or no steps added
         */
        public StepsMarker build() throws IllegalStateException {
            // These checks guarantee the marker has a listener and at least one step.
            if (listener == null) {
                throw new IllegalStateException("OnStepsMarkedListener has not been set.");
            }

            if (steps.isEmpty()) {
                throw new IllegalStateException("No steps added.");
            }

            return new StepsMarker(this);
        }

    }

}
