/*
 * Holds nine independently settable fields as a mutable, serializable bean: a Channel, token,
 * region, Handler2, host, path, port, an arbitrary payload and a Settings2 profile. Values arrive
 * through setters or through with-methods that return this for chaining, and every field has two
 * getters returning the same reference. AbstractBuilder.getOrCreateSession creates an empty
 * instance on demand.
 */
package app.query;

import app.request.model.Channel;
import app.request.model.Handler2;
import app.request.model.Settings2;

import java.io.Serializable;

public class Session implements Serializable {

  private static final long serialVersionUID = 5748410562515851843L;

  private Channel channel;
  private String token;
  private String region;
  private Handler2 handler;
  private String host;
  private String path;
  /**
   * Boxed, so null means unset; no range check is applied, so any int, including a negative one,
   * is kept as given.
   */
  private Integer port;
  /**
   * Typed as Object, so anything may be stored, but default serialization of the session throws
   * NotSerializableException if this value is not serializable.
   */
  private Object payload;
  private Settings2 profile;

  /**
   * Leaves every field null, so callers fill in only what they need.
   */
  public Session() {}

  public Channel getChannel() {
    return this.channel;
  }

  public Session withChannel(Channel channel) {
    setChannel(channel);
    return this;
  }

  public Session withHandler(Handler2 handler) {
    setHandler(handler);
    return this;
  }

  public Handler2 getHandler() {
    return this.handler;
  }

  public Session withToken(String token) {
    setToken(token);
    return this;
  }

  public String getToken() {
    return this.token;
  }

  public Session withHost(String host) {
    setHost(host);
    return this;
  }

  public String getHost() {
    return this.host;
  }

  public Session withPath(String path) {
    setPath(path);
    return this;
  }

  public String getPath() {
    return this.path;
  }

  public Session withRegion(String region) {
    setRegion(region);
    return this;
  }

  public String getRegion() {
    return this.region;
  }

  public Session withPort(Integer port) {
    setPort(port);
    return this;
  }

  public Integer getPort() {
    return this.port;
  }

  public Settings2 getProfile() {
    return this.profile;
  }

  /**
   * Assigns the field directly rather than through setProfile, unlike the other with-methods, so
   * an override of setProfile is bypassed here.
   */
  public Session withProfile(Settings2 profile) {
    this.profile = profile;
    return this;
  }

  public Session withPayload(Object payload) {
    setPayload(payload);
    return this;
  }

  public Object getPayload() {
    return this.payload;
  }

  public Integer getPortValue() {
    return port;
  }

  public Settings2 getProfileRef() {
    return profile;
  }

  public Object getPayloadValue() {
    return payload;
  }

  public Channel getChannelValue() {
    return channel;
  }

  public Handler2 getHandlerValue() {
    return handler;
  }

  public String getTokenValue() {
    return token;
  }

  public String getHostValue() {
    return host;
  }

  public String getPathValue() {
    return path;
  }

  public String getRegionValue() {
    return region;
  }

  public void setPort(Integer port) {
    this.port = port;
  }

  public void setPayload(Object payload) {
    this.payload = payload;
  }

  public void setProfile(Settings2 profile) {
    this.profile = profile;
  }

  public void setChannel(Channel channel) {
    this.channel = channel;
  }

  public void setHandler(Handler2 handler) {
    this.handler = handler;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setHost(String host) {
    this.host = host;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setRegion(String region) {
    this.region = region;
  }
}
