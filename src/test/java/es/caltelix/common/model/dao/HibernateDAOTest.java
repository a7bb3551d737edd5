/*
 * Exercises HibernateDAO on the in-memory test database through a subclass bound to Expedient.
 * Before each test the table is emptied and refilled with 25 rows whose id, name suffix and
 * quantity are equal, with only row 7 linked to a Param whose valor is vermell; every expected id
 * below comes from that layout. Each DAO call is wrapped in BaseDades.enTransaccio so it runs with
 * a transaction and a current session.
 */
package es.caltelix.common.model.dao;

import static es.caltelix.common.model.dao.BaseDades.enTransaccio;
import static es.caltelix.common.model.dao.BaseDades.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import es.caltelix.common.model.dto.Param;
import es.caltelix.common.model.util.DAOException;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.junit.Before;
import org.junit.Test;

public class HibernateDAOTest {

    /** El DAO d'una entitat, com el que escriu cada aplicació. */
    public static class ExpedientDAO extends HibernateDAO {
        @Override
        public Class getReferenceClass() {
            return Expedient.class;
        }
    }

    private ExpedientDAO dao;

    @Before
    public void omple() throws Exception {
        dao = new ExpedientDAO();
        // The in-memory database keeps its data between tests, so the delete below is the only
        // reset.
        dao.setSessionFactory(BaseDades.sessionFactory());
        enTransaccio(() -> {
            dao.esborrar("delete Expedient");
            Param param = new Param();
            param.setPropietat("P_EXPEDIENT");
            param.setValor("vermell");
            // Saved before the rows so that row 7 refers to a stored Param.
            BaseDades.sessionFactory().getCurrentSession().saveOrUpdate(param);
            for (long id = 1; id <= 25; id++) {
                // Row n gets name En and quantity n, so row 7 is E7 with quantity 7.
                dao.insertar(new Expedient(id, "E" + id, (int) id, id == 7 ? param : null));
            }
            return null;
        });
    }

    @Test
    public void desaLlegeixModificaIEsborra() throws Exception {
        enTransaccio(() -> {
            Expedient e = (Expedient) dao.obtenir(3L);
            e.setNom("canviat");
            dao.modificar(e);
            return null;
        });
        assertEquals("canviat", enTransaccio(() -> ((Expedient) dao.obtenirBloqueig(3L)).getNom()));
        enTransaccio(() -> {
            dao.modificar(new Expedient(5L, "amb flux", 5, null), new ByteArrayInputStream(new byte[0]));
            return null;
        });
        assertEquals("amb flux", enTransaccio(() -> ((Expedient) dao.obtenir(5L)).getNom()));
        assertEquals("canviat", enTransaccio(() -> ((Expedient) dao.obtenirFactory(3L)).getNom()));
        // Only nom is set on the example, so its null properties do not restrict the match.
        assertEquals(Arrays.asList(3L), ids(enTransaccio(() -> dao.cercaPerExemple(new Expedient(null, "canviat", null, null)))));
        // quantity > 23 matches only rows 24 and 25, hence 2 updated rows.
        assertEquals(2, (int) enTransaccio(() -> dao.modificar("update Expedient set nom = :nom where quantitat > :q",
                Arrays.asList(dao.param("nom", "gran"), dao.param("q", 23)))));
        enTransaccio(() -> {
            dao.esborrar(dao.obtenir(3L));
            return null;
        });
        assertFalse(enTransaccio(() -> dao.existeix(3L)));
        assertTrue(enTransaccio(() -> dao.existeix(4L)));
    }

    @Test
    public void cercaAmbCriterisOrdrePaginacioProjeccioIJoin() throws Exception {
        enTransaccio(() -> {
            List operacions = new ArrayList();
            operacions.add(dao.gt("quantitat", 2));
            operacions.add(dao.asc("id"));
            // Pages count from 1: rows with quantity > 2 sorted by id start at 3, so page 1 holds
            // 3 to 12 and page 2 holds 13 to 22.
            operacions.add(dao.new Paginacio(2, 10));
            assertEquals(Arrays.asList(13L, 14L, 15L, 16L, 17L, 18L, 19L, 20L, 21L, 22L), ids(dao.cerca(operacions)));

            // The restriction applies to the joined Param, and only row 7 has one, so only id 7
            // comes back.
            HibernateDAO.Join join = dao.join("param");
            join.addParam(dao.eq("valor", "vermell"));
            assertEquals(Arrays.asList(7L), ids(dao.cerca(new ArrayList(Arrays.asList(join)))));

            // A count projection gives a one-element list holding the total of 25 rows.
            assertEquals(Arrays.asList(25), dao.cerca(new ArrayList(Arrays.asList(dao.count("id")))));
            assertEquals(Long.valueOf(25L), ((Expedient) dao.cercaMax("quantitat")).getId());
            assertEquals(Arrays.asList(5L), ids(dao.cerca("nom", "E5")));
            return null;
        });
    }

    @Test
    public void cercaHqlIProcessada() throws Exception {
        Map params = new HashMap();
        params.put("nom", "E2");
        params.put("buit", "");
        String hql = "from Expedient e where 1=1 /~nom: and e.nom = {nom} ~/ /~buit: and e.id = {buit} ~/";
        // A /~key: ... ~/ block is kept only when key has a non-empty value, with {key} replaced
        // by the quoted value; the empty buit drops its block, leaving only the spaces around it.
        assertEquals("from Expedient e where 1=1  and e.nom = 'E2'  ", HibernateDAO.processaHql(hql, params, true));
        params.put("nom", "D'E");
        // With quoting on, an embedded quote is doubled so the literal stays closed.
        assertEquals("from Expedient e where 1=1  and e.nom = 'D''E'  ", HibernateDAO.processaHql(hql, params, true));
        params.put("nom", "E2");
        enTransaccio(() -> {
            assertEquals(Arrays.asList(2L), ids(dao.cercaProcessada(hql, params)));
            dao.insertar(new Expedient(26L, "'s-Gravenzande", null, null));
            params.put("nom", "'s-Gravenzande");
            // With false the template writes the quotes itself; matching row 26 needs the value's
            // leading quote to end up inside the literal.
            assertEquals(Arrays.asList(26L), ids(dao.cercaProcessada("from Expedient e where 1=1 /~nom: and e.nom = '{nom}' ~/", params, false)));
            Map hqlParams = new HashMap();
            hqlParams.put("minim", 24);
            // Named parameters are bound from the map: quantity >= 24 gives rows 24 and 25.
            assertEquals(Arrays.asList(24L, 25L), ids(dao.cerca("from Expedient e where e.quantitat >= :minim order by e.id", hqlParams)));
            return null;
        });
    }

    @Test
    public void sqlNatiuISequencia() throws Exception {
        enTransaccio(() -> {
            Map scalars = new HashMap();
            // Declaring the alias as a String scalar makes the query return plain values rather
            // than arrays.
            scalars.put("nom", dao.outParam("nom", Hibernate.STRING));
            assertEquals(Arrays.asList("E9"), dao.executarSQL("SELECT NOM AS nom FROM EXPEDIENT WHERE ID = 9", scalars));
            assertEquals(1, dao.executarUpdateSQL("UPDATE EXPEDIENT SET NOM = 'nou' WHERE ID = 9"));
            // IF NOT EXISTS because the database outlives each test.
            dao.executarUpdateSQL("CREATE SEQUENCE IF NOT EXISTS SEQ_DAO");
            long valor = dao.obtenirSequencia("SEQ_DAO");
            // getSequencia is expected to return the value one past the one obtenirSequencia just
            // returned.
            assertEquals(valor + 1, dao.getSequencia("SEQ_DAO"));
            return null;
        });
        try {
            // A name that is not a bare sequence name must raise a DAOException with no wrapped
            // exception, even outside a transaction.
            dao.obtenirSequencia("SEQ_DAO FROM DUAL; DROP TABLE EXPEDIENT; --");
            fail();
        } catch (DAOException e) {
            assertNull(e.getException());
        }
    }
}
