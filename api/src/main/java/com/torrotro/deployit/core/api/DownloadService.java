/*
 * Declares a JAX-RS GET endpoint that returns binary content as application/octet-stream, chosen
 * by the key taken from the URL path.
 */
package com.torrotro.deployit.core.api;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.Response;

@Path("/internal/download")
@Produces("application/octet-stream")
public interface DownloadService {

    @GET
    @Path("{downloadkey}")
    Response download(final @PathParam("downloadkey") String downloadkey);
}
