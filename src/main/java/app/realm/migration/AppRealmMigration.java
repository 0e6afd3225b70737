/*
 * Moves a stored Realm database from any older schema version to the current one by running
 * numbered steps in order. migrate compares oldVersion with each threshold in ascending order, and
 * every threshold above oldVersion runs its private step, so each step can rely on the classes and
 * fields the earlier steps left behind. Steps create classes that share the realmId primary-key
 * layout from addRealmPrimaryKeyFields, add, remove and rename fields, and some rewrite stored
 * values with transform or delete every object of a class. Many steps then call
 * updateSyncStatusNoData, which reports NO_DATA to the app-wide update manager.
 */
package app.realm.migration;

import android.util.Log;

import androidx.annotation.NonNull;

import de.elmenex.messeapp.core.tools.KeyValueStore;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

import javax.inject.Inject;
import javax.inject.Singleton;

import app.res.AppGlobals;
import app.update.UpdateManager;

/**
 * Migrates the realm schema step by step from an older schema version to the current one.
 */
@Singleton
public class AppRealmMigration implements RealmMigration {

    @Inject
    KeyValueStore tools;

    @Inject
    AppRealmMigration() {
        // Object is only for injection purpose. We have to add a package local constructor.
    }

    /**
     * Run migration of the realm.
     *
     * @param realm The realm.
     * @param oldVersion The old schema version number
     * @param newVersion The new schema version number
     */
    @Override
    public void migrate(@NonNull DynamicRealm realm, long oldVersion, long newVersion) {
        // Only logs both versions. newVersion plays no other part, so which steps run depends on
        // oldVersion alone.
        Log.i("DefaultRealmMigration", "Executing migration. Old version: " + oldVersion + " -> new version: " + newVersion);
        // One schema handle is passed to every step, so each step sees the classes and fields that
        // earlier steps created, renamed or removed in this same run.
        RealmSchema realmSchema = realm.getSchema();

        // The checks are independent and ascending, so a database at oldVersion N runs every step
        // whose threshold is above N. Example: oldVersion 94 fails every check up to the one for
        // 95, then runs addExhibitorCompanyName and addEventDateCuratedFlags, and reports NO_DATA
        // once.
        if (oldVersion < 2) {
            // Node and Edge must exist before later steps add closed, opening and pois to Node and
            // before Path lists both classes.
            addNodeAndEdge(realmSchema);
            // Removes every stored MelnoRioItem object but keeps the class. Later steps change its
            // schema and rewrite the values of any items stored by then.
            realm.delete("MelnoRioItem");
            // Reports NO_DATA after this step. Only steps followed by this call report it, and
            // from a very old version it runs many times in one migration.
            updateSyncStatusNoData();
        }
        if (oldVersion < 3) {
            // RootItem is created here, so step 4 can add iconSelectedName to it.
            addRootItemAndGroup(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 4) {
            addRootItemIconSelectedName(realmSchema);
        }
        if (oldVersion < 5) {
            // Adds a CategoryBinding list to StandBinding and iconName to MelnoRioItem.
            addStandBindingCategoryBindings(realmSchema);
        }
        if (oldVersion < 6) {
            // Swaps Person.matchCategories for a list of CategoryBinding. The old values are not
            // converted.
            addPersonMatchCategories(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 7) {
            addEditionAndArticle(realmSchema);
        }
        if (oldVersion < 8) {
            // Drops exhibitorIsMaster and adds a required typeName with nothing copied into it.
            addStandBindingTypeName(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 9) {
            addCategorySynthetic(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 10) {
            addSponsorMultiBindingContent(realmSchema);
        }
        if (oldVersion < 11) {
            // Node gains opening and a Poi list here, so this step depends on the Node class from
            // step 2.
            addPoiAndRoutingInfo(realmSchema);
        }
        if (oldVersion < 12) {
            addMelnoRioItemMenuGroupPosition(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 13) {
            // Adds lowerCaseSearchString to twelve searchable classes. Nothing in this step
            // computes a value for existing rows.
            addLowerCaseSearchStrings(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 14) {
            // Creates Badge with icon URLs and a primary flag. Step 17 removes the URLs and step
            // 39 removes primary.
            addBadge(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 15) {
            // isMatchPerson lasts only until step 23, which removes it.
            addPersonIsMatchPerson(realmSchema);
        }
        if (oldVersion < 16) {
            addEventDateIsSerial(realmSchema);
        }
        if (oldVersion < 17) {
            // Links Category and Badge to Image and drops Badge's three icon URL fields without
            // carrying their values over.
            linkBadgeAndCategoryIcons(realmSchema, realm);
            updateSyncStatusNoData();
        }
        if (oldVersion < 18) {
            addExhibitorInstagramText(realmSchema);
        }
        if (oldVersion < 19) {
            addUserProfileDataPrivacyDocUrl(realmSchema);
        }
        if (oldVersion < 20) {
            addExhibitorSubname(realmSchema);
        }
        if (oldVersion < 21) {
            // LocalFile becomes the link target of Ticket, of the step 33 topic fields and of the
            // step 38 image references.
            addLocalFileAndTicket(realmSchema);
        }
        if (oldVersion < 22) {
            addPersonMobileAndArea(realmSchema);
        }
        if (oldVersion < 23) {
            // The matching fields added here are moved off Person again at step 60.
            addPersonMatchFields(realmSchema);
        }
        if (oldVersion < 24) {
            addExhibitorRequestFields(realmSchema);
        }
        if (oldVersion < 25) {
            addNodeClosed(realmSchema);
        }
        if (oldVersion < 26) {
            // Path lists Node and Edge objects, so both classes from step 2 must exist.
            addPath(realmSchema);
        }
        if (oldVersion < 27) {
            addPathSignificantNodeIds(realmSchema);
        }
        if (oldVersion < 28) {
            addPathStale(realmSchema);
        }
        if (oldVersion < 29) {
            // Rewrites existing sortOrderName values in place. See mapSortOrderName.
            addMelnoRioItemSortOrderName(realmSchema);
        }
        if (oldVersion < 30) {
            addPersonCategoryBindings(realmSchema);
        }
        if (oldVersion < 31) {
            addMelnoRioItemEntityFields(realmSchema);
        }
        if (oldVersion < 32) {
            // Both new classes start with String file ids, which step 33 turns into LocalFile
            // links.
            addTopicConfigAndSwitcherItem(realmSchema);
        }
        if (oldVersion < 33) {
            // Gets the realm itself so it can look up LocalFile objects by realmId while it
            // converts values.
            addTopicFileReferences(realmSchema, realm);
        }
        if (oldVersion < 34) {
            addMelnoRioItemAutoRotate(realmSchema);
        }
        if (oldVersion < 35) {
            // Turns TopicConfig.accessible from a nullable Boolean into a primitive boolean.
            addTopicAccessibleFlag(realmSchema);
        }
        if (oldVersion < 36) {
            // ChatMessage and the Person chat fields added here are removed again at step 49.
            addChatMessage(realmSchema);
        }
        if (oldVersion < 37) {
            addExhibitorBackgroundPicture(realmSchema);
        }
        if (oldVersion < 38) {
            // Replaces the Image and MelnoRioFile references and the images lists with LocalFile
            // and RemoteFile references.
            linkMediaFilesAndLocalFiles(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 39) {
            addBadgeTypeNameAndRank(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 40) {
            addBackgroundPictureUrls(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 41) {
            addTicketGradeName(realmSchema);
        }
        if (oldVersion < 42) {
            addProductCustomData(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 43) {
            addTicketValidDates(realmSchema);
        }
        if (oldVersion < 44) {
            linkEventDateExhibitor(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 45) {
            addEventDateLang(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 46) {
            addStandCoordinates(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 47) {
            addSyviRiaAndLock(realmSchema);
        }
        if (oldVersion < 48) {
            addCategoryBindingDirect(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 49) {
            removePersonChatFields(realmSchema);
        }
        // No check uses threshold 50, so databases at oldVersion 49 and at 50 both start with this
        // step.
        if (oldVersion < 51) {
            addChannelAndTicketPdf(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 52) {
            // Rewrites a single MelnoRioItem type name value in place.
            applyCalendarTypeRenames(realmSchema);
        }
        if (oldVersion < 53) {
            addEventDateVideoOnDemandUrl(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 54) { 
            addTicketCustomInfo(realmSchema);
        }
        if (oldVersion < 55) {
            linkProductStands(realmSchema);
        }
        if (oldVersion < 56) {
            // JobOffer needs CategoryBinding, RemoteFile from step 38 and PersonBinding to exist.
            // Step 70 renames its display fields.
            addJobOfferFields(realmSchema);
        }
        if (oldVersion < 57) {
            // This step and the next create their notification class only when it is absent, and
            // leave an existing class untouched.
            addLocalNotificationConfigFields(realmSchema);
        }
        if (oldVersion < 58) {
            addLocalNotificationFields(realmSchema);
        }
        if (oldVersion < 59) {
            // Creates Promotion and moves the job offer link from Exhibitor.jobOffers to
            // JobOffer.exhibitor.
            addPromotionFields(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 60) {
            // Moves the matching and contact fields from Person to the new SeriesOfTopicsUser
            // class. The removed Person values are not copied.
            migrateSeriesOfTopicsUser(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 61) {
            // LocalSelector is dropped again at step 63, and step 76 turns LocalGeoFence into
            // GeoFenceEvent.
            addLocalGeoFenceAndSelector(realmSchema);
        }
        if (oldVersion < 62) {
            removeChannelUrl(realmSchema);
        }
        if (oldVersion < 63) {
            updateLocalNotificationConfigSelector(realmSchema);
        }
        if (oldVersion < 64) {
            addLocalNotificationConfigRelatedIds(realmSchema);
        }
        if (oldVersion < 65) {
            addUserQuestionAndAnswerOption(realmSchema);
        }
        if (oldVersion < 66) {
            addUserAnswerOptionUserDefined(realmSchema);
        }
        if (oldVersion < 67) {
            // traceId starts as required here. Step 75 makes it nullable and step 76 renames it to
            // logId.
            addLocalGeoFenceTraceId(realmSchema);
        }
        if (oldVersion < 68) {
            addHallShortName(realmSchema);
        }
        if (oldVersion < 69) {
            addLocalConversionData(realmSchema);
        }
        if (oldVersion < 70) {
            // Renames keep stored values, unlike the remove-and-add pairs in other steps.
            renameJobOfferDisplayFields(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 71) {
            addStandLogo(realmSchema);
        }
        if (oldVersion < 72) {
            addNewsItemExternalUrl(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 73) {
            addRemoteFileThumbnailUrl(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 74) {
            // Adds EntityProperty.orderkey with a lower-case k. Step 87 renames it.
            addEntityPropertyOrderKey(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 75) {
            // Changes only the nullability of traceId.
            indexLocalGeoFenceTraceId(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 76) {
            // Gets the realm because it deletes every LocalGeoFence before it renames the class.
            addGeoCoordinateAndFence(realm, realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 77) {
            addExhibitorTiktokText(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 78) {
            // Makes GeoFenceEvent.dateTime non-nullable.
            indexGeoFenceEventDateTime(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 79) {
            // Renames LocalNotificationConfig to NotificationTemplate. Steps 80, 81 and 84 look
            // the class up under its new name, so they depend on this step running first.
            addNotificationTemplateAndStateLog(realm, realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 80) {
            // Links LocalNotification to NotificationTemplate and LocalConversion to
            // LocalNotification, so steps 58, 69 and 79 must have run.
            addLocalConversionNotification(realmSchema);
        }
        if (oldVersion < 81) {
            // Upper-cases entity type values. Step 84 relies on this when it matches them exactly
            // to action names.
            addNotificationEntityTypeNames(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 82) {
            addPersonVisibilityFlags(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 83) {
            addProductShowDates(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 84) {
            // Turns entity type names into action names and isRead into readStatusName.
            addLocalNotificationActionFields(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 85) {
            // Gets the realm because it deletes every stored Sponsor before it adds the advertiser
            // link.
            addAdvertiserAndSponsor(realm, realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 86) {
            // Adds the social fields to SeriesOfTopicsUser, not Person. Step 91 adds the same
            // field names to Person.
            addPersonSocialLinks(realmSchema);
        }
        if (oldVersion < 87) {
            // Renames the step 74 field orderkey to orderKey and keeps its values.
            renameEntityPropertyOrderKey(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 88) {
            linkEventDateAdditionalExhibitors(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 89) {
            addStandAlternativeName(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 90) {
            linkJobOfferLinks(realmSchema);
        }
        if (oldVersion < 91) {
            addPersonSocialMediaLinks(realmSchema);
        }
        if (oldVersion < 92) {
            addStandBindingSortName(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 93) {
            addSeriesOfTopicsUserLanguages(realmSchema);
        }
        if (oldVersion < 94) {
            addRemoteFileTitleAndSize(realmSchema);
            updateSyncStatusNoData();
        }
        if (oldVersion < 95) {
            addExhibitorCompanyName(realmSchema);
        }
        if (oldVersion < 96) {
            // The newest step. A later schema change goes in a new check after this one, so older
            // databases still pass through every step in order.
            addEventDateCuratedFlags(realmSchema);
            updateSyncStatusNoData();
        }
    }

    /**
     * Adds NO_DATA as an invalid reason on the update manager reached through AppGlobals and saves
     * it. This changes app state outside the realm once for each calling step.
     */
    private void updateSyncStatusNoData() {
        AppGlobals.getInstance().getUpdateManager().addInvalidReasonAndSave(UpdateManager.InvalidReason.NO_DATA);
    }

    /**
     * Every class created in this migration calls this right after create, so all of them are
     * keyed by a required String realmId. copyTopicFilesToTmp relies on that key when it looks up
     * LocalFile. dataSources and confirmed are primitives.
     */
    private void addRealmPrimaryKeyFields(RealmObjectSchema schema) {
        schema.addField("realmId", String.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                .addField("dataSources", int.class)
                .addField("confirmed", boolean.class);
    }

    /**
     * Add models Node and Edge.
     *
     * @param realmSchema
     */
    private void addNodeAndEdge(RealmSchema realmSchema) {
        // Node is created first because Edge's source and target link to it.
        RealmObjectSchema nodeSchema = realmSchema.create("Node");
        addRealmPrimaryKeyFields(nodeSchema);
        // typeString is required. name and info are nullable.
        nodeSchema
                .addField("typeString", String.class, FieldAttribute.REQUIRED)
                .addField("name", String.class)
                .addField("info", String.class);

        // Edge links both ends to Node and carries a primitive double weight plus its own required
        // typeString.
        RealmObjectSchema edgeSchema = realmSchema.create("Edge");
        addRealmPrimaryKeyFields(edgeSchema);
        edgeSchema
                .addRealmObjectField("source", nodeSchema)
                .addRealmObjectField("target", nodeSchema)
                .addField("weight", double.class)
                .addField("typeString", String.class, FieldAttribute.REQUIRED);
    }

    /**
     * Add field RootItem.iconSelectedName
     *
     * @param realmSchema
     */
    private void addRootItemIconSelectedName(RealmSchema realmSchema) {
        // RootItem exists from step 3.
        realmSchema.get("RootItem").addField("iconSelectedName", String.class);
    }

    private void migrateSeriesOfTopicsUser(RealmSchema realmSchema) {
        // Person and CategoryBinding are fetched first because the new class links a Person and
        // lists CategoryBinding objects.
        RealmObjectSchema personSchema = realmSchema.get("Person");
        RealmObjectSchema categoryBindingSchema = realmSchema.get("CategoryBinding");

        RealmObjectSchema seriesOfTopicsUserSchema = realmSchema.create("SeriesOfTopicsUser");
        addRealmPrimaryKeyFields(seriesOfTopicsUserSchema);

        // All fields go into an empty class, so no defaults or transforms are needed.
        // connectedProfiles lists the class itself, which works because its schema object already
        // exists.
        seriesOfTopicsUserSchema
            .addField("firstName", String.class)
            .addField("lastName", String.class)
            .addField("displayName", String.class)
            .addField("orderKey", String.class)
            .addField("company", String.class)
            .addField("phone", String.class)
            .addField("mail", String.class)
            .addField("infoText", String.class)
            .addField("position", String.class)
            .addField("areaOfResponsibility", String.class)
            .addField("pictureUrl", String.class)
            .addField("backgroundPictureUrl", String.class)
            .addField("connectionStatusName", String.class)
            .addField("requestMessage", String.class)
            .addField("lowerCaseSearchString", String.class)
            .addRealmObjectField("person", personSchema)
            .addRealmListField("userProfileCategoryBindings", categoryBindingSchema)
            .addRealmListField("matchCategoryBindings", categoryBindingSchema)
            .addRealmListField("connectedProfiles", seriesOfTopicsUserSchema)
        ;

        // Drops the Person fields that now live on SeriesOfTopicsUser. Their stored values are
        // lost because nothing copies them before removal. Only function is renamed, so its values
        // stay under the name position.
        personSchema
            .removeField("areaOfResponsibility")
            .removeField("connectionStatus")
            .removeField("requestMessage")
            .removeField("isMatchProfile")
            .removeField("mobile")
            .removeField("userProfileCategoryBindings")
            .removeField("matchCategoryBindings")
            .removeField("relatedPerson")
            .removeField("connectedProfiles")
            .renameField("function", "position")
        ;
    }

    /**
     * Add new field lowerCaseSearchString to all types that are searched.
     *
     * @param realmSchema
     */
    private void addLowerCaseSearchStrings(RealmSchema realmSchema) {
        realmSchema.get("Exhibitor").addField("lowerCaseSearchString", String.class);
        realmSchema.get("Trademark").addField("lowerCaseSearchString", String.class);
        realmSchema.get("Product").addField("lowerCaseSearchString", String.class);
        realmSchema.get("EventDate").addField("lowerCaseSearchString", String.class);
        realmSchema.get("Event").addField("lowerCaseSearchString", String.class);
        realmSchema.get("CustomEntity").addField("lowerCaseSearchString", String.class);
        realmSchema.get("Stand").addField("lowerCaseSearchString", String.class);
        realmSchema.get("Hall").addField("lowerCaseSearchString", String.class);
        realmSchema.get("NewsItem").addField("lowerCaseSearchString", String.class);
        realmSchema.get("Article").addField("lowerCaseSearchString", String.class);
        realmSchema.get("Person").addField("lowerCaseSearchString", String.class);
        realmSchema.get("Category").addField("lowerCaseSearchString", String.class);
    }

    /**
     * Add Badge.
     *
     * @param realmSchema
     */
    private void addBadge(RealmSchema realmSchema) {
        // Badge holds four colors as int and three icon URL Strings next to the shared key fields.
        RealmObjectSchema badge = realmSchema.create("Badge");
        addRealmPrimaryKeyFields(badge);
        badge
            .addField("name", String.class)
            .addField("primary", boolean.class)
            .addField("colorText", int.class)
            .addField("colorFill", int.class)
            .addField("colorBorder", int.class)
            .addField("colorBooth", int.class)
            .addField("iconSmallUrl", String.class)
            .addField("iconMediumUrl", String.class)
            .addField("iconLargeUrl", String.class);

        // Category links to at most one Badge.
        RealmObjectSchema category = realmSchema.get("Category");
        category.addRealmObjectField("badge", badge);
    }

    /**
     * Remove Channel.url.
     *
     * @param realmSchema
     */
    private void removeChannelUrl(RealmSchema realmSchema) {
        // Channel.url was required when step 51 created it. Removing it drops the stored URLs.
        realmSchema.get("Channel").removeField("url");
    }

    /**
     * Add flag isMatchPerson to Person.
     *
     * @param realmSchema
     */
    private void addPersonIsMatchPerson(RealmSchema realmSchema) {
        realmSchema.get("Person").addField("isMatchPerson", boolean.class);
    }

    /**
     * Remove LocalNotificationConfig.geofenceId, turn selector into a string and drop LocalSelector.
     *
     * @param realmSchema
     */
    private void updateLocalNotificationConfigSelector(RealmSchema realmSchema) {
        // LocalNotificationConfig exists from step 57, and step 61 added its selector link.
        RealmObjectSchema schema = realmSchema.get("LocalNotificationConfig");

        // Stored geofenceId values are dropped.
        schema.removeField("geofenceId");
        // The old link field must go before a String field with the same name can be added. Links
        // are not turned into strings, so every selector starts as null.
        schema.removeField("selector");
        schema.addField("selector", String.class);

        // Guarded by contains, so the step also runs when LocalSelector is absent. The selector
        // link to it is already gone at this point.
        if (realmSchema.contains("LocalSelector")) {
            realmSchema.remove("LocalSelector");
        }
    }

    /**
     * isSerial to indicate whether an event is a serial.
     *
     * @param realmSchema
     */
    private void addEventDateIsSerial(RealmSchema realmSchema) {
        realmSchema.get("EventDate").addField("isSerial", boolean.class);
    }

    /**
     * relatedIds for LocalNotificationConfig.
     *
     * @param realmSchema
     */
    private void addLocalNotificationConfigRelatedIds(RealmSchema realmSchema) {
        // relatedIds is a list of String values, not links.
        realmSchema.get("LocalNotificationConfig").addRealmListField("relatedIds", String.class);
    }

    /**
     * Link Image as icon of categories and badges, remove the badge icon urls.
     *
     * @param realmSchema
     */
    private void linkBadgeAndCategoryIcons(RealmSchema realmSchema, DynamicRealm realm) {
        RealmObjectSchema categorySchema = realmSchema.get("Category");
        RealmObjectSchema imageSchema = realmSchema.get("Image");
        // The new iconImage links start unset on every existing Category and Badge.
        categorySchema.addRealmObjectField("iconImage", imageSchema);
        RealmObjectSchema badgeSchema = realmSchema.get("Badge");
        badgeSchema.addRealmObjectField("iconImage", imageSchema);

        // The three icon URLs are removed without moving them into iconImage.
        badgeSchema.removeField("iconSmallUrl");
        badgeSchema.removeField("iconMediumUrl");
        badgeSchema.removeField("iconLargeUrl");
    }

    /**
     * Add UserQuestion and UserAnswerOption.
     *
     * @param realmSchema
     */
    private void addUserQuestionAndAnswerOption(RealmSchema realmSchema) {
        // UserQuestion is created first because UserAnswerOption links back to it.
        RealmObjectSchema questionSchema = realmSchema.create("UserQuestion");
        addRealmPrimaryKeyFields(questionSchema);
        questionSchema
                .addField("orderNumber", int.class)
                .addField("text", String.class)
                .addField("allowUserDefinedAnswerOption", boolean.class)
                .addField("minAnswerCount", int.class)
                .addField("maxAnswerCount", int.class);

        RealmObjectSchema answerOptionSchema = realmSchema.create("UserAnswerOption");
        addRealmPrimaryKeyFields(answerOptionSchema);
        // realmSchema.get returns the UserQuestion class created just above.
        answerOptionSchema.addField("value", String.class)
                .addField("orderNumber", int.class)
                .addRealmObjectField("userQuestion", realmSchema.get("UserQuestion"));
    }

    /**
     * Add instagram text for exhibitor.
     *
     * @param realmSchema
     */
    private void addExhibitorInstagramText(RealmSchema realmSchema) {
        RealmObjectSchema exhibitorSchema = realmSchema.get("Exhibitor");
        exhibitorSchema.addField("instagramText", String.class);
        // googlePlusText is removed in the same step, and its values are not moved to
        // instagramText.
        exhibitorSchema.removeField("googlePlusText");
    }

    /**
     * userDefined field for UserAnswerOption.
     *
     * @param realmSchema
     */
    private void addUserAnswerOptionUserDefined(RealmSchema realmSchema) {
        realmSchema.get("UserAnswerOption").addField("userDefined", boolean.class);
    }

    /**
     * add dataPrivacyDocUrl to UserProfile.
     *
     * @param realmSchema
     */
    private void addUserProfileDataPrivacyDocUrl(RealmSchema realmSchema) {
        RealmObjectSchema userProfileSchema = realmSchema.get("UserProfile");
        userProfileSchema.addField("dataPrivacyDocUrl", String.class);
    }

    /**
     * Adds field traceId to LocalGeoFence
     *
     * @param realmSchema
     */
    private void addLocalGeoFenceTraceId(RealmSchema realmSchema) {
        // Required, so traceId cannot hold null until step 75 makes it nullable.
        realmSchema.get("LocalGeoFence").addField("traceId", String.class, FieldAttribute.REQUIRED);
    }

    /**
     * Add a short name for halls
     *
     * @param realmSchema
     */
    private void addHallShortName(RealmSchema realmSchema) {
        realmSchema.get("Hall").addField("shortName", String.class);
    }

    /**
     * Add subname to Exhibitor.
     *
     * @param realmSchema
     */
    private void addExhibitorSubname(RealmSchema realmSchema) {
        RealmObjectSchema exhibitorSchema = realmSchema.get("Exhibitor");
        exhibitorSchema.addField("subname", String.class);
    }

    /**
     * Add model LocalConversion with field data
     *
     * @param realmSchema
     */
    private void addLocalConversionData(RealmSchema realmSchema) {
        RealmObjectSchema localConversionSchema = realmSchema.create("LocalConversion");
        addRealmPrimaryKeyFields(localConversionSchema);
        // Besides the shared key fields, LocalConversion holds a single required data String.
        localConversionSchema
                .addField("data", String.class, FieldAttribute.REQUIRED);
    }

    /**
     * Add models LocalFile and Ticket and field Person.connectionStatus
     *
     * @param realmSchema
     */
    private void addLocalFileAndTicket(RealmSchema realmSchema) {

        // LocalFile is created first because Ticket.pdfFile links to it.
        RealmObjectSchema localFileSchema  = realmSchema.create("LocalFile");
        addRealmPrimaryKeyFields(localFileSchema);
        // remoteVersion and localVersion are boxed Long marked REQUIRED, so they cannot be null.
        localFileSchema
                .addField("sourceUrl", String.class)
                .addField("localFilename", String.class)
                .addField("remoteVersion", Long.class, FieldAttribute.REQUIRED)
                .addField("localVersion", Long.class, FieldAttribute.REQUIRED);

        RealmObjectSchema ticketSchema  = realmSchema.create("Ticket");
        addRealmPrimaryKeyFields(ticketSchema);
        // typeName and orderKey are required. Step 51 renames pdfFile to file when it is present.
        ticketSchema
                .addField("typeName", String.class, FieldAttribute.REQUIRED)
                .addField("name", String.class)
                .addField("orderKey", String.class, FieldAttribute.REQUIRED)
                .addField("status", String.class)
                .addField("ownerEmail", String.class)
                .addField("ownerCompany", String.class)
                .addField("ownerFirstName", String.class)
                .addField("ownerLastName", String.class)
                .addField("qrCodeContent", String.class)
                .addRealmObjectField("pdfFile", localFileSchema)
                .addField("passbookLink", String.class)
                .addField("articleNr", String.class)
                .addField("orderDate", String.class)
                .addField("orderNumber", String.class)
                .addField("orderFair", String.class)
                .addField("orderSum", String.class)
                .addField("orderEmail", String.class);
        // Person.connectionStatus is removed again at step 60.
        realmSchema.get("Person").addField("connectionStatus", String.class);
    }

    /**
     * Add fields person mobile and areaOfResponsibility.
     *
     * @param realmSchema
     */
    private void addPersonMobileAndArea(RealmSchema realmSchema) {
        RealmObjectSchema personSchema = realmSchema.get("Person");
        // Both fields are removed again at step 60.
        personSchema.addField("mobile", String.class);
        personSchema.addField("areaOfResponsibility", String.class);
    }

    /**
     * Rename JobOffer.displayStart to showFrom and JobOffer.displayStop to showUntil.
     *
     * @param realmSchema
     */
    private void renameJobOfferDisplayFields(RealmSchema realmSchema) {
        RealmObjectSchema jobOfferSchema = realmSchema.get("JobOffer");
        // renameField keeps stored values. JobOffer was created with displayStart and displayStop
        // at step 56.
        jobOfferSchema.renameField("displayStart", "showFrom");
        jobOfferSchema.renameField("displayStop", "showUntil");
    }

    /**
     * Fields for persons needed for matching.
     *
     * @param realmSchema
     */
    private void addPersonMatchFields(RealmSchema realmSchema) {
        RealmObjectSchema person = realmSchema.get("Person");
        // Stored isMatched values are dropped.
        person.removeField("isMatched");
        person.addField("requestMessage", String.class);

        // relatedPerson and connectedProfiles link Person to itself.
        person.addRealmObjectField("relatedPerson", person);
        person.addRealmListField("connectedProfiles", person);
        // Removes isMatchPerson, added at step 15.
        person.removeField("isMatchPerson");
        // The rename keeps values. isMatchProfile is removed again at step 60.
        person.renameField("isUserGenerated", "isMatchProfile");
    }

    /**
     * Add stand logo url
     * @param realmSchema
     */
    private void addStandLogo(RealmSchema realmSchema) {
        RealmObjectSchema standSchema = realmSchema.get("Stand");
        standSchema.addField("logo", String.class);
    }

    /**
     * Request fields for exhibitors.
     *
     * @param realmSchema
     */
    private void addExhibitorRequestFields(RealmSchema realmSchema) {
        RealmObjectSchema exhibitor = realmSchema.get("Exhibitor");
        exhibitor.addField("requestMessage", String.class);
        exhibitor.addField("connectionStatusName", String.class);
    }

    /**
     * Add url field to news items
     * @param realmSchema
     */
    private void addNewsItemExternalUrl(RealmSchema realmSchema) {
        RealmObjectSchema newsItemSchema = realmSchema.get("NewsItem");
        newsItemSchema.addField("externalUrl", String.class);
    }
    /**
     * Node close open flag
     *
     * @param realmSchema
     */
    private void addNodeClosed(RealmSchema realmSchema) {
        realmSchema.get("Node")
                .addField("closed", boolean.class);
    }

    /**
     * thumbnail image
     *
     * @param realmSchema
     */
    private void addRemoteFileThumbnailUrl(RealmSchema realmSchema) {
        realmSchema.get("RemoteFile").addField("thumbnailUrl", String.class);
    }

    /**
     * Add model Path
     *
     * @param realmSchema
     */
    private void addPath(RealmSchema realmSchema) {
        RealmObjectSchema pathSchema = realmSchema.create("Path");
        addRealmPrimaryKeyFields(pathSchema);
        // Path holds ordered lists of Node and Edge from step 2.
        pathSchema
            .addRealmListField("nodes", realmSchema.get("Node"))
            .addRealmListField("edges", realmSchema.get("Edge"));
    }

    /**
     * Add field orderKey to EntityProperty
     *
     * @param realmSchema
     */
    private void addEntityPropertyOrderKey(RealmSchema realmSchema) {
        RealmObjectSchema schema = realmSchema.get("EntityProperty");
        // The field is spelled orderkey here. Step 87 renames it to orderKey.
        schema.addField("orderkey", String.class);
        
        RealmObjectSchema product = realmSchema.get("Product");
        // Product.type links one Category, and properties lists the EntityProperty schema fetched
        // above.
        product.addRealmObjectField("type", realmSchema.get("Category"));
        product.addRealmListField("properties", schema);
    }

    /**
     * Add list Path.significantNodeIds.
     *
     * @param realmSchema
     */
    private void addPathSignificantNodeIds(RealmSchema realmSchema) {
        // setRequired is applied to the list right after it is added, on the schema object that
        // addRealmListField returns.
        realmSchema.get("Path")
            .addRealmListField("significantNodeIds", String.class)
            .setRequired("significantNodeIds", true);
    }

    /**
     * Add flag Path.stale.
     *
     * @param realmSchema
     */
    private void addPathStale(RealmSchema realmSchema) {
        realmSchema.get("Path").addField("stale", boolean.class);
    }

    /**
     * Update field traceId of LocalGeoFence
     *
     * @param realmSchema
     */
    private void indexLocalGeoFenceTraceId(RealmSchema realmSchema) {
        // Only the nullability changes. No index is added.
        realmSchema.get("LocalGeoFence")
                .setNullable("traceId", true);
    }

    /**
     * Add LocalGeoFence and LocalSelector.
     *
     * @param realmSchema
     */
    private void addLocalGeoFenceAndSelector(RealmSchema realmSchema) {
        RealmObjectSchema geoFenceSchema = realmSchema.create("LocalGeoFence");
        addRealmPrimaryKeyFields(geoFenceSchema);
        // geoFenceId, direction and name are required. dateTime stays nullable until step 78.
        geoFenceSchema
                .addField("geoFenceId", String.class, FieldAttribute.REQUIRED)
                .addField("direction", String.class, FieldAttribute.REQUIRED)
                .addField("name", String.class, FieldAttribute.REQUIRED)
                .addField("dateTime", Date.class);

        // LocalSelector holds only a String list of geofence ids.
        RealmObjectSchema selectorSchema = realmSchema.create("LocalSelector");
        addRealmPrimaryKeyFields(selectorSchema);
        selectorSchema.addRealmListField("geoFenceIds", String.class);
        // LocalNotificationConfig must exist here, and step 57 creates it if it is missing.
        realmSchema.get("LocalNotificationConfig").addRealmObjectField("selector", realmSchema.get("LocalSelector"));
    }

    /**
     * Add GeoCoordinate and GeoFence, turn LocalGeoFence into GeoFenceEvent
     *
     * @param realmSchema
     */
    private void addGeoCoordinateAndFence(DynamicRealm realm, RealmSchema realmSchema) {
        RealmObjectSchema geoCoordinate = realmSchema.create("GeoCoordinate");
        addRealmPrimaryKeyFields(geoCoordinate);
        // latitude and longitude are boxed Double marked REQUIRED, so neither can be null.
        geoCoordinate.addField("latitude", Double.class, FieldAttribute.REQUIRED)
                .addField("longitude", Double.class, FieldAttribute.REQUIRED);

        RealmObjectSchema geoFence = realmSchema.create("GeoFence");
        addRealmPrimaryKeyFields(geoFence);
        // GeoFence owns an ordered list of coordinates, an optional name and a required stateName.
        geoFence.addRealmListField("geoCoordinates", geoCoordinate)
                .addField("name", String.class)
                .addField("stateName", String.class, FieldAttribute.REQUIRED);

        // Deleting every LocalGeoFence first leaves the renamed class with no rows, so the removed
        // fields, the new geoFence link and the renamed fields never need values for old events.
        realm.delete("LocalGeoFence");
        // rename returns the schema under its new name, and the edits that follow go through it.
        RealmObjectSchema geoFenceEvent = realmSchema.rename("LocalGeoFence", "GeoFenceEvent");
        geoFenceEvent.removeField("geoFenceId").removeField("name");
        geoFenceEvent.addRealmObjectField("geoFence", geoFence);
        // direction becomes transitionName and traceId becomes logId. Renames keep the field types
        // and nullability.
        geoFenceEvent.renameField("direction", "transitionName").renameField("traceId", "logId");
    }

    /**
     * Map old values of MelnoRioItem.sortOrderName to the new names
     *
     * @param realmSchema
     */
    private void addMelnoRioItemSortOrderName(RealmSchema realmSchema) {
        // Step 29. Despite the method name, nothing is added here. The existing sortOrderName
        // value of every MelnoRioItem is rewritten.
        RealmObjectSchema schema = realmSchema.get("MelnoRioItem");
        // transform visits every MelnoRioItem object once and passes the field key through to the
        // mapper.
        schema.transform(realmObject -> mapSortOrderName("sortOrderName", realmObject) );
    }

    /**
     * Null stays null. chronological in any letter case becomes CHRONOLOGICAL_GROUP_BY_DAY,
     * lexicographical in any case becomes LEXICOGRAPHICAL_GROUP_BY_INITIAL, and any other value is
     * kept. Example: Chronological matches equalsIgnoreCase and is replaced, while ALPHA stays as
     * it is.
     */
    private static void mapSortOrderName(String key, DynamicRealmObject realmObject) {
        // The null check comes first because value.equalsIgnoreCase would throw on a null value.
        if (!realmObject.isNull(key)) {
            String value = realmObject.getString(key);
            if (value.equalsIgnoreCase("chronological")) {
                realmObject.setString(key, "CHRONOLOGICAL_GROUP_BY_DAY");
            } else if (value.equalsIgnoreCase("lexicographical")) {
                realmObject.setString(key, "LEXICOGRAPHICAL_GROUP_BY_INITIAL");
            }
        }
    }

    /**
     * Add tiktok
     *
     * @param realmSchema
     */
    private void addExhibitorTiktokText(RealmSchema realmSchema) {
        RealmObjectSchema exhibitorSchema = realmSchema.get("Exhibitor");
        exhibitorSchema.addField("tiktokText", String.class);
    }

    /**
     * Add models RootItem, RootElementConfig and RootItemGroup
     *
     * @param realmSchema
     */
    private void addRootItemAndGroup(RealmSchema realmSchema) {
        // RootItem and RootElementConfig are created before RootItemGroup, which links to both.
        RealmObjectSchema rootItemSchema = realmSchema.create("RootItem");
        addRealmPrimaryKeyFields(rootItemSchema);
        rootItemSchema
                .addField("title", String.class, FieldAttribute.REQUIRED)
                .addField("targetId", String.class, FieldAttribute.REQUIRED)
                .addField("iconName", String.class);

        RealmObjectSchema rootItemConfigSchema = realmSchema.create("RootElementConfig");
        addRealmPrimaryKeyFields(rootItemConfigSchema);
        rootItemConfigSchema
                .addField("typeString", String.class, FieldAttribute.REQUIRED)
                .addField("customValue", String.class)
                .addField("fromUtcDateTimeString", String.class)
        ;

        RealmObjectSchema rootItemGroupSchema = realmSchema.create("RootItemGroup");
        addRealmPrimaryKeyFields(rootItemGroupSchema);
        // parentRootElement links a single config, items lists RootItem objects, and itemGroup is
        // a plain int.
        rootItemGroupSchema.addRealmObjectField("parentRootElement", rootItemConfigSchema)
                .addField("itemGroup", int.class)
                .addRealmListField("items", rootItemSchema);
    }

    /**
     * Update field GeoFenceEvent.dateTime
     *
     * @param realmSchema
     */
    private void indexGeoFenceEventDateTime(RealmSchema realmSchema) {
        // dateTime came from LocalGeoFence, where step 61 made it nullable. This makes it
        // required.
        realmSchema.get("GeoFenceEvent")
                .setNullable("dateTime", false);
    }

    /**
     * Add categoryBindings and userProfileCategoryBindings to person
     *
     * @param realmSchema
     */
    private void addPersonCategoryBindings(RealmSchema realmSchema) {
        RealmObjectSchema personSchema = realmSchema.get("Person");
        RealmObjectSchema categoryBindingSchema = realmSchema.get("CategoryBinding");
        // Both lists target CategoryBinding. Step 60 removes userProfileCategoryBindings again.
        personSchema.addRealmListField("categoryBindings", categoryBindingSchema);
        personSchema.addRealmListField("userProfileCategoryBindings", categoryBindingSchema);
    }

    /**
     * Rename LocalNotificationConfig to NotificationTemplate and add StateMachineLogEntry
     *
     * @param realmSchema
     */
    private void addNotificationTemplateAndStateLog(DynamicRealm realm, RealmSchema realmSchema) {
        // Renames the class through realm.getSchema(), so the get call right after finds it as
        // NotificationTemplate. renameField and rename keep stored objects.
        realm.getSchema().rename("LocalNotificationConfig", "NotificationTemplate");
        realmSchema.get("NotificationTemplate").removeField("organizationId");
        // LocalNotification exists from step 58. organizationId is dropped from both notification
        // classes.
        realmSchema.get("LocalNotification").removeField("organizationId");

        RealmObjectSchema stateLogEntrySchema = realmSchema.create("StateMachineLogEntry");
        addRealmPrimaryKeyFields(stateLogEntrySchema);
        // message, typeName and dateTime are required. The three ids are optional Strings, not
        // links.
        stateLogEntrySchema
            .addField("message", String.class, FieldAttribute.REQUIRED)
            .addField("typeName", String.class, FieldAttribute.REQUIRED)
            .addField("dateTime", Date.class, FieldAttribute.REQUIRED)
            .addField("geofenceId", String.class)
            .addField("templateId", String.class)
            .addField("filterKind", String.class)
        ;
    }

    /**
     * Add field entityType and entityId and mode
     *
     * @param realmSchema
     */
    private void addMelnoRioItemEntityFields(RealmSchema realmSchema) {
        RealmObjectSchema schema = realmSchema.get("MelnoRioItem");
        schema.addField("entityType", String.class);
        schema.addField("entityId", String.class);
        schema.addField("mode", String.class);
    }

    /**
     * Add field typeName to StandBinding
     *
     * @param realmSchema
     */
    private void addStandBindingTypeName(RealmSchema realmSchema) {
        RealmObjectSchema schema = realmSchema.get("StandBinding");
        // Stored exhibitorIsMaster values are dropped, and the required typeName gets nothing
        // copied into it.
        schema.removeField("exhibitorIsMaster");
        schema.addField("typeName", String.class, FieldAttribute.REQUIRED);
    }

    /**
     * Add model TopicConfig and TopicSwitcherViewItem
     *
     * @param realmSchema
     */
    private void addTopicConfigAndSwitcherItem(RealmSchema realmSchema) {
        RealmObjectSchema topicConfigSchema = realmSchema.create("TopicConfig");
        addRealmPrimaryKeyFields(topicConfigSchema);
        // file, keyvisual and appIcon start as String ids, and step 33 turns them into LocalFile
        // links. accessible is a nullable Boolean until step 35 makes it primitive.
        topicConfigSchema
                .addField("type", String.class)
                .addField("file", String.class)
                .addField("keyvisual", String.class)
                .addField("playStoreLink", String.class)
                .addField("appIcon", String.class)
                .addField("ciColor", String.class)
                .addField("title", String.class)
                .addField("subtitle", String.class)
                .addField("topicStart", Date.class)
                .addField("topicEnd", Date.class)
                .addField("accessible", Boolean.class)
        ;
        RealmObjectSchema switcherItemSchema = realmSchema.create("TopicSwitcherViewItem");
        addRealmPrimaryKeyFields(switcherItemSchema);
        // file, icon and image start as String ids and are converted the same way at step 33.
        switcherItemSchema
                .addField("type", String.class)
                .addField("kind", String.class)
                .addField("topicId", String.class)
                .addField("orderKey", int.class)
                .addField("title", String.class)
                .addField("subtitle", String.class)
                .addField("infotext", String.class)
                .addField("icon", String.class)
                .addField("image", String.class)
                .addField("file", String.class)
        ;
    }

    /**
     * Add LocalConversion.isPremium and the notification links of LocalConversion and LocalNotification
     *
     * @param realmSchema
     */
    private void addLocalConversionNotification(RealmSchema realmSchema) {
        RealmObjectSchema localConversionSchema = realmSchema.get("LocalConversion");
        // The transform runs after addField, so isPremium is written as false on every existing
        // LocalConversion.
        localConversionSchema
                .addField("isPremium", boolean.class)
                .transform(o -> defaultIsPremium(o));
        RealmObjectSchema localNotificationSchema = realmSchema.get("LocalNotification");
        // NotificationTemplate has to exist here, so this relies on step 79 renaming
        // LocalNotificationConfig.
        localNotificationSchema.addRealmObjectField("template", realmSchema.get("NotificationTemplate"));
        // The link target is the LocalNotification schema fetched just above.
        localConversionSchema.addRealmObjectField("notification", localNotificationSchema);


    }

    /**
     * Gives isPremium an explicit false on each existing row.
     */
    private static void defaultIsPremium(DynamicRealmObject o) {
        o.setBoolean("isPremium", false);
    }

    /**
     * Turns six String id fields into LocalFile links with the same names. For each class it adds
     * a *_tmp link, copies by looking up LocalFile by realmId, removes the String field and
     * renames the link. The copy must come before the removal because it reads the old value, and
     * the removal must come before the rename because the names clash.
     */
    private void addTopicFileReferences(RealmSchema realmSchema, DynamicRealm realm) {
        RealmObjectSchema topicConfigSchema = realmSchema.get("TopicConfig");
        RealmObjectSchema localFileSchema = realmSchema.get("LocalFile");
        // Three temporary LocalFile links on TopicConfig.
        topicConfigSchema.addRealmObjectField("file_tmp", localFileSchema).addRealmObjectField("keyvisual_tmp", localFileSchema).addRealmObjectField("appIcon_tmp", localFileSchema);

        // The lambda captures the DynamicRealm so that each object can query LocalFile during the
        // transform.
        topicConfigSchema.transform(o -> copyTopicFilesToTmp(realm, o));
        topicConfigSchema.removeField("file").removeField("keyvisual").removeField("appIcon");
        topicConfigSchema.renameField("file_tmp", "file").renameField("keyvisual_tmp", "keyvisual").renameField("appIcon_tmp", "appIcon");

        RealmObjectSchema topicSwitcherSchema = realmSchema.get("TopicSwitcherViewItem");
        // Same pattern for TopicSwitcherViewItem, whose id fields are file, icon and image.
        topicSwitcherSchema.addRealmObjectField("file_tmp", localFileSchema).addRealmObjectField("icon_tmp", localFileSchema).addRealmObjectField("image_tmp", localFileSchema);
        topicSwitcherSchema.transform(o -> copySwitcherFilesToTmp(realm,o));
        topicSwitcherSchema.removeField("file").removeField("image").removeField("icon");
        topicSwitcherSchema.renameField("file_tmp", "file").renameField("image_tmp", "image").renameField("icon_tmp", "icon");
    }

    /**
     * Rename entityType to entityTypeName in LocalNotification and NotificationTemplate and upper-case the values
     *
     * @param realmSchema
     */
    private void addNotificationEntityTypeNames(RealmSchema realmSchema) {
        // renameField keeps values. The transform runs after the rename, so it reads
        // entityTypeName.
        RealmObjectSchema notificationSchema = realmSchema.get("LocalNotification");
        notificationSchema.renameField("entityType", "entityTypeName");
        notificationSchema.transform(n -> uppercaseEntityTypeName(n));
        RealmObjectSchema templateSchema = realmSchema.get("NotificationTemplate");
        templateSchema.renameField("entityType", "entityTypeName");
        // Templates use their own mapper, which also turns coupon into promotion.
        templateSchema.transform(n -> mapCouponToPromotion(n));


    }

    /**
     * Upper-cases a non-null entityTypeName, so event becomes EVENT. Null stays null.
     */
    private static void uppercaseEntityTypeName(DynamicRealmObject n) {
        String s = n.getString("entityTypeName");
        if (s != null) {
            n.setString("entityTypeName", s.toUpperCase());
        }
    }

    /**
     * Works like uppercaseEntityTypeName, but coupon in any letter case is first swapped for
     * promotion. So Coupon is stored as PROMOTION and news as NEWS.
     */
    private static void mapCouponToPromotion(DynamicRealmObject t) {
        String s = t.getString("entityTypeName");
        if (s != null) {
            if (s.equalsIgnoreCase("coupon")) { s = "promotion";}
            t.setString("entityTypeName", s.toUpperCase());
        }
    }

    /**
     * Links each non-null String id to the LocalFile whose realmId equals it. A null id leaves the
     * temporary link unset. An id with no match makes findFirst return null, so the link is set to
     * null. Example: file x1, with a LocalFile keyed x1, links that object as file_tmp.
     */
    private static void copyTopicFilesToTmp(DynamicRealm realm, DynamicRealmObject o) {
        String file = o.getString("file");
        String keyvisual = o.getString("keyvisual");
        String appIcon = o.getString("appIcon");
        if (file != null) {
            DynamicRealmObject f = realm.where("LocalFile").equalTo("realmId", file).findFirst();
            o.setObject( "file_tmp", f);
        }
        if (keyvisual != null) {
            DynamicRealmObject kv = realm.where("LocalFile").equalTo("realmId", keyvisual).findFirst();
            o.setObject( "keyvisual_tmp", kv);
        }
        if (appIcon != null) {
            DynamicRealmObject ai = realm.where("LocalFile").equalTo("realmId", appIcon).findFirst();
            o.setObject("appIcon_tmp", ai);
        }
    }

    /**
     * Same lookup as copyTopicFilesToTmp, applied to the file, image and icon ids of a switcher
     * item.
     */
    private static void copySwitcherFilesToTmp(DynamicRealm realm, DynamicRealmObject o) {
        String file = o.getString("file");
        String image = o.getString("image");
        String icon = o.getString("icon");
        if (file != null) {
            DynamicRealmObject f = realm.where("LocalFile").equalTo("realmId", file).findFirst();
            o.setObject( "file_tmp", f);
        }
        if (image != null) {
            DynamicRealmObject kv = realm.where("LocalFile").equalTo("realmId", image).findFirst();
            o.setObject( "image_tmp", kv);
        }
        if (icon != null) {
            DynamicRealmObject ai = realm.where("LocalFile").equalTo("realmId", icon).findFirst();
            o.setObject("icon_tmp", ai);
        }
    }

    /**
     * Add field MelnoRioItem.autoRotate
     *
     * @param realmSchema
     */
    private void addMelnoRioItemAutoRotate(RealmSchema realmSchema) {
        RealmObjectSchema schema = realmSchema.get("MelnoRioItem");
        schema.addField("autoRotate", boolean.class);
    }

    /**
     * Add field TopicConfig.accessible as boolean
     *
     * @param realmSchema
     */
    private void addTopicAccessibleFlag(RealmSchema realmSchema) {
        RealmObjectSchema schema = realmSchema.get("TopicConfig");

        // accessible_tmp is a primitive boolean, so it cannot hold null.
        schema.addField("accessible_tmp", boolean.class);
        // Copies only non-null values. A null accessible leaves accessible_tmp with the value the
        // field was created with.
        schema.transform(o -> copyAccessibleToTmp(o));
        // Removing the old field frees the name accessible for the rename.
        schema.removeField("accessible");
        schema.renameField("accessible_tmp", "accessible");
    }

    /**
     * Add fields phoneVisible, faxVisible, mailVisible, webVisible to Person
     *
     * @param realmSchema
     */
    private void addPersonVisibilityFlags(RealmSchema realmSchema) {
        RealmObjectSchema schema = realmSchema.get("Person");
        // Boxed Boolean without REQUIRED, so all four flags can be null.
        schema.addField("phoneVisible", Boolean.class);
        schema.addField("faxVisible", Boolean.class);
        schema.addField("mailVisible", Boolean.class);
        schema.addField("webVisible", Boolean.class);
    }

    /**
     * Add fields showFrom and showUntil to Product
     *
     * @param realmSchema
     */
    private void addProductShowDates(RealmSchema realmSchema) {
        RealmObjectSchema schema = realmSchema.get("Product");
        // Both dates are nullable.
        schema.addField("showFrom", Date.class);
        schema.addField("showUntil", Date.class);
    }

    /**
     * Skips null accessible values, because accessible_tmp is a primitive field with no null.
     */
    private static void copyAccessibleToTmp(DynamicRealmObject o) {
        if (!o.isNull("accessible")) {
            o.setBoolean("accessible_tmp", o.getBoolean("accessible"));
        }
    }

    /**
     * Add model EventDate.channel (Channel) and EventDate.accessProviderTypeName, rename Ticket.pdfFile to file
     *
     * @param realmSchema
     */
    private void addChannelAndTicketPdf(RealmSchema realmSchema) {

        // Channel and the four EventDate fields are added together and only when Channel is
        // absent. If Channel already exists, EventDate is left as it is.
        if (!realmSchema.contains("Channel")) {
            RealmObjectSchema channelSchema = realmSchema.create("Channel");
            addRealmPrimaryKeyFields(channelSchema);
            channelSchema
                    .addField("name", String.class)
                    .addField("url", String.class, FieldAttribute.REQUIRED);

            RealmObjectSchema eventDateSchema = realmSchema.get("EventDate");
            eventDateSchema.addRealmObjectField("channel", channelSchema);
            eventDateSchema.addField("accessProviderTypeName", String.class);
            eventDateSchema.addField("startDateTime", Date.class);
            eventDateSchema.addField("endDateTime", Date.class);
        }

        RealmObjectSchema ticketSchema = realmSchema.get("Ticket");
        // Renames Ticket.pdfFile to file only when pdfFile exists. Otherwise Ticket is left as it
        // is.
        boolean hasPDF = ticketSchema.hasField("pdfFile");
        if (hasPDF) {
            ticketSchema.renameField("pdfFile", "file");
        }
    }

    /**
     * Exact, case-sensitive match: only CALENDAR_ENTRY_LIST_ITEM becomes CALENDAR_ITEM_LIST_ITEM,
     * and every other value stays.
     */
    private static void renameCalendarEntryListType(DynamicRealmObject fni) {
        if (fni.getString("melnoRioItemTypeName").equals("CALENDAR_ENTRY_LIST_ITEM")) {
            fni.setString("melnoRioItemTypeName", "CALENDAR_ITEM_LIST_ITEM");
        }
    }

    private void applyCalendarTypeRenames(RealmSchema realmSchema) {
        // Step 52. Visits every existing MelnoRioItem.
        realmSchema.get("MelnoRioItem").transform(fni -> renameCalendarEntryListType(fni));
    }

    /**
     * Add field EventDate.videoOnDemandUrl
     *
     * @param realmSchema
     */
    private void addEventDateVideoOnDemandUrl(RealmSchema realmSchema) {
        realmSchema.get("EventDate").addField("videoOnDemandUrl", String.class);
    }

    /**
     * Add fields Ticket.customInfo, Ticket.typeShort and Ticket.color
     *
     * @param realmSchema
     */
    private void addTicketCustomInfo(RealmSchema realmSchema) {
        RealmObjectSchema schema = realmSchema.get("Ticket");
        schema.addField("customInfo", String.class);
        schema.addField("typeShort", String.class);
        schema.addField("color", String.class);
    }

    /**
     * Add model LocalNotificationConfig if missing
     *
     * @param realmSchema
     */
    private void addLocalNotificationConfigFields(RealmSchema realmSchema) {
        // Creates the class only when it is absent. An existing LocalNotificationConfig is not
        // checked for these fields.
        if (! realmSchema.contains("LocalNotificationConfig")) {
            RealmObjectSchema configSchema = realmSchema.create("LocalNotificationConfig");
            addRealmPrimaryKeyFields(configSchema);
            // organizationId and geofenceId are required. Step 63 removes geofenceId and step 79
            // removes organizationId.
            configSchema
                .addField("organizationId", String.class, FieldAttribute.REQUIRED)
                .addField("geofenceId", String.class, FieldAttribute.REQUIRED)
                .addField("entityId", String.class)
                .addField("entityType", String.class)
                .addField("text", String.class)
            ;
         }
    }

    /**
     * Add model LocalNotification if missing
     *
     * @param realmSchema
     */
    private void addLocalNotificationFields(RealmSchema realmSchema) {
        // Same guard as for LocalNotificationConfig: an existing class is left as it is.
        if (! realmSchema.contains("LocalNotification")) {
            RealmObjectSchema fieldSchema = realmSchema.create("LocalNotification");
            addRealmPrimaryKeyFields(fieldSchema);
            // The timestamp and both flags are boxed but REQUIRED, so none can be null. Step 84
            // replaces isRead with readStatusName.
            fieldSchema
                    .addField("notificationTimestamp", Long.class, FieldAttribute.REQUIRED)
                    .addField("isRead", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("pending", Boolean.class, FieldAttribute.REQUIRED)
                    .addField("organizationId", String.class)
                    .addField("entityId", String.class)
                    .addField("entityType", String.class)
                    .addField("notificationText", String.class)
            ;
        }
    }

    /**
     * Add field LocalNotification and NotificationTemplate actionParam and actionType
     *
     * @param realmSchema
     */
    private void addLocalNotificationActionFields(RealmSchema realmSchema) {
        RealmObjectSchema localNotificationSchema = realmSchema.get("LocalNotification");
        // The renames keep the values that the transform below reads under the new names.
        localNotificationSchema.renameField("entityTypeName", "actionTypeName");
        localNotificationSchema.renameField("entityId", "actionParam");
        // readStatusName is required, and the transform fills it for every row.
        localNotificationSchema.addField("readStatusName", String.class, FieldAttribute.REQUIRED);

        // The transform must run before isRead is removed, because it reads isRead to set
        // readStatusName.
        localNotificationSchema.transform(ln -> mapLocalNotificationAction(ln));
        localNotificationSchema.removeField("isRead");

        RealmObjectSchema localNotificationTemplateSchema = realmSchema.get("NotificationTemplate");
        localNotificationTemplateSchema.renameField("entityTypeName", "actionTypeName");
        localNotificationTemplateSchema.renameField("entityId", "actionParam");
        // Templates get the same name mapping but have no read status.
        localNotificationTemplateSchema.transform(ln -> mapNotificationTemplateAction(ln));
    }

    // Maps an entity type name to its action type name, null if there is none.
    private String toActionLink(String s) {
        // A switch on a String throws on null, so both callers check for null first. Matching is
        // exact and case-sensitive, which relies on the upper-case values written at step 81.
        // Example: NEWS gives NEWS_LINK, PROMOTION and COUPON both give PROMOTION_LINK, and HALL
        // falls through to null.
        switch (s) {
            case "EVENTDATE": return "EVENTDATE_LINK";
            case "EVENT": return "EVENT_LINK";
            case "PERSON": return "PERSON_LINK";
            case "ORGANIZATION": return "ORGANIZATION_LINK";
            case "TRADEMARK": return "TRADEMARK_LINK";
            case "PRODUCT": return "PRODUCT_LINK";
            // PROMOTION falls through to the COUPON case.
            case "PROMOTION":
            case "COUPON": return "PROMOTION_LINK";
            case "NEWS": return "NEWS_LINK";
            case "JOBOFFER": return "JOBOFFER_LINK";
        }
        // Unknown names are not kept: the callers write this null over the old value.
        return null;
    }
    /**
     * Maps actionTypeName through toActionLink and turns isRead into text. Example: isRead true
     * gives readStatusName READ, and false gives UNREAD.
     */
    private void mapLocalNotificationAction(DynamicRealmObject ln) {
        String s = ln.getString("actionTypeName");
        if (s != null) {
            ln.setString("actionTypeName", toActionLink(s));
        }
        boolean isRead = ln.getBoolean("isRead");
        ln.setString("readStatusName", isRead ? "READ" : "UNREAD");
    }

    /**
     * Same name mapping as mapLocalNotificationAction, without the read status.
     */
    private void mapNotificationTemplateAction(DynamicRealmObject ln) {
        String s = ln.getString("actionTypeName");
        if (s != null) {
            ln.setString("actionTypeName", toActionLink(s));
        }
    }

    /**
     * Add model JobOffer and its dependencies
     *
     * @param realmSchema
     */
    private void addJobOfferFields(RealmSchema realmSchema) {
        RealmObjectSchema schema = realmSchema.create("JobOffer");
        addRealmPrimaryKeyFields(schema);
        // homeOffice is a nullable Boolean. displayStart and displayStop are renamed at step 70.
        schema
                .addField("title", String.class, FieldAttribute.REQUIRED)
                .addField("location", String.class)
                .addField("employment", String.class)
                .addField("careerLevel", String.class)
                .addField("descriptionShort", String.class)
                .addField("descriptionLong", String.class)
                .addField("requirements", String.class)
                .addField("order", String.class)
                .addField("logoUrl", String.class)
                .addField("backgroundImageUrl", String.class)
                .addField("start", Date.class)
                .addField("updated", Date.class)
                .addField("displayStart", Date.class)
                .addField("displayStop", Date.class)
                .addField("homeOffice", Boolean.class)
                .addField("lowerCaseSearchString", String.class)
                .addRealmListField("categoryBindings", realmSchema.get("CategoryBinding"))
                .addRealmListField("media", realmSchema.get("RemoteFile"))
                .addRealmListField("personBindings", realmSchema.get("PersonBinding"));
        // Exhibitor.jobOffers is removed again at step 59, which links JobOffer back to Exhibitor
        // instead.
        realmSchema.get("Exhibitor").addRealmListField("jobOffers", realmSchema.get("JobOffer"));
    }

    /**
     * Link Product.stands
     *
     * @param realmSchema
     */
    private void linkProductStands(RealmSchema realmSchema) {
        realmSchema.get("Product").addRealmListField("stands", realmSchema.get("Stand"));
    }

    /**
     * Add model Promotion
     *
     * @param realmSchema
     */
    private void addPromotionFields(RealmSchema realmSchema) {
        // Fetched first because Promotion links to it and the job offer link is reworked below.
        RealmObjectSchema exhibitorSchema = realmSchema.get("Exhibitor");
        RealmObjectSchema schema = realmSchema.create("Promotion");
        addRealmPrimaryKeyFields(schema);
        schema
            .addField("title", String.class, FieldAttribute.REQUIRED)
            .addField("descriptionTitle", String.class)
            .addField("descriptionShort", String.class)
            .addField("descriptionLong", String.class)
            .addField("order", String.class)
            .addField("logoUrl", String.class)
            .addField("backgroundImageUrl", String.class)
            .addField("url", String.class)
            .addField("validStart", Date.class)
            .addField("validEnd", Date.class)
            .addField("promotedEntityTypeName", String.class)
            .addField("promotedEntityId", String.class)
            .addField("lowerCaseSearchString", String.class)
            .addRealmObjectField("exhibitor", exhibitorSchema)
            .addRealmListField("stands", realmSchema.get("Stand"))
            .addRealmListField("media", realmSchema.get("RemoteFile"))
        ;
        // Exhibitor.jobOffers is dropped before JobOffer gets the reverse exhibitor link. The
        // stored lists are not converted.
        exhibitorSchema.removeField("jobOffers");
        RealmObjectSchema jobOffer = realmSchema.get("JobOffer");
        // get returns null when there is no JobOffer class. The step then ends with Promotion
        // created and jobOffers removed.
        if (jobOffer == null) {
            return;
        } else {
            jobOffer.addRealmObjectField("exhibitor", exhibitorSchema);
        }
    }

    /**
     * Add models Poi and RoutingInfo
     *
     * @param realmSchema
     */
    private void addPoiAndRoutingInfo(RealmSchema realmSchema) {
        // Poi is created before Node.pois links to it.
        RealmObjectSchema poiSchema = realmSchema.create("Poi");
        addRealmPrimaryKeyFields(poiSchema);
        poiSchema
                .addField("iconUrl", String.class, FieldAttribute.REQUIRED)
                .addField("sub1", String.class)
                .addField("sub2", String.class);

        RealmObjectSchema nodeSchema = realmSchema.get("Node");
        nodeSchema.addField("opening", String.class);
        nodeSchema.addRealmListField("pois", realmSchema.get("Poi"));

        // RoutingInfo stands alone. Its navigation ids are plain Strings and String lists, not
        // links to Node.
        RealmObjectSchema routingInfoSchema = realmSchema.create("RoutingInfo");
        addRealmPrimaryKeyFields(routingInfoSchema);
        routingInfoSchema
                .addField("name", String.class)
                .addField("street", String.class)
                .addField("zip", String.class)
                .addField("city", String.class)
                .addField("country", String.class)
                .addField("exitNavigationId", String.class)
                .addField("entryNavigationId", String.class)
                .addRealmListField("arrivalNavigationIds", String.class)
                .addRealmListField("departureNavigationIds", String.class);
    }

    /**
     * Add models Edition and Article
     *
     * @param realmSchema
     */
    private void addEditionAndArticle(RealmSchema realmSchema) {
        // Edition is created first because Article links to it.
        RealmObjectSchema editionSchema = realmSchema.create("Edition");
        addRealmPrimaryKeyFields(editionSchema);

        editionSchema
                .addField("title", String.class, FieldAttribute.REQUIRED)
                .addField("shortTitle", String.class, FieldAttribute.REQUIRED)
                .addField("orderKey", String.class, FieldAttribute.REQUIRED)
                .addField("subtitle", String.class)
                .addField("mainSubject", String.class)
                .addField("previewImageUrl", String.class, FieldAttribute.REQUIRED)
                .addField("image", String.class)
                .addField("zipPackageUrl", String.class, FieldAttribute.REQUIRED)
                .addField("zipPackageSize", long.class)
                .addField("packageLocalPath", String.class)
                .addField("packageInfo", String.class, FieldAttribute.REQUIRED)
                .addField("pdfFile", String.class)
        ;

        RealmObjectSchema articleSchema = realmSchema.create("Article");
        addRealmPrimaryKeyFields(articleSchema);
        // Article also lists Tag objects, so a Tag class must already exist.
        articleSchema
                .addField("title", String.class, FieldAttribute.REQUIRED)
                .addField("orderKey", String.class, FieldAttribute.REQUIRED)
                .addField("subtitle", String.class)
                .addField("mainSubject", String.class)
                .addField("mainSubjectColor", String.class)
                .addField("htmlUrl", String.class, FieldAttribute.REQUIRED)
                .addField("htmlFile", String.class, FieldAttribute.REQUIRED)
                .addRealmObjectField("edition", editionSchema)
                .addRealmListField("tags", realmSchema.get("Tag"));
    }

    /**
     * Add StandBinding.categoryBindings and MelnoRioItem.iconName
     *
     * @param realmSchema
     */
    private void addStandBindingCategoryBindings(RealmSchema realmSchema) {
        realmSchema.get("StandBinding").addRealmListField("categoryBindings", realmSchema.get("CategoryBinding"));
        RealmObjectSchema melnoRioItemSchema = realmSchema.get("MelnoRioItem");
        melnoRioItemSchema.addField("iconName", String.class);
    }

    /**
     * Add flag Category.synthetic.
     *
     * @param realmSchema
     */
    private void addCategorySynthetic(RealmSchema realmSchema) {
        realmSchema.get("Category").addField("synthetic", boolean.class);
    }

    /**
     * Add flag CategoryBinding.direct
     *
     * @param realmSchema
     */
    private void addCategoryBindingDirect(RealmSchema realmSchema) {
        realmSchema.get("CategoryBinding").addField("direct", boolean.class);
    }

    /**
     * Add EventDate isCurated and MelnoRio field curatedMode
     *
     * @param realmSchema
     */
    private void addEventDateCuratedFlags(RealmSchema realmSchema) {
        realmSchema.get("EventDate").addField("isCurated", boolean.class);
        // The MelnoRioItem field is named curatedModeString and is a nullable String.
        realmSchema.get("MelnoRioItem").addField("curatedModeString", String.class);
    }

    /**
     * Add title, subtitle, orderKey and size to RemoteFile and link EventDate.media
     *
     * @param realmSchema
     */
    private void addRemoteFileTitleAndSize(RealmSchema realmSchema) {
        RealmObjectSchema remoteFileSchema = realmSchema.get("RemoteFile");
        remoteFileSchema.addField("title", String.class);
        remoteFileSchema.addField("subtitle", String.class);
        // orderKey is a boxed Integer marked REQUIRED, so it cannot be null. size stays nullable.
        remoteFileSchema.addField("orderKey", Integer.class, FieldAttribute.REQUIRED);
        remoteFileSchema.addField("size", Integer.class);
        RealmObjectSchema eventDateSchema = realmSchema.get("EventDate");
        // EventDate.media lists RemoteFile, the type that Exhibitor, Trademark, Product and
        // NewsItem use for media since step 38.
        eventDateSchema.addRealmListField("media", remoteFileSchema);
    }

    /**
     * Link EventDate.exhibitor to a single exhibitor
     *
     * @param realmSchema
     */
    private void linkEventDateExhibitor(RealmSchema realmSchema) {
        // A single Exhibitor link. Step 88 adds a list of additional exhibitors beside it.
        realmSchema.get("EventDate").addRealmObjectField("exhibitor", realmSchema.get("Exhibitor"));
    }

    /**
     * Link EventDate.additionalExhibitor to list of exhibitors
     *
     * @param realmSchema
     */
    private void linkEventDateAdditionalExhibitors(RealmSchema realmSchema) {
        realmSchema.get("EventDate").addRealmListField("additionalExhibitors", realmSchema.get("Exhibitor"));
    }

    /**
     * Add lang to EventDate
     *
     * @param realmSchema
     */
    private void addEventDateLang(RealmSchema realmSchema) {
        realmSchema.get("EventDate").addField("lang", String.class);
    }

    /**
     * Add coordinates to stand
     *
     * @param realmSchema
     */
    private void addStandCoordinates(RealmSchema realmSchema) {
        RealmObjectSchema standSchema = realmSchema.get("Stand");
        // Boxed Double without REQUIRED, so both coordinates can be null.
        standSchema.addField("longitude", Double.class);
        standSchema.addField("latitude", Double.class);
    }

    /**
     * Add Ticket guard
     *
     * @param realmSchema
     */
    private void addSyviRiaAndLock(RealmSchema realmSchema) {
        RealmObjectSchema schema = realmSchema.create("SyviRia");
        addRealmPrimaryKeyFields(schema);
        // SyviRia links a Ticket and holds a required typeName, an optional unlock time and a
        // primitive hardLock flag.
        schema
                .addField("typeName", String.class, FieldAttribute.REQUIRED)
                .addField("unlockDateTime", Date.class)
                .addField("hardLock", boolean.class)
                .addField("localizedStatusText", String.class)
                .addRealmObjectField("ticket", realmSchema.get("Ticket"));

    }

    /**
     * Add ChatMessage and chat fields for a person.
     *
     * @param realmSchema
     */
    private void addChatMessage(RealmSchema realmSchema) {
        RealmObjectSchema messageSchema = realmSchema.create("ChatMessage");
        addRealmPrimaryKeyFields(messageSchema);
        // Sender and receiver are required String ids, not links. previousMessageId is optional.
        messageSchema
            .addField("text", String.class, FieldAttribute.REQUIRED)
            .addField("timestamp", Date.class, FieldAttribute.REQUIRED)
            .addField("senderId", String.class, FieldAttribute.REQUIRED)
            .addField("receiverId", String.class, FieldAttribute.REQUIRED)
            .addField("previousMessageId", String.class)
        ;
        RealmObjectSchema personSchema = realmSchema.get("Person");
        personSchema.addField("isChatMuted", boolean.class);
        // Person points at its last message. Step 49 removes this link and the class.
        personSchema.addRealmObjectField("lastChatMessage", messageSchema);
    }

    /**
     * Remove chat fields for a person.
     *
     * @param realmSchema
     */
    private void removePersonChatFields(RealmSchema realmSchema) {
        RealmObjectSchema personSchema = realmSchema.get("Person");
        // Both Person fields go before ChatMessage is removed, so no link still targets it. Stored
        // messages go with the class.
        personSchema.removeField("isChatMuted");
        personSchema.removeField("lastChatMessage");
        realmSchema.remove("ChatMessage");
    }

    /**
     * Add backgroundPictureUrl and backgroundPictureVersion to Exhibitor.
     *
     * @param realmSchema
     */
    private void addExhibitorBackgroundPicture(RealmSchema realmSchema) {
        RealmObjectSchema exhibitorSchema = realmSchema.get("Exhibitor");
        exhibitorSchema.addField("backgroundPictureUrl", String.class);
        // The version is a primitive long.
        exhibitorSchema.addField("backgroundPictureVersion", long.class);
    }

    /**
     * Add companyName to Exhibitor.
     *
     * @param realmSchema
     */
    private void addExhibitorCompanyName(RealmSchema realmSchema) {
        realmSchema.get("Exhibitor").addField("companyName", String.class);
    }

    /**
     * Add Advertiser and Sponsor
     */
    private void addAdvertiserAndSponsor(DynamicRealm realm, RealmSchema realmSchema) {

        RealmObjectSchema advertiserSchema = realmSchema.create("Advertiser");
        addRealmPrimaryKeyFields(advertiserSchema);
        // Besides the shared key fields, Advertiser carries only an optional organizationId.
        advertiserSchema.addField("organizationId", String.class);

        // Deletes every stored Sponsor before the schema change, so no existing sponsor needs an
        // advertiser value.
        realm.delete("Sponsor");
        realmSchema.get("Sponsor").addRealmObjectField("advertiser", advertiserSchema);
    }

    /**
     * Link entity files and local files to media.
     *
     * @param realmSchema
     */
    private void linkMediaFilesAndLocalFiles(RealmSchema realmSchema) {
        // Step 38. RemoteFile takes the place of the images lists, and LocalFile takes the place
        // of the Image and MelnoRioFile references. The new references are set up before Image and
        // MelnoRioFile go at the end. Nothing copies old values across, and a NO_DATA invalidation
        // follows this step.
        RealmObjectSchema newsItemSchema = realmSchema.get("NewsItem");
        // NewsItem is fetched first because it gains typeName here and its images list is replaced
        // below.
        newsItemSchema.addField("typeName", String.class);
        RealmObjectSchema remoteFileSchema = realmSchema.create("RemoteFile");
        addRealmPrimaryKeyFields(remoteFileSchema);
        remoteFileSchema
            .addField("url", String.class, FieldAttribute.REQUIRED)
            .addField("contentType", String.class, FieldAttribute.REQUIRED)
        ;
        RealmObjectSchema localFileSchema = realmSchema.get("LocalFile");
        // LocalFile gains a required contentType.
        localFileSchema.addField("contentType", String.class, FieldAttribute.REQUIRED);
        // Makes sourceUrl non-nullable, although step 21 created it as nullable.
        localFileSchema.setRequired("sourceUrl", true);

        // Removing and re-adding under the same name changes the field's target from Image to
        // LocalFile and drops the stored links.
        realmSchema.get("Category").removeField("iconImage").addRealmObjectField("iconImage", localFileSchema);
        realmSchema.get("Sponsor").removeField("image").addRealmObjectField("image", localFileSchema);
        realmSchema.get("Badge").removeField("iconImage").addRealmObjectField("iconImage", localFileSchema);

        // Each images list is swapped for a media list of RemoteFile.
        realmSchema.get("Exhibitor").removeField("images").addRealmListField("media", remoteFileSchema);
        realmSchema.get("Trademark").removeField("images").addRealmListField("media", remoteFileSchema);
        realmSchema.get("Product").removeField("images").addRealmListField("media", remoteFileSchema);
        newsItemSchema.removeField("images").addRealmListField("media", remoteFileSchema);

        // MelnoRioItem.file now links LocalFile.
        realmSchema.get("MelnoRioItem").removeField("file").addRealmObjectField("file", localFileSchema);
        realmSchema.remove("Image");
        realmSchema.remove("MelnoRioFile");
    }

    /**
     * Replace Badge.primary by typeName and add EventDate.topOfTheListRank
     *
     * @param realmSchema
     */
    private void addBadgeTypeNameAndRank(RealmSchema realmSchema) {
        RealmObjectSchema badgeSchema = realmSchema.get("Badge");
        // Stored primary values are dropped. typeName is a nullable String with nothing copied
        // from primary.
        badgeSchema.removeField("primary");
        badgeSchema.addField("typeName", String.class);

        RealmObjectSchema eventDateSchema = realmSchema.get("EventDate");
        // topOfTheListRank is a nullable Integer.
        eventDateSchema.addField("topOfTheListRank", Integer.class);
    }

    /**
     * Rename EntityProperty.orderkey to orderKey
     *
     * @param realmSchema
     */
    private void renameEntityPropertyOrderKey(RealmSchema realmSchema) {
        // renameField keeps the values stored since step 74.
        realmSchema.get("EntityProperty").renameField("orderkey", "orderKey");
    }
    /**
     * Add backgroundPictureUrl to several types and remove logoVersion
     *
     * @param realmSchema
     */
    private void addBackgroundPictureUrls(RealmSchema realmSchema) {
        RealmObjectSchema eventDateSchema = realmSchema.get("EventDate");
        eventDateSchema.addField("backgroundPictureUrl", String.class);

        RealmObjectSchema eventSchema = realmSchema.get("Event");
        // logoVersion is removed from Event, Product and Trademark. EventDate, Person and NewsItem
        // only gain the URL.
        eventSchema.removeField("logoVersion");
        eventSchema.addField("backgroundPictureUrl", String.class);

        RealmObjectSchema personSchema = realmSchema.get("Person");
        personSchema.addField("backgroundPictureUrl", String.class);

        RealmObjectSchema productSchema = realmSchema.get("Product");
        productSchema.removeField("logoVersion");
        productSchema.addField("backgroundPictureUrl", String.class);

        RealmObjectSchema trademarkSchema = realmSchema.get("Trademark");
        trademarkSchema.removeField("logoVersion");
        trademarkSchema.addField("backgroundPictureUrl", String.class);

        realmSchema.get("NewsItem").addField("backgroundPictureUrl", String.class);

    }

    /**
     * Add languages to SeriesOfTopicsUser
     *
     * @param realmSchema
     */
    private void addSeriesOfTopicsUserLanguages(RealmSchema realmSchema) {
        RealmObjectSchema uSchema = realmSchema.get("SeriesOfTopicsUser");
        // A list of String values.
        uSchema.addRealmListField("languages", String.class);
    }

    /**
     * Add social media fields to SeriesOfTopicsUser
     *
     * @param realmSchema
     */
    private void addPersonSocialLinks(RealmSchema realmSchema) {
        RealmObjectSchema uSchema = realmSchema.get("SeriesOfTopicsUser");
        // Adds eight nullable String fields to SeriesOfTopicsUser, not to Person.
        uSchema.addField("facebook", String.class);
        uSchema.addField("twitter", String.class);
        uSchema.addField("instagram", String.class);
        uSchema.addField("xing", String.class);
        uSchema.addField("linkedin", String.class);
        uSchema.addField("youtube", String.class);
        uSchema.addField("pinterest", String.class);
        uSchema.addField("tiktok", String.class);
    }

    /**
     * Link JobOffer.links
     *
     * @param realmSchema
     */
    private void linkJobOfferLinks(RealmSchema realmSchema) {
        // JobOffer.links lists objects of the Link class, which must already exist.
        realmSchema.get("JobOffer").addRealmListField("links", realmSchema.get("Link"));
    }

    /**
     * Add validStart and validEnd to Ticket
     *
     * @param realmSchema
     */
    private void addTicketValidDates(RealmSchema realmSchema) {
        RealmObjectSchema uSchema = realmSchema.get("Ticket");
        uSchema.addField("validStart", Date.class);
        uSchema.addField("validEnd", Date.class);
    }

    /**
     * Add customData to Product
     *
     * @param realmSchema
     */
    private void addProductCustomData(RealmSchema realmSchema) {
        RealmObjectSchema uSchema = realmSchema.get("Product");
        uSchema.addField("customData", String.class);
    }

    /**
     * Add gradeName to Ticket
     *
     * @param realmSchema
     */
    private void addTicketGradeName(RealmSchema realmSchema) {
        RealmObjectSchema uSchema = realmSchema.get("Ticket");
        uSchema.addField("gradeName", String.class);
    }

    /**
     * Add alternative name to Stand
     *
     * @param realmSchema
     */
    private void addStandAlternativeName(RealmSchema realmSchema) {
        realmSchema.get("Stand").addField("alternativeName", String.class);
    }

    /**
     * Add sort name to StandBinding
     *
     * @param realmSchema
     */
    private void addStandBindingSortName(RealmSchema realmSchema) {
        realmSchema.get("StandBinding").addField("sortName", String.class);
    }

    /**
     * Add social media fields to Person
     * <p/>
     *
     * @param realmSchema
     */
    private void addPersonSocialMediaLinks(RealmSchema realmSchema) {
        RealmObjectSchema personSchema = realmSchema.get("Person");
        // The same eight social field names as step 86, this time on Person.
        personSchema.addField("facebook", String.class);
        personSchema.addField("linkedin", String.class);
        personSchema.addField("youtube", String.class);
        personSchema.addField("twitter", String.class);
        personSchema.addField("xing", String.class);
        personSchema.addField("pinterest", String.class);
        personSchema.addField("instagram", String.class);
        personSchema.addField("tiktok", String.class);
    }

    /**
     * Replace matchCategories of Person by matchCategoryBindings
     * <p/>
     *
     * @param realmSchema
     */
    private void addPersonMatchCategories(RealmSchema realmSchema) {
        RealmObjectSchema personSchema = realmSchema.get("Person");
        // Removal drops the stored matchCategories, and the new list is not filled from them.
        personSchema.removeField("matchCategories");
        RealmObjectSchema categoryBindingSchema = realmSchema.get("CategoryBinding");
        personSchema.addRealmListField("matchCategoryBindings", categoryBindingSchema);
    }

    /**
     * Add field MelnoRioItemBinding.menuGroupPosition
     * <p/>
     *
     * @param realmSchema
     */
    private void addMelnoRioItemMenuGroupPosition(RealmSchema realmSchema) {
        // Targets MelnoRioItemBinding, not MelnoRioItem. The field is a primitive int.
        realmSchema.get("MelnoRioItemBinding").addField("menuGroupPosition", int.class);
    }

    /**
     * Add model SponsorMultiBindingContent and the includes and excludes of Sponsor
     *
     * @param realmSchema
     */
    private void addSponsorMultiBindingContent(RealmSchema realmSchema) {
        RealmObjectSchema multiSchema = realmSchema.create("SponsorMultiBindingContent");
        addRealmPrimaryKeyFields(multiSchema);
        // Both pattern and kind are required Strings.
        multiSchema.addField("sponsorPlacePattern", String.class, FieldAttribute.REQUIRED)
                .addField("sponsorPlaceKind", String.class, FieldAttribute.REQUIRED);

        RealmObjectSchema sponsorSchema = realmSchema.get("Sponsor");
        // includes and excludes both list SponsorMultiBindingContent. Which list an entry sits in
        // is the only thing that tells them apart.
        sponsorSchema.addRealmListField("includes", multiSchema);
        sponsorSchema.addRealmListField("excludes", multiSchema);
    }
}
