/*
 * Parses the document with a namespace-aware DOM in one pass: parse picks the element that holds
 * the feed data by format, then builds one Entity per item with the text() and children() helpers,
 * while addMedia, readMediaAndGeo and the two date parsers fill the optional fields. Every lookup
 * compares local names only, so prefixed and unprefixed elements of the same name are treated
 * alike, and a missing attribute reads as an empty string rather than null.
 */
package com.cyvotia.app273661.feed.storage;

import com.cyvotia.app273661.feed.FeedParser;
import com.cyvotia.app273661.feed.components.Entity;
import com.cyvotia.app273661.feed.components.Feed;
import com.cyvotia.app273661.util.DateFormats;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Reads RSS 2.0, RDF (RSS 1.0) and Atom documents into a Feed, matching elements by local name.
 * Any other document throws SAXException. An item's url is its link, else its guid, Atom id or
 * rdf:about. Items without a url are skipped, as are repeats of a url already read, since the url
 * is the entity's key.
 */
public final class FileStorage extends FeedParser {

	/**
	 * The namespace of the about attribute, which gives an RDF item its identifier when it has no
	 * link or guid.
	 */
	private static final String NS_RDF = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";

	@Override
	public Feed parse(String url, InputStream in) throws IOException, ParserConfigurationException, SAXException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Needed for getLocalName, which returns null on nodes built without namespace support, so
		// no element would match.
		factory.setNamespaceAware(true);
		Element root = factory.newDocumentBuilder().parse(in).getDocumentElement();

		String name = root.getLocalName();
		boolean atom = "feed".equals(name);
		List<Element> channels = children(root, "channel");
		Element channel;
		if (atom) {
			channel = root;
		} else if (("rss".equals(name) || "RDF".equals(name)) && !channels.isEmpty()) {
			channel = channels.get(0);
		} else {
			throw new SAXException("Not a feed");
		}
		Feed feed = new Feed();
		feed.setUrl(url);
		feed.setTitle(text(channel, "title"));
		feed.setBaseUrl(atom ? atomLink(root) : text(channel, "link"));

		List<Entity> entries = new ArrayList<Entity>();
		Set<String> urls = new HashSet<String>();
		// RSS items sit inside the channel, RDF items beside it under the root, and Atom entries
		// directly under the feed.
		for (Element item : children("rss".equals(name) ? channel : root, atom ? "entry" : "item")) {
			Entity entity = new Entity();
			entity.setLink(atom ? atomLink(item) : text(item, "link"));
			String id = text(item, atom ? "id" : "guid");
			if (id == null && item.hasAttributeNS(NS_RDF, "about")) {
				id = item.getAttributeNS(NS_RDF, "about");
			}
			// Example: an item with no link but a guid of abc gets abc as its url.
			entity.setUrl(entity.getLink() != null ? entity.getLink() : id);
			// Set.add returns false for a repeated url, so the first item with that url is kept
			// and later ones are dropped.
			if (entity.getUrl() == null || !urls.add(entity.getUrl())) {
				continue;
			}
			entity.setTitle(text(item, "title"));
			String description = text(item, atom ? "summary" : "description");
			String content = text(item, atom ? "content" : "encoded");
			// Tags become spaces before whitespace is collapsed, so Hi, then a closing tag, then
			// there reads Hi there rather than Hithere.
			entity.setSummary(description == null ? null : description.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
			// content:encoded (local name encoded) wins, then the description, then an empty
			// string.
			entity.setContent(content != null ? content : description != null ? description : "");

			// dc:creator, else RSS author or Atom author/name
			String author = text(item, "creator");
			List<Element> authors = children(item, "author");
			if (author == null && !authors.isEmpty()) {
				// In RSS the author element's own text is used; in Atom the author holds a name
				// child.
				author = atom ? text(authors.get(0), "name") : text(item, "author");
			}
			entity.setAuthorName(author);
			Date date = parseRfcDate(text(item, "pubDate"));
			String isoDate = text(item, atom ? "published" : "date");
			// The RFC pubDate is tried first; the ISO value is published for Atom or dc:date
			// otherwise, with updated as the last fallback.
			entity.setPubdate(date != null ? date : parseIsoDate(isoDate != null ? isoDate : text(item, "updated")));

			// Enclosures are read before readMediaAndGeo, and addMedia fills only empty slots, so
			// an enclosure wins over media content of the same kind.
			for (Element enclosure : children(item, atom ? "link" : "enclosure")) {
				if (!atom) {
					addMedia(entity, enclosure.getAttribute("url"), enclosure.getAttribute("type"));
				} else if ("enclosure".equals(enclosure.getAttribute("rel"))) {
					addMedia(entity, enclosure.getAttribute("href"), enclosure.getAttribute("type"));
				}
			}
			readMediaAndGeo(entity, item);
			entries.add(entity);
		}
		feed.setEntries(entries);
		return feed;
	}

	/**
	 * Fills in media:content, media:thumbnail (also the image when there is none) and the point
	 * from georss:point "lat long" or geo:lat and geo:long.
	 */
	private static void readMediaAndGeo(Entity entity, Element item) {
		// Searches all descendants in any namespace; an Atom content element has no url attribute,
		// so it reads as an empty string and addMedia skips it.
		NodeList contents = item.getElementsByTagNameNS("*", "content");
		for (int i = 0; i < contents.getLength(); i++) {
			Element content = (Element) contents.item(i);
			addMedia(entity, content.getAttribute("url"), content.getAttribute("type"));
		}
		NodeList thumbnails = item.getElementsByTagNameNS("*", "thumbnail");
		if (thumbnails.getLength() > 0) {
			entity.setThumbnailUrl(((Element) thumbnails.item(0)).getAttribute("url"));
		}
		// Runs after the enclosures and media content, so any image-typed url takes precedence
		// over the thumbnail.
		if (entity.getImageUrl() == null) {
			entity.setImageUrl(entity.getThumbnailUrl());
		}

		String point = text(item, "point");
		// Example: 45.5 -122.6 splits into lat 45.5 and long -122.6; a point with only one token
		// falls through to geo:lat and geo:long.
		String[] latLong = point == null ? new String[0] : point.split("\\s+");
		NodeList lat = item.getElementsByTagNameNS("*", "lat");
		NodeList lon = item.getElementsByTagNameNS("*", "long");
		if (latLong.length >= 2) {
			entity.setGeoPointLat(latLong[0]);
			entity.setGeoPointLong(latLong[1]);
		} else if (lat.getLength() > 0 && lon.getLength() > 0) {
			entity.setGeoPointLat(lat.item(0).getTextContent().trim());
			entity.setGeoPointLong(lon.item(0).getTextContent().trim());
		}
	}

	/**
	 * Takes the first image, audio and video url by MIME type.
	 */
	private static void addMedia(Entity entity, String url, String type) {
		// getAttribute never gives null, so url and type are strings here; an empty type matches
		// no prefix.
		if (url.length() == 0) {
			return;
		}
		if (entity.getImageUrl() == null && type.startsWith("image/")) {
			entity.setImageUrl(url);
		} else if (entity.getPlayableAudioUrl() == null && type.startsWith("audio/")) {
			entity.setPlayableAudioUrl(url);
		} else if (entity.getPlayableVideoUrl() == null && type.startsWith("video/")) {
			entity.setPlayableVideoUrl(url);
		}
	}

	/**
	 * The href of the first link with rel alternate (or none), else of the first link.
	 */
	private static String atomLink(Element parent) {
		String first = null;
		for (Element link : children(parent, "link")) {
			String rel = link.getAttribute("rel");
			// An absent rel reads as empty and counts as alternate, the Atom default; the first
			// such link returns at once.
			if (rel.length() == 0 || "alternate".equals(rel)) {
				return link.getAttribute("href");
			}
			if (first == null) {
				// Kept only as the fallback for when no link is alternate.
				first = link.getAttribute("href");
			}
		}
		return first;
	}

	private static Date parseRfcDate(String text) {
		if (text == null) {
			return null;
		}
		// The shared format is locked because SimpleDateFormat keeps parse state between calls;
		// text it cannot parse yields null, so the caller tries the ISO forms.
		synchronized (DateFormats.rfc1123Format) {
			try {
				return DateFormats.rfc1123Format.parse(text);
			} catch (ParseException e) {
				return null;
			}
		}
	}

	/**
	 * The date and time of an ISO 8601 value: UTC unless a zone offset such as +02:00 follows the
	 * time (after any fraction of a second).
	 */
	private static Date parseIsoDate(String text) {
		if (text == null) {
			return null;
		}
		// Nineteen characters is the length of the date and time up to the seconds; anything
		// shorter is read as a date alone, at midnight UTC.
		boolean withTime = text.length() >= 19;
		// A new format on each call, so no lock is needed, unlike the RFC parser.
		SimpleDateFormat format = new SimpleDateFormat(withTime ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd", Locale.ENGLISH);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Drops any fraction of a second so only the offset is left; a trailing Z stays Z, which
		// matches no offset and keeps UTC.
		String zone = withTime ? text.substring(19).replaceFirst("^\\.\\d+", "") : "";
		try {
			Date date = format.parse(withTime ? text.substring(0, 19) : text);
			if (zone.matches("[+-]\\d\\d:?\\d\\d")) {
				// Example: +02:00 gives 2*60+0 = 120 minutes, and +0200 gives the same, since the
				// minutes come from the last two digits.
				int minutes = Integer.parseInt(zone.substring(1, 3)) * 60 + Integer.parseInt(zone.substring(zone.length() - 2));
				// The offset is subtracted to reach UTC: +02:00 moves the time 120 minutes
				// earlier, and -05:30 moves it 330 minutes later.
				return new Date(date.getTime() - (zone.charAt(0) == '-' ? -minutes : minutes) * 60000L);
			}
			return date;
		} catch (ParseException e) {
			return null;
		}
	}

	private static List<Element> children(Element parent, String localName) {
		List<Element> result = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			// Checks direct children only, matched by local name in any namespace, so an RSS link
			// and an atom:link both count.
			if (n.getNodeType() == Node.ELEMENT_NODE && localName.equals(n.getLocalName())) {
				result.add((Element) n);
			}
		}
		return result;
	}

	/**
	 * Trimmed text of the first such child that has any, so an empty atom:link beside an RSS link
	 * is passed over; null if there is none.
	 */
	private static String text(Element parent, String localName) {
		for (Element child : children(parent, localName)) {
			String text = child.getTextContent().trim();
			if (text.length() > 0) {
				return text;
			}
		}
		return null;
	}
}
