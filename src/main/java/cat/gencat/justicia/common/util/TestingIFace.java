/*
 * Declares a version query and a debug call taking a map.
 */
package cat.gencat.justicia.common.util;

import java.util.Map;

public interface TestingIFace {
    String getVersion() throws Exception;

    String debug(Map map) throws Exception;

}
