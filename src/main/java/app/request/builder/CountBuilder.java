/*
 * Adds one nullable Integer count to the BaseBuilder state; withCount and putCount assign it
 * identically and return this, while getCount and currentCount read it. Passing itself as T keeps
 * inherited chains typed as CountBuilder, and each constructor only forwards its arguments to
 * BaseBuilder.
 */
package app.request.builder;

public class CountBuilder extends BaseBuilder<CountBuilder> {
    private Integer count;

    public CountBuilder() {

    }

    public Integer getCount() {
        return count;
    }

    public CountBuilder withCount(Integer count) {
        this.count = count;
        return this;
    }

    public CountBuilder putCount(Integer count) {
        this.count = count;
        return this;
    }

    public Integer currentCount() {
        return count;
    }

    public CountBuilder(String key, Object items) {
        super(key, items);
    }

    public CountBuilder(String key, Object first, Object second) {
        super(key, first, second);
    }

    public CountBuilder(Object items, Object first) {
        super(items, first);
    }

    public CountBuilder(Object items, Object first, Object second) {
        super(items, first, second);
    }
}
