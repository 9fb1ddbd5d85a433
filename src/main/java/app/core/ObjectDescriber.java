/*
 * Builds a description like "Foo{x=1, y=null}" from the subject's simple class name and name=value
 * pairs in the order they were added. The subject must be non-null at construction.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public final class ObjectDescriber
{
    private final Object subject;
    private final List<String> entries;

    ObjectDescriber(Object subject)
    {
        this.subject = Checks.checkNotNull(subject);
        this.entries = new ArrayList<String>();
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder(100).append(subject.getClass().getSimpleName()).append('{');
        int size = entries.size();
        for (int i = 0; i < size; i++)
        {
            sb.append(entries.get(i));
            if (i < size - 1)
            {
                sb.append(", ");
            }
        }
        return sb.append('}').toString();
    }

    /**
     * A null name throws NullPointerException and a null value prints "null". Returning this
     * allows add calls to be chained.
     */
    public final ObjectDescriber add(String name, Object value)
    {
        entries.add(Checks.checkNotNull(name) + '=' + String.valueOf(value));
        return this;
    }
}
