/*
 * Holds a room status notice: anchor income, audience count, a video-open flag, status, two stream
 * names and an int room type code.
 */
package com.ixravel.syrifen.entity.notify;

public class NotifyRoom {

	/**
	 * Income and audience figures are strings and need parsing before arithmetic.
	 */
	private String anchorIncomes;

	private String audienceNums;

	/**
	 * This field and rType are ints, so they read 0 until set.
	 */
	private int isOpenVideo;

	private String status;

	private String streamName;

	private String videoStream;

	private int rType;

	public String getAnchorIncomes() {
		return anchorIncomes;
	}

	public String getAudienceNums() {
		return audienceNums;
	}

	public int getIsOpenVideo() {
		return isOpenVideo;
	}

	public String getStatus() {
		return status;
	}

	public String getStreamName() {
		return streamName;
	}

	public String getVideoStream() {
		return videoStream;
	}

	public int getrType() {
		return rType;
	}

	public void setAnchorIncomes(String anchorIncomes) {
		this.anchorIncomes = anchorIncomes;
	}

	public void setAudienceNums(String audienceNums) {
		this.audienceNums = audienceNums;
	}

	public void setIsOpenVideo(int isOpenVideo) {
		this.isOpenVideo = isOpenVideo;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setStreamName(String streamName) {
		this.streamName = streamName;
	}

	public void setVideoStream(String videoStream) {
		this.videoStream = videoStream;
	}

	public void setrType(int rType) {
		this.rType = rType;
	}

}
