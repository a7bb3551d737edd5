package es.caltelix.common.model.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cat.gencat.justicia.common.dao.JusticiaUniversalDAOImpl;

import es.caltelix.common.model.dao.BaseDades;

import org.junit.Test;

public class JusticiaParamsTest {

    private static Param param(String propietat, String valor) {
        Param param = new Param();
        param.setPropietat(propietat);
        param.setValor(valor);
        return param;
    }

    @Test
    public void llegeixLaTaulaIElFitxerGuanya() throws Exception {
        // L'aplicació connecta els seus DAO abans de fer servir JusticiaParams.
        JusticiaUniversalDAOImpl dao = new JusticiaUniversalDAOImpl();
        dao.setSessionFactory(BaseDades.sessionFactory());
        BaseDades.enTransaccio(() -> {
            dao.insertar(param("MODUL_REG", "REG_TAULA"));
            dao.insertar(param("MODUL_REP", "REP_TAULA"));
            dao.insertar(param("ALTRE", "valor"));
            return null;
        });
        assertEquals("REG_TAULA", JusticiaParams.getModulREG());
        assertEquals("REP_FITXER", JusticiaParams.getModulREP());
        assertEquals("valor", JusticiaParams.getPropietat("ALTRE"));
        assertNull(JusticiaParams.getPropietat("CAP"));
    }
}
