/*
 * Header row for the play-by-play list that shows a localized period title chosen by a numeric
 * type code.
 */
package com.garlavo.android.nfl.ui.widget.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlavo.android.nfl.R;
import com.garlavo.app.core.ui.widget.NLTextView;

public class GamePbpHeadHolder extends RecyclerView.ViewHolder {

    /**
     * The long argument to resetView is compared with these int values by widening, so a type of
     * 3L matches typeThree.
     */
    private final int typeOne = 0x01;
    private final int typeTwo = 0x02;
    private final int typeThree = 0x03;
    private final int typeFour = 0x04;
    private final int typeFive = 0x05;
    private final int typeSix = 0x06;
    private final int typeSeven = 0x07;
    private NLTextView titleView;

    public GamePbpHeadHolder(View itemView) {
        super(itemView);
        titleView = (NLTextView) itemView.findViewById(R.id.headTitle);
    }

    /**
     * Codes 1 to 4 pick the four quarter titles and 5 picks the overtime title. Any other code,
     * including 6 and 7, leaves the text from the previous call unchanged.
     */
    public void resetView(long type) {
        if (type == typeOne) {
            titleView.setLocalizationText("nl.p.gamedetail.plays.quartertitleone");
        } else if (type == typeTwo) {
            titleView.setLocalizationText("nl.p.gamedetail.plays.quartertitletwo");
        } else if (type == typeThree) {
            titleView.setLocalizationText("nl.p.gamedetail.plays.quartertitlethree");
        } else if (type == typeFour) {
            titleView.setLocalizationText("nl.p.gamedetail.plays.quartertitlefour");
        } else if (type == typeFive) {
            titleView.setLocalizationText("nl.p.gamedetail.quarterot");
        }
    }
}
