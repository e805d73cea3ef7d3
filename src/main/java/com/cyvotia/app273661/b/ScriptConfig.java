/*
 * Parses a statement script from an XML stream with a namespace-aware SAX parser, letting
 * ConfigHandler collect the statements, and wraps the resulting id-to-Statement map.
 */
package com.cyvotia.app273661.b;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class ScriptConfig {
	private Map statements;

	public final Map getStatements() {
		return statements;
	}
	
	public static ScriptConfig parse(InputStream is) throws IOException, ParserConfigurationException, SAXException {
		ConfigHandler handler = new ConfigHandler();
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Namespace awareness makes the reader fill localName, which ConfigHandler matches against
		// "statement".
		spf.setNamespaceAware(true);
		SAXParser sp = spf.newSAXParser();
		XMLReader xr = sp.getXMLReader();
		xr.setContentHandler(handler);
		// The stream is not closed here, so the caller keeps ownership of it.
		xr.parse(new InputSource(is));
		ScriptConfig config = new ScriptConfig();
		config.statements = handler.getStatements();
		return config;
	}
}
