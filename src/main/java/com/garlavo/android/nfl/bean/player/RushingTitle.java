/*
 * Holds the header strings for a rushing statistics table: a player column title, a stats title
 * and four column titles. Each value is set through its own setter and read back through the
 * StatsTitleBase getters; every field starts null and stays null until its setter is called.
 */
package com.garlavo.android.nfl.bean.player;

/**
 * Plain mutable holder with no validation, so setters accept null and empty strings unchanged.
 */
public class RushingTitle implements StatsTitleBase {

    private String playerTitle;
    private String statsTitle;
    private String titleOne;
    private String titleTwo;
    private String titleThree;
    private String titleFour;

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
