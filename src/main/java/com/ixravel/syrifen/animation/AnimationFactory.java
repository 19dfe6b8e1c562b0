package com.ixravel.syrifen.animation;

/**
 * The room's banner animations by name: each constant makes a fresh BaseAnimation to play once.
 */
public enum AnimationFactory {
	/** A car banner: slides in over its own width, stays three seconds, then goes. */
	CarTranslation {
		@Override
		public BaseAnimation create() {
			return new SlideInHideAnimation();
		}
	},
	/** A big-reward banner: slides in from the screen's right, stays, slides out, then calls back. */
	BigTranslation {
		@Override
		public BaseAnimation create() {
			return new SlideInOutAnimation();
		}
	};

	public abstract BaseAnimation create();
}
