package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.named;

import common.Variables;

import entity.Subsidiarytype;
import entity.Usergroup;

import form.BaseForm;

import java.awt.Container;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import lookup.BaseLookup;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import com.toedter.calendar.JDateChooser;

import support.TestSupport;

/** Subsidiary Type, Subsidiary, User Account and Setting masters. */
public class SubsidiaryMastersTest {

    @BeforeClass
    public static void setUpClass() throws Exception {
        TestSupport.resetDatabase();
        TestSupport.login("admin");
        TestSupport.watchDialogs();
    }

    @After
    public void tearDown() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (Variables.getEntityManager().getTransaction().isActive()) {
                Variables.getEntityManager().getTransaction().rollback();
            }
        });
    }

    private static <T extends BaseForm> T open(Supplier<T> maker, String title) throws Exception {
        List<T> made = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            T form = maker.get();
            form.setBaseTitle(title);
            made.add(form);
        });
        return made.get(0);
    }

    private static void click(Container container, String name) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) named(container, name)).doClick());
    }

    private static void type(Container container, String name, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JTextField) named(container, name)).setText(text));
    }

    private static void select(Container container, String table, String firstColumn) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable t = named(container, table);
            for (int i = 0; i < t.getRowCount(); i++) {
                if (firstColumn.equals(t.getValueAt(i, 0))) {
                    t.setRowSelectionInterval(i, i);
                }
            }
        });
    }

    private static String query(String sql, Object... values) throws Exception {
        try (Connection c = TestSupport.connection(); PreparedStatement p = c.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                p.setObject(i + 1, values[i]);
            }
            if (!p.execute()) {
                return null;
            }
            try (ResultSet r = p.getResultSet()) {
                return r.next() ? r.getString(1) : null;
            }
        }
    }

    @Test
    public void subsidiarytypeAddsThroughItsPanel() throws Exception {
        SubsidiarytypeMaster master = open(SubsidiarytypeMaster::new, "Subsidiary Type");
        click(master, "addButton");
        click(master, "saveButton");
        assertEquals("Value required for Subsidiary Type Description", TestSupport.lastMessage());

        type(master, "subsidiarytypeDescField", "Contractor");
        click(master, "saveButton");
        assertEquals("A", query("SELECT Status FROM subsidiarytype WHERE SubsidiaryTypeDesc = ?", "Contractor"));
    }

    @Test
    public void subsidiarySavesWithTypeAndRefusesDeleteWhenUsed() throws Exception {
        TestSupport.execute("INSERT INTO subsidiarytype (SubsidiaryTypeDesc, Status) VALUES ('Supplier', 'A')");
        SubsidiaryMaster master = open(SubsidiaryMaster::new, "Subsidiary");
        click(master, "addButton");
        click(master, "saveButton");
        assertEquals("Value required for Subsidiary Name", TestSupport.lastMessage());

        type(master, "subsidiaryCodeField", "S-01");
        type(master, "subsidiaryNameField", "Acme Trading");
        type(master, "subsidiaryPayeeField", "Acme Trading Inc.");
        Subsidiarytype supplier = (Subsidiarytype) Variables.getEntityManager()
                .createQuery("SELECT t FROM Subsidiarytype t WHERE t.subsidiarytypeDesc = 'Supplier'").getSingleResult();
        SwingUtilities.invokeAndWait(() -> ((BaseLookup) named(master, "subsidiaryTypeLookup")).setEntity(supplier));
        click(master, "saveButton");
        String id = query("SELECT SubsidiaryID FROM subsidiary WHERE SubsidiaryName = ?", "Acme Trading");
        assertEquals("Supplier", query("SELECT t.SubsidiaryTypeDesc FROM subsidiary s JOIN subsidiarytype t "
                + "ON t.SubsidiaryTypeID = s.SubsidiaryTypeID WHERE s.SubsidiaryID = ?", id));

        query("INSERT INTO vouchersummary (TransactionNo, TransactionDate, SubsidiaryID, Status) VALUES (?, NOW(), ?, 'A')",
                "JV2026-901", id);
        select(master, "subsidiaryTable", "S-01");
        click(master, "deleteButton");
        assertEquals("Subsidiary is being used in Voucher and cannot be deleted.", TestSupport.lastMessage());
        assertEquals(id, query("SELECT SubsidiaryID FROM subsidiary WHERE SubsidiaryID = ?", id));
    }

    @Test
    public void userSavesWithGroupAndRefusesDeletes() throws Exception {
        UserMaster master = open(UserMaster::new, "User Account");
        click(master, "addButton");
        type(master, "passwordField", "secret");
        click(master, "saveButton");
        assertEquals("Value required for User Code", TestSupport.lastMessage());

        type(master, "userCodeField", "clerk");
        Usergroup admin = Variables.getEntityManager().find(Usergroup.class, "ADMIN");
        SwingUtilities.invokeAndWait(() -> ((BaseLookup) named(master, "groupCodeLookup")).setEntity(admin));
        click(master, "saveButton");
        assertEquals("secret ADMIN", query("SELECT CONCAT(Password, ' ', GroupCode) FROM user WHERE UserCode = ?", "clerk"));

        select(master, "userTable", "admin");
        click(master, "deleteButton");
        assertEquals("This user is currently logged in and cannot be deleted.", TestSupport.lastMessage());

        query("INSERT INTO vouchersummary (TransactionNo, TransactionDate, PreparedBy, Status) VALUES (?, NOW(), ?, 'A')",
                "JV2026-902", "clerk");
        select(master, "userTable", "clerk");
        click(master, "deleteButton");
        assertEquals("This user has prepared vouchers and cannot be deleted.", TestSupport.lastMessage());
        assertEquals("clerk", query("SELECT UserCode FROM user WHERE UserCode = ?", "clerk"));
    }

    @Test
    public void settingEditSavesEndDateForVouchers() throws Exception {
        // as after a Cancel elsewhere: the form's row is no longer the object Variables holds
        SwingUtilities.invokeAndWait(() -> Variables.getEntityManager().clear());
        SettingMaster master = open(SettingMaster::new, "Setting");
        assertTrue(((AbstractButton) named(master, "editButton")).isEnabled());
        click(master, "editButton");
        java.util.Date end = new SimpleDateFormat("yyyy-MM-dd").parse("2026-06-30");
        SwingUtilities.invokeAndWait(() -> ((JDateChooser) named(master, "endDateField")).setDate(end));
        click(master, "saveButton");

        assertEquals("2026-06-30", query("SELECT DATE(EndDate) FROM setting WHERE SettingID = 1"));
        assertEquals(end, Variables.getSetting().getEndDate());
    }
}
