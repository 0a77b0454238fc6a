/*
 * One picked image: id, thumbnail path, source path and selection state; Serializable so it fits
 * in a Bundle.
 */
package com.obroza.app_happybuy.utils;

import java.io.Serializable;

public class ImageItem implements Serializable{
	private static final long serialVersionUID = -7188270558443739436L;
	public String imageId;
	public String thumbnailPath;
	public String sourcePath;
	public boolean isSelected = false;
}
