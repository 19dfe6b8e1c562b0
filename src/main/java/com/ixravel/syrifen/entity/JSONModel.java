/*
 * Base for JSON-initializable beans that records the concrete subclass name and hands it to the
 * JsonUtils parse helpers.
 */
package com.ixravel.syrifen.entity;

import com.ixravel.syrifen.event.JsonInitializable;
import com.ixravel.syrifen.tools.JsonUtils;

public abstract class JSONModel implements JsonInitializable {
	/**
	 * getClass() runs on the actual subclass, so classType names the subclass, not JSONModel.
	 */
	private String classType = getClass().getName();

	/**
	 * T is inferred at the call site, so the result is an unchecked cast.
	 */
	public <T> T from(String jsonString) {
		return JsonUtils.parse(jsonString, this.classType);
	}
	
	public <T> T fromBean(String jsonString) {
		return JsonUtils.parseBean(jsonString, this.classType);
	}
	
	public <T> T fromArray(String jsonString) {
		return JsonUtils.parseArray(jsonString, this.classType);
	}

}
