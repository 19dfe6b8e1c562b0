/*
 * Public-field serializable record of one banner entry: text, image URL, colour, status and event
 * start and end times, with no behaviour.
 */
package com.ixravel.syrifen.entity;

import java.io.Serializable;

public class ADContent implements Serializable
{
	public String description;
	public String bannerurl;
	public String id;
	public String title;
	public String addtime;
	public String backgroundcolor;
	public String extracontent;
	public int status;
	public String eventendtime;
	public String eventstarttime;
	public int time;
}
