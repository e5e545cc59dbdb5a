/*
 * Renders an HTML page from a Mustache template resource and a map of string values into a servlet
 * response. The compiler built in the constructor escapes HTML, treats empty strings as false,
 * renders missing values as "" and loads partials by name through getPartialTemplate. The main
 * template is read and compiled anew on each render call.
 */
package com.torrotro.deployit.util;

import com.samskivert.mustache.Mustache;
import com.samskivert.mustache.Template;

import jakarta.servlet.http.HttpServletResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;

public class MustacheRenderer {

    private static final Logger logger = LoggerFactory.getLogger(MustacheRenderer.class);

    private final Resource templateResource;

    private final Map<String, Resource> partials;

    private final Map<String, String> context;

    private final Mustache.Compiler compiler;

    public MustacheRenderer(Resource templateResource, Map<String, Resource> partials, Map<String, String> context) {
        this.templateResource = templateResource;
        this.context = context;
        this.partials = partials;
        this.compiler = Mustache.compiler().escapeHTML(true).emptyStringIsFalse(true).defaultValue("").withLoader(this::getPartialTemplate);
    }

    /**
     * Subclasses can override this; the reader is closed once compilation ends.
     */
    protected Template createTemplate(Resource template) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(template.getInputStream())) {
            return compiler.compile(reader);
        }
    }

    public void render(HttpServletResponse response) throws IOException {
        Writer writer = response.getWriter();

        response.setContentType("text/html");
        Template template = createTemplate(this.templateResource);
        template.execute(context, writer);
    }

    private Reader getPartialTemplate(String name) throws IOException {
        final Resource partial = partials.get(name);
        if (partial == null) {
            logger.error("Missing partial template '{}'", name);
            // A missing partial renders as visible placeholder text and a logged error instead of
            // failing the page.
            return new StringReader(String.format("<missing partial template '%s'>", name));
        } else {
            return new InputStreamReader(partial.getInputStream());
        }
    }

}
