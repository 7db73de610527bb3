/*
 * Collects the inputs for building a query on one mutable, serializable object: names, paging,
 * counts, sizes, flags, URL, budget and nested objects such as Filter, Request2, Config2, Options,
 * Schedule, Criteria, LimitedCriteria, Provider2 and Session. The type parameter T is the concrete
 * subclass, so every with-method casts this to T and callers keep the subclass type while
 * chaining. Nested objects can be supplied whole through setters or with-methods, or created
 * lazily by the getOrCreate methods, which build an empty instance on the first call and return
 * the same one afterwards. Nothing is validated, and every field starts null.
 */
package app.query.builder;

import app.query.Criteria;
import app.query.Filter;
import app.query.LimitedCriteria;
import app.query.Options;
import app.query.Schedule;
import app.query.Session;
import app.request.Config2;
import app.request.Request2;
import app.request.model.Provider2;

import java.io.Serializable;

/**
 * Silences the unchecked warning from the (T) this casts. The cast is erased at runtime, so a
 * subclass declaring the wrong T fails only with a ClassCastException where the caller assigns the
 * result.
 */
@SuppressWarnings("unchecked")
public abstract class AbstractBuilder<T> implements Serializable {

  private static final long serialVersionUID = -3920258078225722832L;
  /**
   * Declared together but independent; name and label each have their own setter, with-method and
   * two getters.
   */
  private String name, label;
  private Filter filter;
  private Request2 request;
  private Config2 settings;
  private Options options;
  private Schedule schedule;
  private LimitedCriteria limits;
  private Criteria criteria;
  private String code;
  /**
   * Stored independently; the builder never compares minCount with maxCount, so any pair is kept
   * as given, including a minimum above the maximum.
   */
  private Integer minCount;
  private Integer maxCount;
  private String description;
  /**
   * Paging values are stored as given: null means unset, and zero or negative values pass through
   * unchanged.
   */
  private Integer offset;
  private Integer limit;
  private Boolean enabled;
  private Integer timeout;
  private String format;
  /**
   * Set one at a time through withWidth and withHeight. Ratio is stored separately and is not
   * derived from them, so a width of 200 and a height of 100 still leave ratio null unless
   * withRatio is called.
   */
  private Integer width, height;
  private Double ratio;
  private String url;
  private Provider2 provider;
  private Session session;
  private Double budget;

  public AbstractBuilder() {}

  public String getDescription() {
    return description;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public Integer getOffset() {
    return offset;
  }

  public void setRequest(Request2 request) {
    this.request = request;
  }

  public void setSettings(Config2 settings) {
    this.settings = settings;
  }

  public Integer getLimit() {
    return limit;
  }

  public void setOptions(Options options) {
    this.options = options;
  }

  public String getCode() {
    return code;
  }

  public void setCriteria(Criteria criteria) {
    this.criteria = criteria;
  }

  public Integer getMinCount() {
    return minCount;
  }

  public void setLimits(LimitedCriteria limits) {
    this.limits = limits;
  }

  public Integer getMaxCount() {
    return maxCount;
  }

  public void setRatio(Double ratio) {
    this.ratio = ratio;
  }

  public Schedule getSchedule() {
    return schedule;
  }

  public void setProvider(Provider2 provider) {
    this.provider = provider;
  }

  public String getName() {
    return name;
  }

  public void setTimeout(Integer timeout) {
    this.timeout = timeout;
  }

  public String getLabel() {
    return label;
  }

  public void setFormat(String format) {
    this.format = format;
  }

  public Double getBudget() {
    return budget;
  }

  public void setWidth(Integer width) {
    this.width = width;
  }

  public String getUrl() {
    return url;
  }

  public void setHeight(Integer height) {
    this.height = height;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  public Request2 getRequest() {
    return request;
  }

  public void setSession(Session session) {
    this.session = session;
  }

  public Config2 getSettings() {
    return settings;
  }

  public Integer getTimeout() {
    return timeout;
  }

  public Options getOptions() {
    return options;
  }

  /**
   * Every with-method follows this pattern: delegate to the setter so any setter override applies,
   * then return this as T for chaining.
   */
  public T withTimeout(Integer timeout) {
    setTimeout(timeout);
    return (T) this;
  }

  public T withFormat(String format) {
    setFormat(format);
    return (T) this;
  }

  public Criteria getCriteria() {
    return criteria;
  }

  public LimitedCriteria getLimits() {
    return limits;
  }

  public String getFormatValue() {
    return format;
  }

  public Double getRatio() {
    return ratio;
  }

  public Integer getWidth() {
    return width;
  }

  public Provider2 getProvider() {
    return provider;
  }

  public Integer getTimeoutValue() {
    return timeout;
  }

  public T withWidth(Integer width) {
    setWidth(width);
    return (T) this;
  }

  public Integer getHeight() {
    return height;
  }

  public String getFormat() {
    return format;
  }

  public T withHeight(Integer height) {
    setHeight(height);
    return (T) this;
  }

  public Boolean getEnabledFlag() {
    return enabled;
  }

  public Integer getWidthValue() {
    return width;
  }

  public T withEnabled(Boolean enabled) {
    setEnabled(enabled);
    return (T) this;
  }

  public Integer getHeightValue() {
    return height;
  }

  /**
   * Creates an empty Session on the first call and stores it, so later calls and getSession return
   * that same instance. If withSession or setSession ran first, that session is returned instead,
   * and setting null makes the next call create a fresh one.
   */
  public Session getOrCreateSession() {
    if (this.session == null) {
      this.session = new Session();
    }
    return this.session;
  }

  public Boolean getEnabled() {
    return enabled;
  }

  public T withSession(Session session) {
    setSession(session);
    return (T) this;
  }

  /**
   * Same lazy pattern for Filter; getFilter, by contrast, returns null until a filter is set or
   * created.
   */
  public Filter getOrCreateFilter() {
    if (this.filter == null) {
      this.filter = new Filter();
    }
    return this.filter;
  }

  public Session getSession() {
    return session;
  }

  public T withFilter(Filter filter) {
    setFilter(filter);
    return (T) this;
  }

  /**
   * Creates a Request2 only when none is stored; callers that change the returned object change
   * the one the builder holds.
   */
  public Request2 getOrCreateRequest() {
    if (this.request == null) {
      this.request = new Request2();
    }
    return this.request;
  }

  public T withDescription(String description) {
    setDescription(description);
    return (T) this;
  }

  public T withRequest(Request2 request) {
    setRequest(request);
    return (T) this;
  }

  public String getDescriptionValue() {
    return description;
  }

  /**
   * Lazy Config2. Passing null to withSettings discards the current one, and the next call here
   * then builds a new empty Config2.
   */
  public Config2 getOrCreateSettings() {
    if (this.settings == null) {
      this.settings = new Config2();
    }
    return this.settings;
  }

  public Integer getOffsetValue() {
    return offset;
  }

  public T withSettings(Config2 settings) {
    setSettings(settings);
    return (T) this;
  }

  public T withOffset(Integer offset) {
    setOffset(offset);
    return (T) this;
  }

  public Options getOrCreateOptions() {
    if (this.options == null) {
      this.options = new Options();
    }
    return this.options;
  }

  public Integer getLimitValue() {
    return limit;
  }

  public T withOptions(Options options) {
    setOptions(options);
    return (T) this;
  }

  public T withLimit(Integer limit) {
    setLimit(limit);
    return (T) this;
  }

  /**
   * Fills only the criteria field and is separate from limits, so calling it never creates or
   * touches the LimitedCriteria.
   */
  public Criteria getOrCreateCriteria() {
    if (this.criteria == null) {
      this.criteria = new Criteria();
    }
    return this.criteria;
  }

  public T withCode(String code) {
    setCode(code);
    return (T) this;
  }

  public T withCriteria(Criteria criteria) {
    setCriteria(criteria);
    return (T) this;
  }

  public String getCodeValue() {
    return code;
  }

  /**
   * Always creates a LimitedCriteria rather than a plain Criteria, and stores it in limits
   * independently of the criteria field.
   */
  public LimitedCriteria getOrCreateLimits() {
    if (this.limits == null) {
      this.limits = new LimitedCriteria();
    }
    return this.limits;
  }

  public Integer getMinCountValue() {
    return minCount;
  }

  public T withLimits(LimitedCriteria limits) {
    setLimits(limits);
    return (T) this;
  }

  public T withMinCount(Integer minCount) {
    setMinCount(minCount);
    return (T) this;
  }

  public Double getRatioValue() {
    return ratio;
  }

  public Integer getMaxCountValue() {
    return maxCount;
  }

  public T withRatio(Double ratio) {
    setRatio(ratio);
    return (T) this;
  }

  public Provider2 getProviderValue() {
    return provider;
  }

  public T withMaxCount(Integer maxCount) {
    setMaxCount(maxCount);
    return (T) this;
  }

  public T withProvider(Provider2 provider) {
    setProvider(provider);
    return (T) this;
  }

  /**
   * Repeated calls return the same Schedule until setSchedule or withSchedule replaces it.
   */
  public Schedule getOrCreateSchedule() {
    if (this.schedule == null) {
      this.schedule = new Schedule();
    }
    return this.schedule;
  }

  public void setFilter(Filter filter) {
    this.filter = filter;
  }

  public T withSchedule(Schedule schedule) {
    setSchedule(schedule);
    return (T) this;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setOffset(Integer offset) {
    this.offset = offset;
  }

  public String getNameValue() {
    return name;
  }

  public void setLimit(Integer limit) {
    this.limit = limit;
  }

  public T withName(String name) {
    setName(name);
    return (T) this;
  }

  public T withLabel(String label) {
    setLabel(label);
    return (T) this;
  }

  public String getLabelValue() {
    return label;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setMinCount(Integer minCount) {
    this.minCount = minCount;
  }

  public T withBudget(Double budget) {
    setBudget(budget);
    return (T) this;
  }

  public void setMaxCount(Integer maxCount) {
    this.maxCount = maxCount;
  }

  public void setSchedule(Schedule schedule) {
    this.schedule = schedule;
  }

  public T withUrl(String url) {
    setUrl(url);
    return (T) this;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getUrlValue() {
    return url;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public Filter getFilter() {
    return filter;
  }

  public void setBudget(Double budget) {
    this.budget = budget;
  }
}
