package com.torrotro.deployit.plugin.api.udm;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class DictionaryTest {

    private final Container web = new Container();
    private final Container db = new Container();
    private final Application shop = new Application();
    private final Application blog = new Application();

    @Test
    void appliesOnlyWhereItsRestrictionsAllow() {
        Dictionary restricted = new Dictionary();
        restricted.getRestrictToContainers().add(web);
        restricted.getRestrictToApplications().add(shop);
        Dictionary webOnly = new Dictionary();
        webOnly.getRestrictToContainers().add(web);
        Dictionary unrestricted = new Dictionary();

        assertSame(restricted, restricted.applyTo(context(shop, web)));
        assertNull(restricted.applyTo(context(shop, db)));
        assertNull(restricted.applyTo(context(blog, web)));
        assertSame(webOnly, webOnly.applyTo(context(blog, web)));
        assertSame(unrestricted, unrestricted.applyTo(context(blog, db)));
        assertSame(unrestricted, unrestricted.applyTo(context(null, null)));
    }

    private IDictionary.DictionaryContext context(Application application, Container container) {
        return new IDictionary.DictionaryContext(application, null, null, container);
    }
}
