/*
 * Checks PlaceholderExpander.expand, which resolves placeholders inside a dictionary's own values,
 * following chains until no placeholder is left, and fails on cycles, unknown keys and unclosed
 * markers.
 */
package com.torrotro.deployit.service.replacement;

import com.torrotro.deployit.core.MapStringStringView;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class PlaceholderExpanderTest {

    @Test
    void expandsChainsOnACopy() {
        MapStringStringView entries = MapStringStringView.copy(Map.of("a", "<{{b}}|{{c}}>", "b", "{{c}}", "c", "x"));
        // a expands through b to c: "<{{b}}|{{c}}>" becomes "<x|x>". The result is a new map, and
        // the input still holds "{{c}}" for b.
        assertEquals(Map.of("a", "<x|x>", "b", "x", "c", "x"), PlaceholderExpander.expand(entries));
        assertEquals("{{c}}", entries.get("b"));
    }

    @Test
    void rejectsCyclesUnknownKeysAndUnclosedMarkers() {
        // A value that refers to itself, an unknown key and an unclosed "{{" each throw
        // PlaceHolderStateException.
        for (String value : new String[]{"x{{a}}", "{{zz}}", "{{c"}) {
            MapStringStringView entries = MapStringStringView.copy(Map.of("a", value, "c", "x"));
            assertThrows(PlaceHolderStateException.class, () -> PlaceholderExpander.expand(entries), value);
        }
        // a refers into a cycle that does not hold a
        for (Map<String, String> cycle : List.of(Map.of("a", "{{b}}", "b", "{{c}}", "c", "{{b}}"), Map.of("a", "{{b}}", "b", "{{b}}x"))) {
            // The first map loops b and c, and the second has b refer to itself.
            assertThrows(PlaceHolderStateException.class, () -> PlaceholderExpander.expand(MapStringStringView.copy(cycle)), cycle.toString());
        }
    }
}
