package com.torrotro.deployit.service.replacement;

import com.samskivert.mustache.Mustache;

/**
 * Common functionality for Scanning and Replacing placeholders in templates.
 */
class MustachePlaceholders {
    /**
     * HTML escaping is off so that values are inserted exactly as they are.
     */
    static Mustache.Compiler newMustacheCompiler() {
        return Mustache.compiler().escapeHTML(false).standardsMode(true);
    }
}
