/*
 * Plain data bean for one function-list entry, with its display name, v and path.
 */
package app.com.choyokawacho.zhaochezhu.model;

public class FunEntity {
    public String name;
    public String v;
    public String path;

    public String getName() {
        return name;
    }

    public String getV() {
        return v;
    }

    public String getPath() {
        return path;
    }
}
