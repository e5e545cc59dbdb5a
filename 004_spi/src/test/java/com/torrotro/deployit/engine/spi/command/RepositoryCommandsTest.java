package com.torrotro.deployit.engine.spi.command;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.torrotro.deployit.plugin.api.reflect.Type;
import com.torrotro.deployit.plugin.api.udm.ConfigurationItem;
import com.torrotro.deployit.plugin.api.udm.Container;

import java.util.List;

import org.junit.jupiter.api.Test;

class RepositoryCommandsTest {

    @Test
    void commandsHoldWhatTheyAreGiven() {
        Container before = new Container();
        Container after = new Container();
        List<ConfigurationItem> cis = List.of(before, after);
        Type type = Type.valueOf(Container.class);
        CopyCiCommand copy = new CopyCiCommand("a", "b", type);
        RenameCiCommand rename = new RenameCiCommand("a", "c", type);
        UpdateCiCommand update = new UpdateCiCommand(before, after);

        assertAll(
                () -> assertEquals(List.of("a", "b", type), List.of(copy.getId(), copy.getTargetId(), copy.getType())),
                () -> assertEquals(List.of("a", "c", type), List.of(rename.getId(), rename.getTargetName(), rename.getType())),
                () -> assertSame(before, new CreateCiCommand(before).getCi()),
                () -> assertSame(cis, new CreateCisCommand(cis).getCis()),
                () -> assertEquals("a", new DeleteCiCommand("a").getCiId()),
                () -> assertEquals(List.of("a"), new DeleteCisCommand(List.of("a")).getCis()),
                () -> assertSame(before, update.getUpdate().getPreviousCi()),
                () -> assertSame(after, update.getUpdate().getNewCi()));
    }
}
