package com.dortavex.template;

/**
 * A position on the screen.
 */
public final class ScreenAnchor {

    private int x;
    private int y;

    /**
     * Both coordinates are set together. No range is checked.
     */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
