/*
 * BaseBuilder subtype that adds a subtitle, a count, two independent Object slots (data and
 * extraData), an enabled flag, a ratio and a Settings2 object, all nullable and each assignable
 * through a with-method or a setter. It passes itself as T, so inherited with- and put-methods
 * return SimpleBuilder. Its constructors forward to BaseBuilder, including the key-only one that
 * BaseBuilder declares protected.
 */
package app.request.builder;

import app.request.Settings2;

public class SimpleBuilder extends BaseBuilder<SimpleBuilder> {
    private String subtitle;
    private Integer count;
    private Object extraData;
    private Object data;
    private Boolean enabled;
    /**
     * No range check: any Double, including NaN or negative values, is stored as given.
     */
    private Double ratio;
    private Settings2 settings;

    public SimpleBuilder() {

    }

    public Double getRatio() {
        return ratio;
    }

    /**
     * Creates Settings2 only while the field is null and returns the stored instance after that,
     * so settings can be filled in place; currentSettings returns the field as is and may be null.
     */
    public Settings2 getOrCreateSettings() {
        if (this.settings == null) {
            this.settings = new Settings2();
        }
        return this.settings;
    }

    public SimpleBuilder withSettings(Settings2 settings) {
        this.settings = settings;
        return this;
    }

    public SimpleBuilder withCount(Integer count) {
        this.count = count;
        return this;
    }

    public Integer getCount() {
        return count;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public Object getExtraData() {
        return extraData;
    }

    public Object getData() {
        return data;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Double currentRatio() {
        return ratio;
    }

    public Settings2 currentSettings() {
        return settings;
    }

    public Integer currentCount() {
        return count;
    }

    public SimpleBuilder withSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public String currentSubtitle() {
        return subtitle;
    }

    public SimpleBuilder withExtraData(Object extraData) {
        this.extraData = extraData;
        return this;
    }

    public Object currentExtraData() {
        return extraData;
    }

    public SimpleBuilder withData(Object data) {
        this.data = data;
        return this;
    }

    public Object currentData() {
        return data;
    }

    public SimpleBuilder withEnabled(Boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public Boolean currentEnabled() {
        return enabled;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setRatio(Double ratio) {
        this.ratio = ratio;
    }

    public void setSettings(Settings2 settings) {
        this.settings = settings;
    }

    /**
     * Unlike the other setters in this class it returns this, so it chains the same way withCount
     * does; both assign the same field.
     */
    public SimpleBuilder setCount(Integer count) {
        this.count = count;
        return this;
    }

    public SimpleBuilder withRatio(Double ratio) {
        this.ratio = ratio;
        return this;
    }

    /**
     * Gives callers a public way to build with only a key, through BaseBuilder's protected
     * constructor; all other fields start null.
     */
    public SimpleBuilder(String key) {
        super(key);
    }

    public SimpleBuilder(String key, Object items) {
        super(key, items);
    }

    public SimpleBuilder(String key, Object first, Object second) {
        super(key, first, second);
    }

    public SimpleBuilder(Object items, Object first) {
        super(items, first);
    }

    public SimpleBuilder(Object items, Object first, Object second) {
        super(items, first, second);
    }
}
