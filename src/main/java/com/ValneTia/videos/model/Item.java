/*
 * Plain record of an id, a title and a parent list that starts empty rather than null.
 */
package com.ValneTia.videos.model;

import java.util.ArrayList;

public class Item {
	

	public String id;
    public String title;
    public ArrayList<String> parentslist = new ArrayList<String>();
   
}
