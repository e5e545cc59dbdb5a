/*
 * Checks that audit events report the expected component and message text for a CI update, a task
 * start, a user deletion and a system start.
 */
package com.torrotro.deployit.engine.spi.event;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Dictionary;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class AuditEventsTest {

    @Test
    void eachEventCarriesItsComponentAndMessage() {
        Dictionary d1 = new Dictionary();
        d1.setId("Environments/d1");
        List<ConfigurationItem> cis = List.of(d1);

        // The CI part lists each item as its type and then its id in brackets, followed by a
        // space, so even one item leaves a trailing space.
        assertEquals("repository: Updated CIs udm.Dictionary[Environments/d1] ", text(new CisUpdatedEvent(null, cis)));
        assertEquals("engine: Started task [t1]", text(new TaskStartedEvent("t1")));
        assertEquals("security: Deleted user [bob]", text(new UserDeletedEvent("bob")));
        assertEquals("system: Started", text(new SystemStartedEvent()));
    }

    private static String text(AuditableDeployitEvent event) {
        return event.getComponent() + ": " + event.getMessage();
    }
}
