package nLogo.nvm;

import java.awt.Component;

import nLogo.event.PeriodicUpdateEvent;
import nLogo.event.PeriodicUpdateEventRaiser;
import nLogo.window.Engine;

/**
 * An invisible component of the engine that, while running, raises a PeriodicUpdateEvent every
 * tenth of a second: the signal for monitors and other secondary jobs to run.
 */
public class PeriodicUpdater
    extends Component
    implements PeriodicUpdateEventRaiser, Runnable
{
    private static final int INTERVAL = 100;

    private volatile boolean running = false;
    private Thread thread;

    /**
     * Made for the engine, which adds it as a component so that its events reach the engine's
     * handlers.
     */
    public PeriodicUpdater(Engine nle)
    {
        setVisible(false);
    }

    public boolean running()
    {
        return running;
    }

    public synchronized void running(boolean running)
    {
        this.running = running;
        if (running && thread == null) {
            thread = new Thread(this, "PeriodicUpdater");
            thread.setDaemon(true);
            thread.start();
        }
    }

    public void run()
    {
        while (true) {
            try {
                Thread.sleep(INTERVAL);
            } catch (InterruptedException ex) {
                return;
            }
            if (running) {
                new PeriodicUpdateEvent(this).raise();
            }
        }
    }
}
