/*
 * Serializable wrapper around a List of Objects whose constructors seed it with two or three
 * values in argument order. addAll2 goes through getOrCreateItems, so the list is created on first
 * use. Nulls passed in are stored as elements: for example, new ObjectList(a, null) holds [a,
 * null].
 */
package app.request.builder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ObjectList implements Serializable {
    private static final long serialVersionUID = 658151140767993468L;

    private List<Object> items;

    public ObjectList(Object first, Object second) {
        addAll2(first, second);
    }

    private ObjectList addAll2(final Object... values) {
        if (values != null && values.length != 0) {
            getOrCreateItems().addAll(Arrays.asList(values));
        }
        return this;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Replaces the list by reference; after setItems(null), getItems returns null until
     * getOrCreateItems makes a new empty list.
     */
    public void setItems(List<Object> items) {
        this.items = items;
    }

    public List<Object> getOrCreateItems() {
        if (this.items == null) {
            this.items = new ArrayList<Object>();
        }
        return this.items;
    }

    public ObjectList(Object first, Object second, Object third) {
        addAll2(first, second, third);
    }
}
