package app.listutil;

import io.realm.Sort;

/**
 * pair of names and their {@link Sort} values.
 */
public class NameFieldPair
{
    /**
     * Both arrays are stored by reference, so callers and this pair share them.
     */
    public String[] names;
    public Sort[] fields;

    public NameFieldPair(String[] names, Sort[] fields)
    {
        this.names = names;
        this.fields = fields;
    }
}
