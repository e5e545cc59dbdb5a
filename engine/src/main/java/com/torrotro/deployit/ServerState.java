/*
 * Holds the server's lifecycle mode as a singleton that starts in STARTING and changes only when
 * bus events reach its @Subscribe handlers. A system-started or maintenance-stop event sets
 * RUNNING, and a maintenance-start event sets MAINTENANCE. The handlers do not check the current
 * mode, so a maintenance-stop event received while STARTING also yields RUNNING.
 */
package com.torrotro.deployit;

import com.torrotro.deployit.engine.spi.event.MaintenanceStartEvent;
import com.torrotro.deployit.engine.spi.event.MaintenanceStopEvent;
import com.torrotro.deployit.engine.spi.event.SystemStartedEvent;

import nl.javadude.t2bus.Subscribe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerState {

    /**
     * Created eagerly at class load, so getInstance never returns null. It receives events only
     * after EventBusHolder registers it on the bus.
     */
    private static ServerState instance = new ServerState(Mode.STARTING);
    private static final Logger logger = LoggerFactory.getLogger(ServerState.class);
    private Mode currentMode;

    private ServerState(Mode mode) {
        this.currentMode = mode;
    }

    public static ServerState getInstance() {
        return instance;
    }

    public Mode getCurrentMode() {
        return currentMode;
    }


    public static enum Mode {STARTING, RUNNING, MAINTENANCE}

    @Subscribe
    public void onStart(SystemStartedEvent event) {
        logger.trace("Server started. Going into RUNNING mode.");
        currentMode = Mode.RUNNING;
    }

    @Subscribe
    public void maintenanceStart(MaintenanceStartEvent event) {
        logger.trace("Received request for MAINTENANCE mode.");
        currentMode = Mode.MAINTENANCE;
    }

    @Subscribe
    public void maintenanceCancel(MaintenanceStopEvent event) {
        logger.trace("Received request to cancel MAINTENANCE mode.");
        currentMode = Mode.RUNNING;
    }
}
