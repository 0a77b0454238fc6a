package com.evrera.pay.model;

/**
 * 网络请求参数基础模块
 * 
 *
 */
public class BaseParams {
}
