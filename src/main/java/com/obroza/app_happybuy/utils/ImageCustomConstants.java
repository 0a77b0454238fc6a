/*
 * Image-picking constants: a preference key for temporary images, an application name string and a
 * maximum image count of 9.
 */
package com.obroza.app_happybuy.utils;

public class ImageCustomConstants {

	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	public static final String APPLICATION_NAME = "soict";
	public static final int MAX_IMAGE_SIZE = 9;

}
