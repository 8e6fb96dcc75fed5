/*
 * Serializable holder of the offered alerts: sections, global alerts, the default team and game
 * alerts, and the alerts of custom sections. Setters store the given arrays and getters return
 * them as they are, without copying.
 */
package com.garlavo.notification.bean;

import com.garlavo.notification.bean.impl.Alert;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The alerts the configuration offers: global ones, the defaults copied to every team and game,
 * and the alerts of custom sections.
 */
public class AlertConfig implements Serializable {
    /**
     * A fixed id keeps stored, serialized configurations readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -3052452683914216117L;

    private Section[] sections;
    private Alert[] globalAlert;
    private Alert[] teamAlert;
    private Alert[] gameAlert;
    /**
     * Alerts belonging to custom sections, despite the field's name.
     */
    private Alert[] customerAlert;

    public Section[] getSections() {
        return sections;
    }

    public void setSections(Section[] sections) {
        this.sections = sections;
    }

    public Alert[] getGlobalAlert() {
        return globalAlert;
    }

    public void setGlobalAlert(Alert[] globalAlert) {
        this.globalAlert = globalAlert;
    }

    public Alert[] getTeamAlert() {
        return teamAlert;
    }

    public void setTeamAlert(Alert[] teamAlert) {
        this.teamAlert = teamAlert;
    }

    public Alert[] getGameAlert() {
        return gameAlert;
    }

    public void setGameAlert(Alert[] gameAlert) {
        this.gameAlert = gameAlert;
    }

    public Alert[] getCustomerAlert() {
        return customerAlert;
    }

    public void setCustomerAlert(Alert[] customerAlert) {
        this.customerAlert = customerAlert;
    }

    @Override
    public String toString() {
        // Arrays.toString lists each element's own toString, and a null array prints as "null".
        return "AlertConfig{" +
                "sections=" + Arrays.toString(sections) +
                ", globalAlert=" + Arrays.toString(globalAlert) +
                ", teamAlert=" + Arrays.toString(teamAlert) +
                ", gameAlert=" + Arrays.toString(gameAlert) +
                ", customerAlert=" + Arrays.toString(customerAlert) +
                '}';
    }
}
