/*
 * Shares one Universal Image Loader Md5FileNameGenerator, which turns a string such as an image
 * URL into an MD5-based name.
 */
package com.obroza.app_happybuy.utils;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class CommonMD5 {
    public static final Md5FileNameGenerator md5FileNameGenerator = new Md5FileNameGenerator();
}
