/*
 * Public-field holder for one calendar day: its Date, a signed flag, weekday, and click and
 * current-day flags.
 */
package com.ixravel.syrifen.entity;

import java.util.Date;

public class DateBean {
	public Date date;
	
	public boolean signed;
	public int weekday;
	public boolean isClick; //保存当前是否被点击了
	public boolean isCurrentDay;
}
