/*
 * Builds a JusticiaUniversalDAO on a session factory with the Param mapping. It inserts three
 * Param rows and creates a sequence in one transaction, then runs a filtered HQL query and reads
 * the sequence in separate transactions. Finally it prints the result of JusticiaParams and a NIF
 * check.
 */
package exemple;

import cat.gencat.justicia.common.dao.JusticiaUniversalDAO;
import cat.gencat.justicia.common.dao.JusticiaUniversalDAOImpl;
import cat.gencat.justicia.common.validation.EJCATValidations;

import es.caltelix.common.model.dao.BaseDades;
import es.caltelix.common.model.dto.JusticiaParams;
import es.caltelix.common.model.dto.Param;

import java.util.HashMap;
import java.util.Map;

/**
 * Exemple de la llibreria: l'aplicació connecta el DAO a la seva base de dades (aquí H2 en mode
 * Oracle, amb el mapatge de Param que porta la llibreria) i el fa servir.
 */
public class Exemple {

    public static void main(String[] args) throws Exception {
        JusticiaUniversalDAOImpl impl = new JusticiaUniversalDAOImpl();
        // The session factory must be set before the first DAO call, since every later call goes
        // through it.
        impl.setSessionFactory(BaseDades.crea("es/caltelix/common/model/dto/Param.hbm.xml"));
        final JusticiaUniversalDAO dao = impl;

        // All three inserts and the DDL share one transaction. The lambda returns null because
        // only the side effects matter.
        BaseDades.enTransaccio(() -> {
            for (String[] fila : new String[][] { { "MODUL_REG", "REG" }, { "MODUL_REP", "REP" }, { "ENTORN", "local" } }) {
                Param param = new Param();
                param.setPropietat(fila[0]);
                param.setValor(fila[1]);
                dao.insertar(param);
                System.out.println("Inserit: " + fila[0] + "=" + fila[1]);
            }
            dao.executarUpdateSQL("CREATE SEQUENCE SEQ_EXEMPLE");
            return null;
        });

        final Map<String, Object> filtre = new HashMap<String, Object>();
        filtre.put("prefix", "MODUL%");
        // If the prefix block is applied with MODUL%, the like keeps MODUL_REG and MODUL_REP and
        // drops ENTORN, sorted by name.
        String hql = "select p.propietat from Param p where 1=1 /~prefix: and p.propietat like {prefix} ~/ order by p.propietat";
        System.out.println("Consulta processada (prefix MODUL%): " + BaseDades.enTransaccio(() -> dao.cercaProcessada(hql, filtre)));
        System.out.println("JusticiaParams.getModulREG(): " + JusticiaParams.getModulREG());
        System.out.println("Seqüència SEQ_EXEMPLE: " + BaseDades.enTransaccio(() -> dao.obtenirSequencia("SEQ_EXEMPLE")));
        // 12345678Z is the same NIF that ValidacionsServerTest expects to be valid.
        System.out.println("NIF 12345678Z vàlid: " + EJCATValidations.isValidateNif("12345678Z"));
    }
}
