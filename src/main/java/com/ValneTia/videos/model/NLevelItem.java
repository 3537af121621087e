/*
 * One node of the category tree: the wrapped object, a fixed parent link and the NLevelView that
 * draws it, plus id, title, parent-id list and the parent, selected and expanded flags.
 * NLevelAdapter's filter climbs getParent while isExpanded holds, so toggle and setExpanded here
 * decide which rows show.
 */
package com.ValneTia.videos.model;

import android.view.View;

import java.util.ArrayList;

/**
 * One category of the menu tree: wraps the object its row shows and links to its parent item.
 */
public class NLevelItem implements NLevelListItem {
    private final Object wrappedObject;
    /**
     * Null for a top-level item, which ends the adapter's climb.
     */
    private final NLevelItem parent;
    private final NLevelView view;
    private String catID;
    private String title;
    /**
     * Starts as an empty list, so getParentList returns a list even before setParentList is
     * called.
     */
    private ArrayList<String> parentList = new ArrayList<>();
    private boolean isParent;
    private boolean isSelected;
    private boolean isExpanded;

    public NLevelItem(Object wrappedObject, NLevelItem parent, NLevelView view) {
        this.wrappedObject = wrappedObject;
        this.parent = parent;
        this.view = view;
    }

    public Object getWrappedObject() {
        return wrappedObject;
    }

    @Override
    public String getCatID() {
        return catID;
    }

    @Override
    public ArrayList<String> getParentList() {
        return parentList;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isParent() {
        return isParent;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setCatID(String catID) {
        this.catID = catID;
    }

    @Override
    public void setParentList(ArrayList<String> parentslist) {
        // Keeps the list object passed in, so later changes to it show through getParentList.
        this.parentList = parentslist;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public void toggle() {
        isExpanded = !isExpanded;
    }

    @Override
    public boolean isExpanded() {
        return isExpanded;
    }

    @Override
    public void setExpanded(boolean b) {
        isExpanded = b;
    }

    @Override
    public View getView() {
        return view.getView(this);
    }

    @Override
    public void setChild(boolean isChild) {
        // The argument is stored as given, so setChild(true) makes isParent return true.
        this.isParent = isChild;
    }

    @Override
    public NLevelListItem getParent() {
        return parent;
    }
}
