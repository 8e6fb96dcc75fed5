/*
 * Holds the labels of a stats table header: a player title, a stats title and four column titles.
 * They are set individually and returned through the StatsTitleBase getters.
 */
package com.garlavo.android.nfl.bean.player;

public class PuntReturnTitle implements StatsTitleBase {
    private String playerTitle;
    private String statsTitle;
    private String titleOne;
    private String titleTwo;
    private String titleThree;
    private String titleFour;

    /**
     * There is no checking here, so later calls replace earlier values.
     */
    public void setTitleOne(String titleOne) {
        this.titleOne = titleOne;
    }

    public void setTitleTwo(String titleTwo) {
        this.titleTwo = titleTwo;
    }

    public void setTitleThree(String titleThree) {
        this.titleThree = titleThree;
    }

    public void setTitleFour(String titleFour) {
        this.titleFour = titleFour;
    }

    public void setStatsTitle(String statsTitle) {
        this.statsTitle = statsTitle;
    }

    public void setPlayerTitle(String playerTitle) {
        this.playerTitle = playerTitle;
    }

    @Override
    public String getPlayerTitle() {
        return playerTitle;
    }

    @Override
    public String getStatsTitle() {
        return statsTitle;
    }

    @Override
    public String getTitleOne() {
        return titleOne;
    }

    @Override
    public String getTitleTwo() {
        return titleTwo;
    }

    @Override
    public String getTitleThree() {
        return titleThree;
    }

    @Override
    public String getTitleFour() {
        return titleFour;
    }
}
