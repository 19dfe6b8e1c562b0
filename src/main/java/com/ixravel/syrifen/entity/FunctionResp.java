package com.ixravel.syrifen.entity;

import java.util.List;

/**
 * The room functions answer: data lists the functions the anchor panel offers.
 */
public class FunctionResp extends BaseEntity {
	private List<Function> data;

	public List<Function> getData() {
		return data;
	}

	public void setData(List<Function> data) {
		this.data = data;
	}
}
