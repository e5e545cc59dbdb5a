/*
 * Audit event for updated configuration items under the repository component; each item appears in
 * the message as type[id], and the event carries SCM traceability data.
 */
package com.torrotro.deployit.engine.spi.event;

import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.xlplatform.coc.dto.SCMTraceabilityData;

import java.util.List;

public class CisUpdatedEvent extends CiBaseEvent {

    public CisUpdatedEvent(SCMTraceabilityData scmTraceabilityData, List<ConfigurationItem> ci) {
        super("repository", String.format("Updated CIs %s", format(ci)), ci, scmTraceabilityData);
    }

}
