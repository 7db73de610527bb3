/*
 * Concrete builder that binds T to itself, so inherited with-methods return PrimaryBuilder.
 */
package app.query.builder;

public class PrimaryBuilder extends AbstractBuilder<PrimaryBuilder> {}
