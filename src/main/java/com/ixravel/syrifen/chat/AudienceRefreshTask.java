/*
 * Runnable that refetches the owner's audience list with the token and room id the owner holds at
 * run time.
 */
package com.ixravel.syrifen.chat;

class AudienceRefreshTask implements Runnable {
	final AudienceModule owner;

	AudienceRefreshTask(AudienceModule owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fetchAudiences(owner.token, owner.roomId);
	}
}
