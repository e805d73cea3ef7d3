/*
 * SAX handler that turns each statement element into a Statement, copying its attributes and
 * collecting its text content as the SQL, and keeps them keyed by id in document order for
 * ScriptConfig.parse.
 */
package com.cyvotia.app273661.b;

import java.util.LinkedHashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import com.cyvotia.app273661.util.StringUtils;

public final class ConfigHandler extends DefaultHandler {
	/**
	 * A repeated id replaces the earlier statement but keeps its first position, because
	 * LinkedHashMap order follows first insertion.
	 */
	private final Map statements = new LinkedHashMap();
	private Statement current = null;
	
	@Override
	public final void startElement(String uri, String localName, String name, Attributes attributes) {
		if (localName.equalsIgnoreCase("statement")) {
			current = new Statement();
			current.setId(attributes.getValue("id"));
			current.setDependsOn(attributes.getValue("depends"));
			current.setResult(attributes.getValue("result"));
			current.setType(attributes.getValue("type"));
			current.setCondition(attributes.getValue("condition"));
			current.setMode(attributes.getValue("mode"));
			current.setRunAt(attributes.getValue("runat"));
			// Absent or empty column_name and dependent attributes leave the Statement defaults of
			// null and false.
			if(!StringUtils.isEmpty(attributes.getValue("column_name")))
				current.setColumnName(attributes.getValue("column_name"));
			if(! StringUtils.isEmpty(attributes.getValue("dependent")))
				current.setDependent(Boolean.parseBoolean(attributes.getValue("dependent")));
			statements.put(current.getId(), current);
		}
	}
	
	@Override
	public final void characters(char ch[], int start, int length) {
		if (current != null) {
			// Each chunk is trimmed and appended with no separator, and whitespace-only chunks are
			// dropped.
			String value = new String(ch, start, length).trim();
			if(value.length() > 0) {
				if(current.getText() == null)
					current.setText(value);
				else {
					current.setText(current.getText() + value);
				}
			}
		}
	}

	public final Map getStatements() {
		return statements;
	}
}
