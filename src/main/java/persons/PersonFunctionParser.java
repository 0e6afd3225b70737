/*
 * readFromFile opens the file and a FunctionRepository on the given realm, then lets parseDocument
 * walk every parser event, turning each function start tag into one row. The repository then saves
 * the whole list at once and is closed on every path.
 */
package persons;

import android.util.Log;

import app.model3.PersonGroup;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.update.BaseXmlParser;

import io.realm.Realm;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import person.FunctionRepository;

import text.StringUtils;

import util.CategoryUtils;

/**
 * Reads the downloaded person functions (function elements with the attributes id, name, targetName
 * and orderKey) into PersonGroup rows.
 */
public class PersonFunctionParser extends BaseXmlParser {

    /**
     * @return false if reading or parsing failed, true otherwise (also when the file does not exist)
     */
    public static boolean readFromFile(String filePath, Realm realm) {
        PersonFunctionParser parser = new PersonFunctionParser();
        FunctionRepository functions = FunctionRepository.builder().realm(realm).build();
        try (Reader reader = openReader(filePath)) {
            // A null reader means the file does not exist; that counts as success with nothing
            // saved.
            if (reader == null) {
                return true;
            }
            parser.setInput(reader);
            // Rows are saved only after the whole document has parsed, so a parse error stops
            // before anything from this file is saved.
            functions.saveAll(parser.parseDocument());
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e(AppUtils.LOG_TAG, "cannot read person functions " + filePath + ": " + e);
            return false;
        } finally {
            // Runs on success, on a missing file and on failure alike.
            functions.close();
        }
    }

    private List<PersonGroup> parseDocument() throws IOException, XmlPullParserException {
        List<PersonGroup> result = new ArrayList<>();
        while (!isEndDocument()) {
            if (isStartTag("function")) {
                PersonGroup function = new PersonGroup();
                function.setRealmId(parser.getAttributeValue(null, "id"));
                function.setName(StringUtils.normalize(parser.getAttributeValue(null, "name")));
                function.setTargetName(StringUtils.normalize(parser.getAttributeValue(null, "targetName")));
                function.setSortKey(CategoryUtils.sortKey(parser.getAttributeValue(null, "orderKey")));
                result.add(function);
            }
            // Advances after every event, the function tag included; the attributes are read
            // before this, while the parser still sits on the start tag.
            parser.next();
        }
        return result;
    }
}
