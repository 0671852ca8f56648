/*
 * Turns an XML string into a W3C DOM Document with the platform's default JAXP parser settings.
 */
package app.network.model;

import org.w3c.dom.Document;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Parses XML text into a DOM document.
 */
public class XmlParser {

    public Document parse(String xml) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        // A new builder is made on each call, so calls share no parser state; malformed XML is
        // thrown from parse.
        return builder.parse(new InputSource(new StringReader(xml)));
    }
}
