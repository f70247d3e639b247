/*
 * Answer bean for the config request, whose data array parses into function entries.
 */
package app.com.choyokawacho.zhaochezhu.model;

import java.util.List;

public class Rsp_Config {
    public List<FunEntity> data;

    public List<FunEntity> getData() {
        return data;
    }
}
