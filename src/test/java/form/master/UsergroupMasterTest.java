/*
 * Checks that moving rights between the Exclude and Include lists of the Access Group form, and
 * then saving, changes what the group's users may do at their next login. Setup adds a CLERKS
 * group with one user, clerk, and then logs in as admin. move drives the form for CLERKS, and
 * loginClerk switches the logged-in user without a password. rows reads the group's access rows
 * straight from the database, so the test sees both open and closed rights.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.named;

import common.LoginInfo;
import common.Variables;

import entity.User;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import support.TestSupport;

/** Access Group: rights moved to Include and saved reach the group's users at their next login. */
public class UsergroupMasterTest {

    @BeforeClass
    public static void setUpClass() throws Exception {
        TestSupport.resetDatabase();
        // clerk belongs to CLERKS and is the user whose rights the test reads.
        TestSupport.execute(
                "INSERT INTO usergroup (GroupCode, GroupDesc, Status) VALUES ('CLERKS', 'Clerks', 'A')",
                "INSERT INTO user (UserCode, Password, GroupCode, Status) VALUES ('clerk', 'secret', 'CLERKS', 'A')");
        TestSupport.login("admin");
        TestSupport.watchDialogs();
    }

    /** Edits group CLERKS, moves the rights from one list to the other and saves. */
    private static void move(UsergroupMaster master, String list, String button, String... rights) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = named(master, "usergroupTable");
            for (int i = 0; i < table.getRowCount(); i++) {
                // Column 0 is matched against the group code so that Edit acts on the CLERKS row.
                if ("CLERKS".equals(table.getValueAt(i, 0))) {
                    table.setRowSelectionInterval(i, i);
                }
            }
        });
        TestSupport.click(master, "editButton");
        SwingUtilities.invokeAndWait(() -> {
            JList from = named(master, list);
            ListModel model = from.getModel();
            List<Integer> indices = new ArrayList<>();
            // Indices are collected in list order, whatever order the rights were passed in; a
            // right that is not in the list is simply skipped.
            for (int i = 0; i < model.getSize(); i++) {
                for (String right : rights) {
                    if (right.equals(model.getElementAt(i))) {
                        indices.add(i);
                    }
                }
            }
            from.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
        });
        // The Include or Exclude button moves the selected rights between the lists, and Save then
        // writes the group.
        TestSupport.click(master, button);
        TestSupport.click(master, "saveButton");
    }

    private static void loginClerk() {
        // Sets the user directly, skipping the password check; hasRights then answers for the
        // group that clerk belongs to.
        LoginInfo.setUser(Variables.getEntityManager().find(User.class, "clerk"));
    }

    /** The group's access rows as the database holds them, code=status; in code order. */
    private static String rows() throws Exception {
        // Reads over a plain JDBC connection instead of the entity manager, so it shows the stored
        // rows; ordering by code and then status keeps the string stable.
        try (Connection c = TestSupport.connection(); Statement s = c.createStatement();
                ResultSet r = s.executeQuery("SELECT AccessCode, Status FROM usergroupaccess WHERE GroupCode = 'CLERKS' ORDER BY AccessCode, Status")) {
            StringBuilder rows = new StringBuilder();
            while (r.next()) {
                rows.append(r.getString(1)).append('=').append(r.getString(2)).append(';');
            }
            return rows.toString();
        }
    }

    @Test
    public void includedRightsReachTheGroupAndExcludedOnesClose() throws Exception {
        // The form is built on the event thread and kept in a list to carry it out of the lambda.
        List<UsergroupMaster> made = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            made.add(new UsergroupMaster());
            made.get(0).setBaseTitle("Access Group");
        });
        UsergroupMaster master = made.get(0);
        try {
            // Both rights are picked from Exclude and included in a single save.
            move(master, "excludeList", "includeButton", "Subsidiary - View", "Setting - View");
            loginClerk();
            assertTrue(LoginInfo.hasRights("Subsidiary - View"));
            assertTrue(LoginInfo.hasRights("Setting - View"));

            // Admin is logged in again before the form is used, so the next edit is not made as
            // clerk.
            LoginInfo.setUser(Variables.getEntityManager().find(User.class, "admin"));
            move(master, "includeList", "excludeButton", "Setting - View");
            // Excluding keeps the row and marks it C instead of deleting it, while the other right
            // stays A.
            assertEquals("Setting - View=C;Subsidiary - View=A;", rows());
            loginClerk();
            assertFalse(LoginInfo.hasRights("Setting - View"));
            assertTrue(LoginInfo.hasRights("Subsidiary - View"));

            // included again, the closed row opens again: no second row for the same right
            move(master, "excludeList", "includeButton", "Setting - View");
            // Still two rows: the C row went back to A.
            assertEquals("Setting - View=A;Subsidiary - View=A;", rows());
        } finally {
            // Admin is restored even when an assertion fails, so tests that run later in the same
            // JVM still have the admin login.
            LoginInfo.setUser(Variables.getEntityManager().find(User.class, "admin"));
        }
    }
}
