/*
 * Imports a trademark XML file into the given realm. readFromFile opens the trademark, section and
 * trademark-category stores, then sets trademarks and bindings unconfirmed. It saves what
 * parseDocument builds and removes the rows left unconfirmed. parseDocument walks the pull-parser
 * events, starting one Trademark per trademark start tag and binding categories for the cat tags
 * that follow while that trademark is open.
 */
package trademarks;

import util.CategoryUtils;
import android.util.Log;

import app.entitytype.EntityType;

import category.CategoryRepository;
import category.Section;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.update.BaseXmlParser;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;


import org.xmlpull.v1.XmlPullParserException;

import repository.BitmaskFlag;

import text.StringUtils;

import trademark.Trademark;
import trademark.TrademarkQuery;

/**
 * Reads the downloaded trademarks (trademark elements with the attributes id, name, description,
 * brandsOwnerName, iconUrl, labelUrl and imageUrl; cats/cat idref children bind trademark
 * categories). Trademarks carry the TRADEMARK source; those the
 * file no longer holds are removed.
 */
public class TrademarkParser extends BaseXmlParser {

    /**
     * Both stores are set by readFromFile before parsing, and parseDocument uses them only for cat
     * tags.
     */
    private Section categories;
    private CategoryRepository categoryBindings;

    /**
     * @return false if reading or parsing failed, true otherwise (also when the file does not exist)
     */
    public static boolean readFromFile(String filePath, Realm realm) {
        TrademarkParser parser = new TrademarkParser();
        TrademarkQuery trademarks = TrademarkQuery.builder().type(BitmaskFlag.TRADEMARK).realm(realm).build();
        parser.categories = Section.builder().realm(realm).build();
        parser.categoryBindings = CategoryRepository.builder().type(BitmaskFlag.TRADEMARK_CATEGORY).realm(realm).build();
        try (Reader reader = openReader(filePath)) {
            // A null reader is treated as nothing to import: the method returns true and no store
            // is changed.
            if (reader == null) {
                return true;
            }
            parser.setInput(reader);
            // Both stores are set unconfirmed before parseDocument runs, because parsing already
            // creates category bindings through bind. Removal happens only after saveAll.
            trademarks.setConfirmationForAll(false);
            parser.categoryBindings.setConfirmationForAll(false);
            trademarks.saveAll(parser.parseDocument());
            parser.categoryBindings.removeUnconfirmed();
            trademarks.removeUnconfirmed();
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e(AppUtils.LOG_TAG, "cannot read trademarks " + filePath + ": " + e);
            return false;
        } finally {
            trademarks.close();
            parser.categories.close();
            parser.categoryBindings.close();
        }
    }

    private List<Trademark> parseDocument() throws IOException, XmlPullParserException {
        List<Trademark> result = new ArrayList<>();
        Trademark trademark = null;
        while (!isEndDocument()) {
            if (isStartTag("trademark")) {
                trademark = new Trademark();
                trademark.setRealmId(parser.getAttributeValue(null, "id"));
                // name, description and brandsOwnerName go through text(), while the id and the
                // urls are stored raw.
                trademark.setName(text("name"));
                trademark.setDescription(text("description"));
                trademark.setBrandsOwnerName(text("brandsOwnerName"));
                trademark.setIconUrl(parser.getAttributeValue(null, "iconUrl"));
                trademark.setLabelUrl(parser.getAttributeValue(null, "labelUrl"));
                trademark.setImageUrl(parser.getAttributeValue(null, "imageUrl"));
                // A fresh list, so cat bindings are added only to this trademark.
                trademark.setCategoryBindings(new RealmList<>());
                // If the texts arrive as "Blue Sky" and "Nord Werk", the result is
                // "blue;sky;nord;werk;".
                trademark.setSearchText(CategoryUtils.searchText(trademark.getName(), trademark.getBrandsOwnerName()));
                result.add(trademark);
            } else if (trademark != null && isStartTag("cat")) {
                trademark.getCategoryBindings().addAll(categoryBindings.bind(categories, EntityType.TRADEMARK,
                        trademark.getRealmId(), parser.getAttributeValue(null, "idref"),
                        !"false".equals(parser.getAttributeValue(null, "direct"))));
            } else if (isEndTag("trademark")) {
                // Closing the trademark stops any later cat tag from being bound to it.
                trademark = null;
            }
            // Advances once per loop pass, so each branch reads attributes of the current tag
            // only.
            parser.next();
        }
        return result;
    }

    private String text(String attribute) {
        return StringUtils.normalize(parser.getAttributeValue(null, attribute));
    }
}
