/*
 * Draws the leaderboard as red bars, one for each of the first visibleRows rows, stacked 20 px
 * apart from baseY. When the leaderboard exists, each row's text is drawn on top of its bar.
 */
package com.dortavex.template;

import javax.microedition.lcdui.Graphics;

import unnamed.BitmapFont;

public final class ScoreBar
{
  /**
   * Written by LeaderBoard.parseScores; it must not exceed the length of the leaderboard's rows
   * array.
   */
  public static int visibleRows = 0;
  private int screenHeight;
  private int barWidth;
  private int baseY;
  private BitmapFont fontRenderer = new BitmapFont();

  public ScoreBar(int width, int height, int baseY)
  {
    this.barWidth = width;
    this.screenHeight = height;
    this.baseY = baseY;
  }

  public final void paintRows(Graphics graphics)
  {
    int i = this.baseY;
    for (int j = 0; j < visibleRows; j++)
    {
	  graphics.setColor(16711680);
      // Each 18 px bar starts 3 px above its text, so baseY 100 gives bars at y 97, 117, 137.
      graphics.fillRect(0, i - 3, this.barWidth, 18);
      graphics.setColor(16711680);
      graphics.drawRect(0, i - 3, this.barWidth, 18);
      if (HitTheBeavers.midlet.leaderBoard != null) {
		  // Screens under 240 px tall get the system font, taller ones the bitmap font.
		  if (screenHeight < 240) {
			graphics.setColor(16777215);
			graphics.drawString(HitTheBeavers.midlet.leaderBoard.rows[j] + "", 5, i, Graphics.LEFT | Graphics.TOP);
		  } else {
		    this.fontRenderer.drawText(graphics, HitTheBeavers.midlet.leaderBoard.rows[j] + "", 5, i, 3, 1);
		  }
	  }
      i += 20;
    }
  }
}
