/*
 * A timer task that advances the game one step on each run and asks for a repaint only while
 * RoadGameCanvas.updating is set.
 */
package unnamed;

import java.util.TimerTask;

public final class RepaintTask extends TimerTask
{
    private RoadGameCanvas game;
    
    public RepaintTask(final RoadGameCanvas game) {
        this.game = game;
    }
    
    public final void run() {
        this.game.tick();
        if (RoadGameCanvas.updating) {
            this.game.repaint();
        }
    }
}
