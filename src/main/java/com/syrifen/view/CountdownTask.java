/*
 * Each timer tick decrements remainingSeconds and asks the handler to show the value or, once it
 * drops below zero, to dismiss.
 */
package com.syrifen.view;

import java.util.TimerTask;

class CountdownTask extends TimerTask{
	final CountdownDialog owner;
	
	CountdownTask(CountdownDialog dialog){
		super();
		owner=dialog;
	}
	@Override
	public void run() {
		owner.remainingSeconds--;
		if(owner.remainingSeconds<0){
			owner.tickHandler.sendEmptyMessage(5);
		}else{
			owner.tickHandler.sendEmptyMessage(3);
		}
	}

}
