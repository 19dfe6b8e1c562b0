/*
 * Pairs a name with an income string and a boolean, all set together by the constructor and
 * changeable later through setters.
 */
package com.ixravel.syrifen.entity;

/**
 * 收入情况
 *
 */
public class IncomeInfo {
	public IncomeInfo(String name, String income, boolean iscome) {
		this.name = name;
		this.income = income;
		this.iscome = iscome;
	}

	private String name;
	private String income;
	private boolean iscome;

	public String getIncome() {
		return income;
	}

	public String getName() {
		return name;
	}

	/**
	 * The boolean getter reuses the field name iscome instead of a get or is prefix.
	 */
	public boolean iscome() {
		return iscome;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public void setIscome(boolean iscome) {
		this.iscome = iscome;
	}

	public void setName(String name) {
		this.name = name;
	}
}
