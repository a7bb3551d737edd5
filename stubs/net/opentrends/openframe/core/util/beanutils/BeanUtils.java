/*
 * Stand-in for openFrame's BeanUtils, which no registry serves: copyProperties comes from
 * commons-beanutils.
 */
package net.opentrends.openframe.core.util.beanutils;

public class BeanUtils extends org.apache.commons.beanutils.BeanUtils {
}
