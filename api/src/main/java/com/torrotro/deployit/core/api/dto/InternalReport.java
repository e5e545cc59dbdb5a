/*
 * Pairs a report's name and file type with a supplier of its text, all set once in the constructor
 * and read through getters.
 */
package com.torrotro.deployit.core.api.dto;

import java.util.function.Supplier;

public class InternalReport {
    private String reportName;
    private String fileType;
    /**
     * The class never calls this supplier, so the text is built only when a caller invokes it.
     */
    private Supplier<String> reportSupplier;

    public InternalReport(String reportName, String fileType, Supplier<String> reportSupplier) {
        this.reportName = reportName;
        this.fileType = fileType;
        this.reportSupplier = reportSupplier;
    }

    public String getReportName() {
        return reportName;
    }

    public String getFileType() {
        return fileType;
    }

    public Supplier<String> getReportSupplier() {
        return reportSupplier;
    }
}
