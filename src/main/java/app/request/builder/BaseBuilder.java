/*
 * Shared state and fluent setters for request builders: a key, a title, an items object, a
 * first/second pair, first and second values, min and max counts, a target, headers and metadata.
 * Subclasses pass themselves as T, so every with-, put- and add-method returns this cast to T and
 * chains keep the subclass type. A with- and a put-method for the same field perform the same
 * assignment. get- and current-prefixed readers return fields as stored, while getOrCreateHeaders
 * and getOrCreateMetadata create their holder on first use. Constructors set only the fields they
 * are given and leave the rest null.
 */
package app.request.builder;

import app.query.Headers;
import app.query.Session;
import app.request.types.Filter;
import app.request.types.Target;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The (T) casts are unchecked because of erasure: if a subclass declared some other type as T, the
 * mistake would show up only as a ClassCastException where the returned value is used.
 * CountBuilder, DefaultBuilder and SimpleBuilder each pass their own class.
 */
public abstract class BaseBuilder<T> implements Serializable {
    /**
     * Kept fixed so serialized builders stay readable across compatible class changes; changing it
     * makes older serialized forms fail with InvalidClassException. The fields are serialized too,
     * so objects stored in the Object, Target, Headers and Session fields must be serializable or
     * writing throws NotSerializableException.
     */
    private static final long serialVersionUID = 3510060011221090087L;

    private String key;
    private String title;
    private Object items;
    private Object first;
    private Object second;
    private Target target;
    private Headers headers;
    private Integer maxCount;
    private Integer minCount;
    private Object firstValue;
    private Session metadata;
    private Object secondValue;

    @SuppressWarnings("unchecked")
    public T withFirstValue(Object firstValue) {
        this.firstValue = firstValue;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withSecondValue(Object secondValue) {
        this.secondValue = secondValue;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withMinCount(Integer minCount) {
        this.minCount = minCount;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
        return (T) this;
    }

    public Object getFirst() {
        return first;
    }

    /**
     * Chosen at compile time when the argument's static type is Filter; it stores into the same
     * Object field as withFirst(Object), so getFirst returns it only as Object.
     */
    @SuppressWarnings("unchecked")
    public T withFirst(Filter first) {
        this.first = first;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withFirst(Object first) {
        this.first = first;
        return (T) this;
    }

    public Object getSecond() {
        return second;
    }

    @SuppressWarnings("unchecked")
    public T withSecond(Object second) {
        this.second = second;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withTitle(String title) {
        this.title = title;
        return (T) this;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Creates a Session only while metadata is null, then returns the stored one, so entries added
     * through it stay on the builder; getMetadata may still return null before the first call.
     */
    public Session getOrCreateMetadata() {
        if (this.metadata == null) {
            this.metadata = new Session();
        }
        return this.metadata;
    }

    @SuppressWarnings("unchecked")
    public T withMetadata(Session metadata) {
        this.metadata = metadata;
        return (T) this;
    }

    public Target getTarget() {
        return target;
    }

    @SuppressWarnings("unchecked")
    public T withTarget(Target target) {
        this.target = target;
        return (T) this;
    }

    public Object getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    public T withItems(Object items) {
        this.items = items;
        return (T) this;
    }

    /**
     * Appends to items when it is null or a List. Example: with items null, addItems("a", "b")
     * creates an ArrayList sized 2 holding [a, b], and a later addItems("c") gives [a, b, c].
     * Passing nothing or null leaves items unchanged. If withItems stored a non-List, the values
     * are not added. If it stored a fixed-size or unmodifiable List, addAll throws
     * UnsupportedOperationException.
     */
    @SuppressWarnings("unchecked")
    public T addItems(Object... values) {
        if (values != null && values.length != 0) {
            if (this.items == null)
                this.items = new ArrayList<>(values.length);
            if (this.items instanceof List)
                ((List) this.items).addAll(Arrays.asList(values));
        }
        return (T) this;
    }

    public Object getFirstValue() {
        return firstValue;
    }

    @SuppressWarnings("unchecked")
    public T putFirstValue(Object firstValue) {
        this.firstValue = firstValue;
        return (T) this;
    }

    public Integer getMinCount() {
        return minCount;
    }

    @SuppressWarnings("unchecked")
    public T putMinCount(Integer minCount) {
        this.minCount = minCount;
        return (T) this;
    }

    public Object getSecondValue() {
        return secondValue;
    }

    public Headers getHeaders() {
        return headers;
    }

    @SuppressWarnings("unchecked")
    public T putSecondValue(Object secondValue) {
        this.secondValue = secondValue;
        return (T) this;
    }

    public String getKey() {
        return key;
    }

    public Integer getMaxCount() {
        return maxCount;
    }

    public Object currentFirst() {
        return first;
    }

    @SuppressWarnings("unchecked")
    public T putMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
        return (T) this;
    }

    public Object currentSecond() {
        return second;
    }

    public String currentTitle() {
        return title;
    }

    public BaseBuilder() {

    }

    public Session getMetadata() {
        return metadata;
    }

    public Target currentTarget() {
        return target;
    }

    public Object currentItems() {
        return items;
    }

    public Object currentFirstValue() {
        return firstValue;
    }

    public Object currentSecondValue() {
        return secondValue;
    }

    public Integer currentMinCount() {
        return minCount;
    }

    public Integer currentMaxCount() {
        return maxCount;
    }

    public Headers getOrCreateHeaders() {
        if (this.headers == null) {
            this.headers = new Headers();
        }
        return this.headers;
    }

    @SuppressWarnings("unchecked")
    public T withHeaders(Headers headers) {
        this.headers = headers;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withKey(String key) {
        this.key = key;
        return (T) this;
    }

    public String currentKey() {
        return key;
    }

    public T putHeaders(Headers headers) {
        this.headers = headers;
        return (T) this;
    }

    public T putKey(String key) {
        this.key = key;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T putFirst(Object first) {
        this.first = first;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T putSecond(Object second) {
        this.second = second;
        return (T) this;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMetadata(Session metadata) {
        this.metadata = metadata;
    }

    @SuppressWarnings("unchecked")
    public T putTarget(Target target) {
        this.target = target;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T putItems(Object items) {
        this.items = items;
        return (T) this;
    }

    /**
     * Protected, so outside the package only subclasses call it; SimpleBuilder exposes it through
     * its own key-only constructor.
     */
    protected BaseBuilder(String key) {
        this.key = key;
    }

    public BaseBuilder(String key, Object items) {
        this.key = key;
        this.items = items;
    }

    public BaseBuilder(String key, Object first, Object second) {
        this.key = key;
        this.first = first;
        this.second = second;
    }

    public BaseBuilder(Object items, Object first) {
        this.items = items;
        this.first = first;
    }

    public BaseBuilder(Object items, Object first, Object second) {
        this.items = items;
        this.first = first;
        this.second = second;
    }
}
