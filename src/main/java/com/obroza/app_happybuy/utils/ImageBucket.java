/*
 * One image folder: its name, image count, its images and whether it is selected.
 */
package com.obroza.app_happybuy.utils;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
	public boolean selected = false;
}
