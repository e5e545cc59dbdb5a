package com.torrotro.deployit.core.api.dto;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class InternalReportTest {

    @Test
    void buildsTextOnlyWhenSupplierIsCalled() {
        final AtomicInteger calls = new AtomicInteger();
        final InternalReport report = new InternalReport("r", "txt", () -> "text " + calls.incrementAndGet());
        final Supplier<String> supplier = report.getReportSupplier();
        assertEquals(0, calls.get());
        assertEquals("text 1", supplier.get());
        assertEquals(1, calls.get());
    }
}
