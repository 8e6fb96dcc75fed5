/*
 * Mutable holder of one change. No setter checks its value, so an unset object reports type 0
 * (playlist), add false and null strings.
 */
package com.garlavo.app.core.bean;

/**
 * One pending personalization change of a media item. type: 0 playlist, 1 favorite, 2 watch
 * history; add tells adding from removing.
 */
public class PersonalChangeInfo {

    private String id;
    private String dataType;
    private boolean add;
    private int type;
    /**
     * Kept as a String, the same type as UserPersonalization's position.
     */
    private String position;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public boolean isAdd() {
        return add;
    }

    public void setAdd(boolean add) {
        this.add = add;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
