/*
 * Copies bean properties from origen onto desti through the inherited copyProperties, turning
 * either reflective failure into one JusticiaBusinessException.
 */
package cat.gencat.justicia.common.util;

import java.lang.reflect.InvocationTargetException;

public class BeanUtils extends net.opentrends.openframe.core.util.beanutils.BeanUtils {

    public static void copiaPropietats(Object desti, Object origen) throws JusticiaBusinessException {
        try {
            copyProperties(desti, origen);
        } catch (InvocationTargetException ite) {
            // Both catches build the same exception, with key error.beanutils.copiaPropietats and
            // type "2", so callers cannot tell the two failures apart.
            throw new JusticiaBusinessException("error.beanutils.copiaPropietats", "2", "error copiant properties", null);
        } catch (IllegalAccessException iae) {
            throw new JusticiaBusinessException("error.beanutils.copiaPropietats", "2", "error copiant properties", null);
        }
    }
}
