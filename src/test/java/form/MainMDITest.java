/*
 * Exercises the main window's startup login loop, menu enabling by group rights, logout, password
 * change and the database version upgrade. Before each test the database is reset with a CLERK
 * group holding an Account view right with status A and a Series view right with status C, plus an
 * active clerk user and an inactive one. A pane hook fills each option pane that carries text
 * fields from a queue of typed answers and picks the test company in any combo box. Tests queue
 * answers before the action that opens the dialogs, so the queue order must match the dialog
 * order, and the messages shown are checked through TestSupport.messages.
 */
package form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import support.TestSupport;

/** Start, login, rights, version check, logout, password change and About, through MainMDI. */
public class MainMDITest {

    /** What the next dialogs with text fields get typed in, one array per dialog. */
    private final Deque<String[]> typing = new ArrayDeque<>();
    /**
     * Set on the event thread by start; each test builds a fresh main window.
     */
    private MainMDI main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.execute(
                "INSERT INTO usergroup (GroupCode, GroupDesc, Status) VALUES ('CLERK', 'Clerks', 'A')",
                "INSERT INTO usergroupaccess (GroupCode, AccessCode, Status) VALUES ('CLERK', 'Account - View', 'A')",
                "INSERT INTO usergroupaccess (GroupCode, AccessCode, Status) VALUES ('CLERK', 'Series - View', 'C')",
                "INSERT INTO user (UserCode, Password, GroupCode, Status) VALUES ('clerk', 'secret', 'CLERK', 'A')",
                "INSERT INTO user (UserCode, Password, GroupCode, Status) VALUES ('gone', 'secret', 'CLERK', 'I')");
        TestSupport.login("admin");
        TestSupport.messages.clear();
        // Runs for each option pane; panes whose message is not an array of components are left
        // alone.
        TestSupport.paneHook = pane -> {
            if (!(pane.getMessage() instanceof Object[])) {
                return;
            }
            JTextField[] fields = Arrays.stream((Object[]) pane.getMessage())
                    .filter(o -> o instanceof JTextField).toArray(JTextField[]::new);
            // The company is chosen whenever the pane has a combo box, even when no answer is
            // queued.
            JComboBox company = TestSupport.find(pane, JComboBox.class);
            if (company != null) {
                company.setSelectedItem(TestSupport.COMPANY);
            }
            // Values go into the fields in the order they appear in the message, so each queued
            // array needs at least as many values as the pane has fields.
            if (fields.length > 0 && !typing.isEmpty()) {
                String[] values = typing.pop();
                for (int i = 0; i < fields.length; i++) {
                    fields[i].setText(values[i]);
                }
            }
        };
        TestSupport.watchDialogs();
    }

    /**
     * Answers are queued before MainMDI is built because its constructor shows the login dialog;
     * the tests expect it to keep asking until a login succeeds, and invokeAndWait returns only
     * then.
     */
    private void start(String[]... logins) throws Exception {
        typing.addAll(Arrays.asList(logins));
        SwingUtilities.invokeAndWait(() -> main = new MainMDI());
    }

    private JMenuItem item(String text) {
        for (int i = 0; i < main.getJMenuBar().getMenuCount(); i++) {
            JMenuItem found = item(main.getJMenuBar().getMenu(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Items carry a bracketed prefix such as "[1] Head Account", so only the text after "] " is
     * compared; submenus are searched first, recursively.
     */
    private JMenuItem item(JMenu menu, String text) {
        for (Component c : menu.getMenuComponents()) {
            if (c instanceof JMenu && item((JMenu) c, text) != null) {
                return item((JMenu) c, text);
            }
            if (c instanceof JMenuItem && ((JMenuItem) c).getText().endsWith("] " + text)) {
                return (JMenuItem) c;
            }
        }
        return null;
    }

    /**
     * Clicks on the event thread and waits, so the dialogs the click opens have been answered
     * before the test goes on.
     */
    private void click(String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> item(text).doClick());
    }

    @Test
    public void loginRefusesBadUsersThenEnablesMenusByRights() throws Exception {
        // Three refused logins come first, then the valid clerk one; each refusal must show its
        // own message, in the order asserted below.
        start(new String[]{"nobody", "x"}, new String[]{"gone", "secret"}, new String[]{"clerk", "wrong"},
                new String[]{"clerk", "secret"});

        assertEquals(Arrays.asList("Invalid User.", "Inactive User.", "Invalid Password."), TestSupport.messages);
        // The first component of the first panel found in the content pane is taken as the status
        // label.
        assertTrue(((javax.swing.JLabel) TestSupport.find(main.getContentPane(), javax.swing.JPanel.class)
                .getComponent(0)).getText().contains("Current Company: " + TestSupport.COMPANY));
        assertEquals("[1] Head Account", item("Head Account").getText());
        assertTrue(item("Account").isEnabled());
        // Series stays disabled because the clerk group's Series right has status C rather than A.
        assertFalse(item("Series").isEnabled());
        assertTrue(item("Logout").isEnabled());
    }

    @Test
    public void adminSeesEveryMenuAndLogoutWaitsForOpenWindows() throws Exception {
        start(new String[]{"admin", "admin"});
        assertTrue(item("Series").isEnabled());

        // An open internal frame on the desktop must block logout.
        JInternalFrame frame = new JInternalFrame();
        main.getDesktopPane().add(frame);
        frame.setVisible(true);
        click("Logout");
        assertEquals("Please close all windows first before logging out.", TestSupport.lastMessage());

        frame.dispose();
        main.getDesktopPane().remove(frame);
        // Logout shows the login dialog again, so the next login is queued before the click.
        typing.add(new String[]{"clerk", "secret"});
        click("Logout");
        assertFalse(item("Series").isEnabled());
    }

    @Test
    public void loginWithNoCompanyListedAsksAgain() throws Exception {
        // as when the server could not be reached to list the companies
        Consumer<JOptionPane> answer = TestSupport.paneHook;
        TestSupport.paneHook = pane -> {
            JComboBox company = TestSupport.find(pane, JComboBox.class);
            // The company list is emptied only while no message has been shown, so the first
            // attempt finds no company and the retry gets the normal answers.
            if (company != null && TestSupport.messages.isEmpty()) {
                company.removeAllItems();
            } else {
                answer.accept(pane);
            }
        };
        start(new String[]{"admin", "admin"});
        assertEquals(Arrays.asList("No company database found."), TestSupport.messages);
        assertTrue(item("Series").isEnabled());
    }

    @Test
    public void loginAgainReadsTheUserAsTheDatabaseHoldsItNow() throws Exception {
        start(new String[]{"clerk", "secret"});
        // The clerk is made inactive after the first login, so the relogin must read the current
        // row rather than the user loaded at start.
        TestSupport.execute("UPDATE user SET Status = 'I' WHERE UserCode = 'clerk'");
        typing.add(new String[]{"clerk", "secret"});
        // After the refused clerk login, this admin login lets the login loop end.
        typing.add(new String[]{"admin", "admin"});
        click("Logout");
        assertEquals(Arrays.asList("Inactive User."), TestSupport.messages);
    }

    @Test
    public void changePasswordKeepsItsRules() throws Exception {
        start(new String[]{"admin", "admin"});
        // The tries give a wrong current password, a too-short new one, a mismatched confirmation,
        // then a valid change; the messages are asserted in that order.
        String[][] tries = {{"bad", "newpass", "newpass"}, {"admin", "short", "short"},
            {"admin", "newpass", "other1"}, {"admin", "newpass", "newpass"}};
        for (String[] t : tries) {
            typing.add(t);
            click("Change Password");
        }
        // The old password must now fail at relogin and the new one succeed.
        typing.add(new String[]{"admin", "admin"});
        typing.add(new String[]{"admin", "newpass"});
        click("Logout");
        assertEquals(Arrays.asList("Invalid Password.", "New Password must be at least 6 characters long",
                "Passwords did not match.", "Password successfully changed.", "Invalid Password."), TestSupport.messages);
        // An empty queue proves every queued answer was taken by a dialog.
        assertTrue(typing.isEmpty());
        try (Statement s = TestSupport.connection().createStatement();
                ResultSet rs = s.executeQuery("SELECT Password FROM user WHERE UserCode = 'admin'")) {
            rs.next();
            assertEquals("newpass", rs.getString(1));
        }
    }

    @Test
    public void versionCheckCreatesAndUpdatesTheSystemRow() throws Exception {
        // a database from before 1.07 has no Weekly Report right; the update adds it for ADMIN
        TestSupport.execute("DELETE FROM system", "DELETE FROM usergroupaccess WHERE AccessCode = 'Weekly Report - View'",
                "DELETE FROM access WHERE AccessCode = 'Weekly Report - View'");
        // Startup runs the version check after login; the upgrade must restore the right so the
        // menu item is enabled for admin.
        start(new String[]{"admin", "admin"});
        assertTrue(item("Weekly Report").isEnabled());
        assertEquals("Successfully updated to version 1.10", TestSupport.messages.get(0));
        // The system row deleted above must exist again, holding the version the upgrade message
        // names.
        try (Statement s = TestSupport.connection().createStatement();
                ResultSet rs = s.executeQuery("SELECT Version FROM system")) {
            rs.next();
            assertEquals("1.10", rs.getString(1));
        }
        // About must report the same version that was stored.
        click("About");
        assertTrue(TestSupport.lastMessage().contains("Version 1.10"));
    }
}
