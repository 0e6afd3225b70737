package listing;

import app.listutil.NameFieldPair;

import io.realm.RealmQuery;
import io.realm.RealmModel;

import java.util.Comparator;
import java.util.Set;

import repository.Entity;

import io.reactivex.functions.Predicate;
import io.reactivex.functions.Function;

/**
 * describes a query to retrieve a list of items.
 * @param <T> the type of the items
 */
public class ListQueryConfig<T extends RealmModel & Entity>
{

    /**
     * the name and sort order of the fields to sort by.
     */
    public NameFieldPair sort;

    /**
     * comparator to sort items after retrieving; does not apply sorting if null.
     */
    public Comparator<T> comparator;

    /**
     * the search string, if any.
     */
    public String searchText;

    /**
     * names of the string fields that the text should be searched in.
     */
    public Set<String> searchFields;

    /**
     * function that adds filters to the query.
     */
    public Function<RealmQuery<T>, RealmQuery<T>> queryFunction;

    /**
     * filter to apply after fetching the query results.
     */
    public Predicate<T> sectionMapper;

}
