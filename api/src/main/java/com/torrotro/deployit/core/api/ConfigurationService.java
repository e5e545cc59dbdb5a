/*
 * Declares a JAX-RS resource at /internal/configuration whose GET endpoints return configuration
 * properties as a string map and license details, each serialized as XML or JSON.
 */
package com.torrotro.deployit.core.api;

import com.torrotro.deployit.core.api.dto.LicenseDto;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.util.Map;

@Path("/internal/configuration")
@Produces( { MediaType.APPLICATION_XML, MediaType.APPLICATION_JSON})
public interface ConfigurationService {


    @GET
    @Path("properties")
    Map<String, String> getProperties();

    @GET
    @Path("license-info")
    LicenseDto getLicenseInfo();

}
