package app.request;

import java.io.Serializable;

/**
 * Base of the self-typed options beans: RequestOptions extends BaseOptions&lt;RequestOptions&gt; and uses no
 * member of it (written from that caller).
 */
public abstract class BaseOptions<T extends BaseOptions<T>> implements Serializable {
    private static final long serialVersionUID = 1L;
}
