package categories;

import android.util.Log;

import app.data.realm.FileEntry;
import app.entitytype.EntityType;

import category.Badge;

import category.Section;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.update.BaseXmlParser;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import model.InterestCategory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import repository.BitmaskFlag;

import text.StringUtils;

import util.CategoryUtils;

/**
 * Reads one downloaded category tree (nested cat elements with the attributes id, name, orderKey,
 * keywords and hidden, and an optional badge element) into InterestCategory rows of one entity type. Categories of different types
 * may share an id, so the row id is "TYPE/id". Rows of this flag that the file no longer holds are
 * removed afterwards.
 */
public class CategoryParser extends BaseXmlParser {

    private final EntityType entityType;
    private final Section categories;
    private final List<InterestCategory> parsed = new ArrayList<>();

    private CategoryParser(EntityType entityType, BitmaskFlag flag, Realm realm) {
        this.entityType = entityType;
        this.categories = Section.builder().type(flag).realm(realm).build();
    }

    /**
     * @return false if reading or parsing failed, true otherwise (also when the file does not exist)
     */
    public static boolean readFromFile(String filePath, EntityType entityType, BitmaskFlag flag, Realm realm) {
        CategoryParser parser = new CategoryParser(entityType, flag, realm);
        try (Reader reader = openReader(filePath)) {
            if (reader == null) {
                return true;
            }
            parser.setInput(reader);
            parser.categories.setConfirmationForAll(false);
            parser.parseDocument();
            parser.categories.saveAll(parser.parsed);
            parser.categories.removeUnconfirmed();
            return true;
        } catch (IOException | XmlPullParserException | NumberFormatException e) {
            Log.e(AppUtils.LOG_TAG, "cannot read categories " + filePath + ": " + e);
            return false;
        } finally {
            parser.categories.close();
        }
    }

    private void parseDocument() throws IOException, XmlPullParserException {
        while (!isEndDocument()) {
            if (isStartTag("cat")) {
                parseCategory(null);
            } else {
                parser.next();
            }
        }
    }

    /**
     * Expects the parser on a cat start tag; leaves it after the matching end tag.
     */
    private InterestCategory parseCategory(InterestCategory parent) throws IOException, XmlPullParserException {
        String id = parser.getAttributeValue(null, "id");
        InterestCategory category = new InterestCategory();
        category.setRealmId(entityType.name() + "/" + id);
        category.setCategoryId(id);
        category.setEntityType(entityType);
        category.setName(StringUtils.normalize(parser.getAttributeValue(null, "name")));
        category.setOrderKey(CategoryUtils.sortKey(parser.getAttributeValue(null, "orderKey")));
        category.setKeywords(parser.getAttributeValue(null, "keywords"));
        category.setHidden("true".equalsIgnoreCase(parser.getAttributeValue(null, "hidden")));
        category.setParent(parent);
        parsed.add(category);

        RealmList<InterestCategory> children = category.getChildren();
        parser.next();
        while (!isEndDocument() && !isEndTag("cat")) {
            if (isStartTag("cat")) {
                children.add(parseCategory(category));
            } else if (isStartTag("badge")) {
                category.setBadge(parseBadge(category.getRealmId()));
                parser.next();
            } else {
                parser.next();
            }
        }
        parser.next();
        return category;
    }

    /**
     * Reads a badge element (name, type, colorText, colorFill, colorBorder, iconUrl, iconVersion);
     * the badge takes its category's row id, its icon is a file under its url.
     */
    private Badge parseBadge(String realmId) {
        Badge badge = new Badge();
        badge.setRealmId(realmId);
        badge.setName(StringUtils.normalize(parser.getAttributeValue(null, "name")));
        badge.setTypeName(parser.getAttributeValue(null, "type"));
        badge.setColorText(AppUtils.parseColorOr(parser.getAttributeValue(null, "colorText"), 0));
        badge.setColorFill(AppUtils.parseColorOr(parser.getAttributeValue(null, "colorFill"), 0));
        badge.setColorBorder(AppUtils.parseColorOr(parser.getAttributeValue(null, "colorBorder"), 0));
        String iconUrl = parser.getAttributeValue(null, "iconUrl");
        if (iconUrl != null) {
            FileEntry icon = new FileEntry();
            icon.setId(iconUrl);
            icon.setUrl(iconUrl);
            icon.setFilename(iconUrl.substring(iconUrl.lastIndexOf('/') + 1));
            icon.setVersion(Long.parseLong(parser.getAttributeValue(null, "iconVersion")));
            badge.setIconImage(icon);
        }
        return badge;
    }
}
