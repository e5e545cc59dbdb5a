package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.core.MapStringStringView;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class PlaceholderExpanderTest {

    @Test
    void expandsChainsOnACopy() {
        MapStringStringView entries = MapStringStringView.copy(Map.of("a", "<{{b}}|{{c}}>", "b", "{{c}}", "c", "x"));
        assertEquals(Map.of("a", "<x|x>", "b", "x", "c", "x"), PlaceholderExpander.expand(entries));
        assertEquals("{{c}}", entries.get("b"));
    }

    @Test
    void rejectsSelfReferencesUnknownKeysAndUnclosedMarkers() {
        for (String value : new String[]{"x{{a}}", "{{zz}}", "{{c"}) {
            MapStringStringView entries = MapStringStringView.copy(Map.of("a", value, "c", "x"));
            assertThrows(PlaceHolderStateException.class, () -> PlaceholderExpander.expand(entries), value);
        }
    }
}
