package com.ixravel.syrifen.view;

import com.syrifen.view.ViewFlow;

/**
 * Receives both view-switch events and per-pixel scroll updates from a ViewFlow, so onScrolled
 * must stay cheap.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {
  /**
   * Set the current ViewFlow. This method is called by the ViewFlow when the
   * Indicator is attached to the ViewFlow.
   * 
   * @param view
   */
  public void setViewFlow(ViewFlow view);

  /**
   * <p>
   * The <code>onScrolled</code> method is invoked when the ViewFlow is being scrolled.
   * </p>
   * <p>
   * This callback will be invoked for every scrolled pixel so be aware of doing too much work in
   * here.
   * </p>
   * 
   * @param h Current horizontal scroll origin.
   * @param v Current vertical scroll origin.
   * @param oldh Previous horizontal scroll origin.
   * @param oldv Previous vertical scroll origin.
   */
  public void onScrolled(int h, int v, int oldh, int oldv);
}
