package app.request.types;

import java.io.Serializable;

/**
 * Held by the request builders, which name it and use no member of it (written from them).
 * Serializable, as the builders that hold it are.
 */
public class Template2 implements Serializable {
    private static final long serialVersionUID = 1L;
}
