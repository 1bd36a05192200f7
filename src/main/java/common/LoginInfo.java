/*
 * Keeps the signed-in user, the company name and that user's access codes in static fields shared
 * by the whole program; setUser loads the codes, and hasRights checks a code against them.
 */
package common;

import entity.User;

import java.util.HashSet;
import java.util.List;

import javax.persistence.Query;

public class LoginInfo {

    private static String company;
    private static User user;
    private static HashSet accessCodes;

    public static String getCompany() {
        return company;
    }

    public static void setCompany(String company) {
        LoginInfo.company = company;
    }

    public static User getUser() {
        return user;
    }

    public static void setUser(User currentUser) {
        user = currentUser;
        accessCodes = new HashSet();
        // Only rows for the user's group code whose status is 'A' count as granted codes.
        Query query = Variables.getEntityManager().createQuery("SELECT u.accessCode.accessCode FROM Usergroupaccess u WHERE u.groupCode = :group AND u.status = 'A'");
        query.setParameter("group", currentUser.getGroupCode());
        List<String> accessList = query.getResultList();
        for (int i = 0; i < accessList.size(); i++) {
            accessCodes.add(accessList.get(i));
        }
    }

    /**
     * setUser must run first, because accessCodes stays null until then.
     */
    public static boolean hasRights(String value) {
        if (accessCodes.contains(value)) {
            return true;
        }
        return false;
    }
}
