/*
 * Implements the managed proxy for ProfileEntity objects stored in the Realm table named Person.
 * Each instance is bound to one row, and every realmGet$ or realmSet$ accessor reads or writes one
 * column of that row through the column keys held in the nested a_2 column info. The static side
 * describes the expected schema and provides copyOrUpdate, copy, update, insert, insertOrUpdate
 * and createDetachedCopy, which move data between unmanaged ProfileEntity objects and rows.
 * Proxies are constructed only between a set and a clear of BaseRealm.objectContext.
 * Identity-keyed cache maps passed through the static methods let each source object map to one
 * row or proxy per operation.
 */
package io.realm;

import category.CategoryBinding;
import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObject;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;
import app.model3.MatchEntity;
import app.model3.PersonBinding;
import app.model3.ProfileEntity;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Extends ProfileEntity so a managed row can be used wherever the model type is expected: the
 * overridden accessors redirect every field access to the bound row instead of Java fields. The
 * instance fields are per-proxy state: column keys, the ProxyState that carries realm and row, and
 * three collection wrappers that are built on first use and then reused for the life of the proxy.
 */
@SuppressWarnings("all")
public class i4_2 extends ProfileEntity
    implements RealmObjectProxy {

    /**
     * Column info for the Person table, holding one column key per persisted field so accessors
     * never look columns up by name. The keys are resolved once in the constructor from the live
     * schema and copied wholesale by copy(). Many keys back accessors whose names differ from the
     * column, so the field comments below record which accessor pair uses each key; check them
     * before editing a getter or setter.
     */
    static final class a_2 extends ColumnInfo {
        /**
         * Key of the string primary-key column realmId, used by the localId accessors and searched
         * by copyOrUpdate, insert and insertOrUpdate to find an existing row.
         */
        long realmIdIndex;
        /**
         * Key of the required integer column dataSources, used by the version accessors; the
         * stored long is narrowed to int on read.
         */
        long dataSourcesIndex;
        /**
         * Key of the required boolean column confirmed, used by the isActive accessors.
         */
        long confirmedIndex;
        /**
         * Key of the nullable string column salutation, used by realmGet$firstName and
         * realmSet$firstName.
         */
        long salutationIndex;
        /**
         * Key of the nullable string column title, used by the lastName accessors rather than the
         * title ones.
         */
        long titleIndex;
        /**
         * Key of the nullable string column firstName, used by the company accessors.
         */
        long firstNameIndex;
        /**
         * Key of the nullable string column lastName, used by the title accessors.
         */
        long lastNameIndex;
        /**
         * Key of the nullable string column displayName, used by the fullName accessors.
         */
        long displayNameIndex;
        /**
         * Key of the nullable string column orderKey, used by the searchKey accessors.
         */
        long orderKeyIndex;
        /**
         * Key of the nullable string column company, used by the nickname accessors.
         */
        long companyIndex;
        /**
         * Key of the nullable string column department, used by the email accessors.
         */
        long departmentIndex;
        /**
         * Key of the nullable string column phone, used by the phone accessors of the same name.
         */
        long phoneIndex;
        /**
         * Key of the nullable boolean column phoneVisible, used by the isVisible accessors, which
         * map an empty cell to a null Boolean.
         */
        long phoneVisibleIndex;
        /**
         * Key of the nullable string column fax, used by the address accessors, not by the fax
         * accessors.
         */
        long faxIndex;
        /**
         * Key of the nullable boolean column faxVisible, used by the isFavorite accessors.
         */
        long faxVisibleIndex;
        /**
         * Key of the nullable string column mail, used by the website accessors.
         */
        long mailIndex;
        /**
         * Key of the nullable boolean column mailVisible, used by the isHidden accessors.
         */
        long mailVisibleIndex;
        /**
         * Key of the nullable string column web, used by the notes accessors.
         */
        long webIndex;
        /**
         * Key of the nullable boolean column webVisible, used by the isPinned accessors.
         */
        long webVisibleIndex;
        /**
         * Key of the nullable string column infoText, used by the infoText accessors.
         */
        long infoTextIndex;
        /**
         * Key of the nullable string column position, used by the position accessors.
         */
        long positionIndex;
        /**
         * Key of the nullable string column pictureUrl, used by the mobile accessors.
         */
        long pictureUrlIndex;
        /**
         * Key of the nullable string column backgroundPictureUrl, used by the fax accessors; those
         * accessors never touch faxIndex.
         */
        long backgroundPictureUrlIndex;
        /**
         * Key of the twenty-fourth registered column, a nullable string, used by the city
         * accessors.
         */
        long facebookIndex;
        /**
         * Key of the twenty-fifth registered column, a nullable string, used by the country
         * accessors.
         */
        long linkedinIndex;
        /**
         * Key of the twenty-sixth registered column, a nullable string, used by the zipCode
         * accessors.
         */
        long youtubeIndex;
        /**
         * Key of the twenty-seventh registered column, a nullable string, used by the photoUrl
         * accessors.
         */
        long twitterIndex;
        /**
         * This key and the next three are nullable string columns whose accessors carry the same
         * names as the columns.
         */
        long xingIndex;
        long pinterestIndex;
        long instagramIndex;
        long tiktokIndex;
        /**
         * Key of the required integer column pictureVersion, used by the createdAt accessors as a
         * full long.
         */
        long pictureVersionIndex;
        /**
         * Key of the required integer column storedPictureHash, used by the updatedAt accessors.
         */
        long storedPictureHashIndex;
        /**
         * Key of the nullable string column lowerCaseSearchString, used by the syncToken
         * accessors.
         */
        long lowerCaseSearchStringIndex;
        /**
         * Key of the list column that links to CategoryBinding rows; read through getModelList
         * rather than a scalar getter.
         */
        long categoryBindingsIndex;

        /**
         * super(35) sizes the base for 35 column entries, matching the 35 addColumnDetails calls
         * below. Each call passes the Java-side name and the table-side name, identical here,
         * resolves them against the Person object schema and returns the column key stored in the
         * field. Adding a persisted property means adding a field, a call here and a line in copy,
         * in step with createExpectedObjectSchemaInfo.
         */
        a_2(OsSchemaInfo schemaInfo) {
            super(35);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.getObjectSchemaInfo("Person");
            this.realmIdIndex = addColumnDetails("realmId", "realmId", objectSchemaInfo);
            this.dataSourcesIndex = addColumnDetails("dataSources", "dataSources", objectSchemaInfo);
            this.confirmedIndex = addColumnDetails("confirmed", "confirmed", objectSchemaInfo);
            this.salutationIndex = addColumnDetails("salutation", "salutation", objectSchemaInfo);
            this.titleIndex = addColumnDetails("title", "title", objectSchemaInfo);
            this.firstNameIndex = addColumnDetails("firstName", "firstName", objectSchemaInfo);
            this.lastNameIndex = addColumnDetails("lastName", "lastName", objectSchemaInfo);
            this.displayNameIndex = addColumnDetails("displayName", "displayName", objectSchemaInfo);
            this.orderKeyIndex = addColumnDetails("orderKey", "orderKey", objectSchemaInfo);
            this.companyIndex = addColumnDetails("company", "company", objectSchemaInfo);
            this.departmentIndex = addColumnDetails("department", "department", objectSchemaInfo);
            this.phoneIndex = addColumnDetails("phone", "phone", objectSchemaInfo);
            this.phoneVisibleIndex = addColumnDetails("phoneVisible", "phoneVisible", objectSchemaInfo);
            this.faxIndex = addColumnDetails("fax", "fax", objectSchemaInfo);
            this.faxVisibleIndex = addColumnDetails("faxVisible", "faxVisible", objectSchemaInfo);
            this.mailIndex = addColumnDetails("mail", "mail", objectSchemaInfo);
            this.mailVisibleIndex = addColumnDetails("mailVisible", "mailVisible", objectSchemaInfo);
            this.webIndex = addColumnDetails("web", "web", objectSchemaInfo);
            this.webVisibleIndex = addColumnDetails("webVisible", "webVisible", objectSchemaInfo);
            this.infoTextIndex = addColumnDetails("infoText", "infoText", objectSchemaInfo);
            this.positionIndex = addColumnDetails("position", "position", objectSchemaInfo);
            this.pictureUrlIndex = addColumnDetails("pictureUrl", "pictureUrl", objectSchemaInfo);
            this.backgroundPictureUrlIndex = addColumnDetails("backgroundPictureUrl", "backgroundPictureUrl", objectSchemaInfo);
            this.facebookIndex = addColumnDetails("facebook", "facebook", objectSchemaInfo);
            this.linkedinIndex = addColumnDetails("linkedin", "linkedin", objectSchemaInfo);
            this.youtubeIndex = addColumnDetails("youtube", "youtube", objectSchemaInfo);
            this.twitterIndex = addColumnDetails("twitter", "twitter", objectSchemaInfo);
            this.xingIndex = addColumnDetails("xing", "xing", objectSchemaInfo);
            this.pinterestIndex = addColumnDetails("pinterest", "pinterest", objectSchemaInfo);
            this.instagramIndex = addColumnDetails("instagram", "instagram", objectSchemaInfo);
            this.tiktokIndex = addColumnDetails("tiktok", "tiktok", objectSchemaInfo);
            this.pictureVersionIndex = addColumnDetails("pictureVersion", "pictureVersion", objectSchemaInfo);
            this.storedPictureHashIndex = addColumnDetails("storedPictureHash", "storedPictureHash", objectSchemaInfo);
            this.lowerCaseSearchStringIndex = addColumnDetails("lowerCaseSearchString", "lowerCaseSearchString", objectSchemaInfo);
            this.categoryBindingsIndex = addColumnDetails("categoryBindings", "categoryBindings", objectSchemaInfo);
            // The two backlinks have no column key of their own and get no field: personBindings
            // gathers PersonBinding rows whose person field points at this row, and sotUserLink
            // gathers SeriesOfTopicsUser rows through a field also named person.
            addBacklinkDetails(schemaInfo, "personBindings", "PersonBinding", "person");
            addBacklinkDetails(schemaInfo, "sotUserLink", "SeriesOfTopicsUser", "person");
        }

        /**
         * Overwrites every column key in dest with the one from other; both arguments must be a_2
         * or the casts throw ClassCastException. All 35 keys are copied, the list key included, so
         * a field missing from this method would leave dest with a stale key after the copy.
         */
        @Override
        protected final void copy(ColumnInfo other, ColumnInfo dest) {
            final a_2 src = (a_2) other;
            final a_2 dst = (a_2) dest;
            dst.realmIdIndex = src.realmIdIndex;
            dst.dataSourcesIndex = src.dataSourcesIndex;
            dst.confirmedIndex = src.confirmedIndex;
            dst.salutationIndex = src.salutationIndex;
            dst.titleIndex = src.titleIndex;
            dst.firstNameIndex = src.firstNameIndex;
            dst.lastNameIndex = src.lastNameIndex;
            dst.displayNameIndex = src.displayNameIndex;
            dst.orderKeyIndex = src.orderKeyIndex;
            dst.companyIndex = src.companyIndex;
            dst.departmentIndex = src.departmentIndex;
            dst.phoneIndex = src.phoneIndex;
            dst.phoneVisibleIndex = src.phoneVisibleIndex;
            dst.faxIndex = src.faxIndex;
            dst.faxVisibleIndex = src.faxVisibleIndex;
            dst.mailIndex = src.mailIndex;
            dst.mailVisibleIndex = src.mailVisibleIndex;
            dst.webIndex = src.webIndex;
            dst.webVisibleIndex = src.webVisibleIndex;
            dst.infoTextIndex = src.infoTextIndex;
            dst.positionIndex = src.positionIndex;
            dst.pictureUrlIndex = src.pictureUrlIndex;
            dst.backgroundPictureUrlIndex = src.backgroundPictureUrlIndex;
            dst.facebookIndex = src.facebookIndex;
            dst.linkedinIndex = src.linkedinIndex;
            dst.youtubeIndex = src.youtubeIndex;
            dst.twitterIndex = src.twitterIndex;
            dst.xingIndex = src.xingIndex;
            dst.pinterestIndex = src.pinterestIndex;
            dst.instagramIndex = src.instagramIndex;
            dst.tiktokIndex = src.tiktokIndex;
            dst.pictureVersionIndex = src.pictureVersionIndex;
            dst.storedPictureHashIndex = src.storedPictureHashIndex;
            dst.lowerCaseSearchStringIndex = src.lowerCaseSearchStringIndex;
            dst.categoryBindingsIndex = src.categoryBindingsIndex;
        }
    }

    /**
     * Built once during class initialisation and shared by every caller of
     * getExpectedObjectSchemaInfo, so the schema description is not rebuilt per call.
     */
    private static final OsObjectSchemaInfo expectedObjectSchemaInfo = createExpectedObjectSchemaInfo();

    /**
     * Assigned from the object context in realm$injectObjectContext; every accessor dereferences
     * it without a null check.
     */
    private a_2 columnInfo;
    /**
     * Holds the realm, row, default-value flag and exclude list for this proxy; once non-null it
     * also marks injection as done.
     */
    private ProxyState<ProfileEntity> proxyState;
    /**
     * Wrapper over the list column, created on the first realmGet$categoryBindings call and
     * returned unchanged afterwards.
     */
    private RealmList<CategoryBinding> categoryBindings;
    /**
     * Backlink results created on the first realmGet$personBindings call and reused afterwards.
     */
    private RealmResults<PersonBinding> personBindings;
    /**
     * Backlink results created on the first realmGet$sotUserLink call and reused afterwards.
     */
    private RealmResults<MatchEntity> sotUserLink;

    /**
     * Package-private, so proxies come from newProxyInstance or copyOrUpdate, which fill
     * BaseRealm.objectContext beforehand. proxyState is dereferenced here, and only
     * realm$injectObjectContext assigns it, so injection must already have happened for this
     * instance. After setConstructionFinished the setters no longer treat writes as defaults, and
     * realmSet$localId starts throwing.
     */
    i4_2() {
        proxyState.setConstructionFinished();
    }

    /**
     * Binds this proxy to the row described by the current object context. A second call returns
     * at once because proxyState is then non-null, so the binding cannot be replaced. The
     * context's column info is cast to a_2, so the context must have been set with this table's
     * column info, as newProxyInstance and copyOrUpdate both do.
     */
    @Override
    public void realm$injectObjectContext() {
        if (this.proxyState != null) {
            return;
        }
        // The realm, row, default-value flag and exclude list are all copied out of the context
        // here; the callers that set the context clear it right after construction, so these
        // values must be captured now.
        final BaseRealm.RealmObjectContext context = BaseRealm.objectContext.get();
        this.columnInfo = (a_2) context.getColumnInfo();
        this.proxyState = new ProxyState<ProfileEntity>(this);
        proxyState.setRealm$realm(context.getRealm());
        proxyState.setRow$realm(context.getRow());
        proxyState.setAcceptDefaultValue$realm(context.getAcceptDefaultValue());
        proxyState.setExcludeFields$realm(context.getExcludeFields());
    }

    /**
     * Returns the primary key stored in realmId; checkIfValid runs first so a closed realm fails
     * before the row is read.
     */
    @Override
    public String realmGet$localId() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.realmIdIndex);
    }

    /**
     * Ignores the value while the proxy is under construction, because the key is already written
     * when the row is created. After construction any call, whatever the value, ends in
     * RealmException, so the key of a stored row cannot be edited through a proxy.
     */
    @Override
    public void realmSet$localId(String value) {
        if (proxyState.isUnderConstruction()) {
            // The primary key is only set while the object is being created.
            return;
        }
        // The validity check runs before the throw, so on a closed realm its error is raised
        // instead of the primary-key message.
        proxyState.getRealm$realm().checkIfValid();
        throw new RealmException("Primary key field 'realmId' cannot be changed after object was created.");
    }

    /**
     * The required integer column dataSources is read as a long and narrowed to int. A stored
     * value of 2147483648, one above Integer.MAX_VALUE, would come back as -2147483648.
     */
    @Override
    public int realmGet$version() {
        proxyState.getRealm$realm().checkIfValid();
        return (int) proxyState.getRow$realm().getLong(columnInfo.dataSourcesIndex);
    }

    /**
     * Two paths. Under construction the write happens only when the context accepts default
     * values, and goes through the Table with the trailing true flag marking it as a default;
     * otherwise the call returns and the row keeps what it holds. After construction it is an
     * ordinary checked write on the row. The int widens to long for storage.
     */
    @Override
    public void realmSet$version(int value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.dataSourcesIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.dataSourcesIndex, value);
    }

    /**
     * Required boolean, so a primitive is returned without the null test that the nullable boolean
     * getters below need.
     */
    @Override
    public boolean realmGet$isActive() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getBoolean(columnInfo.confirmedIndex);
    }

    /**
     * Follows the same construction rule as realmSet$version: during construction the value is
     * written only when defaults are accepted, and then as a default.
     */
    @Override
    public void realmSet$isActive(boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setBoolean(columnInfo.confirmedIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setBoolean(columnInfo.confirmedIndex, value);
    }

    /**
     * Reads the column registered as salutation, not the one registered as firstName.
     */
    @Override
    public String realmGet$firstName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.salutationIndex);
    }

    /**
     * Nullable string setter. A null value goes through setNull instead of setString on both
     * paths: during construction, where the write is flagged as a default, and after construction,
     * following checkIfValid. Example: realmSet$firstName(null) on a finished proxy empties the
     * salutation cell.
     */
    @Override
    public void realmSet$firstName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            // The Row is fetched once so the table and object key used for the default write both
            // come from the same row.
            if (value == null) {
                row.getTable().setNull(columnInfo.salutationIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.salutationIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.salutationIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.salutationIndex, value);
    }

    /**
     * Reads the column registered as title.
     */
    @Override
    public String realmGet$lastName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.titleIndex);
    }

    /**
     * Writes the title column, with the null and construction handling described at
     * realmSet$firstName.
     */
    @Override
    public void realmSet$lastName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.titleIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.titleIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.titleIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.titleIndex, value);
    }

    /**
     * Reads the column registered as firstName.
     */
    @Override
    public String realmGet$company() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.firstNameIndex);
    }

    /**
     * Writes the firstName column; a null clears the cell rather than storing an empty string.
     */
    @Override
    public void realmSet$company(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.firstNameIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.firstNameIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.firstNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.firstNameIndex, value);
    }

    /**
     * Reads the column registered as lastName.
     */
    @Override
    public String realmGet$title() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.lastNameIndex);
    }

    /**
     * Writes lastName; while under construction with defaults refused, the call returns before the
     * row is touched.
     */
    @Override
    public void realmSet$title(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lastNameIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.lastNameIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lastNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lastNameIndex, value);
    }

    /**
     * Reads the column registered as displayName.
     */
    @Override
    public String realmGet$fullName() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.displayNameIndex);
    }

    /**
     * Writes displayName; after construction the realm is checked before either the null or the
     * string branch runs.
     */
    @Override
    public void realmSet$fullName(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.displayNameIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.displayNameIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.displayNameIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.displayNameIndex, value);
    }

    /**
     * Reads the column registered as orderKey.
     */
    @Override
    public String realmGet$searchKey() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.orderKeyIndex);
    }

    /**
     * Writes orderKey following the shared nullable-string pattern, choosing setNull or setString
     * by the value.
     */
    @Override
    public void realmSet$searchKey(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.orderKeyIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.orderKeyIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.orderKeyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.orderKeyIndex, value);
    }

    /**
     * Reads the column registered as company.
     */
    @Override
    public String realmGet$nickname() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.companyIndex);
    }

    /**
     * Writes the company column; during construction the write is flagged as a default, afterwards
     * it is an ordinary write.
     */
    @Override
    public void realmSet$nickname(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.companyIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.companyIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.companyIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.companyIndex, value);
    }

    /**
     * Reads the column registered as department.
     */
    @Override
    public String realmGet$email() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.departmentIndex);
    }

    /**
     * Writes department; null and non-null values take different Row calls, so null never reaches
     * setString.
     */
    @Override
    public void realmSet$email(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.departmentIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.departmentIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.departmentIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.departmentIndex, value);
    }

    /**
     * Reads phone, the column whose name matches its accessor.
     */
    @Override
    public String realmGet$phone() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.phoneIndex);
    }

    /**
     * Writes phone with the same two-path, null-aware handling as the other string setters.
     */
    @Override
    public void realmSet$phone(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.phoneIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.phoneIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.phoneIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.phoneIndex, value);
    }

    /**
     * Nullable boolean. isNull is tested first because getBoolean returns a primitive that cannot
     * express an empty cell; an empty phoneVisible yields null, anything else is boxed.
     */
    @Override
    public Boolean realmGet$isVisible() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.phoneVisibleIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.phoneVisibleIndex);
    }

    /**
     * The Boolean is unboxed only after the null test, so passing null never triggers
     * auto-unboxing; null empties phoneVisible instead.
     */
    @Override
    public void realmSet$isVisible(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.phoneVisibleIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.phoneVisibleIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.phoneVisibleIndex);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.phoneVisibleIndex, value);
    }

    /**
     * Reads the column registered as fax.
     */
    @Override
    public String realmGet$address() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.faxIndex);
    }

    /**
     * Writes the fax column; the fax accessors further down use a different column.
     */
    @Override
    public void realmSet$address(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.faxIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.faxIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.faxIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.faxIndex, value);
    }

    /**
     * Reads faxVisible with the same null test as realmGet$isVisible.
     */
    @Override
    public Boolean realmGet$isFavorite() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.faxVisibleIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.faxVisibleIndex);
    }

    /**
     * Writes faxVisible; a null Boolean leaves the cell empty rather than false.
     */
    @Override
    public void realmSet$isFavorite(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.faxVisibleIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.faxVisibleIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.faxVisibleIndex);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.faxVisibleIndex, value);
    }

    /**
     * Reads the column registered as mail.
     */
    @Override
    public String realmGet$website() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.mailIndex);
    }

    /**
     * Writes the mail column.
     */
    @Override
    public void realmSet$website(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mailIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.mailIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mailIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.mailIndex, value);
    }

    /**
     * Reads mailVisible, returning null for an empty cell.
     */
    @Override
    public Boolean realmGet$isHidden() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.mailVisibleIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.mailVisibleIndex);
    }

    /**
     * Writes mailVisible; true, false and null are three distinct stored states.
     */
    @Override
    public void realmSet$isHidden(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.mailVisibleIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.mailVisibleIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.mailVisibleIndex);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.mailVisibleIndex, value);
    }

    /**
     * Reads the column registered as web.
     */
    @Override
    public String realmGet$notes() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.webIndex);
    }

    /**
     * Writes the web column.
     */
    @Override
    public void realmSet$notes(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.webIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.webIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.webIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.webIndex, value);
    }

    /**
     * Reads webVisible, returning null for an empty cell.
     */
    @Override
    public Boolean realmGet$isPinned() {
        proxyState.getRealm$realm().checkIfValid();
        if (proxyState.getRow$realm().isNull(columnInfo.webVisibleIndex)) {
            return null;
        }
        return proxyState.getRow$realm().getBoolean(columnInfo.webVisibleIndex);
    }

    /**
     * Writes webVisible; null is stored as an empty cell, not as false.
     */
    @Override
    public void realmSet$isPinned(Boolean value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.webVisibleIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setBoolean(columnInfo.webVisibleIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.webVisibleIndex);
            return;
        }
        proxyState.getRow$realm().setBoolean(columnInfo.webVisibleIndex, value);
    }

    /**
     * Reads infoText, another column whose name matches its accessor.
     */
    @Override
    public String realmGet$infoText() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.infoTextIndex);
    }

    /**
     * Writes infoText with the shared nullable-string handling.
     */
    @Override
    public void realmSet$infoText(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.infoTextIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.infoTextIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.infoTextIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.infoTextIndex, value);
    }

    /**
     * Reads the column registered as position.
     */
    @Override
    public String realmGet$position() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.positionIndex);
    }

    /**
     * Writes position; a refused default during construction leaves the column untouched.
     */
    @Override
    public void realmSet$position(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.positionIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.positionIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.positionIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.positionIndex, value);
    }

    /**
     * Reads the column registered as pictureUrl.
     */
    @Override
    public String realmGet$mobile() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.pictureUrlIndex);
    }

    /**
     * Writes the pictureUrl column.
     */
    @Override
    public void realmSet$mobile(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pictureUrlIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.pictureUrlIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pictureUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pictureUrlIndex, value);
    }

    /**
     * Reads the column registered as backgroundPictureUrl, not fax.
     */
    @Override
    public String realmGet$fax() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.backgroundPictureUrlIndex);
    }

    /**
     * Writes backgroundPictureUrl.
     */
    @Override
    public void realmSet$fax(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.backgroundPictureUrlIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.backgroundPictureUrlIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.backgroundPictureUrlIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.backgroundPictureUrlIndex, value);
    }

    /**
     * Reads the twenty-fourth registered column, a nullable string.
     */
    @Override
    public String realmGet$city() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.facebookIndex);
    }

    /**
     * Writes the twenty-fourth registered column with the shared nullable-string handling.
     */
    @Override
    public void realmSet$city(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.facebookIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.facebookIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.facebookIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.facebookIndex, value);
    }

    /**
     * Reads the twenty-fifth registered column.
     */
    @Override
    public String realmGet$country() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.linkedinIndex);
    }

    /**
     * Writes the twenty-fifth registered column.
     */
    @Override
    public void realmSet$country(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.linkedinIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.linkedinIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.linkedinIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.linkedinIndex, value);
    }

    /**
     * Reads the twenty-sixth registered column.
     */
    @Override
    public String realmGet$zipCode() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.youtubeIndex);
    }

    /**
     * Writes the twenty-sixth registered column.
     */
    @Override
    public void realmSet$zipCode(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.youtubeIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.youtubeIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.youtubeIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.youtubeIndex, value);
    }

    /**
     * Reads the twenty-seventh registered column.
     */
    @Override
    public String realmGet$photoUrl() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.twitterIndex);
    }

    /**
     * Writes the twenty-seventh registered column.
     */
    @Override
    public void realmSet$photoUrl(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.twitterIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.twitterIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.twitterIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.twitterIndex, value);
    }

    /**
     * Reads the nullable string column of the same name as this accessor.
     */
    @Override
    public String realmGet$xing() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.xingIndex);
    }

    /**
     * Writes the column of the same name, null-aware as the other string setters.
     */
    @Override
    public void realmSet$xing(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.xingIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.xingIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.xingIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.xingIndex, value);
    }

    /**
     * Reads the nullable string column of the same name.
     */
    @Override
    public String realmGet$pinterest() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.pinterestIndex);
    }

    /**
     * Writes the column of the same name.
     */
    @Override
    public void realmSet$pinterest(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.pinterestIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.pinterestIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.pinterestIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.pinterestIndex, value);
    }

    /**
     * Reads the nullable string column of the same name.
     */
    @Override
    public String realmGet$instagram() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.instagramIndex);
    }

    /**
     * Writes the column of the same name.
     */
    @Override
    public void realmSet$instagram(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.instagramIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.instagramIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.instagramIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.instagramIndex, value);
    }

    /**
     * Reads the nullable string column of the same name, the last of this group of string columns.
     */
    @Override
    public String realmGet$tiktok() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.tiktokIndex);
    }

    /**
     * Writes the column of the same name.
     */
    @Override
    public void realmSet$tiktok(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.tiktokIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.tiktokIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.tiktokIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.tiktokIndex, value);
    }

    /**
     * Returns the required integer column pictureVersion as a full long, with no narrowing, unlike
     * realmGet$version.
     */
    @Override
    public long realmGet$createdAt() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.pictureVersionIndex);
    }

    /**
     * Writes pictureVersion; as a required column it has no null branch.
     */
    @Override
    public void realmSet$createdAt(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.pictureVersionIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.pictureVersionIndex, value);
    }

    /**
     * Returns the required integer column storedPictureHash as a long.
     */
    @Override
    public long realmGet$updatedAt() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getLong(columnInfo.storedPictureHashIndex);
    }

    /**
     * Writes storedPictureHash, as a default during construction when allowed.
     */
    @Override
    public void realmSet$updatedAt(long value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            row.getTable().setLong(columnInfo.storedPictureHashIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        proxyState.getRow$realm().setLong(columnInfo.storedPictureHashIndex, value);
    }

    /**
     * Reads the column registered as lowerCaseSearchString.
     */
    @Override
    public String realmGet$syncToken() {
        proxyState.getRealm$realm().checkIfValid();
        return proxyState.getRow$realm().getString(columnInfo.lowerCaseSearchStringIndex);
    }

    /**
     * Writes lowerCaseSearchString, the last scalar column, with the shared nullable-string
     * handling.
     */
    @Override
    public void realmSet$syncToken(String value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            Row row = proxyState.getRow$realm();
            if (value == null) {
                row.getTable().setNull(columnInfo.lowerCaseSearchStringIndex, row.getObjectKey(), true);
                return;
            }
            row.getTable().setString(columnInfo.lowerCaseSearchStringIndex, row.getObjectKey(), value, true);
            return;
        }
        proxyState.getRealm$realm().checkIfValid();
        if (value == null) {
            proxyState.getRow$realm().setNull(columnInfo.lowerCaseSearchStringIndex);
            return;
        }
        proxyState.getRow$realm().setString(columnInfo.lowerCaseSearchStringIndex, value);
    }

    /**
     * Builds the RealmList over the row's list column on the first call and returns that same
     * wrapper afterwards, so all callers share one live view. checkIfValid still runs on every
     * call, including those that return the cached list.
     */
    @Override
    public RealmList<CategoryBinding> realmGet$categoryBindings() {
        proxyState.getRealm$realm().checkIfValid();
        // use the cached value if available
        if (categoryBindings != null) {
            return categoryBindings;
        } else {
            // getModelList gives the native list of links; wrapping it with the element class and
            // the realm lets the RealmList hand out CategoryBinding objects for its rows.
            OsList osList = proxyState.getRow$realm().getModelList(columnInfo.categoryBindingsIndex);
            categoryBindings = new RealmList<CategoryBinding>(CategoryBinding.class, osList, proxyState.getRealm$realm());
            return categoryBindings;
        }
    }

    /**
     * Replaces the stored list with value's elements in order. During construction the call is
     * skipped when defaults are refused or the field is excluded, and an unmanaged list is first
     * rebuilt from managed objects. Both construction and normal calls then share the write path
     * below.
     */
    @Override
    public void realmSet$categoryBindings(RealmList<CategoryBinding> value) {
        if (proxyState.isUnderConstruction()) {
            if (!proxyState.getAcceptDefaultValue$realm()) {
                return;
            }
            if (proxyState.getExcludeFields$realm().contains("categoryBindings")) {
                return;
            }
            // Only an unmanaged list needs its elements brought in. Null elements and already
            // managed elements are carried over as they are; every other element is copied with
            // copyToRealm, which needs the proxy's realm to be a Realm, as the cast requires.
            boolean isUnmanaged = value != null && !value.isManaged();
            if (isUnmanaged) {
                Realm realm = (Realm) proxyState.getRealm$realm();
                RealmList<CategoryBinding> original = value;
                RealmList<CategoryBinding> managedCopy = new RealmList<CategoryBinding>();
                for (CategoryBinding item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        managedCopy.add(item);
                    } else {
                        managedCopy.add(realm.copyToRealm(item));
                    }
                }
                value = managedCopy;
            }
        }

        // Each element is passed to checkValidObject and then cast to RealmObjectProxy to read its
        // object key, so every element written must be a managed proxy.
        proxyState.getRealm$realm().checkIfValid();
        OsList osList = proxyState.getRow$realm().getModelList(columnInfo.categoryBindingsIndex);
        // objects counts the elements to write, with null as zero. Example: the stored list holds
        // 3 links and value has 3 elements, so slots 0 to 2 are overwritten in place; with 2
        // elements the list is emptied and 2 links appended; with null it is emptied and the
        // method returns.
        int objects = (value == null) ? 0 : value.size();

        if (value != null && objects == osList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list
            // can be wrong if the input and target list are backed by the same list.
            CategoryBinding linkedObject;
            for (int i = 0; i < objects; i++) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                // setRow replaces the link at position i, so the list keeps its length and no
                // element is removed before it is read.
                osList.setRow(i, ((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        } else {
            // The list is emptied before the null test, so a null value leaves the stored list
            // empty.
            osList.removeAll();
            if (value == null) {
                return;
            }
            // Otherwise we can just do a 1-by-1 copy.
            CategoryBinding linkedObject;
            for (int i = 0; i < objects; i++) {
                linkedObject = value.get(i);
                proxyState.checkValidObject(linkedObject);
                osList.addRow(((RealmObjectProxy) linkedObject).realmGet$proxyState().getRow$realm().getObjectKey());
            }
        }
    }

    /**
     * Creates, on first call, the live results of PersonBinding objects whose person link points
     * at this row, and returns the same results afterwards. The realm check and checkIfAttached
     * run on every call, so a detached row fails here even when results are already cached.
     */
    @Override
    public RealmResults<PersonBinding> realmGet$personBindings() {
        final BaseRealm realm = proxyState.getRealm$realm();
        realm.checkIfValid();
        proxyState.getRow$realm().checkIfAttached();
        if (personBindings == null) {
            personBindings = RealmResults.createBacklinkResults(realm, proxyState.getRow$realm(), PersonBinding.class, "person");
        }
        return personBindings;
    }

    /**
     * Works like realmGet$personBindings over MatchEntity objects linked through their person
     * field, while the schema registers this backlink under the class name SeriesOfTopicsUser.
     */
    @Override
    public RealmResults<MatchEntity> realmGet$sotUserLink() {
        final BaseRealm realm = proxyState.getRealm$realm();
        realm.checkIfValid();
        proxyState.getRow$realm().checkIfAttached();
        if (sotUserLink == null) {
            sotUserLink = RealmResults.createBacklinkResults(realm, proxyState.getRow$realm(), MatchEntity.class, "person");
        }
        return sotUserLink;
    }

    /**
     * Describes the table this proxy expects: class Person, not embedded, with room for 35
     * persisted and 2 computed properties. Each addPersistedProperty passes an empty alias, the
     * column name, the type, then the primary-key, indexed and required flags, so realmId is the
     * string primary key and dataSources, confirmed, pictureVersion and storedPictureHash are
     * required; the other scalars are nullable. Required columns are the ones with primitive
     * getters.
     */
    private static OsObjectSchemaInfo createExpectedObjectSchemaInfo() {
        OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("", "Person", false, 35, 2);
        builder.addPersistedProperty("", "realmId", RealmFieldType.STRING, true, false, true);
        builder.addPersistedProperty("", "dataSources", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "confirmed", RealmFieldType.BOOLEAN, false, false, true);
        builder.addPersistedProperty("", "salutation", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "title", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "firstName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "lastName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "displayName", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "orderKey", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "company", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "department", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "phone", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "phoneVisible", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("", "fax", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "faxVisible", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("", "mail", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "mailVisible", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("", "web", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "webVisible", RealmFieldType.BOOLEAN, false, false, false);
        builder.addPersistedProperty("", "infoText", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "position", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "pictureUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "backgroundPictureUrl", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "facebook", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "linkedin", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "youtube", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "twitter", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "xing", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "pinterest", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "instagram", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "tiktok", RealmFieldType.STRING, false, false, false);
        builder.addPersistedProperty("", "pictureVersion", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "storedPictureHash", RealmFieldType.INTEGER, false, false, true);
        builder.addPersistedProperty("", "lowerCaseSearchString", RealmFieldType.STRING, false, false, false);
        // The only persisted link is the list of CategoryBinding; the two computed properties are
        // backlinks through the person field of their source classes.
        builder.addPersistedLinkProperty("", "categoryBindings", RealmFieldType.LIST, "CategoryBinding");
        builder.addComputedLinkProperty("personBindings", "PersonBinding", "person");
        builder.addComputedLinkProperty("sotUserLink", "SeriesOfTopicsUser", "person");
        return builder.build();
    }

    /**
     * Returns the instance built at class initialisation.
     */
    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return expectedObjectSchemaInfo;
    }

    /**
     * Resolves the column keys against the given schema through the a_2 constructor.
     */
    public static a_2 createColumnInfo(OsSchemaInfo schemaInfo) {
        return new a_2(schemaInfo);
    }

    /**
     * Copies object into realm, updating the existing row when update is true and a row with the
     * same primary key exists, inserting otherwise. A non-frozen proxy from a realm at the same
     * path comes back untouched, and one from a realm on another thread is rejected. The cache,
     * keyed by source object, returns the proxy already made for an object earlier in the same
     * operation.
     */
    public static ProfileEntity copyOrUpdate(Realm realm, a_2 columnInfo, ProfileEntity object, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object)) {
            RealmObjectProxy realmObjectProxy = (RealmObjectProxy) object;
            if (realmObjectProxy.realmGet$proxyState().getRealm$realm() != null) {
                final BaseRealm otherRealm = realmObjectProxy.realmGet$proxyState().getRealm$realm();
                // The thread check runs before the path check, so an object from the same file
                // still fails when its realm belongs to another thread.
                if (otherRealm.threadId != realm.threadId) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other threads cannot be copied into this Realm instance.");
                }
                if (otherRealm.getPath().equals(realm.getPath())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // A cache hit returns the proxy made earlier in this operation without writing anything
        // again.
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (ProfileEntity) cachedRealmObject;
        } else {
            ProfileEntity realmObject = null;
            boolean canUpdate = update;
            if (canUpdate) {
                Table table = realm.getTable(ProfileEntity.class);
                long pkColumnIndex = columnInfo.realmIdIndex;
                // The primary key value is searched in realmId; Table.NO_MATCH means no row has
                // it, which turns the update into a plain copy.
                long rowIndex = table.findFirstString(pkColumnIndex, object.realmGet$localId());
                if (rowIndex != Table.NO_MATCH) {
                    try {
                        // The proxy is built over the found row with defaults refused and no
                        // excluded fields. The finally block clears the shared context even when
                        // construction throws, so a later construction does not pick up this row.
                        objectContext.set(realm, table.getUncheckedRow(rowIndex), columnInfo, false, Collections.<String> emptyList());
                        realmObject = new i4_2();
                        // Caching before update runs means nested copies that reach object again
                        // receive this proxy instead of making another.
                        cache.put(object, (RealmObjectProxy) realmObject);
                    } finally {
                        objectContext.clear();
                    }
                } else {
                    // No row has that key, so copy runs instead; it still gets the caller's update
                    // flag, which it passes on to the nested CategoryBinding copies.
                    canUpdate = false;
                }
            }

            if (canUpdate) {
                return update(realm, columnInfo, realmObject, object, cache, flags);
            } else {
                return copy(realm, columnInfo, object, update, cache, flags);
            }
        }
    }

    /**
     * Creates a new row from newObject's values in one builder call and returns a proxy over it.
     * Every scalar is added, nulls included, through the model accessors. The list is filled
     * afterwards on the new proxy: each item comes from cache or from q1_2.copyOrUpdate, called
     * with the caller's update flag.
     */
    public static ProfileEntity copy(Realm realm, a_2 columnInfo, ProfileEntity newObject, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (ProfileEntity) cachedRealmObject;
        } else {
            Table table = realm.getTable(ProfileEntity.class);
            OsObjectBuilder builder = new OsObjectBuilder(table, flags);
            // The primary key is added first, as in update; the other values follow schema order,
            // each read through the accessor that the a_2 field comments pair with its column.
            builder.addString(columnInfo.realmIdIndex, newObject.realmGet$localId());
            builder.addInteger(columnInfo.dataSourcesIndex, newObject.realmGet$version());
            builder.addBoolean(columnInfo.confirmedIndex, newObject.realmGet$isActive());
            builder.addString(columnInfo.salutationIndex, newObject.realmGet$firstName());
            builder.addString(columnInfo.titleIndex, newObject.realmGet$lastName());
            builder.addString(columnInfo.firstNameIndex, newObject.realmGet$company());
            builder.addString(columnInfo.lastNameIndex, newObject.realmGet$title());
            builder.addString(columnInfo.displayNameIndex, newObject.realmGet$fullName());
            builder.addString(columnInfo.orderKeyIndex, newObject.realmGet$searchKey());
            builder.addString(columnInfo.companyIndex, newObject.realmGet$nickname());
            builder.addString(columnInfo.departmentIndex, newObject.realmGet$email());
            builder.addString(columnInfo.phoneIndex, newObject.realmGet$phone());
            builder.addBoolean(columnInfo.phoneVisibleIndex, newObject.realmGet$isVisible());
            builder.addString(columnInfo.faxIndex, newObject.realmGet$address());
            builder.addBoolean(columnInfo.faxVisibleIndex, newObject.realmGet$isFavorite());
            builder.addString(columnInfo.mailIndex, newObject.realmGet$website());
            builder.addBoolean(columnInfo.mailVisibleIndex, newObject.realmGet$isHidden());
            builder.addString(columnInfo.webIndex, newObject.realmGet$notes());
            builder.addBoolean(columnInfo.webVisibleIndex, newObject.realmGet$isPinned());
            builder.addString(columnInfo.infoTextIndex, newObject.realmGet$infoText());
            builder.addString(columnInfo.positionIndex, newObject.realmGet$position());
            builder.addString(columnInfo.pictureUrlIndex, newObject.realmGet$mobile());
            builder.addString(columnInfo.backgroundPictureUrlIndex, newObject.realmGet$fax());
            builder.addString(columnInfo.facebookIndex, newObject.realmGet$city());
            builder.addString(columnInfo.linkedinIndex, newObject.realmGet$country());
            builder.addString(columnInfo.youtubeIndex, newObject.realmGet$zipCode());
            builder.addString(columnInfo.twitterIndex, newObject.realmGet$photoUrl());
            builder.addString(columnInfo.xingIndex, newObject.realmGet$xing());
            builder.addString(columnInfo.pinterestIndex, newObject.realmGet$pinterest());
            builder.addString(columnInfo.instagramIndex, newObject.realmGet$instagram());
            builder.addString(columnInfo.tiktokIndex, newObject.realmGet$tiktok());
            builder.addInteger(columnInfo.pictureVersionIndex, newObject.realmGet$createdAt());
            builder.addInteger(columnInfo.storedPictureHashIndex, newObject.realmGet$updatedAt());
            builder.addString(columnInfo.lowerCaseSearchStringIndex, newObject.realmGet$syncToken());

            // The new object is cached before its list items are copied, so cycles resolve to it.
            i4_2 realmObject = newProxyInstance(realm, builder.createNewObject());
            cache.put(newObject, realmObject);

            RealmList<CategoryBinding> categoryBindingsList = newObject.realmGet$categoryBindings();
            if (categoryBindingsList != null) {
                // The new proxy's list is fetched and cleared before appending, so it ends with
                // exactly the source items in source order.
                RealmList<CategoryBinding> categoryBindingsRealmList = realmObject.realmGet$categoryBindings();
                categoryBindingsRealmList.clear();
                for (int i = 0; i < categoryBindingsList.size(); i++) {
                    CategoryBinding categoryBindingsItem = categoryBindingsList.get(i);
                    // A hit means the item was already copied in this operation, possibly as an
                    // ancestor of this object, so the same row is linked again instead of a
                    // duplicate being made.
                    CategoryBinding cacheitem = (CategoryBinding) cache.get(categoryBindingsItem);
                    if (cacheitem != null) {
                        categoryBindingsRealmList.add(cacheitem);
                    } else {
                        categoryBindingsRealmList.add(q1_2.copyOrUpdate(realm, (q1_2.a_2) realm.getSchema().getColumnInfo(CategoryBinding.class), categoryBindingsItem, update, cache, flags));
                    }
                }
            }
            return realmObject;
        }
    }

    /**
     * Writes object as a new row through native table calls and returns its object key. A
     * non-frozen proxy from a realm at the same path just returns its own key. The primary key is
     * looked up first, and a row that already has it is handed to the duplicate-key exception, so
     * this method never reuses a row. cache maps each written model object to its key.
     */
    public static long insert(Realm realm, ProfileEntity object,
        Map<RealmModel,Long> cache) {
        // Non-frozen proxies from the same file are not rewritten; a frozen one falls through to
        // the key lookup like an unmanaged object.
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(ProfileEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(ProfileEntity.class);
        long pkColumnIndex = columnInfo.realmIdIndex;
        String primaryKeyValue = object.realmGet$localId();
        long rowIndex = Table.NO_MATCH;
        // A null primary key skips the search and goes straight to createRowWithPrimaryKey with
        // null.
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        } else {
            // A match is passed to throwDuplicatePrimaryKeyException instead of being reused;
            // insertOrUpdate reuses it instead.
            Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
        }
        // The key is recorded before the list is written, so nested inserts that look object up in
        // cache find this row.
        cache.put(object, rowIndex);
        // Required columns are always written. The trailing false on these native setters is the
        // default-value flag, so these count as ordinary writes.
        long currentVersion = object.realmGet$version();
        Table.nativeSetLong(tableNativePtr, columnInfo.dataSourcesIndex, rowIndex, currentVersion, false);
        boolean currentIsActive = object.realmGet$isActive();
        Table.nativeSetBoolean(tableNativePtr, columnInfo.confirmedIndex, rowIndex, currentIsActive, false);
        // Nullable columns are written only when non-null; on a new row the skipped ones keep the
        // value the row was created with.
        String currentFirstName = object.realmGet$firstName();
        if (currentFirstName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.salutationIndex, rowIndex, currentFirstName, false);
        }
        String currentLastName = object.realmGet$lastName();
        if (currentLastName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, currentLastName, false);
        }
        String currentCompany = object.realmGet$company();
        if (currentCompany != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstNameIndex, rowIndex, currentCompany, false);
        }
        String currentTitle = object.realmGet$title();
        if (currentTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastNameIndex, rowIndex, currentTitle, false);
        }
        String currentFullName = object.realmGet$fullName();
        if (currentFullName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, currentFullName, false);
        }
        String currentSearchKey = object.realmGet$searchKey();
        if (currentSearchKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderKeyIndex, rowIndex, currentSearchKey, false);
        }
        String currentNickname = object.realmGet$nickname();
        if (currentNickname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.companyIndex, rowIndex, currentNickname, false);
        }
        String currentEmail = object.realmGet$email();
        if (currentEmail != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departmentIndex, rowIndex, currentEmail, false);
        }
        String currentPhone = object.realmGet$phone();
        if (currentPhone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phoneIndex, rowIndex, currentPhone, false);
        }
        Boolean currentIsVisible = object.realmGet$isVisible();
        if (currentIsVisible != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.phoneVisibleIndex, rowIndex, currentIsVisible, false);
        }
        String currentAddress = object.realmGet$address();
        if (currentAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.faxIndex, rowIndex, currentAddress, false);
        }
        Boolean currentIsFavorite = object.realmGet$isFavorite();
        if (currentIsFavorite != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.faxVisibleIndex, rowIndex, currentIsFavorite, false);
        }
        String currentWebsite = object.realmGet$website();
        if (currentWebsite != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mailIndex, rowIndex, currentWebsite, false);
        }
        Boolean currentIsHidden = object.realmGet$isHidden();
        if (currentIsHidden != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.mailVisibleIndex, rowIndex, currentIsHidden, false);
        }
        String currentNotes = object.realmGet$notes();
        if (currentNotes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.webIndex, rowIndex, currentNotes, false);
        }
        Boolean currentIsPinned = object.realmGet$isPinned();
        if (currentIsPinned != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.webVisibleIndex, rowIndex, currentIsPinned, false);
        }
        String currentInfoText = object.realmGet$infoText();
        if (currentInfoText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.infoTextIndex, rowIndex, currentInfoText, false);
        }
        String currentPosition = object.realmGet$position();
        if (currentPosition != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionIndex, rowIndex, currentPosition, false);
        }
        String currentMobile = object.realmGet$mobile();
        if (currentMobile != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pictureUrlIndex, rowIndex, currentMobile, false);
        }
        String currentFax = object.realmGet$fax();
        if (currentFax != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.backgroundPictureUrlIndex, rowIndex, currentFax, false);
        }
        String currentCity = object.realmGet$city();
        if (currentCity != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.facebookIndex, rowIndex, currentCity, false);
        }
        String currentCountry = object.realmGet$country();
        if (currentCountry != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.linkedinIndex, rowIndex, currentCountry, false);
        }
        String currentZipCode = object.realmGet$zipCode();
        if (currentZipCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.youtubeIndex, rowIndex, currentZipCode, false);
        }
        String currentPhotoUrl = object.realmGet$photoUrl();
        if (currentPhotoUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.twitterIndex, rowIndex, currentPhotoUrl, false);
        }
        String currentXing = object.realmGet$xing();
        if (currentXing != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.xingIndex, rowIndex, currentXing, false);
        }
        String currentPinterest = object.realmGet$pinterest();
        if (currentPinterest != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pinterestIndex, rowIndex, currentPinterest, false);
        }
        String currentInstagram = object.realmGet$instagram();
        if (currentInstagram != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.instagramIndex, rowIndex, currentInstagram, false);
        }
        String currentTiktok = object.realmGet$tiktok();
        if (currentTiktok != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tiktokIndex, rowIndex, currentTiktok, false);
        }
        long currentCreatedAt = object.realmGet$createdAt();
        Table.nativeSetLong(tableNativePtr, columnInfo.pictureVersionIndex, rowIndex, currentCreatedAt, false);
        long currentUpdatedAt = object.realmGet$updatedAt();
        Table.nativeSetLong(tableNativePtr, columnInfo.storedPictureHashIndex, rowIndex, currentUpdatedAt, false);
        String currentSyncToken = object.realmGet$syncToken();
        if (currentSyncToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lowerCaseSearchStringIndex, rowIndex, currentSyncToken, false);
        }

        // Links are appended one by one to the new row's list. An item not yet in cache is first
        // passed to q1_2.insert and linked by the key it returns; a null list adds no links.
        RealmList<CategoryBinding> categoryBindingsList = object.realmGet$categoryBindings();
        if (categoryBindingsList != null) {
            OsList categoryBindingsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.categoryBindingsIndex);
            for (CategoryBinding categoryBindingsItem : categoryBindingsList) {
                Long cacheItemIndexcategoryBindings = cache.get(categoryBindingsItem);
                if (cacheItemIndexcategoryBindings == null) {
                    cacheItemIndexcategoryBindings = q1_2.insert(realm, categoryBindingsItem, cache);
                }
                categoryBindingsOsList.addRow(cacheItemIndexcategoryBindings);
            }
        }

        return rowIndex;
    }

    /**
     * Bulk form of insert. The table, native pointer and column info are fetched once, then each
     * object takes the same steps as the single-object insert. A duplicate primary key raises the
     * exception part way through the loop; rows already written for earlier objects are not
     * removed here.
     */
    public static void insert(Realm realm, Iterator<? extends RealmModel> objects,
        Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ProfileEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(ProfileEntity.class);
        long pkColumnIndex = columnInfo.realmIdIndex;
        ProfileEntity object = null;
        while (objects.hasNext()) {
            object = (ProfileEntity) objects.next();
            // Skips objects already written earlier in this loop or reached through a nested
            // insert, so each object is written at most once per cache.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                // Same-file proxies are recorded with their existing key, so later links to them
                // in this batch resolve without a new row.
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            String primaryKeyValue = object.realmGet$localId();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                // Only an unused or null key gets a new row; a used key goes to the duplicate-key
                // exception below.
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            } else {
                Table.throwDuplicatePrimaryKeyException(primaryKeyValue);
            }
            cache.put(object, rowIndex);
            long currentVersion = object.realmGet$version();
            Table.nativeSetLong(tableNativePtr, columnInfo.dataSourcesIndex, rowIndex, currentVersion, false);
            boolean currentIsActive = object.realmGet$isActive();
            Table.nativeSetBoolean(tableNativePtr, columnInfo.confirmedIndex, rowIndex, currentIsActive, false);
            String currentFirstName = object.realmGet$firstName();
            if (currentFirstName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.salutationIndex, rowIndex, currentFirstName, false);
            }
            String currentLastName = object.realmGet$lastName();
            if (currentLastName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, currentLastName, false);
            }
            String currentCompany = object.realmGet$company();
            if (currentCompany != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.firstNameIndex, rowIndex, currentCompany, false);
            }
            String currentTitle = object.realmGet$title();
            if (currentTitle != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.lastNameIndex, rowIndex, currentTitle, false);
            }
            String currentFullName = object.realmGet$fullName();
            if (currentFullName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, currentFullName, false);
            }
            String currentSearchKey = object.realmGet$searchKey();
            if (currentSearchKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.orderKeyIndex, rowIndex, currentSearchKey, false);
            }
            String currentNickname = object.realmGet$nickname();
            if (currentNickname != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIndex, rowIndex, currentNickname, false);
            }
            String currentEmail = object.realmGet$email();
            if (currentEmail != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.departmentIndex, rowIndex, currentEmail, false);
            }
            String currentPhone = object.realmGet$phone();
            if (currentPhone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.phoneIndex, rowIndex, currentPhone, false);
            }
            Boolean currentIsVisible = object.realmGet$isVisible();
            if (currentIsVisible != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.phoneVisibleIndex, rowIndex, currentIsVisible, false);
            }
            String currentAddress = object.realmGet$address();
            if (currentAddress != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.faxIndex, rowIndex, currentAddress, false);
            }
            Boolean currentIsFavorite = object.realmGet$isFavorite();
            if (currentIsFavorite != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.faxVisibleIndex, rowIndex, currentIsFavorite, false);
            }
            String currentWebsite = object.realmGet$website();
            if (currentWebsite != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.mailIndex, rowIndex, currentWebsite, false);
            }
            Boolean currentIsHidden = object.realmGet$isHidden();
            if (currentIsHidden != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.mailVisibleIndex, rowIndex, currentIsHidden, false);
            }
            String currentNotes = object.realmGet$notes();
            if (currentNotes != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.webIndex, rowIndex, currentNotes, false);
            }
            Boolean currentIsPinned = object.realmGet$isPinned();
            if (currentIsPinned != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.webVisibleIndex, rowIndex, currentIsPinned, false);
            }
            String currentInfoText = object.realmGet$infoText();
            if (currentInfoText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.infoTextIndex, rowIndex, currentInfoText, false);
            }
            String currentPosition = object.realmGet$position();
            if (currentPosition != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionIndex, rowIndex, currentPosition, false);
            }
            String currentMobile = object.realmGet$mobile();
            if (currentMobile != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pictureUrlIndex, rowIndex, currentMobile, false);
            }
            String currentFax = object.realmGet$fax();
            if (currentFax != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.backgroundPictureUrlIndex, rowIndex, currentFax, false);
            }
            String currentCity = object.realmGet$city();
            if (currentCity != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.facebookIndex, rowIndex, currentCity, false);
            }
            String currentCountry = object.realmGet$country();
            if (currentCountry != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.linkedinIndex, rowIndex, currentCountry, false);
            }
            String currentZipCode = object.realmGet$zipCode();
            if (currentZipCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.youtubeIndex, rowIndex, currentZipCode, false);
            }
            String currentPhotoUrl = object.realmGet$photoUrl();
            if (currentPhotoUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.twitterIndex, rowIndex, currentPhotoUrl, false);
            }
            String currentXing = object.realmGet$xing();
            if (currentXing != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.xingIndex, rowIndex, currentXing, false);
            }
            String currentPinterest = object.realmGet$pinterest();
            if (currentPinterest != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pinterestIndex, rowIndex, currentPinterest, false);
            }
            String currentInstagram = object.realmGet$instagram();
            if (currentInstagram != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.instagramIndex, rowIndex, currentInstagram, false);
            }
            String currentTiktok = object.realmGet$tiktok();
            if (currentTiktok != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.tiktokIndex, rowIndex, currentTiktok, false);
            }
            long currentCreatedAt = object.realmGet$createdAt();
            Table.nativeSetLong(tableNativePtr, columnInfo.pictureVersionIndex, rowIndex, currentCreatedAt, false);
            long currentUpdatedAt = object.realmGet$updatedAt();
            Table.nativeSetLong(tableNativePtr, columnInfo.storedPictureHashIndex, rowIndex, currentUpdatedAt, false);
            String currentSyncToken = object.realmGet$syncToken();
            if (currentSyncToken != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.lowerCaseSearchStringIndex, rowIndex, currentSyncToken, false);
            }

            // Items missing from cache are inserted through q1_2.insert and linked by the returned
            // key, in the order the source list yields them.
            RealmList<CategoryBinding> categoryBindingsList = object.realmGet$categoryBindings();
            if (categoryBindingsList != null) {
                OsList categoryBindingsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.categoryBindingsIndex);
                for (CategoryBinding categoryBindingsItem : categoryBindingsList) {
                    Long cacheItemIndexcategoryBindings = cache.get(categoryBindingsItem);
                    if (cacheItemIndexcategoryBindings == null) {
                        cacheItemIndexcategoryBindings = q1_2.insert(realm, categoryBindingsItem, cache);
                    }
                    categoryBindingsOsList.addRow(cacheItemIndexcategoryBindings);
                }
            }

        }
    }

    /**
     * Like insert, but a row found by primary key is reused and overwritten instead of rejected,
     * and nullable columns are set to null when the source value is null, so old values on a
     * reused row are replaced. Returns the object key of the row written.
     */
    public static long insertOrUpdate(Realm realm, ProfileEntity object,
        Map<RealmModel,Long> cache) {
        if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
            return ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey();
        }
        Table table = realm.getTable(ProfileEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(ProfileEntity.class);
        long pkColumnIndex = columnInfo.realmIdIndex;
        String primaryKeyValue = object.realmGet$localId();
        long rowIndex = Table.NO_MATCH;
        if (primaryKeyValue != null) {
            rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
        }
        // Only a missing key creates a row; a match is written over in place.
        if (rowIndex == Table.NO_MATCH) {
            rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
        }
        cache.put(object, rowIndex);
        long currentVersion = object.realmGet$version();
        Table.nativeSetLong(tableNativePtr, columnInfo.dataSourcesIndex, rowIndex, currentVersion, false);
        boolean currentIsActive = object.realmGet$isActive();
        Table.nativeSetBoolean(tableNativePtr, columnInfo.confirmedIndex, rowIndex, currentIsActive, false);
        // The else branch matters for reused rows: without setNull, a value that is null on the
        // source would keep its old stored content.
        String currentFirstName = object.realmGet$firstName();
        if (currentFirstName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.salutationIndex, rowIndex, currentFirstName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.salutationIndex, rowIndex, false);
        }
        String currentLastName = object.realmGet$lastName();
        if (currentLastName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, currentLastName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
        }
        String currentCompany = object.realmGet$company();
        if (currentCompany != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.firstNameIndex, rowIndex, currentCompany, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.firstNameIndex, rowIndex, false);
        }
        String currentTitle = object.realmGet$title();
        if (currentTitle != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lastNameIndex, rowIndex, currentTitle, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lastNameIndex, rowIndex, false);
        }
        String currentFullName = object.realmGet$fullName();
        if (currentFullName != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, currentFullName, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.displayNameIndex, rowIndex, false);
        }
        String currentSearchKey = object.realmGet$searchKey();
        if (currentSearchKey != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.orderKeyIndex, rowIndex, currentSearchKey, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.orderKeyIndex, rowIndex, false);
        }
        String currentNickname = object.realmGet$nickname();
        if (currentNickname != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.companyIndex, rowIndex, currentNickname, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.companyIndex, rowIndex, false);
        }
        String currentEmail = object.realmGet$email();
        if (currentEmail != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.departmentIndex, rowIndex, currentEmail, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.departmentIndex, rowIndex, false);
        }
        String currentPhone = object.realmGet$phone();
        if (currentPhone != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.phoneIndex, rowIndex, currentPhone, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.phoneIndex, rowIndex, false);
        }
        Boolean currentIsVisible = object.realmGet$isVisible();
        if (currentIsVisible != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.phoneVisibleIndex, rowIndex, currentIsVisible, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.phoneVisibleIndex, rowIndex, false);
        }
        String currentAddress = object.realmGet$address();
        if (currentAddress != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.faxIndex, rowIndex, currentAddress, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.faxIndex, rowIndex, false);
        }
        Boolean currentIsFavorite = object.realmGet$isFavorite();
        if (currentIsFavorite != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.faxVisibleIndex, rowIndex, currentIsFavorite, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.faxVisibleIndex, rowIndex, false);
        }
        String currentWebsite = object.realmGet$website();
        if (currentWebsite != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.mailIndex, rowIndex, currentWebsite, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mailIndex, rowIndex, false);
        }
        Boolean currentIsHidden = object.realmGet$isHidden();
        if (currentIsHidden != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.mailVisibleIndex, rowIndex, currentIsHidden, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.mailVisibleIndex, rowIndex, false);
        }
        String currentNotes = object.realmGet$notes();
        if (currentNotes != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.webIndex, rowIndex, currentNotes, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.webIndex, rowIndex, false);
        }
        Boolean currentIsPinned = object.realmGet$isPinned();
        if (currentIsPinned != null) {
            Table.nativeSetBoolean(tableNativePtr, columnInfo.webVisibleIndex, rowIndex, currentIsPinned, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.webVisibleIndex, rowIndex, false);
        }
        String currentInfoText = object.realmGet$infoText();
        if (currentInfoText != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.infoTextIndex, rowIndex, currentInfoText, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.infoTextIndex, rowIndex, false);
        }
        String currentPosition = object.realmGet$position();
        if (currentPosition != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.positionIndex, rowIndex, currentPosition, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.positionIndex, rowIndex, false);
        }
        String currentMobile = object.realmGet$mobile();
        if (currentMobile != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pictureUrlIndex, rowIndex, currentMobile, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pictureUrlIndex, rowIndex, false);
        }
        String currentFax = object.realmGet$fax();
        if (currentFax != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.backgroundPictureUrlIndex, rowIndex, currentFax, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.backgroundPictureUrlIndex, rowIndex, false);
        }
        String currentCity = object.realmGet$city();
        if (currentCity != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.facebookIndex, rowIndex, currentCity, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.facebookIndex, rowIndex, false);
        }
        String currentCountry = object.realmGet$country();
        if (currentCountry != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.linkedinIndex, rowIndex, currentCountry, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.linkedinIndex, rowIndex, false);
        }
        String currentZipCode = object.realmGet$zipCode();
        if (currentZipCode != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.youtubeIndex, rowIndex, currentZipCode, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.youtubeIndex, rowIndex, false);
        }
        String currentPhotoUrl = object.realmGet$photoUrl();
        if (currentPhotoUrl != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.twitterIndex, rowIndex, currentPhotoUrl, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.twitterIndex, rowIndex, false);
        }
        String currentXing = object.realmGet$xing();
        if (currentXing != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.xingIndex, rowIndex, currentXing, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.xingIndex, rowIndex, false);
        }
        String currentPinterest = object.realmGet$pinterest();
        if (currentPinterest != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.pinterestIndex, rowIndex, currentPinterest, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.pinterestIndex, rowIndex, false);
        }
        String currentInstagram = object.realmGet$instagram();
        if (currentInstagram != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.instagramIndex, rowIndex, currentInstagram, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.instagramIndex, rowIndex, false);
        }
        String currentTiktok = object.realmGet$tiktok();
        if (currentTiktok != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.tiktokIndex, rowIndex, currentTiktok, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.tiktokIndex, rowIndex, false);
        }
        long currentCreatedAt = object.realmGet$createdAt();
        Table.nativeSetLong(tableNativePtr, columnInfo.pictureVersionIndex, rowIndex, currentCreatedAt, false);
        long currentUpdatedAt = object.realmGet$updatedAt();
        Table.nativeSetLong(tableNativePtr, columnInfo.storedPictureHashIndex, rowIndex, currentUpdatedAt, false);
        String currentSyncToken = object.realmGet$syncToken();
        if (currentSyncToken != null) {
            Table.nativeSetString(tableNativePtr, columnInfo.lowerCaseSearchStringIndex, rowIndex, currentSyncToken, false);
        } else {
            Table.nativeSetNull(tableNativePtr, columnInfo.lowerCaseSearchStringIndex, rowIndex, false);
        }

        // The list wrapper is built over the target row before sizes are compared; on a reused row
        // it may already hold links.
        OsList categoryBindingsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.categoryBindingsIndex);
        RealmList<CategoryBinding> categoryBindingsList = object.realmGet$categoryBindings();
        // Equal sizes are written slot by slot with setRow; otherwise the list is emptied and
        // rebuilt, and a null source list leaves it empty. Example: the stored list has 2 links
        // and the source 2 items, so slots 0 and 1 are replaced; with 3 source items the list is
        // emptied and 3 links appended.
        if (categoryBindingsList != null && categoryBindingsList.size() == categoryBindingsOsList.size()) {
            // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
            int objectCount = categoryBindingsList.size();
            for (int i = 0; i < objectCount; i++) {
                CategoryBinding categoryBindingsItem = categoryBindingsList.get(i);
                Long cacheItemIndexcategoryBindings = cache.get(categoryBindingsItem);
                if (cacheItemIndexcategoryBindings == null) {
                    // Uncached items are passed to q1_2.insertOrUpdate and linked by the key it
                    // returns.
                    cacheItemIndexcategoryBindings = q1_2.insertOrUpdate(realm, categoryBindingsItem, cache);
                }
                categoryBindingsOsList.setRow(i, cacheItemIndexcategoryBindings);
            }
        } else {
            categoryBindingsOsList.removeAll();
            if (categoryBindingsList != null) {
                for (CategoryBinding categoryBindingsItem : categoryBindingsList) {
                    Long cacheItemIndexcategoryBindings = cache.get(categoryBindingsItem);
                    if (cacheItemIndexcategoryBindings == null) {
                        cacheItemIndexcategoryBindings = q1_2.insertOrUpdate(realm, categoryBindingsItem, cache);
                    }
                    categoryBindingsOsList.addRow(cacheItemIndexcategoryBindings);
                }
            }
        }

        return rowIndex;
    }

    /**
     * Bulk form of insertOrUpdate. Table, native pointer and column info are fetched once; each
     * object not already in cache is written by the same steps as the single-object version,
     * reusing a row with a matching primary key instead of raising an exception.
     */
    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects,
        Map<RealmModel,Long> cache) {
        Table table = realm.getTable(ProfileEntity.class);
        long tableNativePtr = table.getNativePtr();
        a_2 columnInfo = (a_2) realm.getSchema().getColumnInfo(ProfileEntity.class);
        long pkColumnIndex = columnInfo.realmIdIndex;
        ProfileEntity object = null;
        while (objects.hasNext()) {
            object = (ProfileEntity) objects.next();
            // Objects already handled in this loop or by a nested call are not written a second
            // time.
            if(cache.containsKey(object)) {
                continue;
            }
            if (object instanceof RealmObjectProxy && !RealmObject.isFrozen(object) && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm() != null && ((RealmObjectProxy) object).realmGet$proxyState().getRealm$realm().getPath().equals(realm.getPath())) {
                cache.put(object, ((RealmObjectProxy) object).realmGet$proxyState().getRow$realm().getObjectKey());
                continue;
            }
            String primaryKeyValue = object.realmGet$localId();
            long rowIndex = Table.NO_MATCH;
            if (primaryKeyValue != null) {
                rowIndex = Table.nativeFindFirstString(tableNativePtr, pkColumnIndex, primaryKeyValue);
            }
            if (rowIndex == Table.NO_MATCH) {
                // A matched key keeps its row, and every column below is then overwritten, nulls
                // included.
                rowIndex = OsObject.createRowWithPrimaryKey(table, pkColumnIndex, primaryKeyValue);
            }
            cache.put(object, rowIndex);
            long currentVersion = object.realmGet$version();
            Table.nativeSetLong(tableNativePtr, columnInfo.dataSourcesIndex, rowIndex, currentVersion, false);
            boolean currentIsActive = object.realmGet$isActive();
            Table.nativeSetBoolean(tableNativePtr, columnInfo.confirmedIndex, rowIndex, currentIsActive, false);
            // Nullable columns are nulled explicitly when the source value is null, so a reused
            // row carries no leftover values.
            String currentFirstName = object.realmGet$firstName();
            if (currentFirstName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.salutationIndex, rowIndex, currentFirstName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.salutationIndex, rowIndex, false);
            }
            String currentLastName = object.realmGet$lastName();
            if (currentLastName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.titleIndex, rowIndex, currentLastName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.titleIndex, rowIndex, false);
            }
            String currentCompany = object.realmGet$company();
            if (currentCompany != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.firstNameIndex, rowIndex, currentCompany, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.firstNameIndex, rowIndex, false);
            }
            String currentTitle = object.realmGet$title();
            if (currentTitle != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.lastNameIndex, rowIndex, currentTitle, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.lastNameIndex, rowIndex, false);
            }
            String currentFullName = object.realmGet$fullName();
            if (currentFullName != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.displayNameIndex, rowIndex, currentFullName, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.displayNameIndex, rowIndex, false);
            }
            String currentSearchKey = object.realmGet$searchKey();
            if (currentSearchKey != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.orderKeyIndex, rowIndex, currentSearchKey, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.orderKeyIndex, rowIndex, false);
            }
            String currentNickname = object.realmGet$nickname();
            if (currentNickname != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.companyIndex, rowIndex, currentNickname, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.companyIndex, rowIndex, false);
            }
            String currentEmail = object.realmGet$email();
            if (currentEmail != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.departmentIndex, rowIndex, currentEmail, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.departmentIndex, rowIndex, false);
            }
            String currentPhone = object.realmGet$phone();
            if (currentPhone != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.phoneIndex, rowIndex, currentPhone, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.phoneIndex, rowIndex, false);
            }
            Boolean currentIsVisible = object.realmGet$isVisible();
            if (currentIsVisible != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.phoneVisibleIndex, rowIndex, currentIsVisible, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.phoneVisibleIndex, rowIndex, false);
            }
            String currentAddress = object.realmGet$address();
            if (currentAddress != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.faxIndex, rowIndex, currentAddress, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.faxIndex, rowIndex, false);
            }
            Boolean currentIsFavorite = object.realmGet$isFavorite();
            if (currentIsFavorite != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.faxVisibleIndex, rowIndex, currentIsFavorite, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.faxVisibleIndex, rowIndex, false);
            }
            String currentWebsite = object.realmGet$website();
            if (currentWebsite != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.mailIndex, rowIndex, currentWebsite, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.mailIndex, rowIndex, false);
            }
            Boolean currentIsHidden = object.realmGet$isHidden();
            if (currentIsHidden != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.mailVisibleIndex, rowIndex, currentIsHidden, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.mailVisibleIndex, rowIndex, false);
            }
            String currentNotes = object.realmGet$notes();
            if (currentNotes != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.webIndex, rowIndex, currentNotes, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.webIndex, rowIndex, false);
            }
            Boolean currentIsPinned = object.realmGet$isPinned();
            if (currentIsPinned != null) {
                Table.nativeSetBoolean(tableNativePtr, columnInfo.webVisibleIndex, rowIndex, currentIsPinned, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.webVisibleIndex, rowIndex, false);
            }
            String currentInfoText = object.realmGet$infoText();
            if (currentInfoText != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.infoTextIndex, rowIndex, currentInfoText, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.infoTextIndex, rowIndex, false);
            }
            String currentPosition = object.realmGet$position();
            if (currentPosition != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.positionIndex, rowIndex, currentPosition, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.positionIndex, rowIndex, false);
            }
            String currentMobile = object.realmGet$mobile();
            if (currentMobile != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pictureUrlIndex, rowIndex, currentMobile, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.pictureUrlIndex, rowIndex, false);
            }
            String currentFax = object.realmGet$fax();
            if (currentFax != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.backgroundPictureUrlIndex, rowIndex, currentFax, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.backgroundPictureUrlIndex, rowIndex, false);
            }
            String currentCity = object.realmGet$city();
            if (currentCity != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.facebookIndex, rowIndex, currentCity, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.facebookIndex, rowIndex, false);
            }
            String currentCountry = object.realmGet$country();
            if (currentCountry != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.linkedinIndex, rowIndex, currentCountry, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.linkedinIndex, rowIndex, false);
            }
            String currentZipCode = object.realmGet$zipCode();
            if (currentZipCode != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.youtubeIndex, rowIndex, currentZipCode, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.youtubeIndex, rowIndex, false);
            }
            String currentPhotoUrl = object.realmGet$photoUrl();
            if (currentPhotoUrl != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.twitterIndex, rowIndex, currentPhotoUrl, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.twitterIndex, rowIndex, false);
            }
            String currentXing = object.realmGet$xing();
            if (currentXing != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.xingIndex, rowIndex, currentXing, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.xingIndex, rowIndex, false);
            }
            String currentPinterest = object.realmGet$pinterest();
            if (currentPinterest != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.pinterestIndex, rowIndex, currentPinterest, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.pinterestIndex, rowIndex, false);
            }
            String currentInstagram = object.realmGet$instagram();
            if (currentInstagram != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.instagramIndex, rowIndex, currentInstagram, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.instagramIndex, rowIndex, false);
            }
            String currentTiktok = object.realmGet$tiktok();
            if (currentTiktok != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.tiktokIndex, rowIndex, currentTiktok, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.tiktokIndex, rowIndex, false);
            }
            long currentCreatedAt = object.realmGet$createdAt();
            Table.nativeSetLong(tableNativePtr, columnInfo.pictureVersionIndex, rowIndex, currentCreatedAt, false);
            long currentUpdatedAt = object.realmGet$updatedAt();
            Table.nativeSetLong(tableNativePtr, columnInfo.storedPictureHashIndex, rowIndex, currentUpdatedAt, false);
            String currentSyncToken = object.realmGet$syncToken();
            if (currentSyncToken != null) {
                Table.nativeSetString(tableNativePtr, columnInfo.lowerCaseSearchStringIndex, rowIndex, currentSyncToken, false);
            } else {
                Table.nativeSetNull(tableNativePtr, columnInfo.lowerCaseSearchStringIndex, rowIndex, false);
            }

            // A fresh wrapper over this row's list is made for every object in the loop.
            OsList categoryBindingsOsList = new OsList(table.getUncheckedRow(rowIndex), columnInfo.categoryBindingsIndex);
            RealmList<CategoryBinding> categoryBindingsList = object.realmGet$categoryBindings();
            // Same rule as the single-object version: equal lengths are written in place with
            // setRow, any other length or a null source empties the list first.
            if (categoryBindingsList != null && categoryBindingsList.size() == categoryBindingsOsList.size()) {
                // For lists of equal lengths, we need to set each element directly as clearing the receiver list can be wrong if the input and target list are the same.
                int objectCount = categoryBindingsList.size();
                for (int i = 0; i < objectCount; i++) {
                    CategoryBinding categoryBindingsItem = categoryBindingsList.get(i);
                    Long cacheItemIndexcategoryBindings = cache.get(categoryBindingsItem);
                    if (cacheItemIndexcategoryBindings == null) {
                        cacheItemIndexcategoryBindings = q1_2.insertOrUpdate(realm, categoryBindingsItem, cache);
                    }
                    categoryBindingsOsList.setRow(i, cacheItemIndexcategoryBindings);
                }
            } else {
                categoryBindingsOsList.removeAll();
                if (categoryBindingsList != null) {
                    for (CategoryBinding categoryBindingsItem : categoryBindingsList) {
                        Long cacheItemIndexcategoryBindings = cache.get(categoryBindingsItem);
                        if (cacheItemIndexcategoryBindings == null) {
                            cacheItemIndexcategoryBindings = q1_2.insertOrUpdate(realm, categoryBindingsItem, cache);
                        }
                        categoryBindingsOsList.addRow(cacheItemIndexcategoryBindings);
                    }
                }
            }

        }
    }

    /**
     * Builds an unmanaged ProfileEntity from a managed one, following the CategoryBinding list
     * down to maxDepth. The object passed in sits at currentDepth, and a list met at maxDepth is
     * set to null instead of copied. cache maps each managed object to its copy and the shallowest
     * depth it was copied at, so cycles and shared items reuse one copy.
     */
    public static ProfileEntity createDetachedCopy(ProfileEntity realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // Past maxDepth, or for a null input, there is nothing to copy and null is returned.
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        ProfileEntity unmanagedObject;
        if (cachedObject == null) {
            // Reminder: the order of the `cache.put(...)` calls is important for handling circular references.
            unmanagedObject = new ProfileEntity();
            // The copy is cached with the current depth before any field is filled, so a cycle
            // leading back here returns this same instance.
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // Reuse cached object or recreate it because it was encountered at a lower depth.
            if (currentDepth >= cachedObject.minDepth) {
                // Example: an object first copied at depth 1 and met again at depth 2 returns the
                // existing copy; met again at depth 0 it goes to the branch below.
                return (ProfileEntity) cachedObject.object;
            } else {
                // A shallower visit reuses the same instance but refills it and lowers minDepth,
                // so its list can now be copied further down.
                unmanagedObject = (ProfileEntity) cachedObject.object;
                cachedObject.minDepth = currentDepth;
            }
        }
        Realm realm = (Realm) ((RealmObjectProxy) realmObject).realmGet$proxyState().getRealm$realm();
        // Values are copied accessor pair to accessor pair, each read through this proxy's getter
        // and stored with the matching setter, so the column names play no part here.
        unmanagedObject.realmSet$localId(realmObject.realmGet$localId());
        unmanagedObject.realmSet$version(realmObject.realmGet$version());
        unmanagedObject.realmSet$isActive(realmObject.realmGet$isActive());
        unmanagedObject.realmSet$firstName(realmObject.realmGet$firstName());
        unmanagedObject.realmSet$lastName(realmObject.realmGet$lastName());
        unmanagedObject.realmSet$company(realmObject.realmGet$company());
        unmanagedObject.realmSet$title(realmObject.realmGet$title());
        unmanagedObject.realmSet$fullName(realmObject.realmGet$fullName());
        unmanagedObject.realmSet$searchKey(realmObject.realmGet$searchKey());
        unmanagedObject.realmSet$nickname(realmObject.realmGet$nickname());
        unmanagedObject.realmSet$email(realmObject.realmGet$email());
        unmanagedObject.realmSet$phone(realmObject.realmGet$phone());
        unmanagedObject.realmSet$isVisible(realmObject.realmGet$isVisible());
        unmanagedObject.realmSet$address(realmObject.realmGet$address());
        unmanagedObject.realmSet$isFavorite(realmObject.realmGet$isFavorite());
        unmanagedObject.realmSet$website(realmObject.realmGet$website());
        unmanagedObject.realmSet$isHidden(realmObject.realmGet$isHidden());
        unmanagedObject.realmSet$notes(realmObject.realmGet$notes());
        unmanagedObject.realmSet$isPinned(realmObject.realmGet$isPinned());
        unmanagedObject.realmSet$infoText(realmObject.realmGet$infoText());
        unmanagedObject.realmSet$position(realmObject.realmGet$position());
        unmanagedObject.realmSet$mobile(realmObject.realmGet$mobile());
        unmanagedObject.realmSet$fax(realmObject.realmGet$fax());
        unmanagedObject.realmSet$city(realmObject.realmGet$city());
        unmanagedObject.realmSet$country(realmObject.realmGet$country());
        unmanagedObject.realmSet$zipCode(realmObject.realmGet$zipCode());
        unmanagedObject.realmSet$photoUrl(realmObject.realmGet$photoUrl());
        unmanagedObject.realmSet$xing(realmObject.realmGet$xing());
        unmanagedObject.realmSet$pinterest(realmObject.realmGet$pinterest());
        unmanagedObject.realmSet$instagram(realmObject.realmGet$instagram());
        unmanagedObject.realmSet$tiktok(realmObject.realmGet$tiktok());
        unmanagedObject.realmSet$createdAt(realmObject.realmGet$createdAt());
        unmanagedObject.realmSet$updatedAt(realmObject.realmGet$updatedAt());
        unmanagedObject.realmSet$syncToken(realmObject.realmGet$syncToken());

        // Deep copy of categoryBindings
        if (currentDepth == maxDepth) {
            // At the depth limit the list is set to null rather than to an empty list; a reader of
            // the copy sees null there.
            unmanagedObject.realmSet$categoryBindings(null);
        } else {
            RealmList<CategoryBinding> managedcategoryBindingsList = realmObject.realmGet$categoryBindings();
            RealmList<CategoryBinding> unmanagedcategoryBindingsList = new RealmList<CategoryBinding>();
            // The empty list is attached before it is filled, so the copy already has its list in
            // place when nested calls run.
            unmanagedObject.realmSet$categoryBindings(unmanagedcategoryBindingsList);
            // Items are copied one level deeper. Example with maxDepth 1: an object at depth 0
            // asks for its items at depth 1, which equals maxDepth.
            int nextDepth = currentDepth + 1;
            int size = managedcategoryBindingsList.size();
            for (int i = 0; i < size; i++) {
                CategoryBinding item = q1_2.createDetachedCopy(managedcategoryBindingsList.get(i), nextDepth, maxDepth, cache);
                unmanagedcategoryBindingsList.add(item);
            }
        }

        return unmanagedObject;
    }

    /**
     * Creates a proxy bound to row. The shared context is filled with the realm, row, this table's
     * column info, defaults refused and no excluded fields, the constructor picks it up, and the
     * context is then cleared so later constructions do not see this row.
     */
    static i4_2 newProxyInstance(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        objectContext.set(realm, row, realm.getSchema().getColumnInfo(ProfileEntity.class), false, Collections.<String> emptyList());
        i4_2 obj = new i4_2();
        objectContext.clear();
        return obj;
    }

    /**
     * Overwrites the existing object's values with newObject's in one builder pass and returns
     * realmObject, the proxy already bound to that row. Unlike copy, the list is assembled as a
     * managed list first and given to the builder, with nested items taken from cache or passed to
     * q1_2.copyOrUpdate with update forced to true. A null source list writes an empty list, which
     * removes the stored links.
     */
    static ProfileEntity update(Realm realm, a_2 columnInfo, ProfileEntity realmObject, ProfileEntity newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        Table table = realm.getTable(ProfileEntity.class);
        OsObjectBuilder builder = new OsObjectBuilder(table, flags);
        // Every column is added, nulls included, so each stored value is replaced rather than
        // merged with the old one.
        builder.addString(columnInfo.realmIdIndex, newObject.realmGet$localId());
        builder.addInteger(columnInfo.dataSourcesIndex, newObject.realmGet$version());
        builder.addBoolean(columnInfo.confirmedIndex, newObject.realmGet$isActive());
        builder.addString(columnInfo.salutationIndex, newObject.realmGet$firstName());
        builder.addString(columnInfo.titleIndex, newObject.realmGet$lastName());
        builder.addString(columnInfo.firstNameIndex, newObject.realmGet$company());
        builder.addString(columnInfo.lastNameIndex, newObject.realmGet$title());
        builder.addString(columnInfo.displayNameIndex, newObject.realmGet$fullName());
        builder.addString(columnInfo.orderKeyIndex, newObject.realmGet$searchKey());
        builder.addString(columnInfo.companyIndex, newObject.realmGet$nickname());
        builder.addString(columnInfo.departmentIndex, newObject.realmGet$email());
        builder.addString(columnInfo.phoneIndex, newObject.realmGet$phone());
        builder.addBoolean(columnInfo.phoneVisibleIndex, newObject.realmGet$isVisible());
        builder.addString(columnInfo.faxIndex, newObject.realmGet$address());
        builder.addBoolean(columnInfo.faxVisibleIndex, newObject.realmGet$isFavorite());
        builder.addString(columnInfo.mailIndex, newObject.realmGet$website());
        builder.addBoolean(columnInfo.mailVisibleIndex, newObject.realmGet$isHidden());
        builder.addString(columnInfo.webIndex, newObject.realmGet$notes());
        builder.addBoolean(columnInfo.webVisibleIndex, newObject.realmGet$isPinned());
        builder.addString(columnInfo.infoTextIndex, newObject.realmGet$infoText());
        builder.addString(columnInfo.positionIndex, newObject.realmGet$position());
        builder.addString(columnInfo.pictureUrlIndex, newObject.realmGet$mobile());
        builder.addString(columnInfo.backgroundPictureUrlIndex, newObject.realmGet$fax());
        builder.addString(columnInfo.facebookIndex, newObject.realmGet$city());
        builder.addString(columnInfo.linkedinIndex, newObject.realmGet$country());
        builder.addString(columnInfo.youtubeIndex, newObject.realmGet$zipCode());
        builder.addString(columnInfo.twitterIndex, newObject.realmGet$photoUrl());
        builder.addString(columnInfo.xingIndex, newObject.realmGet$xing());
        builder.addString(columnInfo.pinterestIndex, newObject.realmGet$pinterest());
        builder.addString(columnInfo.instagramIndex, newObject.realmGet$instagram());
        builder.addString(columnInfo.tiktokIndex, newObject.realmGet$tiktok());
        builder.addInteger(columnInfo.pictureVersionIndex, newObject.realmGet$createdAt());
        builder.addInteger(columnInfo.storedPictureHashIndex, newObject.realmGet$updatedAt());
        builder.addString(columnInfo.lowerCaseSearchStringIndex, newObject.realmGet$syncToken());

        RealmList<CategoryBinding> categoryBindingsList = newObject.realmGet$categoryBindings();
        if (categoryBindingsList != null) {
            RealmList<CategoryBinding> categoryBindingsManagedCopy = new RealmList<CategoryBinding>();
            for (int i = 0; i < categoryBindingsList.size(); i++) {
                CategoryBinding categoryBindingsItem = categoryBindingsList.get(i);
                // A cache hit links the proxy made earlier in this operation instead of copying
                // the item again.
                CategoryBinding cachecategoryBindings = (CategoryBinding) cache.get(categoryBindingsItem);
                if (cachecategoryBindings != null) {
                    categoryBindingsManagedCopy.add(cachecategoryBindings);
                } else {
                    categoryBindingsManagedCopy.add(q1_2.copyOrUpdate(realm, (q1_2.a_2) realm.getSchema().getColumnInfo(CategoryBinding.class), categoryBindingsItem, true, cache, flags));
                }
            }
            builder.addObjectList(columnInfo.categoryBindingsIndex, categoryBindingsManagedCopy);
        } else {
            builder.addObjectList(columnInfo.categoryBindingsIndex, new RealmList<CategoryBinding>());
        }

        // The write happens only here, after every value and the list have been collected in the
        // builder.
        builder.updateExistingObject();
        return realmObject;
    }

    /**
     * Produces text such as Person = proxy[{realmId:abc},{dataSources:3},...] with one brace group
     * per column in schema order, labelled by column name rather than accessor name. An invalid
     * object gives Invalid object without reading any column. Null strings and Booleans print as
     * null, and the list shows only its size, for example RealmList<CategoryBinding>[3].
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Person = proxy[");
        stringBuilder.append("{realmId:");
        stringBuilder.append(realmGet$localId());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{dataSources:");
        stringBuilder.append(realmGet$version());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{confirmed:");
        stringBuilder.append(realmGet$isActive());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{salutation:");
        // Each nullable getter is called twice, once for the test and once for the value, so each
        // call reads the row again.
        stringBuilder.append(realmGet$firstName() != null ? realmGet$firstName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{title:");
        stringBuilder.append(realmGet$lastName() != null ? realmGet$lastName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{firstName:");
        stringBuilder.append(realmGet$company() != null ? realmGet$company() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lastName:");
        stringBuilder.append(realmGet$title() != null ? realmGet$title() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{displayName:");
        stringBuilder.append(realmGet$fullName() != null ? realmGet$fullName() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{orderKey:");
        stringBuilder.append(realmGet$searchKey() != null ? realmGet$searchKey() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{company:");
        stringBuilder.append(realmGet$nickname() != null ? realmGet$nickname() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{department:");
        stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phone:");
        stringBuilder.append(realmGet$phone() != null ? realmGet$phone() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{phoneVisible:");
        stringBuilder.append(realmGet$isVisible() != null ? realmGet$isVisible() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{fax:");
        stringBuilder.append(realmGet$address() != null ? realmGet$address() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{faxVisible:");
        stringBuilder.append(realmGet$isFavorite() != null ? realmGet$isFavorite() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mail:");
        stringBuilder.append(realmGet$website() != null ? realmGet$website() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{mailVisible:");
        stringBuilder.append(realmGet$isHidden() != null ? realmGet$isHidden() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{web:");
        stringBuilder.append(realmGet$notes() != null ? realmGet$notes() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{webVisible:");
        stringBuilder.append(realmGet$isPinned() != null ? realmGet$isPinned() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{infoText:");
        stringBuilder.append(realmGet$infoText() != null ? realmGet$infoText() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{position:");
        stringBuilder.append(realmGet$position() != null ? realmGet$position() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pictureUrl:");
        stringBuilder.append(realmGet$mobile() != null ? realmGet$mobile() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{backgroundPictureUrl:");
        stringBuilder.append(realmGet$fax() != null ? realmGet$fax() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{facebook:");
        stringBuilder.append(realmGet$city() != null ? realmGet$city() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{linkedin:");
        stringBuilder.append(realmGet$country() != null ? realmGet$country() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{youtube:");
        stringBuilder.append(realmGet$zipCode() != null ? realmGet$zipCode() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{twitter:");
        stringBuilder.append(realmGet$photoUrl() != null ? realmGet$photoUrl() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{xing:");
        stringBuilder.append(realmGet$xing() != null ? realmGet$xing() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pinterest:");
        stringBuilder.append(realmGet$pinterest() != null ? realmGet$pinterest() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{instagram:");
        stringBuilder.append(realmGet$instagram() != null ? realmGet$instagram() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{tiktok:");
        stringBuilder.append(realmGet$tiktok() != null ? realmGet$tiktok() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{pictureVersion:");
        stringBuilder.append(realmGet$createdAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{storedPictureHash:");
        stringBuilder.append(realmGet$updatedAt());
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{lowerCaseSearchString:");
        stringBuilder.append(realmGet$syncToken() != null ? realmGet$syncToken() : "null");
        stringBuilder.append("}");
        stringBuilder.append(",");
        stringBuilder.append("{categoryBindings:");
        // Only the size is printed, so linked CategoryBinding rows are never read here.
        stringBuilder.append("RealmList<CategoryBinding>[").append(realmGet$categoryBindings().size()).append("]");
        stringBuilder.append("}");
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Gives the static helpers and the library access to this proxy's realm and row.
     */
    @Override
    public ProxyState<?> realmGet$proxyState() {
        return proxyState;
    }

    /**
     * Hash built from realm path, table class name and object key with the 17 and 31 scheme. The
     * long key is folded to int by XOR of its high and low halves: key 5 contributes 5, key
     * 4294967296 contributes 1. Frozen state and version are left out; since equals checks those
     * as well as these, equal proxies still get equal hashes.
     */
    @Override
    public int hashCode() {
        String realmName = proxyState.getRealm$realm().getPath();
        String tableName = proxyState.getRow$realm().getTable().getClassName();
        long rowIndex = proxyState.getRow$realm().getObjectKey();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    /**
     * Two proxies are equal when they are the same class and share realm path, frozen state, realm
     * version, table and object key. Because versions are compared, two frozen proxies of the same
     * row taken at different versions are not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class comparison means an unmanaged ProfileEntity never equals a proxy, even with
        // the same primary key.
        if (o == null || getClass() != o.getClass()) return false;

        i4_2 aPerson = (i4_2) o;

        BaseRealm realm = proxyState.getRealm$realm();
        BaseRealm otherRealm = aPerson.proxyState.getRealm$realm();
        String path = realm.getPath();
        String otherPath = otherRealm.getPath();
        // Paths are compared null-safely, so two null paths count as equal and move on to the
        // frozen test.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;
        if (realm.isFrozen() != otherRealm.isFrozen()) {
            return false;
        }
        // Version IDs come from each realm's shared handle, so proxies on realms at different
        // versions differ.
        if (!realm.sharedRealm.getVersionID().equals(otherRealm.sharedRealm.getVersionID())) {
            return false;
        }

        String tableName = proxyState.getRow$realm().getTable().getClassName();
        String otherTableName = aPerson.proxyState.getRow$realm().getTable().getClassName();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // The object key is the last test; equal keys in the same table, realm and version mean
        // the same row.
        if (proxyState.getRow$realm().getObjectKey() != aPerson.proxyState.getRow$realm().getObjectKey()) return false;

        return true;
    }
}
