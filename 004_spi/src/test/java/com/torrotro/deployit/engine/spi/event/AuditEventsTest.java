package com.torrotro.deployit.engine.spi.event;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Dictionary;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.junit.jupiter.api.Test;

class AuditEventsTest {

    @Test
    void eachEventCarriesItsComponentAndMessage() {
        Dictionary d1 = new Dictionary();
        d1.setId("Environments/d1");
        List<ConfigurationItem> cis = List.of(d1);
        DateTime time = new DateTime(2024, 5, 6, 7, 8);
        LoginEvent login = new LoginEvent("bob");

        Map<AuditableDeployitEvent, String> expected = new LinkedHashMap<>();
        expected.put(new CisUpdatedEvent(null, cis), "repository: Updated CIs udm.Dictionary[Environments/d1] ");
        expected.put(new LicenseReloadCollectedEvent(), "system: License reloaded");
        expected.put(login, "security: Logged in");
        expected.put(new LogoutEvent("bob"), "security: Logged out");
        expected.put(new MaintenanceStartEvent(), "system: System entered MAINTENANCE mode.");
        expected.put(new MaintenanceStopEvent(), "system: System exited MAINTENANCE mode.");
        expected.put(new RepositoryGarbageCollectedEvent(), "system: Repository garbage collected");
        expected.put(new RoleDeletedEvent("admin"), "security: Deleted role [admin]");
        expected.put(new SystemStartedEvent(), "system: Started");
        expected.put(new SystemStoppedEvent(), "system: Stopped");
        expected.put(new TaskAbortedEvent("t1"), "engine: Aborted task [t1]");
        expected.put(new TaskArchivedEvent("t1"), "engine: Archived task [t1]");
        expected.put(new TaskCancelledEvent("t1"), "engine: Cancelled task [t1]");
        expected.put(new TaskScheduledEvent("t1", time), "engine: Scheduled task [t1] for " + time);
        expected.put(new TaskStartedEvent("t1"), "engine: Started task [t1]");
        expected.put(new TaskStoppedEvent("t1"), "engine: Stopped task [t1]");
        expected.put(new UnsuccessfulLoginEvent("bob"), "security: Failed to log in [bob]");
        expected.put(new UserDeletedEvent("bob"), "security: Deleted user [bob]");
        expected.put(new UserUpdateEvent("bob"), "security: User [bob] updated.");

        assertAll(expected.entrySet().stream().map(e -> () ->
                assertEquals(e.getValue(), e.getKey().getComponent() + ": " + e.getKey().getMessage())));
        assertEquals("bob", login.getUsername());
    }
}
