package com.ValneTia.videos.model;

import android.view.View;

/**
 * Builds the row View for an NLevelItem, so item data and layout stay apart.
 */
public interface NLevelView {

	/**
	 * Returns the View for the given Item.
	 *
	 * @return View
	 */
	public abstract View getView(NLevelItem item);

}
