package support;

import common.LoginInfo;
import common.Variables;

import entity.User;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Test support: recreates the company database from the shipped script, logs a user in as the
 * program does, and answers the modal dialogs the program opens so no test waits on one.
 */
public final class TestSupport {

    public static final String SERVER = "jdbc:mysql://127.0.0.1:3306/";
    /** The company database the tests use; -Dtest.company=otheracctg keeps runs apart. */
    public static final String COMPANY = System.getProperty("test.company", "sampleacctg");

    /** Every JOptionPane message seen, in order, but for those asking for input. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
    /** The option a confirm dialog gets (JOptionPane.YES_OPTION by default). */
    public static volatile int confirmAnswer = JOptionPane.YES_OPTION;
    /** Runs on each JOptionPane before it is answered, e.g. to type into its fields. */
    public static volatile Consumer<JOptionPane> paneHook = pane -> {
    };
    /** What is done with a modal dialog that holds no JOptionPane (a lookup list, say). */
    public static volatile Consumer<JDialog> otherDialog = JDialog::dispose;
    private static Thread watcher;

    private TestSupport() {
    }

    public static void resetDatabase() throws Exception {
        String script = new String(Files.readAllBytes(Paths.get("src/main/sql/company.sql")), "UTF-8")
                .replace("sampleacctg", COMPANY);
        try (Connection c = DriverManager.getConnection(SERVER + "?allowMultiQueries=true", "root", "");
                Statement s = c.createStatement()) {
            s.execute(script);
        }
    }

    public static Connection connection() throws SQLException {
        return DriverManager.getConnection(SERVER + COMPANY, "root", "");
    }

    public static void execute(String... sql) throws SQLException {
        try (Connection c = connection(); Statement s = c.createStatement()) {
            for (String q : sql) {
                s.execute(q);
            }
        }
    }

    /** Runs one statement with its parameters. */
    public static void update(String sql, Object... parameters) throws SQLException {
        value(sql, parameters);
    }

    /** The first column of the first row the statement gives, or null. */
    public static Object value(String sql, Object... parameters) throws SQLException {
        try (Connection c = connection(); PreparedStatement s = c.prepareStatement(sql)) {
            for (int i = 0; i < parameters.length; i++) {
                s.setObject(i + 1, parameters[i]);
            }
            if (!s.execute()) {
                return null;
            }
            try (ResultSet r = s.getResultSet()) {
                return r.next() ? r.getObject(1) : null;
            }
        }
    }

    /** Opens the company as MainMDI.login does and signs the user in. */
    public static EntityManager login(String userCode) {
        Properties p = new Properties();
        p.put("javax.persistence.jdbc.url", SERVER + COMPANY);
        EntityManager em = Persistence.createEntityManagerFactory("PU", p).createEntityManager();
        Variables.setEntityManager(em);
        LoginInfo.setUser(em.find(User.class, userCode));
        LoginInfo.setCompany(COMPANY);
        return em;
    }

    /** Starts answering modal dialogs: message boxes get OK, confirms get confirmAnswer. */
    public static synchronized void watchDialogs() {
        if (watcher != null) {
            return;
        }
        watcher = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(100);
                    SwingUtilities.invokeAndWait(TestSupport::answerDialogs);
                } catch (Exception e) {
                    // keep watching
                }
            }
        });
        watcher.setDaemon(true);
        watcher.start();
    }

    private static void answerDialogs() {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && ((JDialog) w).isModal()) {
                // Answered by a later event: a JOptionPane dialog's own "shown" event, queued when
                // it opened, resets its value and would undo an answer given before it.
                SwingUtilities.invokeLater(() -> answer((JDialog) w));
            }
        }
    }

    private static void answer(JDialog w) {
        if (!w.isShowing()) {
            return;
        }
        JOptionPane pane = find(w, JOptionPane.class);
        if (pane == null) {
            otherDialog.accept(w);
        } else {
            paneHook.accept(pane);
            if (find(pane, JTextField.class) == null) {
                messages.add(text(pane.getMessage()));
            }
            pane.setValue(pane.getOptionType() == JOptionPane.DEFAULT_OPTION ? JOptionPane.OK_OPTION : confirmAnswer);
        }
    }

    public static String lastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    private static String text(Object message) {
        if (message instanceof Object[]) {
            StringBuilder sb = new StringBuilder();
            for (Object o : (Object[]) message) {
                sb.append(text(o)).append('\n');
            }
            return sb.toString().trim();
        }
        if (message instanceof Component) {
            return message instanceof JLabel ? ((JLabel) message).getText() : "";
        }
        return String.valueOf(message);
    }

    /** Clicks the named button on the event thread. */
    public static void click(Container container, String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) named(container, name)).doClick());
    }

    /** Types into the named text field on the event thread. */
    public static void type(Container container, String name, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JTextField) named(container, name)).setText(text));
    }

    /** Selects the row of the named table whose first column holds the value. */
    public static void select(Container container, String table, Object firstColumn) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable t = named(container, table);
            for (int i = 0; i < t.getRowCount(); i++) {
                if (firstColumn.equals(t.getValueAt(i, 0))) {
                    t.setRowSelectionInterval(i, i);
                }
            }
        });
    }

    /** A report parameter map from name, value, name, value... */
    public static HashMap<String, Object> map(Object... keyValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** Fills report/<name>.jasper as ReportLoader does. */
    public static JasperPrint fill(String name, HashMap<String, Object> map, Connection connection) throws Exception {
        JasperReport report = (JasperReport) JRLoader.loadObject(ClassLoader.getSystemResourceAsStream("report/" + name + ".jasper"));
        return JasperFillManager.fillReport(report, map, connection);
    }

    /** Every text element of the filled report, page after page, blank ones as null. */
    public static List<String> texts(JasperPrint print) {
        List<String> texts = new ArrayList<>();
        for (JRPrintPage page : print.getPages()) {
            for (JRPrintElement e : page.getElements()) {
                if (e instanceof JRPrintText) {
                    texts.add(((JRPrintText) e).getFullText());
                }
            }
        }
        return texts;
    }

    /** The first component of the type below the container, or null. */
    public static <T> T find(Container container, Class<T> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T t = find((Container) c, type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** The component with the given name below the container, or null. */
    public static <T extends Component> T named(Container container, String name) {
        for (Component c : container.getComponents()) {
            if (name.equals(c.getName())) {
                return (T) c;
            }
            if (c instanceof Container) {
                T t = named((Container) c, name);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
