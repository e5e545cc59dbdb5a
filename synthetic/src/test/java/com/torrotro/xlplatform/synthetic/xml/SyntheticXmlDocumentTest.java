/*
 * Tests SyntheticXmlDocument reading from a string and from a file URL. Types and type
 * modifications come back as separate lists in document order. Documents with unknown elements, a
 * type element without its attribute, or a DTD entity declaration raise IllegalStateException.
 */
package com.torrotro.xlplatform.synthetic.xml;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SyntheticXmlDocumentTest {

    /**
     * A modification sits between the two types, so the assertions show that types are collected
     * apart from modifications and that a.Two still follows a.One.
     */
    private static final String XML = "<synthetic><type type='a.One' extends='x'><property name='p'/></type>"
        + "<type-modification type='a.Mod'/><type type='a.Two'/></synthetic>";

    @Test
    void readsTypesAndModificationsInDocumentOrder(@TempDir final Path dir) throws Exception {
        final Path file = Files.writeString(dir.resolve("synthetic.xml"), XML);
        // Both read overloads go through the same assertions, so the string and URL paths must
        // give identical results.
        for (SyntheticXmlDocument doc : List.of(SyntheticXmlDocument.read(XML), SyntheticXmlDocument.read(file.toUri().toURL()))) {
            assertEquals("[a.One, a.Two]", doc.getTypes().stream().map(t -> t.getType().toString()).collect(Collectors.toList()).toString());
            assertEquals("a.Mod", doc.getTypeModifications().get(0).getType().toString());
            assertEquals(1, doc.getTypeModifications().size());
        }
    }

    @Test
    void refusesInvalidDocuments() {
        for (String xml : List.of("<synthetic><other type='a.B'/></synthetic>",
                "<synthetic><type/></synthetic>",
                "<!DOCTYPE synthetic [<!ENTITY e 'x'>]><synthetic><type type='&e;'/></synthetic>")) {
            // The xml text is the assertion message, so a failure names the case that did not
            // throw.
            assertThrows(IllegalStateException.class, () -> SyntheticXmlDocument.read(xml), xml);
        }
    }
}
