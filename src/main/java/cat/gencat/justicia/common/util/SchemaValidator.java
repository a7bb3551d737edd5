/*
 * Validates an XML document against an XML Schema with a Xerces SAX parser and reports the result
 * as a boolean. The file-path overload loads the document with XmlBeans and streams it into the
 * InputStream overload. That overload configures validation, parses, and counts errors through the
 * inner Handler. Messages from a failed run are kept in descError for getDescError.
 */
package cat.gencat.justicia.common.util;

import com.sun.org.apache.xerces.internal.parsers.SAXParser;

import es.caltelix.common.model.util.LogUtil;

import java.io.File;
import java.io.InputStream;

import org.apache.xmlbeans.XmlObject;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class SchemaValidator {

    /**
     * Set from the handler only when a validation finds errors; it starts as an empty string.
     */
    private String descError = "";

    public boolean validateSchema(String schemaUrl, String xmlDocumentUrl, boolean namespaceSchema) throws JusticiaBusinessException {
        XmlObject xml;
        try {
            xml = XmlObject.Factory.parse(new File(xmlDocumentUrl));
            return validateSchema(schemaUrl, xml.newInputStream(), namespaceSchema);
        } catch (Exception e) {
            // Any failure, including a missing file or badly formed XML, is wrapped with this text
            // as the key and the default type "4".
            throw new JusticiaBusinessException(e, "Error a l'obtenir el document xml");
        }

    }

    public boolean validateSchema(String schemaUrl, InputStream xmlDocument, boolean namespaceSchema) throws JusticiaBusinessException {
        // A new parser and handler are made per call, so error counts never mix between
        // validations.
        SAXParser parser = new SAXParser();
        Handler handler = new Handler();

        try {
            parser.setFeature("http://xml.org/sax/features/validation", true);
            parser.setFeature("http://apache.org/xml/features/validation/schema", true);
            parser.setFeature("http://apache.org/xml/features/validation/schema-full-checking", true);
            // No es resolen entitats externes del document
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // With a namespace, schemaUrl must be in the namespace-then-location pair form that
            // Xerces expects for external-schemaLocation; otherwise it is a plain location for
            // documents without a target namespace.
            if (namespaceSchema) {
                parser.setProperty("http://apache.org/xml/properties/schema/external-schemaLocation", schemaUrl);
            } else {
                parser.setProperty("http://apache.org/xml/properties/schema/external-noNamespaceSchemaLocation", schemaUrl);
            }
            parser.setErrorHandler(handler);
            parser.parse(new InputSource(xmlDocument));
            // Only error and fatalError are counted; warnings are logged and never make the
            // document invalid.
            if (handler.getNumErrors() == 0) {
                LogUtil.info(this, "XML Document is valid");
            } else {
                LogUtil.info(this, "XML Document not valid, s'han trobat: " + handler.getNumErrors() + " errors.");
                descError = handler.getDescError();
            }
            return (handler.getNumErrors() == 0);
        } catch (Exception e) {
            // Configuration and I/O failures land here and are wrapped the same way as in the file
            // overload.
            throw new JusticiaBusinessException(e, "Error a l'obtenir el document xml");
        }

    }

    public String getDescError() {
        return descError;
    }

    /**
     * Counts errors and gathers their messages, one per line; a fresh instance is used for each
     * parse.
     */
    private class Handler extends DefaultHandler {
        private int numErrors = 0;
        private String descError = "";

        @Override
        public void warning(SAXParseException exception) throws SAXException {
            LogUtil.info(this, exception.getMessage());
        }

        @Override
        public void error(SAXParseException exception) throws SAXException {
            numErrors++;
            LogUtil.error(this, exception.getMessage());
            descError += exception.getMessage() + "\n";
        }

        @Override
        public void fatalError(SAXParseException exception) throws SAXException {
            numErrors++;
            LogUtil.error(this, exception.getMessage());
            descError += exception.getMessage() + "\n";
        }

        public int getNumErrors() {
            return numErrors;
        }

        public String getDescError() {
            return descError;
        }
    }

}
