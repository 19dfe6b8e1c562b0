/*
 * Describes one function entry by id, name and config name plus two int flags. Fields are public
 * and also exposed through getters and setters, so both access paths see the same values.
 */
package com.ixravel.syrifen.entity;

public class Function {
	public String configName;
	public int funcId;
	/**
	 * isHide and isMainFunc are ints, not booleans, and this class does not restrict their range.
	 */
	public int isHide;
	public int isMainFunc;
	public String name;
	
	
	public String getConfigName() {
		return configName;
	}
	public int getFuncId() {
		return funcId;
	}
	public int getIsHide() {
		return isHide;
	}
	public int getIsMainFunc() {
		return isMainFunc;
	}
	public String getName() {
		return name;
	}
	public void setConfigName(String configName) {
		this.configName = configName;
	}
	public void setFuncId(int funcId) {
		this.funcId = funcId;
	}
	public void setIsHide(int isHide) {
		this.isHide = isHide;
	}
	public void setIsMainFunc(int isMainFunc) {
		this.isMainFunc = isMainFunc;
	}
	public void setName(String name) {
		this.name = name;
	}
}
