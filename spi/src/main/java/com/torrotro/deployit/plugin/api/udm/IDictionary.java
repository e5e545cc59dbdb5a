/*
 * Defines dictionaries as entry maps that decide through applyTo whether they fit a
 * DictionaryContext. The nested DictionaryContext bundles the application, version, environment
 * and container of one use as fixed references.
 */
package com.torrotro.deployit.plugin.api.udm;

import java.util.Map;

/**
 * A set of key-value entries that fill the placeholders of a deployment.
 */
public interface IDictionary extends ConfigurationItem {

    Map<String, String> getEntries();

    /**
     * This dictionary when it applies to the context, else null.
     */
    IDictionary applyTo(DictionaryContext context);

    /**
     * Where a dictionary is to be used; each part may be null.
     */
    class DictionaryContext {
        private final Application application;
        private final Version applicationVersion;
        private final Environment environment;
        private final Container container;

        /**
         * Nothing is checked here, so any part may be null; Dictionary.applyTo treats a null
         * container or application as absent from a non-empty restriction set.
         */
        public DictionaryContext(Application application, Version applicationVersion, Environment environment, Container container) {
            this.application = application;
            this.applicationVersion = applicationVersion;
            this.environment = environment;
            this.container = container;
        }

        public Application getApplication() {
            return application;
        }

        public Version getApplicationVersion() {
            return applicationVersion;
        }

        public Environment getEnvironment() {
            return environment;
        }

        public Container getContainer() {
            return container;
        }
    }
}
