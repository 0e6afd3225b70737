/*
 * Loads the exhibitors file into the caller's Realm. readFromFile builds the stores and runs one
 * streaming pass in parseDocument, which collects unsaved Exhibitor and StandBinding objects. Only
 * after that pass does it reset confirmation flags and write the data. Stands, products,
 * trademarks, persons and functions are looked up among objects already in the realm, so their
 * files must be read first. Every store is closed in finally on each exit.
 */
package exhibitors;

import util.CategoryUtils;
import android.util.Log;

import app.entitytype.EntityType;
import app.exhibitor.Exhibitor;
import app.exhibitor.ExhibitorRepository;

import bradaro.Stand;
import bradaro.StandBinding;
import bradaro.StandBindingStore;
import bradaro.StandStore;

import category.CategoryRepository;
import category.Section;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.update.BaseXmlParser;

import io.realm.Realm;
import io.realm.RealmList;

import app.model3.PersonBinding;
import app.model3.PersonBindingRepository;
import app.model3.PersonGroup;
import app.model3.ProfileEntity;
import app.product.Product;
import trademark.Trademark;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import repository.BitmaskFlag;

import text.StringUtils;

/**
 * Reads the downloaded exhibitors: exhibitor elements whose attributes carry the Exhibitor fields
 * (id, name, description, summary, title, imageUrl, logoUrl, webUrl, email, phone, fax, contactName,
 * street, zip, city, country, hallName, standNumber) and whose stand idref children bind the
 * exhibitor to stands of the halls file; product, trademark and person (idref, functionidref) children
 * fill the exhibitor's products, trademarks and person bindings from the feeds read before it, and cats/cat idref
 * children bind it to categories of the exhibitor category file.
 * Exhibitors and their stand bindings carry the EXHIBITOR
 * source; those the file no longer holds are removed.
 */
public class ExhibitorParser extends BaseXmlParser {

    /**
     * Kept as fields because parseDocument and find use them during the pass: stands resolves
     * stand idrefs and supplies the realm for find, and the other two serve the cat tags.
     */
    private StandStore stands;
    private Section categories;
    private CategoryRepository categoryBindings;

    /**
     * @return false if reading or parsing failed, true otherwise (also when the file does not exist)
     */
    public static boolean readFromFile(String filePath, Realm realm) {
        ExhibitorParser parser = new ExhibitorParser();
        ExhibitorRepository exhibitors = ExhibitorRepository.builder().filter(BitmaskFlag.EXHIBITOR).realm(realm).build();
        StandBindingStore bindings = StandBindingStore.builder().withDataSource(BitmaskFlag.EXHIBITOR).realm(realm).build();
        parser.stands = StandStore.builder().realm(realm).build();
        parser.categories = Section.builder().realm(realm).build();
        parser.categoryBindings = CategoryRepository.builder().type(BitmaskFlag.EXHIBITOR_CATEGORY).realm(realm).build();
        PersonBindingRepository personBindings = PersonBindingRepository.builder().type(BitmaskFlag.EXHIBITOR).realm(realm).build();
        try (Reader reader = openReader(filePath)) {
            // A null reader means there is no file. The method returns before any flag is reset or
            // anything is saved, so the stored data stays as it is.
            if (reader == null) {
                return true;
            }
            parser.setInput(reader);
            List<Exhibitor> parsedExhibitors = new ArrayList<>();
            List<StandBinding> parsedBindings = new ArrayList<>();
            // The parse saves (confirms) the category bindings, so they are unconfirmed before it.
            parser.categoryBindings.setConfirmationForAll(false);
            parser.parseDocument(parsedExhibitors, parsedBindings);

            // These resets come after the parse, so a parse that throws returns false before these
            // flags change.
            exhibitors.setAllConfirmed(false);
            bindings.setConfirmedForAll(false);
            personBindings.setConfirmationForAll(false);
            // Each exhibitor's person bindings are replaced by the list that saveAll returns, so
            // the exhibitor saved below refers to the returned objects. Clearing must come before
            // addAll, or the list would hold both sets.
            for (Exhibitor exhibitor : parsedExhibitors) {
                List<PersonBinding> saved = personBindings.saveAll(exhibitor.personBindings);
                exhibitor.personBindings.clear();
                exhibitor.personBindings.addAll(saved);
            }
            // Runs only after every exhibitor's bindings have gone through saveAll in the loop
            // above.
            personBindings.removeUnconfirmed();
            parser.categoryBindings.removeUnconfirmed();
            // Exhibitors are saved before the stand bindings, because the loop below looks each
            // one up again by id.
            exhibitors.saveAll(parsedExhibitors);
            for (StandBinding binding : parsedBindings) {
                // The binding still points at the parsed, unsaved Exhibitor, so it is swapped for
                // the stored one with the same id. assignRealmId also runs before saveBindings
                // receives the list.
                binding.setExhibitor(exhibitors.findByRealmId(binding.getExhibitor().getId()));
                bindings.assignRealmId(binding);
            }
            bindings.saveBindings(parsedBindings);
            bindings.getUnconfirmedBindings();
            exhibitors.getUnconfirmed();
            return true;
        } catch (IOException | XmlPullParserException | NumberFormatException e) {
            Log.e(AppUtils.LOG_TAG, "cannot read exhibitors " + filePath + ": " + e);
            return false;
        } finally {
            exhibitors.close();
            bindings.close();
            personBindings.close();
            parser.stands.close();
            parser.categories.close();
            parser.categoryBindings.close();
        }
    }

    /**
     * Handles one pull event per turn, with parser.next() at the end of the loop. The exhibitor
     * variable is the element currently open. Stand, product, trademark, person and cat tags count
     * only while one is open, and the exhibitor end tag clears it, so such tags outside an
     * exhibitor are ignored.
     */
    private void parseDocument(List<Exhibitor> exhibitors, List<StandBinding> bindings) throws IOException, XmlPullParserException {
        Exhibitor exhibitor = null;
        while (!isEndDocument()) {
            if (isStartTag("exhibitor")) {
                exhibitor = parseExhibitor();
                exhibitors.add(exhibitor);
            } else if (exhibitor != null && isStartTag("stand")) {
                String standId = parser.getAttributeValue(null, "idref");
                Stand stand = stands.findStand(standId);
                // An idref with no stored stand is logged and skipped; the exhibitor is still
                // kept, just without that binding.
                if (stand == null) {
                    Log.w(AppUtils.LOG_TAG, "unknown stand on exhibitor '" + exhibitor.realmId + "', stand: " + standId);
                } else {
                    StandBinding binding = new StandBinding();
                    binding.setExhibitor(exhibitor);
                    binding.setStand(stand);
                    binding.setSortKey(exhibitor.name);
                    bindings.add(binding);
                }
            } else if (exhibitor != null && isStartTag("product")) {
                Product product = find(Product.class, "idref");
                if (product != null) exhibitor.products.add(product);
            } else if (exhibitor != null && isStartTag("trademark")) {
                Trademark trademark = find(Trademark.class, "idref");
                if (trademark != null) exhibitor.trademarks.add(trademark);
            } else if (exhibitor != null && isStartTag("person")) {
                PersonBinding binding = new PersonBinding();
                binding.setPerson(find(ProfileEntity.class, "idref"));
                binding.setFunction(find(PersonGroup.class, "functionidref"));
                // A person entry is kept only when both the person id and the function id resolve.
                if (binding.getPerson() != null && binding.getFunction() != null) exhibitor.personBindings.add(binding);
            } else if (exhibitor != null && isStartTag("cat")) {
                // The bindings returned by bind are appended, so several cat elements add up on
                // one exhibitor.
                exhibitor.categoryBindings.addAll(categoryBindings.bind(categories, EntityType.EXHIBITOR,
                        exhibitor.realmId, parser.getAttributeValue(null, "idref"), true));
            } else if (isEndTag("exhibitor")) {
                exhibitor = null;
            }
            parser.next();
        }
    }

    /**
     * Reads only the attributes of the current exhibitor start tag. The four child lists start
     * empty for parseDocument to fill, and the search text is built last because it needs name,
     * summary and city to be set already.
     */
    private Exhibitor parseExhibitor() {
        Exhibitor exhibitor = new Exhibitor();
        exhibitor.realmId = parser.getAttributeValue(null, "id");
        exhibitor.realmSet$name(text("name"));
        exhibitor.description = text("description");
        exhibitor.summary = text("summary");
        exhibitor.descriptionTitle = text("title");
        exhibitor.imageUrl = parser.getAttributeValue(null, "imageUrl");
        exhibitor.logoUrl = parser.getAttributeValue(null, "logoUrl");
        exhibitor.webUrl = parser.getAttributeValue(null, "webUrl");
        exhibitor.email = parser.getAttributeValue(null, "email");
        exhibitor.phone = parser.getAttributeValue(null, "phone");
        exhibitor.fax = parser.getAttributeValue(null, "fax");
        exhibitor.contactName = text("contactName");
        exhibitor.street = text("street");
        exhibitor.postCode = parser.getAttributeValue(null, "zip");
        exhibitor.city = text("city");
        exhibitor.country = text("country");
        exhibitor.hallName = text("hallName");
        exhibitor.standNumber = parser.getAttributeValue(null, "standNumber");
        exhibitor.topOfTheListRank = number("topOfTheListRank");
        exhibitor.products = new RealmList<>();
        exhibitor.trademarks = new RealmList<>();
        exhibitor.personBindings = new RealmList<>();
        exhibitor.categoryBindings = new RealmList<>();
        exhibitor.setSearchText(CategoryUtils.searchText(exhibitor.name, exhibitor.summary, exhibitor.city));
        return exhibitor;
    }

    /** The product, trademark, person or function that the attribute's id names, or null. */
    private <T extends io.realm.RealmModel> T find(Class<T> type, String attribute) {
        return stands.getRealm().where(type).equalTo("realmId", parser.getAttributeValue(null, attribute)).findFirst();
    }

    /**
     * Trims before parsing, so " 12 " gives 12 and a missing attribute gives null. Text that is
     * not an integer throws up to readFromFile.
     */
    private Integer number(String attribute) {
        String value = parser.getAttributeValue(null, attribute);
        return value == null ? null : Integer.valueOf(value.trim());
    }

    /**
     * Attribute value passed through StringUtils.normalize. It is used for free-text fields, while
     * ids, URLs, zip, phone, fax and email are taken raw.
     */
    private String text(String attribute) {
        return StringUtils.normalize(parser.getAttributeValue(null, attribute));
    }
}
