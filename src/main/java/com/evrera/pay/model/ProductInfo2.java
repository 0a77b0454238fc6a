/*
 * Read-only accessors for a product channel's name, class name and package name.
 */
package com.evrera.pay.model;

/**
 * 产品信息：渠道名称，及它需要的类和应用
 */
public interface ProductInfo2 {

    String getName();

    String getClassName();

    String getPackageName();
}
