/*
 * True when the list is null or has no elements, else false.
 */
package com.zenneto.yogamala.util;

import java.util.List;

public class ListUtil {

	/**
	 * 检查列表是否为空
	 */
	public static boolean isListEmpty(List list){
		if(list == null || list.size() <= 0)
		{
			return true;
		}else
		{
			return false;
		}
	}
}
