/*
 * Holds the shared pull parser and the helpers that subclasses use to read XML. openReader opens a
 * UTF-8 file reader, and setInput must run next to build a namespace-aware parser over it. The
 * is-methods only test the current event. readText, skipElement, nextStartTagAny and
 * skipToStartTag move the parser forward, each leaving it where the next call expects it.
 */
package de.elmenex.messeapp.core.update;

import de.elmenex.messeapp.core.tools.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import text.StringUtils;

public class BaseXmlParser {

    /**
     * Null until setInput runs; every helper reads and moves this one parser.
     */
    protected XmlPullParser parser;

    /**
     * open a reader for the given file path; returns null if the file does not exist.
     */
    public static Reader openReader(String url) throws IOException {
        File file = new File(url);

        if (!file.exists()) {
            return null;
        }

        // The caller owns the returned reader and must close it.
        InputStream is = AppUtils.wrapStream(new FileInputStream(file));
        return new BufferedReader(new InputStreamReader(is, "UTF-8"), 4096);
    }

    protected void setInput(Reader r) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        parser = factory.newPullParser();
        parser.setInput(r);
    }

    protected boolean isEndDocument() throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_DOCUMENT;
    }

    protected boolean isEndTag(String tagName) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.END_TAG && tagName.equals(parser.getName());
    }

    protected boolean isStartTag(String tagName) throws XmlPullParserException {
        return parser.getEventType() == XmlPullParser.START_TAG && tagName.equals(parser.getName());
    }

    protected boolean isStartTagAny(String... tagNames) throws XmlPullParserException {
        if (parser.getEventType() == XmlPullParser.START_TAG) {
            for (String tagName : tagNames) {
                if (tagName.equals(parser.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    protected String readText(String tagName) throws XmlPullParserException, IOException {
        // Steps onto the event after the start tag, so <title>Hi</title> yields the normalized Hi
        // and <title/> yields an empty string. skipElement then leaves the parser past the end
        // tag, so callers must not advance again.
        parser.next();

        String text = "";
        if (!isEndDocument() && parser.getEventType() == XmlPullParser.TEXT) {
            text = StringUtils.normalize(parser.getText());
        }

        skipElement(tagName);

        return text;
    }

    protected void skipElement(String tagName) throws XmlPullParserException, IOException {
        if (isEndDocument()) {
            return;
        }

        if (isEndTag(tagName)) {
            parser.nextTag();
            return;
        }

        // nextTag throws on non-whitespace text, so skipped content must hold only tags and
        // whitespace between them.
        parser.nextTag();

        while (!isEndTag(tagName)) {
            if (isEndDocument()) {
                return;
            }
            parser.nextTag();
        }

        // Moves past the matched end tag onto the following tag.
        parser.nextTag();
    }

    protected String nextStartTagAny(String... tagNames) throws XmlPullParserException, IOException {
        // Returns at once when the parser already sits on a matching start tag, so callers must
        // move past it before searching again; null means the document ended.
        while (!isEndDocument() && !isStartTagAny(tagNames)) {
            parser.next();
        }
        return isEndDocument() ? null : parser.getName();
    }

    protected void skipToStartTag(String name) throws XmlPullParserException, IOException {
        while (!isEndDocument() && !isStartTag(name)) {
            parser.next();
        }
    }

}
