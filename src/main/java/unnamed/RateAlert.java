/*
 * Shows a rating prompt as a modal alert, offering Rate plus either Exit or Back, and handles
 * whichever command the user picks. showRateAlert builds new Command objects on each call and
 * registers this object as the alert's listener, so commandAction matches commands by identity
 * against those fields. Rate starts a platform request and stores the outcome in ParamStore under
 * "Rated".
 */
package unnamed;

import com.dortavex.template.ParamStore;
import com.dortavex.template.HitTheBeavers;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

public final class RateAlert implements CommandListener {

    private String title = "";
    private Command rateCommand;
    private Command exitCommand;
    private Command backCommand;
    private HitTheBeavers midlet;

    public RateAlert(HitTheBeavers midlet, String title) {
        this.title = title;
        this.midlet = midlet;
    }

    /**
     * A true flag adds Exit, which stops the MIDlet; false adds Back, which returns to the main
     * canvas. Only the chosen field is assigned, so the other one keeps any earlier value or stays
     * null.
     */
    public final void showRateAlert(boolean flag) {
        Alert alert = new Alert(this.title);
        alert.setString("Why not send love to us by rating.");
        alert.setTimeout(Alert.FOREVER);
        this.rateCommand = new Command("Rate", Command.OK, 1);
        if (flag) {
            this.exitCommand = new Command("Exit", Command.EXIT, 2);
        } else {
            this.backCommand = new Command("Back", Command.EXIT, 2);

        }

        alert.addCommand(rateCommand);
        if (flag) {
            alert.addCommand(exitCommand);
        } else {
            alert.addCommand(backCommand);
        }
        alert.setCommandListener(this);
        Display.getDisplay(this.midlet).setCurrent(alert);
    }

    @Override
    public final void commandAction(Command c, Displayable d) {
        if (c == rateCommand) {
            try {
                // In MIDP, a true result means the MIDlet must exit before the request can be
                // served, so it is destroyed; false means the request runs while the MIDlet stays
                // alive, so it is only paused.
                if (this.midlet.platformRequest("http://store.ovi.mobi/content/346455/comments/add")) {
                    this.midlet.notifyDestroyed();
                } else {
                    this.midlet.notifyPaused();
                }
                // Stored as rated only when the request call did not throw.
                ParamStore.setParam("Rated", "Yes");
            } catch (ConnectionNotFoundException ex) {
                ParamStore.setParam("Rated", "No");
            }catch(Exception ex)
            {
                ParamStore.setParam("Rated", "No");
                return;
            }
        } else if (c == exitCommand) {
            // Exit shuts the MIDlet down; Back returns to the home screen.
            midlet.midpStop();
        } else if (c == backCommand) {
            midlet.callMainCanvas();
        }
    }
}
