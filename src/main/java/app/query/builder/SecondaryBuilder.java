/*
 * Concrete builder whose inherited with-methods return SecondaryBuilder; it adds no state of its
 * own.
 */
package app.query.builder;

public class SecondaryBuilder extends AbstractBuilder<SecondaryBuilder> {}
