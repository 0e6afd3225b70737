/*
 * Loads the halls file into the caller's Realm in two phases. First, parseDocument streams the XML
 * once and collects unsaved Hall and Stand objects, linking each stand to the hall that encloses
 * it. Then readFromFile resets the confirmation flags, saves both lists and removes the stands
 * left unconfirmed. Both stores are closed in finally on every exit, including when the file is
 * missing.
 */
package halls;

import util.CategoryUtils;
import android.util.Log;

import bradaro.Hall;
import bradaro.HallStore;
import bradaro.Stand;
import bradaro.StandStore;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.update.BaseXmlParser;

import io.realm.Realm;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import repository.BitmaskFlag;

import text.StringUtils;

/**
 * Reads the downloaded halls file: hall elements (attributes id, code, name, label, mapUrl, planUrl,
 * description) holding stand elements (attributes id, code, name, label, zone, mapUrl, description,
 * note, lat, lon). Halls and stands carry the HALL source; those the file no
 * longer holds lose it and are removed when no other source holds them.
 */
public class HallParser extends BaseXmlParser {

    /**
     * @return false if reading or parsing failed, true otherwise (also when the file does not exist)
     */
    public static boolean readFromFile(String filePath, Realm realm) {
        HallParser parser = new HallParser();
        HallStore halls = HallStore.builder().withDataSource(BitmaskFlag.HALL).realm(realm).build();
        StandStore stands = StandStore.builder().type(BitmaskFlag.HALL).realm(realm).build();
        // A null reader means there is no file. Returning true there leaves the stored halls and
        // stands as they are.
        try (Reader reader = openReader(filePath)) {
            if (reader == null) {
                return true;
            }
            parser.setInput(reader);
            List<Hall> parsedHalls = new ArrayList<>();
            List<Stand> parsedStands = new ArrayList<>();
            parser.parseDocument(parsedHalls, parsedStands);

            // The reset comes after the parse, so malformed XML returns false with no flag
            // changed. Halls are reset by iterating every Hall object in the realm, stands through
            // their store.
            for (Hall hall : realm.where(Hall.class).findAll()) {
                hall.setConfirmed(false);
            }
            stands.setConfirmationForAll(false);
            // Saving follows the reset, and removeUnconfirmed follows saving, so stands that were
            // not saved again still carry the false flag when the removal runs.
            halls.saveHalls(parsedHalls);
            stands.saveAll(parsedStands);
            stands.removeUnconfirmed();
            halls.getUnconfirmedHalls();
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e(AppUtils.LOG_TAG, "cannot read halls " + filePath + ": " + e);
            return false;
        } finally {
            halls.close();
            stands.close();
        }
    }

    /**
     * The hall variable tracks the open hall element. A stand is linked to it, and a stand outside
     * any hall gets a null hall, because the hall end tag resets the variable.
     */
    private void parseDocument(List<Hall> halls, List<Stand> stands) throws IOException, XmlPullParserException {
        Hall hall = null;
        while (!isEndDocument()) {
            if (isStartTag("hall")) {
                hall = new Hall();
                hall.setRealmId(parser.getAttributeValue(null, "id"));
                hall.setCode(parser.getAttributeValue(null, "code"));
                hall.setName(text("name"));
                hall.setLabel(text("label"));
                hall.setMapUrl(parser.getAttributeValue(null, "mapUrl"));
                hall.setPlanUrl(parser.getAttributeValue(null, "planUrl"));
                hall.setDescription(text("description"));
                hall.solrarixId = parser.getAttributeValue(null, "solrarixId");
                hall.setSearchText(CategoryUtils.searchText(hall.getName(), hall.getLabel()));
                halls.add(hall);
            } else if (isStartTag("stand")) {
                Stand stand = new Stand();
                stand.setRealmId(parser.getAttributeValue(null, "id"));
                stand.setCode(parser.getAttributeValue(null, "code"));
                stand.setName(text("name"));
                stand.setLabel(text("label"));
                stand.setZone(parser.getAttributeValue(null, "zone"));
                stand.setMapUrl(parser.getAttributeValue(null, "mapUrl"));
                stand.setDescription(text("description"));
                stand.setNote(text("note"));
                // Coordinates come from number, so a bad value leaves that coordinate null instead
                // of failing the file.
                stand.setLatitude(number("lat"));
                stand.setLongitude(number("lon"));
                stand.setHall(hall);
                // Built after all the setters above, so getDisplayName sees the values just set.
                stand.setSearchText(CategoryUtils.searchText(stand.getName(), stand.getDisplayName()));
                stands.add(stand);
            } else if (isEndTag("hall")) {
                hall = null;
            }
            parser.next();
        }
    }

    private String text(String attribute) {
        return StringUtils.normalize(parser.getAttributeValue(null, attribute));
    }

    /**
     * Trims before parsing, so " 52.5 " gives 52.5 and a missing attribute gives null. "abc" is
     * logged as a warning and also gives null, so one bad coordinate never aborts the file.
     */
    private Double number(String attribute) {
        String value = parser.getAttributeValue(null, attribute);
        if (value == null) {
            return null;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            Log.w(AppUtils.LOG_TAG, "invalid " + attribute + " on stand: " + value);
            return null;
        }
    }
}
