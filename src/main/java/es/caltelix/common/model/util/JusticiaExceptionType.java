package es.caltelix.common.model.util;

/**
 * Categoria de log de la informació d'excepcions (JusticiaExceptionUtil.getInfo).
 */
public class JusticiaExceptionType {
}
