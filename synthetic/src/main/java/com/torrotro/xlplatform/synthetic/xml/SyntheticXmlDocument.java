/*
 * Parses synthetic type configuration from a URL or an XML string, validating it against the
 * synthetic.xsd schema found on the class path. It collects the root's type and type-modification
 * elements as specification objects. Both read methods produce a DOM through
 * readSyntheticDocument, which uses one shared, schema-bound builder factory built when the class
 * loads. The private constructor then walks the root element's children and wraps each match, and
 * the getters expose the resulting lists. Parse and validation problems surface as
 * IllegalStateException, while failures to read the URL or stream propagate as IOException.
 */
package com.torrotro.xlplatform.synthetic.xml;

import com.torrotro.xlplatform.synthetic.TypeModificationSpecification;
import com.torrotro.xlplatform.synthetic.TypeSpecification;
import com.torrotro.xlplatform.utils.ClassLoaderUtils$;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class SyntheticXmlDocument implements XmlOperations {
    /**
     * Built once during class initialisation, so if synthetic.xsd cannot be parsed, the
     * IllegalStateException thrown below makes class initialisation fail and no document can be
     * read.
     */
    private static final DocumentBuilderFactory DOCUMENT_BUILDER_FACTORY = createDocumentBuilderFactory();

    private static final Logger logger = LoggerFactory.getLogger(SyntheticXmlDocument.class);

    /**
     * Filled only by the constructor; the getters hand out these same mutable lists, so changes
     * made by callers show up here.
     */
    private final List<TypeSpecification> types = new ArrayList<>();
    private final List<TypeModificationSpecification> typeModifications = new ArrayList<>();

    private SyntheticXmlDocument(final Element docElement) {
        // Only direct children of the root are examined, in document order; a type element nested
        // deeper is not picked up. Two separate passes keep each list in document order for its
        // own element name.
        childByName(docElement, name -> "type".equals(name)).forEachRemaining(element ->
            types.add(new XmlTypeSpecification(element)));
        childByName(docElement, name -> "type-modification".equals(name)).forEachRemaining(element ->
            typeModifications.add(new XmlTypeModificationSpecification(element)));
    }

    /**
     * Decodes the whole resource as UTF-8 text first, so parsing and error messages work exactly
     * as for read(String).
     */
    public static SyntheticXmlDocument read(final URL syntheticXML) throws IOException {
        final String syntheticString = IOUtils.toString(syntheticXML, StandardCharsets.UTF_8);
        final Element docElement = readSyntheticDocument(syntheticString).getDocumentElement();
        return new SyntheticXmlDocument(docElement);
    }

    public static SyntheticXmlDocument read(final String syntheticXML) throws IOException {
        final Element docElement = readSyntheticDocument(syntheticXML).getDocumentElement();
        return new SyntheticXmlDocument(docElement);
    }

    public List<TypeSpecification> getTypes() {
        return this.types;
    }

    public List<TypeModificationSpecification> getTypeModifications() {
        return this.typeModifications;
    }

    private static DocumentBuilderFactory createDocumentBuilderFactory() {
        try {
            final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            // Load the schema
            final Schema syntheticSchema = schemaFactory.newSchema(ClassLoaderUtils$.MODULE$.classLoader().getResource("synthetic.xsd"));
            final DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // Namespace awareness lets the schema match namespace-qualified names; XInclude and
            // entity-reference expansion are switched off so included or entity content is not
            // merged into the DOM.
            documentBuilderFactory.setNamespaceAware(true);
            documentBuilderFactory.setXIncludeAware(false);
            documentBuilderFactory.setExpandEntityReferences(false);
            documentBuilderFactory.setSchema(syntheticSchema);
            // Prevent XML External Entity attacks
            setFeatureQuietly(documentBuilderFactory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
            // Each feature goes through setFeatureQuietly separately, so a parser that does not
            // know one of these vendor-specific names only logs a warning and the remaining
            // features are still applied.
            setFeatureQuietly(documentBuilderFactory, "http://apache.org/xml/features/disallow-doctype-decl", true);
            setFeatureQuietly(documentBuilderFactory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            setFeatureQuietly(documentBuilderFactory, "http://xml.org/sax/features/external-general-entities", false);
            setFeatureQuietly(documentBuilderFactory, "http://xml.org/sax/features/external-parameter-entities", false);
            return documentBuilderFactory;
        } catch(final SAXException exc) {
            throw new IllegalStateException("Cannot read schema synthetic.xsd", exc);
        }
    }

    /**
     * Logs and swallows any exception from setFeature, which leaves that feature at the
     * implementation's default value.
     */
    private static void setFeatureQuietly(final DocumentBuilderFactory factory, final String name, final boolean value) {
        try {
            factory.setFeature(name, value);
        } catch (final Exception ex) {
            logger.warn(String.format("Cannot set feature [%s] for [%s]", name, factory.getClass().getName()), ex);
        }
    }

    private static Document readSyntheticDocument(final String syntheticXML) throws IOException {
        try {
            // A one-element array lets the anonymous handler set a flag that the enclosing method
            // reads after parsing, since a captured local must be effectively final.
            final boolean[] validationErrorsFound = new boolean[1];
            final DocumentBuilder builder = DOCUMENT_BUILDER_FACTORY.newDocumentBuilder();
            // Schema violations arrive through error() and do not stop the parse, so they are only
            // recorded here and checked once parsing ends; warnings are logged but never fail the
            // read.
            builder.setErrorHandler(new ErrorHandler() {
                @Override
                public void warning(final SAXParseException exc) {
                    logger.warn("Warning while parsing " + syntheticXML, exc);
                }
                @Override
                public void error(final SAXParseException exc) {
                    logger.error("Error while parsing " + syntheticXML, exc);
                    validationErrorsFound[0] = true;
                }
                @Override
                public void fatalError(final SAXParseException exc) {
                    logger.error("Fatal error while parsing " + syntheticXML, exc);
                    validationErrorsFound[0] = true;
                }
            });
            // The string is re-encoded as UTF-8 bytes; an IOException from parse is not caught
            // below and reaches the caller.
            final Document doc = builder.parse(IOUtils.toInputStream(syntheticXML, StandardCharsets.UTF_8));
            // For example, a document with two elements the schema rejects logs two errors and
            // then fails here once, with a message that contains the full XML text.
            if(validationErrorsFound[0]) {
                throw new IllegalArgumentException("One or more errors were found while parsing " + syntheticXML);
            }
            return doc;
        } catch (RuntimeException | ParserConfigurationException | SAXException exc) {
            throw new IllegalStateException("Cannot read synthetic configuration " + syntheticXML, exc);
        }
    }
}
