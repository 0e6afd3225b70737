/*
 * Imports the custom-entity file into Realm in one forward pass over the XML. readFromFile wires
 * four stores to the caller's realm and resets confirmation on entities, bindings and properties.
 * It then clears all detail classes and hands the list built by parseDocument to the entity store.
 * parseDocument keeps the entity being read as its only state, so child elements attach to the
 * most recently opened entity, page and section. bindCategory resolves each category reference and
 * saves the binding before adding it to the entity.
 */
package customentities;

import util.CategoryUtils;
import android.util.Log;

import app.entitytype.EntityType;
import app.unconfirmed.UnconfirmedItem;
import app.unconfirmed.UnconfirmedStore;

import category.CategoryBinding;
import category.CategoryRepository;
import category.Section;

import customentity.CustomEntity;
import customentity.CustomEntityManager;

import detail.DetailItem;
import detail.DetailPage;
import detail.DetailSection;

import de.elmenex.messeapp.core.tools.AppUtils;
import de.elmenex.messeapp.core.update.BaseXmlParser;

import io.realm.Realm;
import io.realm.RealmList;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.InterestCategory;

import org.xmlpull.v1.XmlPullParserException;

import repository.BitmaskFlag;

import text.StringUtils;

/**
 * Reads the downloaded custom entities (sfi file): entity elements with the attributes id, label,
 * sourceKey and parameters, property children (name, value, orderkey, as in the product file; stored with the
 * CUSTOM_ENTITY source) and
 * cats/cat idref children binding custom-entity categories. Entities carry the CUSTOM_ENTITY source;
 * those the file no longer holds are removed. An entity's detailPage child (title, headerImageUrl)
 * with section children (title) and their part children (type, title, subtitle, actionType,
 * actionParam, action) is the dynamic detail page opened under the entity's id; each import
 * replaces the pages.
 */
public class CustomEntityParser extends BaseXmlParser {

    /**
     * These three are null until readFromFile assigns them, which it does before parsing starts.
     */
    private Section categories;
    private CategoryRepository categoryBindings;
    private UnconfirmedStore properties;

    /**
     * @return false if reading or parsing failed, true otherwise (also when the file does not exist)
     */
    public static boolean readFromFile(String filePath, Realm realm) {
        CustomEntityParser parser = new CustomEntityParser();
        CustomEntityManager entities = CustomEntityManager.builder().setDataSourceFlag(BitmaskFlag.CUSTOM_ENTITY).realm(realm).build();
        parser.categories = Section.builder().realm(realm).build();
        parser.categoryBindings = CategoryRepository.builder().type(BitmaskFlag.CUSTOM_ENTITY_CATEGORY).realm(realm).build();
        parser.properties = UnconfirmedStore.builder().withFlag(BitmaskFlag.CUSTOM_ENTITY).realm(realm).build();
        // Try-with-resources accepts a null reader and skips closing it, so the early return below
        // still passes through the finally block, which closes the four stores.
        try (Reader reader = openReader(filePath)) {
            if (reader == null) {
                return true;
            }
            parser.setInput(reader);
            // These resets come before parseDocument, whose saves run on the same stores; the
            // binding store's unconfirmed entries are removed afterwards.
            entities.setConfirmedForAll(false);
            parser.categoryBindings.setConfirmationForAll(false);
            parser.properties.setAllConfirmed(false);
            // Items and sections are deleted along with pages, because Realm does not cascade
            // deletes and they would otherwise outlive their pages.
            realm.delete(DetailItem.class);
            realm.delete(DetailSection.class);
            realm.delete(DetailPage.class);
            entities.saveAll(parser.parseDocument());
            parser.categoryBindings.removeUnconfirmed();
            parser.properties.getUnconfirmed();
            entities.getUnconfirmed();
            return true;
        } catch (IOException | XmlPullParserException e) {
            Log.e(AppUtils.LOG_TAG, "cannot read custom entities " + filePath + ": " + e);
            return false;
        } finally {
            entities.close();
            parser.categories.close();
            parser.categoryBindings.close();
            parser.properties.close();
        }
    }

    /**
     * Walks every event to the end of the document. While entity is null, outside any entity
     * element, property, cat and detailPage tags are skipped, and section and part tags also need
     * a page on the current entity.
     */
    private List<CustomEntity> parseDocument() throws IOException, XmlPullParserException {
        List<CustomEntity> result = new ArrayList<>();
        CustomEntity entity = null;
        while (!isEndDocument()) {
            if (isStartTag("entity")) {
                entity = new CustomEntity();
                entity.setEntityId(parser.getAttributeValue(null, "id"));
                entity.setLabel(StringUtils.normalize(parser.getAttributeValue(null, "label")));
                entity.setSourceKey(parser.getAttributeValue(null, "sourceKey"));
                entity.setParameters(parser.getAttributeValue(null, "parameters"));
                // Empty lists are set first so that the property and cat branches can add to them.
                entity.setItems(new RealmList<>());
                entity.setProperties(new RealmList<>());
                entity.setSearchText(CategoryUtils.searchText(entity.getLabel()));
                result.add(entity);
            } else if (entity != null && isStartTag("property")) {
                UnconfirmedItem property = new UnconfirmedItem(parser.getAttributeValue(null, "name"),
                        parser.getAttributeValue(null, "value"));
                property.comment = parser.getAttributeValue(null, "orderkey");
                // Each property is saved through the property store on its own before it is added
                // to the entity.
                properties.saveAll(Collections.singletonList(property));
                entity.getProperties().add(property);
            } else if (entity != null && isStartTag("cat")) {
                // direct is true unless the attribute is exactly "false": a missing value, "False"
                // or "0" all give true.
                bindCategory(entity, parser.getAttributeValue(null, "idref"),
                        !"false".equals(parser.getAttributeValue(null, "direct")));
            } else if (entity != null && isStartTag("detailPage")) {
                // A second detailPage inside the same entity replaces the first, together with its
                // sections.
                entity.detailPage = new DetailPage();
                entity.detailPage.realmId = entity.getEntityId();
                entity.detailPage.pageTypeName = DetailPage.PageType.CUSTOM_ENTITY.name();
                entity.detailPage.title = parser.getAttributeValue(null, "title");
                entity.detailPage.headerImageUrl = parser.getAttributeValue(null, "headerImageUrl");
                entity.detailPage.entity = entity;
                entity.detailPage.sections = new RealmList<>();
            } else if (entity != null && entity.detailPage != null && isStartTag("section")) {
                DetailSection section = new DetailSection();
                section.title = parser.getAttributeValue(null, "title");
                section.sectionParts = new RealmList<>();
                entity.detailPage.sections.add(section);
            } else if (entity != null && entity.detailPage != null && isStartTag("part")) {
                DetailItem part = new DetailItem();
                part.itemTypeName = parser.getAttributeValue(null, "type");
                part.title = parser.getAttributeValue(null, "title");
                part.subtitle = parser.getAttributeValue(null, "subtitle");
                part.actionTypeName = parser.getAttributeValue(null, "actionType");
                part.actionParam = parser.getAttributeValue(null, "actionParam");
                part.action = parser.getAttributeValue(null, "action");
                // Appends to the section most recently added to this entity's page, e.g. parts
                // after the second section go into the second one.
                entity.detailPage.sections.get(entity.detailPage.sections.size() - 1).sectionParts.add(part);
            } else if (isEndTag("entity")) {
                // Clearing the entity stops later child tags from attaching to it until the next
                // entity element starts.
                entity = null;
            }
            parser.next();
        }
        return result;
    }

    private void bindCategory(CustomEntity entity, String categoryId, boolean direct) {
        // The lookup only accepts categories of the custom-entity type, so an id belonging to
        // another type's category is treated as unknown.
        InterestCategory category = categories.findCategory(categoryId, c -> c.getEntityType() == EntityType.CUSTOM_ENTITY);
        if (category == null) {
            Log.w(AppUtils.LOG_TAG, "unknown category for custom entity '" + entity.getEntityId() + "', category: " + categoryId);
            return;
        }
        CategoryBinding binding = new CategoryBinding();
        // The id joins the entity id and the category id, e.g. "e1/c7", so the same cat listed
        // twice for one entity yields the same id.
        binding.setRealmId(entity.getEntityId() + "/" + category.getRealmId());
        binding.setCategory(category);
        binding.setEntityId(entity.getEntityId());
        binding.setDirect(direct);
        entity.getItems().addAll(categoryBindings.saveAll(Collections.singletonList(binding)));
    }
}
