/*
 * Holds one bubble's position, vertical bounds, horizontal speed and mode for its owning
 * BubbleLayout, plus two counters: a speed factor that ramps up per call and a remaining count
 * consumed only in the upper half of the layout.
 */
package com.syrifen.view;

class BubbleMotion {
    private float bottom;
    final BubbleLayout owner;
    private int remaining;
    private float speedFactor;
    private float speedX;
    private float top;
    float x;
    private int mode;
    float y;

    BubbleMotion(BubbleLayout owner) {
        this.owner = owner;
        this.mode = 1;
        this.speedFactor = 0.01F;
    }

    /**
     * Each call below the cap adds 0.01 and returns the new factor, so the first call gives 0.02;
     * once the factor exceeds 0.8 it stops changing and 0.8 is returned.
     */
    public float nextSpeed() {
        if (this.speedFactor > 0.8F)
            return 0.8F;
        this.speedFactor = (float) (0.01 + this.speedFactor);
        return this.speedFactor;
    }

    public void setSpeedX(float speed) {
        this.speedX = speed;
    }

    public void setRemaining(int remaining) {
        this.remaining = remaining;
    }

    // Counts down only once the bubble is in the upper half of the layout
    public int takeRemaining() {
        if (this.y < this.owner.viewHeight / 2)
            if (this.remaining > 0) {
                // Returns the value before decrementing: remaining 3 yields 3, 2, 1, then 0 on
                // every later call.
                int i = this.remaining;
                this.remaining = (i - 1);
                return i;
            }
        return this.remaining;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getSpeedX() {
        return this.speedX;
    }

    public void setTop(float top) {
        this.top = top;
    }

    public float getX() {
        return this.x;
    }

    public void setBottom(float bottom) {
        this.bottom = bottom;
    }

    public float getY() {
        return this.y;
    }

    public float getTop() {
        return this.top;
    }

    public float getBottom() {
        return this.bottom;
    }
}
