package es.caltelix.common.model.dao;

import java.lang.reflect.UndeclaredThrowableException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.hibernate.SessionFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.HibernateTransactionManager;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * La part de l'aplicació: una SessionFactory de Spring sobre H2 en mode Oracle (en lloc d'Oracle)
 * i transaccions de Spring.
 */
public final class BaseDades {

    public interface Feina<T> {
        T fer() throws Exception;
    }

    private static SessionFactory sessionFactory;
    private static TransactionTemplate transaccio;

    private BaseDades() {
    }

    /** La SessionFactory dels tests: el mapatge de Param i el de l'entitat de prova. */
    public static synchronized SessionFactory sessionFactory() throws Exception {
        if (sessionFactory == null) {
            sessionFactory = crea("es/caltelix/common/model/dto/Param.hbm.xml", "es/caltelix/common/model/dao/Expedient.hbm.xml");
        }
        return sessionFactory;
    }

    public static SessionFactory crea(String... mapatges) throws Exception {
        DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:justicia;MODE=Oracle;DB_CLOSE_DELAY=-1", "sa", "");
        dataSource.setDriverClassName("org.h2.Driver");
        LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
        factory.setDataSource(dataSource);
        factory.setMappingResources(mapatges);
        Properties propietats = new Properties();
        propietats.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
        propietats.setProperty("hibernate.hbm2ddl.auto", "create");
        factory.setHibernateProperties(propietats);
        factory.afterPropertiesSet();
        SessionFactory creada = factory.getObject();
        transaccio = new TransactionTemplate(new HibernateTransactionManager(creada));
        return creada;
    }

    /** Fa la feina dins una transacció, que es confirma si acaba bé; torna la mateixa excepció si no. */
    public static <T> T enTransaccio(final Feina<T> feina) throws Exception {
        try {
            return transaccio.execute(status -> {
                try {
                    return feina.fer();
                } catch (RuntimeException e) {
                    throw e;
                } catch (Exception e) {
                    throw new UndeclaredThrowableException(e);
                }
            });
        } catch (UndeclaredThrowableException e) {
            throw (Exception) e.getUndeclaredThrowable();
        }
    }

    /** Els identificadors d'una llista d'Expedient. */
    public static List<Long> ids(List<?> expedients) {
        List<Long> ids = new ArrayList<Long>();
        for (Object expedient : expedients) {
            ids.add(((Expedient) expedient).getId());
        }
        return ids;
    }
}
