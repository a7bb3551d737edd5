/*
 * Stand-in for openFrame's UniversalDAOImpl, which no registry serves: a DAO for any entity
 * over Spring's HibernateDaoSupport. A DAO created without a SessionFactory takes the last one
 * given to any DAO.
 */
package net.opentrends.openframe.services.persistence.spring.dao.impl;

import java.util.List;
import java.util.Map;

import net.opentrends.openframe.services.exceptions.Layer;
import net.opentrends.openframe.services.exceptions.Subsystem;
import net.opentrends.openframe.services.persistence.exception.PersistenceServiceException;

import org.hibernate.SessionFactory;
import org.springframework.dao.DataAccessException;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class UniversalDAOImpl extends HibernateDaoSupport {

    static SessionFactory ultimaSessionFactory;

    public UniversalDAOImpl() {
        usaUltimaSessionFactory(this);
    }

    static void usaUltimaSessionFactory(HibernateDaoSupport dao) {
        if (ultimaSessionFactory != null) {
            dao.setSessionFactory(ultimaSessionFactory);
        }
    }

    @Override
    protected HibernateTemplate createHibernateTemplate(SessionFactory sessionFactory) {
        ultimaSessionFactory = sessionFactory;
        return super.createHibernateTemplate(sessionFactory);
    }

    public void save(Object obj) {
        try {
            getHibernateTemplate().save(obj);
        } catch (DataAccessException e) {
            throw error(e, "save");
        }
    }

    public void flush() {
        try {
            getHibernateTemplate().flush();
        } catch (DataAccessException e) {
            throw error(e, "flush");
        }
    }

    public void delete(Object obj) {
        try {
            getHibernateTemplate().delete(obj);
        } catch (DataAccessException e) {
            throw error(e, "delete");
        }
    }

    public void refresh(Object obj) {
        try {
            getHibernateTemplate().refresh(obj);
        } catch (DataAccessException e) {
            throw error(e, "refresh");
        }
    }

    public List findByNamedQuery(String queryName, Map<String, Object> params) {
        try {
            return getHibernateTemplate().findByNamedQueryAndNamedParam(queryName,
                    params.keySet().toArray(new String[params.size()]), params.values().toArray());
        } catch (DataAccessException e) {
            throw error(e, "findByNamedQuery");
        }
    }

    private static PersistenceServiceException error(DataAccessException e, String operacio) {
        return new PersistenceServiceException(e, PersistenceServiceException.class.getPackage().getName() + ".cannot_" + operacio, null,
                Layer.SERVICES, Subsystem.PERSISTENCE_SERVICES);
    }
}
