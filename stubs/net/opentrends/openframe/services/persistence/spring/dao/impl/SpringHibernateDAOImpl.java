/*
 * Stand-in for openFrame's SpringHibernateDAOImpl, which no registry serves: the base of a DAO
 * for one entity class over Spring's HibernateDaoSupport. A DAO created without a
 * SessionFactory takes the last one given to any DAO.
 */
package net.opentrends.openframe.services.persistence.spring.dao.impl;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public abstract class SpringHibernateDAOImpl extends HibernateDaoSupport {

    public SpringHibernateDAOImpl() {
        UniversalDAOImpl.usaUltimaSessionFactory(this);
    }

    @Override
    protected HibernateTemplate createHibernateTemplate(SessionFactory sessionFactory) {
        UniversalDAOImpl.ultimaSessionFactory = sessionFactory;
        return super.createHibernateTemplate(sessionFactory);
    }

    public abstract Class getReferenceClass();

    public List findAll() {
        return getHibernateTemplate().loadAll(getReferenceClass());
    }

    public List findFiltered(String propertyName, Object value) {
        return findFiltered(new String[] { propertyName }, new Object[] { value });
    }

    public List findFiltered(String[] propertyNames, Object[] values) {
        Criteria criteria = getSession().createCriteria(getReferenceClass());
        for (int i = 0; i < propertyNames.length; i++) {
            criteria.add(Restrictions.eq(propertyNames[i], values[i]));
        }
        return criteria.list();
    }
}
