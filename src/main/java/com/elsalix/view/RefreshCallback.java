package com.elsalix.view;

/** 
 * 刷新回調接口
 *
 */
public interface RefreshCallback
{
}
