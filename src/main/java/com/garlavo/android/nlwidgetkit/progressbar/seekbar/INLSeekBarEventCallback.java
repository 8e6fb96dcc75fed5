package com.garlavo.android.nlwidgetkit.progressbar.seekbar;

/**
 * Receives the touch and progress events of an {@link NLSeekBar}.
 */
public interface INLSeekBarEventCallback {

    void onStartTrackingTouch(NLSeekBar seekBar);

    void onStopTrackingTouch(NLSeekBar seekBar);

    /**
     * @param fromUser true when the change comes from a touch
     */
    void onProgressChanged(NLSeekBar seekBar, int progress, boolean fromUser);
}
