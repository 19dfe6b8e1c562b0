/*
 * Pairs a robot id with a name; both stay null under the no-argument constructor.
 */
package com.ixravel.syrifen.entity;

public class Robot {
	public String robotId;
	public String robotName;
	public Robot()
	{
		
	}
	public Robot(String rId,String rName){
		robotId = rId;
		robotName = rName;
	}
}
