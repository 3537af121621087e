/*
 * Contract for a node in a multi-level list: it carries an id, a title and a list of parent
 * strings, tracks selected and expanded flags, can be marked as a child, links to its parent node
 * and supplies its own View.
 */
package com.ValneTia.videos.model;

import android.view.View;

import java.util.ArrayList;

public interface NLevelListItem {

	
	
    String getCatID();


	ArrayList<String> getParentList();


	
	String getTitle();
	
	boolean isParent();
	
	boolean isSelected();
	
	
	void setCatID(String catID);
	void setParentList(ArrayList<String> parentslist);
	
	void setTitle(String title);
	
	void setSelected(boolean isSelected);
	
	
	void toggle();


	boolean isExpanded();


	void setExpanded(boolean b);

	View getView();


	void setChild(boolean isChild);


	NLevelListItem getParent();

}
