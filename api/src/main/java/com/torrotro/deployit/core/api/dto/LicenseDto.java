package com.torrotro.deployit.core.api.dto;

/**
 * License information returned by ConfigurationService.getLicenseInfo().
 */
public class LicenseDto {
}
