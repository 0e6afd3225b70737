/*
 * readFromFile opens three stores on one realm: the persons, the sections used to look categories
 * up, and the person-category bindings. It marks all existing bindings unconfirmed, parses, saves
 * the persons, and then removes the bindings still unconfirmed. While inside a person element,
 * parseDocument keeps that person as current. Each cat tag beneath it is bound at once through
 * bindCategory.
 */
package persons;

import android.util.Log;

import app.entitytype.EntityType;
import app.model3.PersonListData;
import app.model3.ProfileEntity;

import category.CategoryBinding;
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

import model.InterestCategory;

import org.xmlpull.v1.XmlPullParserException;

import repository.BitmaskFlag;

import text.StringUtils;

/**
 * Reads the downloaded persons (person elements whose attributes carry the ProfileEntity fields:
 * id, firstName, lastName, company, title, jobTitle, department, email, phone, mobile, fax, website,
 * address, zipCode, city, country, photoUrl, thumbnailUrl, orderKey) into ProfileEntity rows. A
 * person's cats/cat idref children bind it to person categories.
 */
public class PersonParser extends BaseXmlParser {

    /**
     * Used only to look categories up by id in bindCategory.
     */
    private Section categories;
    private CategoryRepository categoryBindings;

    /**
     * @return false if reading or parsing failed, true otherwise (also when the file does not exist)
     */
    public static boolean readFromFile(String filePath, Realm realm) {
        PersonParser parser = new PersonParser();
        PersonListData persons = PersonListData.builder().realm(realm).build();
        parser.categories = Section.builder().realm(realm).build();
        parser.categoryBindings = CategoryRepository.builder().type(BitmaskFlag.PERSON_CATEGORY).realm(realm).build();
        try (Reader reader = openReader(filePath)) {
            if (reader == null) {
                return true;
            }
            parser.setInput(reader);
            // Done before any binding of this file is saved; the removal after saving depends on
            // this order.
            parser.categoryBindings.setConfirmationForAll(false);
            persons.saveAll(parser.parseDocument());
            parser.categoryBindings.removeUnconfirmed();
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e(AppUtils.LOG_TAG, "cannot read persons " + filePath + ": " + e);
            return false;
        } finally {
            // All three stores are closed on every path, including the missing-file return.
            persons.close();
            parser.categories.close();
            parser.categoryBindings.close();
        }
    }

    private List<ProfileEntity> parseDocument() throws IOException, XmlPullParserException {
        List<ProfileEntity> result = new ArrayList<>();
        ProfileEntity person = null;
        while (!isEndDocument()) {
            if (isStartTag("person")) {
                person = parsePerson();
                result.add(person);
            } else if (person != null && isStartTag("cat")) {
                // direct is true unless the attribute is exactly "false": a missing value, "true"
                // or "FALSE" all give true.
                bindCategory(person, parser.getAttributeValue(null, "idref"),
                        !"false".equals(parser.getAttributeValue(null, "direct")));
            } else if (isEndTag("person")) {
                // Cleared at the person end tag, so later cat tags do not attach to this person.
                person = null;
            }
            parser.next();
        }
        return result;
    }

    private ProfileEntity parsePerson() {
        ProfileEntity person = new ProfileEntity();
        person.setRealmId(parser.getAttributeValue(null, "id"));
        person.setFirstName(text("firstName"));
        person.setLastName(text("lastName"));
        person.setCompany(text("company"));
        person.setTitle(text("title"));
        person.setJobTitle(text("jobTitle"));
        person.setDepartment(text("department"));
        person.setEmail(text("email"));
        person.setPhone(text("phone"));
        person.setMobile(text("mobile"));
        person.setFax(text("fax"));
        person.setWebsite(text("website"));
        person.setAddress(text("address"));
        person.setZipCode(text("zipCode"));
        person.setCity(text("city"));
        person.setCountry(text("country"));
        person.setPhotoUrl(text("photoUrl"));
        person.setThumbnailUrl(text("thumbnailUrl"));
        String orderKey = parser.getAttributeValue(null, "orderKey");
        if (orderKey != null) {
            try {
                // Surrounding spaces are trimmed, so " 12 " gives 12; "12a" only logs a warning
                // and leaves the sort order unset.
                person.setSortOrder(Integer.parseInt(orderKey.trim()));
            } catch (NumberFormatException e) {
                Log.w(AppUtils.LOG_TAG, "invalid orderKey of person " + person.getRealmId() + ": " + orderKey);
            }
        }
        // Each person starts with an empty list, which bindCategory then fills.
        person.setContactLinks(new RealmList<>());
        // Called only once all the fields above are set.
        person.updateFullName();
        person.updateSearchKey();
        return person;
    }

    private void bindCategory(ProfileEntity person, String categoryId, boolean direct) {
        // Only categories of entity type PERSON match, so an id belonging to another type's
        // category is logged as unknown and skipped.
        InterestCategory category = categories.findCategory(categoryId, c -> c.getEntityType() == EntityType.PERSON);
        if (category == null) {
            Log.w(AppUtils.LOG_TAG, "unknown category for person '" + person.getRealmId() + "', category: " + categoryId);
            return;
        }
        CategoryBinding binding = new CategoryBinding();
        // The id joins the two ids, e.g. "p1" and "c9" give "p1/c9", so the same cat listed twice
        // under one person yields the same id.
        binding.setRealmId(person.getRealmId() + "/" + category.getRealmId());
        binding.setCategory(category);
        binding.setEntityId(person.getRealmId());
        binding.setDirect(direct);
        // The binding is saved at once, before its person is; what saveAll returns is added to the
        // person's links.
        person.getContactLinks().addAll(categoryBindings.saveAll(java.util.Collections.singletonList(binding)));
    }

    private String text(String attribute) {
        // Every text attribute is normalized; a missing attribute reaches normalize as null.
        return StringUtils.normalize(parser.getAttributeValue(null, attribute));
    }
}
