/*
 * Holds the shared EntityManager and the Setting row with id 1 in static fields; setEntityManager
 * must run first, since it loads that Setting, which is null if no such row exists.
 */
package common;

import entity.Setting;

import javax.persistence.EntityManager;

public class Variables {

    private final static int daysInYear = 312;
    private static EntityManager entityManager;
    private static Setting setting;

    public static EntityManager getEntityManager() {
        return entityManager;
    }

    public static void setEntityManager(EntityManager em) {
        entityManager = em;
        setting = entityManager.find(Setting.class, 1);
    }

    public static Setting getSetting() {
        return setting;
    }

    public static void setSetting(Setting setting) {
        Variables.setting = setting;
    }

}
