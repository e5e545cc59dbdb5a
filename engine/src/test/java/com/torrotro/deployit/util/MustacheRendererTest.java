/*
 * Renders a template with one partial and checks that values come out HTML-escaped and that the
 * response is given an HTML content type.
 */
package com.torrotro.deployit.util;

import jakarta.servlet.http.HttpServletResponse;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.ByteArrayResource;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MustacheRendererTest {

    private static ByteArrayResource resource(String text) {
        return new ByteArrayResource(text.getBytes());
    }

    @Test
    void rendersEscapedValuesAndPartialsAsHtml() throws Exception {
        // MockHttpServletResponse needs spring-web, which the build lacks
        StringWriter page = new StringWriter();
        Map<String, Object> set = new HashMap<>();
        // A proxy response: getWriter hands out an autoflushing writer onto page, and every other
        // call is recorded in set as its method name and first argument.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {HttpServletResponse.class}, (proxy, method, args) -> method.getName().equals("getWriter")
                        ? new PrintWriter(page, true) : set.put(method.getName(), args[0]));
        new MustacheRenderer(resource("<h1>{{title}}</h1>{{>footer}}{{>nope}}"),
                Map.of("footer", resource("<p>{{user}}</p>")),
                Map.of("title", "Tom & <Jerry>", "user", "\"ann\"")).render(response);
        // The partial nope has no template, so it renders as a marker text rather than failing the
        // render.
        assertEquals("<h1>Tom &amp; &lt;Jerry&gt;</h1><p>&quot;ann&quot;</p><missing partial template 'nope'>",
                page.toString());
        // Besides getWriter, setContentType is the only call the renderer is expected to make.
        assertEquals(Map.of("setContentType", "text/html"), set);
    }
}
