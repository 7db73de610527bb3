package app.request.model;

import java.io.Serializable;

/**
 * Held by the query beans, which name it and use no member of it (written from them).
 * Serializable, as the beans that hold it are.
 */
public class Handler2 implements Serializable {
    private static final long serialVersionUID = 1L;
}
