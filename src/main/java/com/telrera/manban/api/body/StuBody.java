/*
 * Holds a name and a mobile list; the fields are package-private, so callers outside the package
 * fill them only through the factory.
 */
package com.telrera.manban.api.body;

import java.util.List;

public class StuBody {
    List<String> mobiles;
    String name;

    public static StuBody getConflictLeadsStudents(String name, List<String> mobiles) {
        StuBody stuBody = new StuBody();
        stuBody.mobiles = mobiles;
        stuBody.name = name;
        return stuBody;
    }
}
