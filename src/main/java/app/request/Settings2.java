package app.request;

import java.io.Serializable;

/**
 * Part of a request that the builders create empty on first use; they use no other member
 * (written from them). Serializable, as the builders that hold it are.
 */
public class Settings2 implements Serializable {
    private static final long serialVersionUID = 1L;
}
