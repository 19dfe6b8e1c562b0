package com.ixravel.syrifen.entity;

/**
 * A die drawn by the dice view: where (top left), which face (1-6), its radius, and whether it is
 * drawn turned.
 */
public class DiceBean {
	private float x;
	private float y;
	private int value;
	private int radius;
	private boolean rotate;

	public DiceBean(float x, float y, int value, int radius, boolean rotate) {
		this.x = x;
		this.y = y;
		this.value = value;
		this.radius = radius;
		this.rotate = rotate;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public int getValue() {
		return value;
	}

	public boolean isRotate() {
		return rotate;
	}
}
