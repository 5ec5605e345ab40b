/*
 * Mutable row model shared by the group and ranking lists. The type is fixed when the object is
 * built: the no-argument constructor leaves it 0, a normal row. Every other field is filled
 * afterwards through setters. Ranking starts at -1, so a row shows no rank until setRanking is
 * called.
 */
package com.evnoto.fortune_app.model;

/**
 * One row of the group and ranking lists. type 0 is a normal row, 1 an ad row; ranking -1 means
 * the row shows no rank.
 */
public class StepGroupItem {
    /**
     * Set only by the one-argument constructor and has no setter, so a row cannot switch between
     * normal and ad after creation.
     */
    private int type;
    /**
     * The default of -1 means any row built without a later setRanking call carries no rank.
     */
    private int ranking = -1;
    /**
     * Group flag, groupID and userID are separate fields, so one item can hold both ids whatever
     * the flag says.
     */
    private boolean group;
    private String image;
    private String name;
    private String tag;
    private String numberBlack;
    private String numberRed;
    private String stateText;
    private int groupID;
    private int userID;
    private boolean canGrab;

    public StepGroupItem() {
    }

    public StepGroupItem(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNumberBlack() {
        return numberBlack;
    }

    public void setNumberBlack(String numberBlack) {
        this.numberBlack = numberBlack;
    }

    public String getNumberRed() {
        return numberRed;
    }

    public void setNumberRed(String numberRed) {
        this.numberRed = numberRed;
    }

    public String getStateText() {
        return stateText;
    }

    public void setStateText(String stateText) {
        this.stateText = stateText;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public boolean isCanGrab() {
        return canGrab;
    }

    public void setCanGrab(boolean canGrab) {
        this.canGrab = canGrab;
    }
}
