/*
 * Realm helpers that copy managed objects into detached copies, limit event and product queries to
 * items whose show window contains the current time, and keep only promotions whose ids
 * CategoryUtils finds. They also flatten a category tree into its leaves and expose query results
 * as a Flow. The Flow helper takes ownership of the Realm it is called on and closes it when
 * collection ends. The plain-argument forms at the end delegate to the extension forms.
 */
@file:JvmName("RealmExtensionsKt")

package app.extensions

import util.CategoryUtils
import app.entitytype.EntityType
import model.InterestCategory
import app.model.Event
import app.product.Product
import promotion.Promotion
import io.realm.Realm
import io.realm.RealmChangeListener
import io.realm.RealmModel
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import java.util.Date
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * The default depth copies the whole object graph; the receiver must be managed, since its realm
 * is read.
 */
fun <E : RealmObject> E.copyFromRealm(depth: Int = Integer.MAX_VALUE): E = realm.copyFromRealm(this, depth)

/**
 * The Realm comes from the first element, so an empty list returns an empty list without touching
 * a Realm.
 */
fun <E : RealmObject> Iterable<E>.copyListFromRealm(): List<E> = firstOrNull()?.realm?.copyFromRealm(this) ?: emptyList()

fun RealmQuery<Event>.filterByShowPeriod(): RealmQuery<Event> {
    var query = this
    // One Date is captured so both groups compare against the same instant.
    val date = Date()

    // Both groups must hold: for example, an item whose showUntil equals the current instant is
    // excluded, because the upper bound is strict.
    query = query
        .beginGroup().isNull(Event::showFrom.name).or().lessThanOrEqualTo(Event::showFrom.name, date).endGroup() // show everything that should already be showing
        .beginGroup().isNull(Event::showUntil.name).or().greaterThan(Event::showUntil.name, date).endGroup() // show everything that should still be showing

    return query
}

/**
 * The field names come from Event's properties, so this query expects Product to have fields with
 * the same names.
 */
@JvmName("filterProductsByShowPeriod")
fun RealmQuery<Product>.filterByShowPeriod(): RealmQuery<Product> {
    var query = this
    val date = Date()

    query = query
        .beginGroup().isNull(Event::showFrom.name).or().lessThanOrEqualTo(Event::showFrom.name, date).endGroup() // show everything that should already be showing
        .beginGroup().isNull(Event::showUntil.name).or().greaterThan(Event::showUntil.name, date).endGroup() // show everything that should still be showing

    return query
}

fun List<Promotion>.filterByPromotionIds(): List<Promotion> {
    // Returning early avoids reading a Realm from a missing first element.
    if (this.isEmpty()) return emptyList()
    val promotionIds = CategoryUtils.findLocalNotificationPromotionEntityIds(this.first().realm)
    return this.filter { it.id in promotionIds }
}

fun Realm.loadCategoryTree(categoryType: EntityType): List<InterestCategory> {
    val interestCategoryRealmQuery = where(InterestCategory::class.java)

    // Only root categories of the given type are queried; each is then replaced by its leaves.
    return interestCategoryRealmQuery
        .equalTo(InterestCategory::categoryTypeName.name, categoryType.name)
        .isNull(InterestCategory::parentCategory.name)
        .findAll()
        .flatMap { category -> flattenCategories(category) }
}

/**
 * A category with children adds only its descendants' leaves: root A with children B (leaf) and C
 * (with leaves D, E) gives [B, D, E].
 */
private fun flattenCategories(category: InterestCategory): List<InterestCategory> {
    return if (category.hasChildren()) category.children.flatMap { flattenCategories(it) } else listOf(category)
}

// Emits the query results on every change until the flow is closed
inline fun <reified T : RealmModel> Realm.observeRealmListResults(clazz: Class<T>, noinline block: (RealmQuery<T>.() -> Unit)? = null): Flow<List<T>> = callbackFlow {
    // trySend never suspends inside the Realm callback; a failed send is ignored.
    val listener = RealmChangeListener<RealmResults<T>> { trySend(it) }
    // The extension receiver is named explicitly because inside callbackFlow `this` is the
    // producer scope.
    val output = this@observeRealmListResults
        .let {
            // The caller's block adds conditions before the async query starts; the listener then
            // fires once results load and after each change.
            it.where(clazz)
                .apply { block?.invoke(this) }
                .findAllAsync()
        }
        .apply { addChangeListener(listener) }

    // The listener is removed and the Realm closed when collection stops, so callers must not use
    // that Realm afterwards.
    awaitClose {
        output.removeChangeListener(listener)
        this@observeRealmListResults.close()
        close()
    }
}

// Call forms with the receiver as first argument, as some callers use them.

@JvmName("copyListOf")
fun <E : RealmObject> copyListFromRealm(items: Iterable<E>): List<E> = items.copyListFromRealm()

/**
 * Distinct JVM names keep these forms from clashing with the extensions, which compile to the same
 * static signatures.
 */
@JvmName("copyOf")
fun <E : RealmObject> copyFromRealm(item: E, depth: Int = Integer.MAX_VALUE): E = item.copyFromRealm(depth)

@JvmName("loadCategoryTreeOf")
fun loadCategoryTree(realm: Realm, categoryType: EntityType): List<InterestCategory> = realm.loadCategoryTree(categoryType)
