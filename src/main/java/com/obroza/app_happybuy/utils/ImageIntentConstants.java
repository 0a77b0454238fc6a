/*
 * Intent extra keys: images still addable, the image list, current position and bucket name.
 */
package com.obroza.app_happybuy.utils;

public class ImageIntentConstants {
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	public static final String EXTRA_IMAGE_LIST = "image_list";
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	/**
	 * The key value is "buck_name", so sender and reader must both use this constant.
	 */
	public static final String EXTRA_BUCKET_NAME = "buck_name";
}
