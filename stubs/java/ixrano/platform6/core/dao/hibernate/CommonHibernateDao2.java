/*
 * Stand-in for the platform core library's Hibernate DAO: only its current session. The console
 * configures no Hibernate SessionFactory (nothing calls WordTempletAction.bytesToBlob, its one
 * user), so there is a session only where a context provides a factory.
 */
package ixrano.platform6.core.dao.hibernate;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CommonHibernateDao2 {

    @Autowired(required = false)
    private SessionFactory sessionFactory;

    public Session getSession() {
        return sessionFactory.getCurrentSession();
    }
}
