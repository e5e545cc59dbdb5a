/*
 * Links an application version to its Application through a property that the setter replaces as
 * given.
 */
package com.torrotro.deployit.plugin.api.udm;

/**
 * A version of an application.
 */
public class Version extends BaseConfigurationItem {

    @Property
    private Application application;

    public Application getApplication() {
        return application;
    }

    public void setApplication(Application application) {
        this.application = application;
    }
}
