/*
 * Carries the settings of one request as nullable fields: ranges, paging and limit counts,
 * templates, a Session of attributes, a listener, sort and filter, flags, a payload and several
 * Object arrays. Every field can be assigned through a with-method that returns this for chaining,
 * or through a void set-method. Each is read through a getter and, for most fields, a
 * current-prefixed alias. No method validates, derives or combines values; they are stored and
 * returned as given. The one method that creates state is getOrCreateAttributes, which builds the
 * Session lazily.
 */
package app.request;

import app.query.Session;
import app.request.types.Filter;
import app.request.types.Listener;
import app.request.types.Range;
import app.request.types.Sort;
import app.request.types.Template2;

/**
 * Passes itself as BaseOptions' type argument; the with-methods declared here already return
 * RequestOptions, so chains built from them keep this type.
 */
public class RequestOptions extends BaseOptions<RequestOptions> {
    /**
     * startRange, endRange and bounds are three independent fields; nothing here reads one to set
     * or check another.
     */
    private Range startRange;
    private Range endRange;
    /**
     * limit, offset, pageSize, priority, retries, timeout and depth are stored as given with no
     * range check, so zero, negative or null values pass through to whatever reads them.
     */
    private Integer limit;
    private Object payload;
    private Template2 primaryTemplate;
    private Integer offset;
    private Integer priority;
    /**
     * strict, cacheable and verbose are Boolean objects with three states: true, false, and null
     * when never set.
     */
    private Boolean strict;
    private Integer retries;
    private Range bounds;
    /**
     * Stays null until a setter or getOrCreateAttributes assigns it.
     */
    private Session attributes;
    /**
     * hints, tags, values, extras and args keep the caller's array itself, not a copy, so writing
     * into that array later changes what these options hold, and the getters hand the same array
     * back.
     */
    private Object[] hints;
    private Listener listener;
    private Sort sort;
    private Boolean cacheable;
    private Object[] tags;
    private String label;
    private Object[] values;
    private Integer timeout;
    private Integer depth;
    private Boolean verbose;
    private Object[] extras;
    private Object[] args;
    private Integer pageSize;
    private Template2 secondaryTemplate;
    private Filter filter;

    /**
     * getPageSize and currentPageSize return the same field; several fields have such get/current
     * pairs, and strict has strictValue, so either reader gives the same result.
     */
    public Integer getPageSize() {
        return pageSize;
    }

    public void setStrict(Boolean strict) {
        this.strict = strict;
    }

    public Object[] getExtras() {
        return extras;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Object[] getHints() {
        return hints;
    }

    public void setRetries(Integer retries) {
        this.retries = retries;
    }

    public Session getAttributes() {
        return attributes;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public Range getBounds() {
        return bounds;
    }

    public void setExtras(Object[] extras) {
        this.extras = extras;
    }

    /**
     * Assigns the field without this. because the parameter is named template, not
     * secondaryTemplate; withPrimaryTemplate and the template setters follow the same pattern.
     */
    public RequestOptions withSecondaryTemplate(Template2 template) {
        secondaryTemplate = template;
        return this;
    }

    public void setHints(Object[] hints) {
        this.hints = hints;
    }

    public Template2 getSecondaryTemplate() {
        return secondaryTemplate;
    }

    public void setAttributes(Session attributes) {
        this.attributes = attributes;
    }

    public RequestOptions withStartRange(Range range) {
        startRange = range;
        return this;
    }

    public void setBounds(Range bounds) {
        this.bounds = bounds;
    }

    public Range getStartRange() {
        return startRange;
    }

    public RequestOptions withPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public RequestOptions withCacheable(Boolean cacheable) {
        this.cacheable = cacheable;
        return this;
    }

    public Integer currentPageSize() {
        return pageSize;
    }

    public Boolean getCacheable() {
        return cacheable;
    }

    public RequestOptions withExtras(Object[] extras) {
        this.extras = extras;
        return this;
    }

    public RequestOptions withTimeout(Integer timeout) {
        this.timeout = timeout;
        return this;
    }

    public RequestOptions withHints(Object[] hints) {
        this.hints = hints;
        return this;
    }

    public Integer getTimeout() {
        return timeout;
    }

    public RequestOptions withAttributes(Session attributes) {
        this.attributes = attributes;
        return this;
    }

    public RequestOptions withFilter(Filter filter) {
        this.filter = filter;
        return this;
    }

    /**
     * Creates the Session only on a call where the field is null, then returns that stored
     * instance, so entries added through the result persist in these options. Example: on fresh
     * options two calls return the same Session. After setAttributes(null), the next call makes a
     * new one and the earlier Session is no longer attached. getAttributes, by contrast, can
     * return null.
     */
    public Session getOrCreateAttributes() {
        if (this.attributes == null) {
            this.attributes = new Session();
        }
        return this.attributes;
    }

    public Filter getFilter() {
        return filter;
    }

    public RequestOptions withBounds(Range bounds) {
        this.bounds = bounds;
        return this;
    }

    public RequestOptions withLimit(Integer limit) {
        this.limit = limit;
        return this;
    }

    public Range currentBounds() {
        return bounds;
    }

    public Integer getLimit() {
        return limit;
    }

    public RequestOptions withPriority(Integer priority) {
        this.priority = priority;
        return this;
    }

    public Integer getPriority() {
        return priority;
    }

    public RequestOptions withDepth(Integer depth) {
        this.depth = depth;
        return this;
    }

    public Integer getDepth() {
        return depth;
    }

    public RequestOptions withPrimaryTemplate(Template2 template) {
        primaryTemplate = template;
        return this;
    }

    public Template2 getPrimaryTemplate() {
        return primaryTemplate;
    }

    public RequestOptions withSort(Sort sort) {
        this.sort = sort;
        return this;
    }

    public RequestOptions withVerbose(Boolean verbose) {
        this.verbose = verbose;
        return this;
    }

    public Sort getSort() {
        return sort;
    }

    public Boolean getVerbose() {
        return verbose;
    }

    public RequestOptions withEndRange(Range range) {
        endRange = range;
        return this;
    }

    public RequestOptions withTags(Object[] tags) {
        this.tags = tags;
        return this;
    }

    public Range getEndRange() {
        return endRange;
    }

    public RequestOptions withArgs(Object[] args) {
        this.args = args;
        return this;
    }

    public RequestOptions withValues(Object[] values) {
        this.values = values;
        return this;
    }

    /**
     * Accepts any object and keeps the reference; getPayload and currentPayload return it as
     * Object, so callers must cast to the type they stored.
     */
    public RequestOptions withPayload(Object payload) {
        this.payload = payload;
        return this;
    }

    public RequestOptions withOffset(Integer offset) {
        this.offset = offset;
        return this;
    }

    public Object getPayload() {
        return payload;
    }

    public Integer getOffset() {
        return offset;
    }

    public RequestOptions withLabel(String label) {
        this.label = label;
        return this;
    }

    public RequestOptions withStrict(Boolean strict) {
        this.strict = strict;
        return this;
    }

    public String getLabel() {
        return label;
    }

    public Boolean getStrict() {
        return strict;
    }

    public Template2 currentPrimaryTemplate() {
        return primaryTemplate;
    }

    public RequestOptions withListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    public Boolean currentVerbose() {
        return verbose;
    }

    public Listener getListener() {
        return listener;
    }

    public Object[] getTags() {
        return tags;
    }

    public RequestOptions withRetries(Integer retries) {
        this.retries = retries;
        return this;
    }

    public Object[] getArgs() {
        return args;
    }

    public Integer getRetries() {
        return retries;
    }

    public Object currentPayload() {
        return payload;
    }

    /**
     * The void setters assign the same fields as the with-methods; the end state is identical,
     * only the chaining differs.
     */
    public void setPrimaryTemplate(Template2 template) {
        primaryTemplate = template;
    }

    public String currentLabel() {
        return label;
    }

    public void setVerbose(Boolean verbose) {
        this.verbose = verbose;
    }

    public Template2 currentSecondaryTemplate() {
        return secondaryTemplate;
    }

    public void setTags(Object[] tags) {
        this.tags = tags;
    }

    public Range currentStartRange() {
        return startRange;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    public Boolean currentCacheable() {
        return cacheable;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public Integer currentTimeout() {
        return timeout;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Filter currentFilter() {
        return filter;
    }

    public void setSecondaryTemplate(Template2 template) {
        secondaryTemplate = template;
    }

    public Integer currentLimit() {
        return limit;
    }

    public void setStartRange(Range range) {
        startRange = range;
    }

    public Integer currentPriority() {
        return priority;
    }

    public void setCacheable(Boolean cacheable) {
        this.cacheable = cacheable;
    }

    public Integer currentDepth() {
        return depth;
    }

    public void setTimeout(Integer timeout) {
        this.timeout = timeout;
    }

    public Sort currentSort() {
        return sort;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public Range currentEndRange() {
        return endRange;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public Object[] getValues() {
        return values;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Integer currentOffset() {
        return offset;
    }

    public void setDepth(Integer depth) {
        this.depth = depth;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    /**
     * Returns the same field as getStrict; when strict was never set this is null, and using it
     * directly in an if or with ! unboxes it and throws NullPointerException.
     */
    public Boolean strictValue() {
        return strict;
    }

    public void setEndRange(Range range) {
        endRange = range;
    }

    public Listener currentListener() {
        return listener;
    }

    public void setValues(Object[] values) {
        this.values = values;
    }

    public Integer currentRetries() {
        return retries;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }
}
