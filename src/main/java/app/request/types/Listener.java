package app.request.types;

/**
 * Listener that RequestOptions holds (written from its callers, which name it and call nothing on it).
 */
public interface Listener {
}
