/*
 * Concrete BaseBuilder with no fields of its own: it passes itself as T so inherited setters chain
 * as DefaultBuilder, and its constructors only forward to BaseBuilder's.
 */
package app.request.builder;

public class DefaultBuilder extends BaseBuilder<DefaultBuilder> {
    public DefaultBuilder() {

    }

    public DefaultBuilder(String key, Object items) {
        super(key, items);
    }

    public DefaultBuilder(String key, Object first, Object second) {
        super(key, first, second);
    }

    public DefaultBuilder(Object items, Object first) {
        super(items, first);
    }

    public DefaultBuilder(Object items, Object first, Object second) {
        super(items, first, second);
    }
}
