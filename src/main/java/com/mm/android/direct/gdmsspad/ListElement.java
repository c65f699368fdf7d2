/*
 * Holds one picker row's identity, its place in the two-level tree and its expanded and selected
 * flags. ListFragmentManager creates the rows, and the list adapter and grid read them; only
 * level, expanded, select and previewNum change after construction.
 */
package com.mm.android.direct.gdmsspad;

/**
 * A row of a channel picker. A group (device, favourite group or view) has its own id, level 0 and
 * its index in the parent list as position. A channel row has the channel id, its group's id as
 * parent, level 1 and its group's index as position.
 */
public class ListElement {

    private final int id;
    private final String name;
    private final int parent;
    private int level;
    /**
     * For a channel, this is the index of its group in mParentList and mChildList. For example,
     * every channel of the third group has 2.
     */
    private final int position;
    private final boolean mhasChild;
    private final boolean mhasParent;
    /**
     * Both flags start false, so every row begins collapsed and unselected.
     */
    private boolean expanded;
    private boolean select;
    /** -1 for a channel that counts in "all selected"; the zero channel carries its number. */
    public int previewNum = -1;

    public ListElement(int id, String name, int parent, int level, int position, boolean hasChild) {
        this.id = id;
        this.name = name;
        this.parent = parent;
        this.level = level;
        this.position = position;
        this.mhasChild = hasChild;
        // Always the opposite of mhasChild, so a row is either a group or a channel, never both.
        this.mhasParent = !hasChild;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParent() {
        return parent;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPosition() {
        return position;
    }

    public boolean isMhasChild() {
        return mhasChild;
    }

    public boolean isMhasParent() {
        return mhasParent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /** A group is selected exactly when all its channels are. */
    public boolean isAllSelect() {
        // Reads the same select flag as isSelect and does not inspect any channel, so setSelect
        // callers must keep a group's flag in step with its channels.
        return select;
    }
}
