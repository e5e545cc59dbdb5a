/*
 * Boots Scannit over com.torrotro and starts a Spring context holding EventBusHolder and
 * SpringListener. The tests check that published events reach both a scanned
 * @DeployitEventListener instance and the Spring bean, how auditable events get their username,
 * and that ServerState follows system and maintenance events. The event bus is static, so stop
 * deregisters every listener the test caused to be registered before closing the context.
 */
package com.torrotro.deployit.event;

import com.torrotro.deployit.ServerState;
import com.torrotro.deployit.engine.spi.event.AuditableDeployitEvent;
import com.torrotro.deployit.engine.spi.event.DeployitEventListener;
import com.torrotro.deployit.engine.spi.event.MaintenanceStartEvent;
import com.torrotro.deployit.engine.spi.event.MaintenanceStopEvent;
import com.torrotro.deployit.engine.spi.event.SpringInstantiatedListener;
import com.torrotro.deployit.engine.spi.event.SystemStartedEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nl.javadude.scannit.Configuration;
import nl.javadude.scannit.Scannit;
import nl.javadude.scannit.scanner.SubTypeScanner;
import nl.javadude.scannit.scanner.TypeAnnotationScanner;
import nl.javadude.t2bus.Subscribe;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import static com.torrotro.deployit.ServerState.Mode.MAINTENANCE;
import static com.torrotro.deployit.ServerState.Mode.RUNNING;
import static org.junit.jupiter.api.Assertions.assertEquals;

class EventBusHolderTest {

    /**
     * Listeners append here, and the test asserts the exact list, so both the content and the
     * order of delivery are checked.
     */
    static final List<String> RECEIVED = new CopyOnWriteArrayList<>();
    /**
     * Each ScannedListener adds itself when constructed, so stop can find and deregister every
     * instance created.
     */
    static final List<Object> SCANNED = new CopyOnWriteArrayList<>();
    static AnnotationConfigApplicationContext context;

    @DeployitEventListener
    public static class ScannedListener {
        public ScannedListener() {
            SCANNED.add(this);
        }

        @Subscribe
        public void on(String text) {
            RECEIVED.add("scanned " + text);
        }
    }

    public static class SpringListener implements SpringInstantiatedListener {
        @Subscribe
        public void on(String text) {
            RECEIVED.add("spring " + text);
        }
    }

    @BeforeAll
    static void start() {
        Scannit.boot(Configuration.config().with(new TypeAnnotationScanner(), new SubTypeScanner()).scan("com.torrotro"));
        context = new AnnotationConfigApplicationContext(EventBusHolder.class, SpringListener.class);
    }

    @AfterAll
    static void stop() {
        SCANNED.forEach(EventBusHolder::deregister);
        EventBusHolder.deregister(context.getBean(SpringListener.class));
        EventBusHolder.deregister(ServerState.getInstance());
        context.close();
    }

    @Test
    void publishReachesScannedAndSpringListenersUntilDeregistered() {
        RECEIVED.clear();
        // A listener registered and then deregistered before publishing must receive nothing, so
        // only two entries are expected.
        SpringListener gone = new SpringListener();
        EventBusHolder.register(gone);
        EventBusHolder.deregister(gone);
        EventBusHolder.publish("a");
        // Exactly one scanned instance and one Spring bean receive the event, the scanned one
        // first.
        assertEquals(List.of("scanned a", "spring a"), RECEIVED);
    }

    @Test
    void auditableEventsGetTheAuthenticatedUserUnlessNamedBefore() {
        // With no authentication and a null username, the username ends as system. Runnable::run
        // runs the work on the calling thread, so the value is set before it is read.
        assertEquals("system", published(null, true));
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken("alice", null));
        try {
            assertEquals("alice", published(null, false));
            // The name unknown is replaced just like null, while any other name is kept.
            assertEquals("alice", published("unknown", false));
            assertEquals("bob", published("bob", false));
        } finally {
            // Clearing keeps the test user from leaking into later tests on this thread.
            SecurityContextHolder.clearContext();
        }
    }

    private static String published(String username, boolean viaStrategy) {
        var event = new AuditableDeployitEvent("test", "message");
        event.setUsername(username);
        if (viaStrategy) {
            EventBusHolder.publish(event, Runnable::run);
        } else {
            EventBusHolder.publish(event);
        }
        // Reads the field straight after publish, which relies on delivery finishing before
        // publish returns.
        return event.username;
    }

    @Test
    void serverStateFollowsSystemAndMaintenanceEvents() {
        // Order matters: each event is checked against the mode the previous one left, and the
        // sequence ends back in RUNNING.
        assertMode(new SystemStartedEvent(), RUNNING);
        assertMode(new MaintenanceStartEvent(), MAINTENANCE);
        assertMode(new MaintenanceStopEvent(), RUNNING);
    }

    private static void assertMode(Object event, ServerState.Mode mode) {
        EventBusHolder.publish(event);
        assertEquals(mode, ServerState.getInstance().getCurrentMode());
    }
}
