package listing;

import app.listutil.NameFieldPair;

import io.realm.RealmQuery;
import io.realm.d1_2;

import java.util.Comparator;
import java.util.Set;

import repository.Entity;

import function.QueryFilter;
import function.QueryTransform;

/**
 * describes a query to retrieve a list of items.
 * @param <T> the type of the items
 */
public class ListQueryConfig<T extends d1_2 & Entity>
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
    public QueryTransform<RealmQuery<T>, RealmQuery<T>> queryFunction;

    /**
     * filter to apply after fetching the query results.
     */
    public QueryFilter<T> sectionMapper;

}
