package com.ixravel.syrifen.entity;

/**
 * One of the anchor's room posters; isUsed 1 marks the poster in use, status 0 one still under review.
 */
public class AnchorPoster {
	private String id;
	private String imageUrl;
	private int isUsed;
	private int status;

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getIsUsed() {
		return isUsed;
	}

	public void setIsUsed(int isUsed) {
		this.isUsed = isUsed;
	}

	public int getStatus() {
		return status;
	}
}
