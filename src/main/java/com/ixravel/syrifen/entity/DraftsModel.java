/*
 * Bean for a saved draft: its content, date and type, all strings behind getters and setters.
 */
package com.ixravel.syrifen.entity;

public class DraftsModel {

	private String draftsContent;
	/**
	 * The date is plain text; this class does no parsing, so its format is whatever the writer
	 * stored.
	 */
	private String draftsDate;
	private String draftsType;
	
	public String getDraftsContent() {
		return draftsContent;
	}
	public void setDraftsContent(String draftsContent) {
		this.draftsContent = draftsContent;
	}
	public String getDraftsDate() {
		return draftsDate;
	}
	public void setDraftsDate(String draftsDate) {
		this.draftsDate = draftsDate;
	}
	public String getDraftsType() {
		return draftsType;
	}
	public void setDraftsType(String draftsType) {
		this.draftsType = draftsType;
	}
	
	
	
}
