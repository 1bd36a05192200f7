/*
 * Drives the Subsidiary Type, Subsidiary, User Account and Setting master forms through their
 * named buttons and fields, as a user would. It checks each outcome twice: in the message the form
 * shows and in the database rows it leaves. The class setup resets the database, logs in as admin
 * and starts watching dialogs once for all tests, and each form is built on the Swing event thread
 * by open. All tests share the one entity manager held by Variables, so tearDown rolls back any
 * transaction a failed test left open before the next test starts.
 */
package form.master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.named;

import common.Variables;

import entity.Subsidiarytype;
import entity.Usergroup;

import form.BaseForm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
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
        // Runs once for the class, so rows saved by one test remain for the next; each test
        // therefore works with its own descriptions and codes, such as Contractor, Supplier,
        // Customer and clerk.
        TestSupport.resetDatabase();
        TestSupport.login("admin");
        TestSupport.watchDialogs();
    }

    @After
    public void tearDown() throws Exception {
        // The forms use the entity manager on the event thread, so its transaction is checked and
        // rolled back there too; a transaction left active by a refused save would otherwise carry
        // into the next test.
        SwingUtilities.invokeAndWait(() -> {
            if (Variables.getEntityManager().getTransaction().isActive()) {
                Variables.getEntityManager().getTransaction().rollback();
            }
        });
    }

    /**
     * Builds the form on the event thread and hands it back through a list, since a lambda cannot
     * assign a local; get(0) always finds the form because invokeAndWait returns only after the
     * block has run, and throws if the block failed.
     */
    private static <T extends BaseForm> T open(Supplier<T> maker, String title) throws Exception {
        List<T> made = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            T form = maker.get();
            form.setBaseTitle(title);
            made.add(form);
        });
        return made.get(0);
    }

    @Test
    public void subsidiarytypeAddsThroughItsPanel() throws Exception {
        SubsidiarytypeMaster master = open(SubsidiarytypeMaster::new, "Subsidiary Type");
        TestSupport.click(master, "addButton");
        TestSupport.click(master, "saveButton");
        // Saving an added row with an empty description is expected to be refused with this
        // message.
        assertEquals("Value required for Subsidiary Type Description", TestSupport.lastMessage());

        TestSupport.type(master, "subsidiarytypeDescField", "Contractor");
        TestSupport.click(master, "saveButton");
        // Status is read straight from the table: a saved type is expected to get A without the
        // form being given a status here.
        assertEquals("A", TestSupport.value("SELECT Status FROM subsidiarytype WHERE SubsidiaryTypeDesc = ?", "Contractor"));
    }

    @Test
    public void subsidiarySavesWithTypeAndRefusesDeleteWhenUsed() throws Exception {
        TestSupport.execute("INSERT INTO subsidiarytype (SubsidiaryTypeDesc, Status) VALUES ('Supplier', 'A')");
        SubsidiaryMaster master = open(SubsidiaryMaster::new, "Subsidiary");
        TestSupport.click(master, "addButton");
        TestSupport.click(master, "saveButton");
        assertEquals("Value required for Subsidiary Name", TestSupport.lastMessage());

        TestSupport.type(master, "subsidiaryCodeField", "S-01");
        TestSupport.type(master, "subsidiaryNameField", "Acme Trading");
        TestSupport.type(master, "subsidiaryPayeeField", "Acme Trading Inc.");
        // The type is fetched as an entity because the lookup takes an entity rather than typed
        // text.
        Subsidiarytype supplier = (Subsidiarytype) Variables.getEntityManager()
                .createQuery("SELECT t FROM Subsidiarytype t WHERE t.subsidiarytypeDesc = 'Supplier'").getSingleResult();
        SwingUtilities.invokeAndWait(() -> ((BaseLookup) named(master, "subsidiaryTypeLookup")).setEntity(supplier));
        TestSupport.click(master, "saveButton");
        Object id = TestSupport.value("SELECT SubsidiaryID FROM subsidiary WHERE SubsidiaryName = ?", "Acme Trading");
        assertEquals("Supplier", TestSupport.value("SELECT t.SubsidiaryTypeDesc FROM subsidiary s JOIN subsidiarytype t "
                + "ON t.SubsidiaryTypeID = s.SubsidiaryTypeID WHERE s.SubsidiaryID = ?", id));

        // A voucher pointing at the new subsidiary is written directly, so the delete below has a
        // reference to refuse on.
        TestSupport.update("INSERT INTO vouchersummary (TransactionNo, TransactionDate, SubsidiaryID, Status) VALUES (?, NOW(), ?, 'A')",
                "JV2026-901", id);
        TestSupport.select(master, "subsidiaryTable", "S-01");
        TestSupport.click(master, "deleteButton");
        assertEquals("Subsidiary is being used in Voucher and cannot be deleted.", TestSupport.lastMessage());
        // The row is still there: the refusal must leave the database unchanged.
        assertEquals(id, TestSupport.value("SELECT SubsidiaryID FROM subsidiary WHERE SubsidiaryID = ?", id));
    }

    @Test
    public void subsidiarytypeDeleteSeesASubsidiarySavedInTheSameLogin() throws Exception {
        SubsidiarytypeMaster types = open(SubsidiarytypeMaster::new, "Subsidiary Type");
        TestSupport.click(types, "addButton");
        TestSupport.type(types, "subsidiarytypeDescField", "Customer");
        TestSupport.click(types, "saveButton");
        Subsidiarytype customer = (Subsidiarytype) Variables.getEntityManager()
                .createQuery("SELECT t FROM Subsidiarytype t WHERE t.subsidiarytypeDesc = 'Customer'").getSingleResult();

        SubsidiaryMaster master = open(SubsidiaryMaster::new, "Subsidiary");
        TestSupport.click(master, "addButton");
        TestSupport.type(master, "subsidiaryCodeField", "C-01");
        TestSupport.type(master, "subsidiaryNameField", "Acme Customer");
        SwingUtilities.invokeAndWait(() -> ((BaseLookup) named(master, "subsidiaryTypeLookup")).setEntity(customer));
        TestSupport.click(master, "saveButton");

        // Customer now has a subsidiary saved by the other form in this same login, and the type
        // form's delete has to see that saved subsidiary.
        TestSupport.select(types, "subsidiaryTypeTable", "Customer");
        TestSupport.click(types, "deleteButton");
        assertEquals("Subsidiary Type is being used in Subsidiary.", TestSupport.lastMessage());
        assertEquals("Customer", TestSupport.value("SELECT SubsidiaryTypeDesc FROM subsidiarytype WHERE SubsidiaryTypeDesc = ?", "Customer"));

        // Deleting the subsidiary first removes the only reference, after which the same delete on
        // the type goes through.
        TestSupport.select(master, "subsidiaryTable", "C-01");
        TestSupport.click(master, "deleteButton");
        TestSupport.select(types, "subsidiaryTypeTable", "Customer");
        TestSupport.click(types, "deleteButton");
        assertEquals("Record successfully deleted.", TestSupport.lastMessage());
        // value gives null when the query finds no row, which is how the deleted type shows here.
        assertEquals(null, TestSupport.value("SELECT SubsidiaryTypeDesc FROM subsidiarytype WHERE SubsidiaryTypeDesc = ?", "Customer"));
    }

    @Test
    public void userSavesWithGroupAndRefusesDeletes() throws Exception {
        UserMaster master = open(UserMaster::new, "User Account");
        TestSupport.click(master, "addButton");
        // Only the password is filled in, so the empty user code is what refuses the first save.
        TestSupport.type(master, "passwordField", "secret");
        TestSupport.click(master, "saveButton");
        assertEquals("Value required for User Code", TestSupport.lastMessage());

        TestSupport.type(master, "userCodeField", "clerk");
        Usergroup admin = Variables.getEntityManager().find(Usergroup.class, "ADMIN");
        SwingUtilities.invokeAndWait(() -> ((BaseLookup) named(master, "groupCodeLookup")).setEntity(admin));
        TestSupport.click(master, "saveButton");
        // One CONCAT checks both columns at once: the password is stored as typed, and the group
        // code comes from the lookup.
        assertEquals("secret ADMIN", TestSupport.value("SELECT CONCAT(Password, ' ', GroupCode) FROM user WHERE UserCode = ?", "clerk"));

        // Puts clerk in PreparedBy on a voucher so the user's delete has a reason to be refused.
        TestSupport.update("INSERT INTO vouchersummary (TransactionNo, TransactionDate, PreparedBy, Status) VALUES (?, NOW(), ?, 'A')",
                "JV2026-902", "clerk");
        TestSupport.select(master, "userTable", "clerk");
        TestSupport.click(master, "deleteButton");
        assertEquals("This user has prepared vouchers and cannot be deleted.", TestSupport.lastMessage());
        assertEquals("clerk", TestSupport.value("SELECT UserCode FROM user WHERE UserCode = ?", "clerk"));
    }

    @Test
    public void settingEditSavesEndDateForVouchers() throws Exception {
        // as after a Cancel elsewhere: the form's row is no longer the object Variables holds
        SwingUtilities.invokeAndWait(() -> Variables.getEntityManager().clear());
        // Opened after the clear, the form must still find the setting row and offer Edit.
        SettingMaster master = open(SettingMaster::new, "Setting");
        assertTrue(((AbstractButton) named(master, "editButton")).isEnabled());
        TestSupport.click(master, "editButton");
        java.util.Date end = new SimpleDateFormat("yyyy-MM-dd").parse("2026-06-30");
        // The date chooser is set on the event thread, like every other field the tests change.
        SwingUtilities.invokeAndWait(() -> ((JDateChooser) named(master, "endDateField")).setDate(end));
        TestSupport.click(master, "saveButton");

        // DATE() drops the time part, so the comparison is by day only.
        assertEquals("2026-06-30", String.valueOf(TestSupport.value("SELECT DATE(EndDate) FROM setting WHERE SettingID = 1")));
        // The saved end date must also reach the Setting object that Variables holds, so code
        // reading the setting through Variables sees it without reloading; end is the parser's
        // midnight, and the two must be equal to the millisecond.
        assertEquals(end, Variables.getSetting().getEndDate());
    }
}
