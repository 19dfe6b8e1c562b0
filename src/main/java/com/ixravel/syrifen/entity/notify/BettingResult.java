/*
 * Holds one betting outcome: a reward name, a times value kept as text, the winner's nickname and
 * a ChatUser record.
 */
package com.ixravel.syrifen.entity.notify;

import com.ixravel.syrifen.entity.ChatUser;

public class BettingResult {

	private String rewardName;

	private String times;

	/**
	 * Typed as ChatUser, unlike the UserdataBean that Buyvip, Guard and GameFace wrap.
	 */
	private ChatUser userdata;

	private String winNickName;

	public String getRewardName() {
		return rewardName;
	}

	public String getTimes() {
		return times;
	}

	public ChatUser getUserdata() {
		return userdata;
	}

	public String getWinNickName() {
		return winNickName;
	}

	public void setRewardName(String rewardName) {
		this.rewardName = rewardName;
	}

	public void setTimes(String times) {
		this.times = times;
	}

	public void setUserdata(ChatUser userdata) {
		this.userdata = userdata;
	}

	public void setWinNickName(String winNickName) {
		this.winNickName = winNickName;
	}

}
