/*
 * Abstract base for turning a feed document read from a stream into a Feed, given its URL. IO and
 * XML errors go to the caller.
 */
package com.cyvotia.app273661.feed;

import com.cyvotia.app273661.feed.components.Feed;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {
    public abstract Feed parse(String url, InputStream inputStream) throws IOException, ParserConfigurationException, SAXException;
}
