/*
 * Turns a play-by-play response into display rows and groups them by quarter. The constructor
 * wraps each raw row in a UIGamePbpRow, in response order. It then calls initializeGamePbp to copy
 * the same row objects into five quarter lists, so the full list and the quarter lists share
 * instances, and an expanded flag set through one is seen through the other. The coach film flag
 * is read whenever a response is given, even one with no rows.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.bean.GamePbp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UIGamePbp implements Serializable {

    private static final long serialVersionUID = -2001964145072298399L;

    private List<UIGamePbpRow> pbpRows = new ArrayList<>();

    private List<UIGamePbpRow> firstQuarterPbpRows = new ArrayList<>();
    private List<UIGamePbpRow> secondQuarterPbpRows = new ArrayList<>();
    private List<UIGamePbpRow> thirdQuarterPbpRows = new ArrayList<>();
    private List<UIGamePbpRow> fourQuarterPbpRows = new ArrayList<>();
    /**
     * Takes every row whose quarter is not 1 to 4, including the 0 that UIGamePbpRow.getQuarter
     * returns for a source of another type.
     */
    private List<UIGamePbpRow> otQuarterPbpRows = new ArrayList<>();

    private boolean coachFilm;

    public UIGamePbp(GamePbp protocolGamePbp) {
        if (protocolGamePbp != null && protocolGamePbp.getPbpRow() != null && !protocolGamePbp.getPbpRow().isEmpty()) {
            for (int i = 0; i < protocolGamePbp.getPbpRow().size(); i++) {
                UIGamePbpRow uiGamePbpRow = new UIGamePbpRow(protocolGamePbp.getPbpRow().get(i));
                pbpRows.add(uiGamePbpRow);
            }
            initializeGamePbp();
        }
        if (protocolGamePbp != null) {
            coachFilm = protocolGamePbp.hasCoachFilm();
        }
    }

    public List<UIGamePbpRow> getPbpRow() {
        return pbpRows;
    }

    public List<UIGamePbpRow> getFirstQuarterPbpRows() {
        return firstQuarterPbpRows;
    }

    public List<UIGamePbpRow> getSecondQuarterPbpRows() {
        return secondQuarterPbpRows;
    }

    public List<UIGamePbpRow> getThirdQuarterPbpRows() {
        return thirdQuarterPbpRows;
    }

    public List<UIGamePbpRow> getFourQuarterPbpRows() {
        return fourQuarterPbpRows;
    }

    public List<UIGamePbpRow> getOtQuarterPbpRows() {
        return otQuarterPbpRows;
    }

    public boolean hasCoachFilm() {
        return coachFilm;
    }

    /**
     * Appends without clearing, so calling it again after the constructor adds each row to its
     * quarter list a second time.
     */
    public void initializeGamePbp() {
        if (pbpRows != null && !pbpRows.isEmpty()) {
            for (int i = 0; i < pbpRows.size(); i++) {
                if (pbpRows.get(i).getQuarter() == 1) {
                    firstQuarterPbpRows.add(pbpRows.get(i));
                    continue;
                }
                if (pbpRows.get(i).getQuarter() == 2) {
                    secondQuarterPbpRows.add(pbpRows.get(i));
                    continue;
                }
                if (pbpRows.get(i).getQuarter() == 3) {
                    thirdQuarterPbpRows.add(pbpRows.get(i));
                    continue;
                }
                if (pbpRows.get(i).getQuarter() == 4) {
                    fourQuarterPbpRows.add(pbpRows.get(i));
                    continue;
                }
                // OT
                otQuarterPbpRows.add(pbpRows.get(i));
            }
        }
    }
}
