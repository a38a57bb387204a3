/*
 * Orders SimpleInfo items newest first by create time, at one-second precision; any other pair
 * compares equal.
 */
package com.zenneto.yogamala.util;

import com.zenneto.yogamala.bean.SimpleInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 默认按照从时间新到旧降序排列
 */
public class CreateTimeComparator implements Comparator<Object> {

	@Override
	public int compare(Object leftSide, Object rightSide) {
		int returnValue = 0;
		if (leftSide instanceof SimpleInfo && rightSide instanceof SimpleInfo) {
			SimpleInfo lsi = (SimpleInfo) leftSide;
			SimpleInfo rsi = (SimpleInfo) rightSide;
			long l = lsi.getCreate_time();
			long r = rsi.getCreate_time();

			// Formatting the millisecond times and parsing them back drops milliseconds, so
			// 10:00:00.900 and 10:00:00.100 compare as 0.
			SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			String newl=fmt.format(l);
			String newr=fmt.format(r);
			
			if(StringUtils.isBlank(newl)&&StringUtils.isBlank(newr))
			{
				return 0;
			}
			// A non-blank time sorts before a blank one.
			if(!StringUtils.isBlank(newl)&&StringUtils.isBlank(newr))
			{
				return -1;
			}
			if(StringUtils.isBlank(newl)&&!StringUtils.isBlank(newr))
			{
				return 1;
			}
			try {
				Date dleft = fmt.parse(newl);
				Date rright = fmt.parse(newr);
				// A later left time returns -1, which puts it first in an ascending sort.
				if (dleft.compareTo(rright)>0) {
					return -1;
				}else if(dleft.compareTo(rright)<0)
				{
					return 1;
				}else {
					return 0;
				}

				
			} catch (ParseException e) {
				// A parse failure falls through to returnValue, 0.
				e.printStackTrace();
			}
		}

		return returnValue;

	}

}
