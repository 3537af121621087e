/*
 * Serializable record of string fields; every field except id and imageurl defaults to an empty
 * string, so only those two start null.
 */
package com.ValneTia.videos.model;

import java.io.Serializable;

public class LatestModel implements Serializable{

	public String id;
	public String songId = "";
	public String title = "";
    public String image = "";
    public String imageurl;
    public String path = "";
    public String description = "";
    public String short_desc = "";
    public String isFavourite = "";
}
