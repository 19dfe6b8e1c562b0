/*
 * Paces the barrage display. Each run adds at most one queued item to the layout as a view, picks
 * the delay before the next tick, and always reposts the layout's ticker, so the loop keeps
 * running.
 */
package com.syrifen.view;

class BarrageDispatcher implements Runnable {

	final BarrageLayout layout;
	
	BarrageDispatcher(BarrageLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public void run() {
		// With four or more children nothing is polled and the interval is not recomputed, so the
		// previous delay is reused.
		if (layout.getChildCount() < 4) {
			BarrageItem item = layout.pending.poll();
			if (item != null && !layout.running) {
				if (item.getWidth() == 3 && item.getHeight() == 2) {
					BarrageView view = new BarrageView(layout.getContext());
			        view.setListener(new DefaultCallback(this));
			        view.applyItem(item);
			        layout.addView(view, layout.layoutParams);
				} else {
					BarrageView view = new BarrageView(layout.getContext());
					view.applyItem(item);
					layout.addView(view, layout.layoutParams);
				}
			}
			//算出下次时长
			if (layout.pending.size() <= 0) {
				layout.interval = 3000L; //3秒
			} else if (layout.pending.size() > 5) {
				layout.interval = 1500L; //1.5秒
			} else {
				layout.interval = 2000L; //2秒
			}
			// The queue size is read after the poll, so 7 queued items leave 6 and give 1500 ms; a
			// 3x2 item still forces 4000 ms.
			if (item != null && item.getWidth() == 3 && item.getHeight() == 2) {
				layout.interval = 4000L; //4秒
			}
		}
		layout.handler.postDelayed(layout.ticker, layout.interval);
	}
}
