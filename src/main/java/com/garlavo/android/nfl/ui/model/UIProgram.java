/*
 * Presents a video program, with its category name and optional per-user watch data, to list and
 * detail views. Text getters return null when no program is set. The watch-history getters combine
 * the user's saved position with the program's runtime to give a resume point and a progress
 * percent.
 */
package com.garlavo.android.nfl.ui.model;

import com.garlavo.android.nfl.util.ProgramUtil;
import com.garlavo.app.core.application.manager.DeviceManager;
import com.garlavo.engine.application.manager.ConfigurationManager;
import com.garlavo.engine.application.manager.DateManager;
import com.garlavo.engine.ui.util.NLImages;
import com.garlavo.services.bean.NLSProgram;

import java.io.Serializable;

public class UIProgram implements Serializable {

    private NLSProgram program;

    private String categoryName;

    private UIUserPersonal userPersonal;

    public UIProgram() {

    }

    public UIProgram(NLSProgram source, String categoryName) {
        program = source;
        this.categoryName = categoryName;
    }

    public NLSProgram getProgram() {
        return program;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getName() {
        return program != null ? program.getName() : null;
    }

    public String getDescription() {
        return program != null ? program.getDescription() : null;
    }

    /**
     * Reformats the release date from the service pattern to month, day and year, then joins it to
     * the runtime text with a bullet separator.
     */
    public String getDate() {
        String date = DateManager.NLDates.convert(program != null ? program.getReleaseDate() : null, "yyyy-MM-dd'T'hh:mm:ss.SSS", "MMM dd, yyyy");
        return date + " \u2022 " + (program != null ? program.getRuntimeHours() : null);
    }

    /**
     * The path tag comes from configuration, defaulting to "sImg", and the device name is passed
     * along with it.
     */
    public String getImageUrl() {
        String imageUrl = program != null ? program.getImage() : null;
        String pathTag = ConfigurationManager.NLConfigurations.getParam("nl.image.path.program", "sImg");
        String device = DeviceManager.getDefault().getNLDeviceName();
        return NLImages.getProgramImageUrl(imageUrl, pathTag, device);
    }

    public String getProgramId() {
        return program != null ? program.getId() : null;
    }

    public void setProgram(NLSProgram program) {
        this.program = program;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public UIUserPersonal getUserPersonal() {
        return userPersonal;
    }

    public void setUserPersonal(UIUserPersonal userPersonal) {
        this.userPersonal = userPersonal;
    }

    /**
     * The parsed saved position is scaled by 1000; with no user data it is 0.
     */
    public long getWatchHistoryPosition() {
        return userPersonal == null ? 0 :
                ProgramUtil.parsePosition(userPersonal.getPosition()) * 1000L;
    }

    /**
     * Divides the scaled position by getRuntime's value, so both must share a unit. Any started
     * position below one hundredth of the runtime becomes 1: runtime 1000 and position 5 give 1,
     * while position 250 gives 25. A zero runtime gives 0, and the cast truncates.
     */
    public int getWatchHistoryPercent() {
        long runtime = getRuntime();
        return runtime == 0 ? 0 : getWatchHistoryPosition() > 0 &&
                getWatchHistoryPosition() < runtime / 100 ? 1 :
                (int) ((double) getWatchHistoryPosition() / runtime * 100);
    }

    private long getRuntime() {
        return program == null ? 0 : ProgramUtil.formatRuntime(program.getRuntimeHours());
    }

    public boolean isComplete() {
        return userPersonal != null && userPersonal.getCompleted() > 0;
    }

}
