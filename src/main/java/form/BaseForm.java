/*
 * Abstract Swing internal frame that runs a list-and-detail create, edit and delete screen over a
 * list of JPA entities shown in a bound JTable. Subclasses register their table, buttons, filter
 * widgets, entity manager, list, entity class and binding group through the setBase* methods, and
 * then call setBaseTitle, which runs formLoad. Add and Edit begin a transaction on the shared
 * baseEntityManager and switch the form to ADD or EDIT. Save validates and commits that
 * transaction, and Cancel rolls it back; both return the form to NORMAL. The series helpers add
 * one to a Series counter row that they read with a pessimistic lock.
 */
package form;

import com.toedter.calendar.JDateChooser;

import common.LoginInfo;
import common.Variables;

import converter.BaseConverter;
import converter.FloatConverter;
import converter.IntegerConverter;

import entity.BaseEntity;
import entity.Series;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.persistence.FlushModeType;
import javax.persistence.LockModeType;
import javax.persistence.PessimisticLockException;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.swingbinding.JTableBinding;

import renderer.AmountRenderer;
import renderer.DateRenderer;

/**
 * Subclasses can override the canDelete, canSave, beforeSave, customSave, customDelete and
 * afterSave hooks to add checks and extra persistence work to the standard Add, Edit, Delete, Save
 * and Cancel flow.
 */
public abstract class BaseForm extends JInternalFrame {

    /**
     * This class never assigns these two; subclasses set them.
     */
    protected BaseConverter statusConverter;
    protected DefaultTableCellRenderer statusRenderer;
    protected FloatConverter floatConverter = new FloatConverter();
    protected IntegerConverter integerConverter = new IntegerConverter();
    protected DateRenderer dateRenderer = new DateRenderer();
    protected AmountRenderer amountRenderer = new AmountRenderer();
    protected String dateFormat = "MM/dd/yyyy";
    protected ResultSet resultSet;
    /**
     * Begin is called on its transaction by performAdd or performEdit, and that same transaction
     * is ended by performSave or performCancel. The series helpers also run inside it.
     */
    protected EntityManager baseEntityManager;
    /**
     * This is the model list bound to baseTable. Its indexes are model indexes, so every selected
     * view row is passed through convertRowIndexToModel before it is used here.
     */
    protected List baseList;
    /**
     * performAdd instantiates this class, and the find calls in fetchEntityFromDB and
     * performCancel use it as the entity type.
     */
    protected Class baseClass;

    /**
     * performDelete checks this veto after a row is selected and before it asks for confirmation.
     */
    protected boolean canDelete() {
        return true;
    }

    /**
     * performSave checks this veto only after baseValidation has passed.
     */
    protected boolean canSave() {
        return true;
    }

    /**
     * Runs before baseValidation, so values set here are already on the entity when getSaveError
     * inspects it.
     */
    protected void beforeSave() {
    }

    /**
     * Runs inside the open Add or Edit transaction just before the commit. If it throws, the
     * commit is skipped and the form stays in its current state.
     */
    protected void customSave() {
    }

    /**
     * Runs after the delete transaction has begun and before the entity is removed, so work done
     * here commits together with the removal.
     */
    protected void customDelete() {
    }

    /**
     * Maps the selected view row through the sorter to its model index. For example, when the sort
     * shows model item 7 as view row 0, selecting row 0 returns baseList.get(7). Returns null when
     * no row is selected.
     */
    protected Object fetchEntityFromList() {
        if (baseTable.getSelectedRow() != -1) {
            return baseList.get(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
        } else {
            return null;
        }
    }

    /**
     * Looks up the selected entity's key in a temporary manager from the same factory. The form's
     * own persistence context already holds the newly persisted entity, so this lookup avoids it.
     * Returns null for a null key or when no stored row exists. performSave uses this in ADD mode
     * to detect a duplicate ID.
     */
    protected Object fetchEntityFromDB() {
        BaseEntity e = (BaseEntity) fetchEntityFromList();
        if (e.getPrimarykey() == null) {
            return null;
        }
        EntityManager entityManager = Variables.getEntityManager()
                .getEntityManagerFactory()
                .createEntityManager();
        try {
            return entityManager.find(baseClass, e.getPrimarykey());
        } finally {
            // The temporary manager is closed in finally, so it is released even when find throws.
            entityManager.close();
        }
    }

    /**
     * Climbs exactly five parents in the Swing hierarchy. The cast fails if the frame is nested at
     * a different depth.
     */
    public MainMDI getMainMDI() {
        return (MainMDI) getParent().getParent().getParent().getParent().getParent();
    }

    /**
     * NORMAL means browsing. ADD means a new entity is persisted in an open transaction. EDIT
     * means an existing entity is locked in an open transaction.
     */
    public enum FormState {

        NORMAL,
        ADD,
        EDIT
    }
    protected FormState formState = FormState.NORMAL;
    protected BindingGroup baseBindingGroup;
    protected JTable baseTable;
    protected JComboBox baseFilterCombo;
    protected JTextField baseFilterField;
    protected JButton baseFilterButton;
    protected String baseTitle;
    protected JButton baseAddButton, baseEditButton, baseDeleteButton,
            baseSaveButton, baseCancelButton, basePostButton, basePrintButton;
    protected TableRowSorter baseSorter;
    /**
     * These components are enabled in both ADD and EDIT and disabled in NORMAL.
     */
    protected List<Component> baseEditableAlways = new ArrayList<Component>();
    /**
     * These components are enabled only in ADD. EDIT leaves them untouched, so they keep the
     * disabled state that NORMAL gave them.
     */
    protected List<Component> baseEditableOnAdd = new ArrayList<Component>();

    public FormState getFormState() {
        return formState;
    }

    /**
     * Applies the mode to every registered widget and skips any that are null. Add, Edit and
     * Delete also need a right named from baseTitle. For example, a title of "Orders" checks
     * "Orders - Add" for the Add button.
     */
    protected void setFormState(FormState formState) {
        this.formState = formState;

        boolean isNormal = formState == FormState.NORMAL;
        // The frame cannot be closed while ADD or EDIT holds an open transaction.
        setClosable(isNormal);
        if (baseFilterCombo != null) {
            baseFilterCombo.setEnabled(isNormal);
        }
        if (baseFilterField != null) {
            baseFilterField.setEnabled(isNormal);
        }
        if (baseFilterButton != null) {
            baseFilterButton.setEnabled(isNormal);
        }
        if (baseTable != null) {
            baseTable.setEnabled(isNormal);
        }
        if (baseAddButton != null) {
            baseAddButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Add"));
        }
        if (baseEditButton != null) {
            baseEditButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Edit"));
        }
        if (baseDeleteButton != null) {
            baseDeleteButton.setEnabled(isNormal && LoginInfo.hasRights(baseTitle + " - Delete"));
        }
        if (baseSaveButton != null) {
            baseSaveButton.setEnabled(!isNormal);
        }
        if (baseCancelButton != null) {
            baseCancelButton.setEnabled(!isNormal);
        }
        if (basePrintButton != null) {
            basePrintButton.setEnabled(isNormal);
        }
        if (basePostButton != null) {
            basePostButton.setEnabled(isNormal);
        }
        if (formState == FormState.ADD) {
            Iterator components = baseEditableOnAdd.listIterator();
            while (components.hasNext()) {
                Component component = (Component) components.next();
                component.setEnabled(true);
            }
        }
        if (formState == FormState.ADD || formState == FormState.EDIT) {
            Iterator components = baseEditableAlways.listIterator();
            while (components.hasNext()) {
                Component component = (Component) components.next();
                component.setEnabled(true);
            }
        }
        // Disabling goes through a merged copy, so the two registered lists themselves are left
        // unchanged.
        if (formState == FormState.NORMAL) {
            List mergedComponents = new ArrayList(baseEditableOnAdd);
            mergedComponents.addAll(baseEditableAlways);
            Iterator components = mergedComponents.listIterator();
            while (components.hasNext()) {
                Component component = (Component) components.next();
                component.setEnabled(false);
            }
        }
    }

    /**
     * Searches baseBindingGroup for the JTableBinding that targets this table. It then sets
     * editability on every column binding whose name equals col. A name that does not match leaves
     * the table unchanged.
     */
    protected void enableColumn(JTable table, String col, boolean val) {
        Iterator<Binding> i = baseBindingGroup.getBindings().iterator();
        Binding binding;
        while (i.hasNext()) {
            binding = i.next();
            if (binding instanceof JTableBinding
                    && binding.getTargetObject().equals(table)) {
                List<JTableBinding.ColumnBinding> columns = ((JTableBinding) binding).getColumnBindings();
                for (int j = 0; j < columns.size(); j++) {
                    if (columns.get(j).getColumnName().equals(col)) {
                        columns.get(j).setEditable(val);
                    }
                }
            }
        }
    }

    protected void enableColumn(String col, boolean val) {
        enableColumn(baseTable, col, val);
    }

    protected void enableColumn(JTable table, int col, boolean val) {
        enableColumn(table, col, val, baseBindingGroup);
    }

    /**
     * This variant takes its own binding group, so tables bound outside baseBindingGroup can be
     * handled too. The column is chosen by its binding index, not by its name.
     */
    protected void enableColumn(JTable table, int col, boolean val, BindingGroup bindingGroup) {
        Iterator<Binding> i = bindingGroup.getBindings().iterator();
        Binding binding;
        while (i.hasNext()) {
            binding = i.next();
            if (binding instanceof JTableBinding
                    && binding.getTargetObject().equals(table)) {
                ((JTableBinding) binding).getColumnBinding(col).setEditable(val);
            }
        }
    }

    protected void enableColumn(int col, boolean val) {
        enableColumn(baseTable, col, val);
    }

    /**
     * Draws the number through the form's own manager, so it joins that manager's open
     * transaction.
     */
    public String generateSeries(String seriesCode) {
        return generateSeries(baseEntityManager, seriesCode);
    }

    /**
     * The prefix is the code, the four-digit year of date and a dash. For example, code INV gives
     * INV<year>-001 and then INV<year>-002. The first call creates a counter row keyed by the full
     * prefix, with a length of the prefix plus 3. The incremented counter is only written when the
     * caller's transaction commits.
     */
    public String generateTransactionSeries(String seriesCode, Date date) {
        try {
            String result = seriesCode + new SimpleDateFormat("yyyy").format(date) + "-";
            // JPA requires an active transaction on baseEntityManager for a pessimistic lock, so
            // this is meant to be called during Add or Edit.
            Series s = baseEntityManager.find(Series.class, result, LockModeType.PESSIMISTIC_READ);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0L);
                s.setSeriesLength(result.length() + 3);
                baseEntityManager.persist(s);
            }
            s.setLastSeries(s.getLastSeries() + 1);
            // %03d pads to three digits, and larger counters print wider. For example, 1000 prints
            // as 1000.
            return result + String.format("%03d", s.getLastSeries());
        } catch (Exception e) {
            // Any failure, including a lock conflict, is rethrown with the original exception
            // attached as its cause.
            throw new IllegalStateException("The next number could not be generated: " + e.getMessage(), e);
        }
    }

    /**
     * A new row gets a total length of 8 and the creator marker GENERATED. The counter is
     * zero-padded to the length minus the code length. For example, code PO with last value 41
     * becomes 42, which formats with %06d as PO000042.
     */
    public String generateSeries(EntityManager entityManager, String seriesCode) {
        try {
            // This row read is locked like the others, so it needs an active transaction on the
            // manager that is passed in.
            Series s = entityManager.find(Series.class, seriesCode, LockModeType.PESSIMISTIC_READ);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(seriesCode);
                s.setSeriesDesc("");
                s.setLastSeries(0L);
                s.setSeriesLength(8);
                s.setCreatedID("GENERATED");
                s.setCreatedDate(new Date());
                entityManager.persist(s);
            }
            s.setLastSeries(s.getLastSeries() + 1);
            String result = s.getSeriesCode() + String.format("%0"
                    + Integer.toString(s.getSeriesLength() - s.getSeriesCode().length()) + "d",
                    s.getLastSeries());
            return result;
        } catch (Exception e) {
            throw new IllegalStateException("The next number could not be generated: " + e.getMessage(), e);
        }
    }

    /**
     * The prefix joins the head and sub account numbers with a dash. For example, 1000 and 20 give
     * 1000-20, and the first number is 1000-20001. The counter row is keyed by that prefix.
     */
    public String generateAccountSeries(String headaccountNo, String subaccountNo, String seriesCode) {

        try {
            String result = headaccountNo + "-" + subaccountNo;
            Series s = baseEntityManager.find(Series.class, result, LockModeType.PESSIMISTIC_READ);
            if (s == null) {
                s = new Series();
                s.setSeriesCode(result);
                s.setSeriesDesc(result);
                s.setLastSeries(0L);
                s.setSeriesLength(result.length() + 3);
                baseEntityManager.persist(s);
            }
            s.setLastSeries(s.getLastSeries() + 1);
            return result + String.format("%03d", s.getLastSeries());
        } catch (Exception e) {
            throw new IllegalStateException("The next number could not be generated: " + e.getMessage(), e);
        }
    }

    protected void addBaseEditableAlways(List<Component> baseEditableAlways) {
        for (int i = 0; i < baseEditableAlways.size(); i++) {
            addBaseEditableAlways(baseEditableAlways.get(i));
        }
    }

    /**
     * Each registration also configures the component's editing behaviour through
     * setFieldProperties.
     */
    protected void addBaseEditableAlways(Component baseEditableAlways) {
        this.baseEditableAlways.add(baseEditableAlways);
        setFieldProperties(baseEditableAlways);
    }

    protected void addBaseEditableOnAdd(List<Component> baseEditableOnAdd) {
        for (int i = 0; i < baseEditableOnAdd.size(); i++) {
            addBaseEditableOnAdd(baseEditableOnAdd.get(i));
        }
    }

    protected void addBaseEditableOnAdd(Component baseEditableOnAdd) {
        this.baseEditableOnAdd.add(baseEditableOnAdd);
        setFieldProperties(baseEditableOnAdd);
    }

    /**
     * Formatted fields lose their display and edit formatters. DefaultFormatterFactory then falls
     * back to its default formatter, and re-setting the factory makes the field reinstall it.
     */
    protected void setFieldProperties(Component component) {
        if (component instanceof JFormattedTextField) {
            DefaultFormatterFactory factory = (DefaultFormatterFactory) ((JFormattedTextField) component).getFormatterFactory();
            if (factory != null) {
                factory.setDisplayFormatter(null);
                factory.setEditFormatter(null);
                ((JFormattedTextField) component).setFormatterFactory(factory);
            }

            // Committing on each valid edit pushes typed values to bound properties at once.
            // Invalid text is allowed while typing, and keys insert rather than overwrite.
            if (((JFormattedTextField) component).getFormatter() instanceof DefaultFormatter) {
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setCommitsOnValidEdit(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setAllowsInvalid(true);
                ((DefaultFormatter) ((JFormattedTextField) component).getFormatter()).setOverwriteMode(false);
            }

            ((JFormattedTextField) component).addFocusListener(new java.awt.event.FocusListener() {

                // Holds the field value captured on each focus change.
                Object value;

                // Captures the current value and then empties the text, so the user types into a
                // blank field.
                public void focusGained(java.awt.event.FocusEvent e) {
                    value = ((JFormattedTextField) e.getSource()).getValue();
                    ((JFormattedTextField) e.getSource()).setText("");
                }

                // Writes the field's current value back, which reformats the shown text from it.
                public void focusLost(java.awt.event.FocusEvent e) {
                    value = ((JFormattedTextField) e.getSource()).getValue();
                    ((JFormattedTextField) e.getSource()).setValue(value);
                }
            });
        }

        // A date whose year is below 100, as from a typed two-digit year, has 2000 added to its
        // year. For example, year 7 becomes 2007.
        if (component instanceof JDateChooser) {
            ((JDateChooser) component).addPropertyChangeListener(new java.beans.PropertyChangeListener() {

                public void propertyChange(java.beans.PropertyChangeEvent pce) {
                    Calendar date = Calendar.getInstance();
                    if (pce.getPropertyName().equals("date") && pce.getNewValue() != null) {
                        date.setTime((Date) pce.getNewValue());
                        if (date.get(Calendar.YEAR) < 100) {
                            date.add(Calendar.YEAR, 2000);
                        }
                        ((JDateChooser) pce.getSource()).setDate(date.getTime());
                    }
                }
            });
        }
    }

    public EntityManager getBaseEntityManager() {
        return baseEntityManager;
    }

    protected void setBaseEntityManager(EntityManager baseEntityManager) {
        // COMMIT flush mode keeps pending Add or Edit changes from being flushed by queries before
        // the commit. Set this before the manager is used.
        baseEntityManager.setFlushMode(FlushModeType.COMMIT);
        this.baseEntityManager = baseEntityManager;
    }

    protected void setBaseList(List baseList) {
        this.baseList = baseList;
    }

    protected void setBaseClass(Class baseClass) {
        this.baseClass = baseClass;
    }

    protected void setBaseBindingGroup(BindingGroup baseBindingGroup) {
        this.baseBindingGroup = baseBindingGroup;
    }

    /**
     * Uses view positions, so filtered-out rows are not counted. For example, selected view row 2
     * of 10 visible rows gives "Title (Row 3 of 10)".
     */
    protected void rowSelectionChanged() {
        if (baseTable.getSelectedRow() == -1) {
            this.setTitle(baseTitle);
        } else {
            this.setTitle(baseTitle + " (Row " + String.valueOf(baseTable.getSelectedRow() + 1)
                    + " of " + String.valueOf(baseTable.getRowCount()) + ")");
        }
    }

    protected void setBaseTable(JTable baseTable) {
        baseTable.setRowHeight(24);
        this.baseTable = baseTable;
        ListSelectionListener listener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Adjusting events are skipped, so the title updates once for each finished
                // selection change.
                if (!e.getValueIsAdjusting()) {
                    rowSelectionChanged();
                }
            }
        };
        this.baseTable.getSelectionModel().addListSelectionListener(listener);
    }

    public String getBaseTitle() {
        return baseTitle;
    }

    /**
     * Runs formLoad immediately, so the table, buttons, filters and editable components must be
     * registered first. The title is also the stem of the rights names checked in setFormState.
     */
    public void setBaseTitle(String baseTitle) {
        this.baseTitle = baseTitle;
        this.setTitle(baseTitle);
        formLoad();
    }

    protected void setBaseFilterCombo(JComboBox baseFilterCombo) {
        this.baseFilterCombo = baseFilterCombo;
        // The combo is hidden, but formLoad still fills it with column names.
        this.baseFilterCombo.setVisible(false);
    }

    protected void setBaseFilterField(JTextField baseFilterField) {
        this.baseFilterField = baseFilterField;
    }

    protected void setBaseFilterButton(JButton baseFilterButton) {
        this.baseFilterButton = baseFilterButton;
        // Each button setter wires its button's click to the matching perform method.
        this.baseFilterButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performFilter(evt);
            }
        });
    }

    protected void setBaseAddButton(JButton baseAddButton) {
        this.baseAddButton = baseAddButton;
        this.baseAddButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performAdd(evt);
            }
        });
    }

    protected void setBaseEditButton(JButton baseEditButton) {
        this.baseEditButton = baseEditButton;
        this.baseEditButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performEdit(evt);
            }
        });
    }

    protected void setBaseDeleteButton(JButton baseDeleteButton) {
        this.baseDeleteButton = baseDeleteButton;
        this.baseDeleteButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performDelete(evt);
            }
        });
    }

    protected void setBaseSaveButton(JButton baseSaveButton) {
        this.baseSaveButton = baseSaveButton;
        this.baseSaveButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performSave(evt);
            }
        });
    }

    protected void setBaseCancelButton(JButton baseCancelButton) {
        this.baseCancelButton = baseCancelButton;
        this.baseCancelButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                performCancel(evt);
            }
        });
    }

    /**
     * Post and Print are only stored so setFormState can enable them. No listener is attached
     * here.
     */
    protected void setBasePostButton(JButton basePostButton) {
        this.basePostButton = basePostButton;
    }

    protected void setBasePrintButton(JButton basePrintButton) {
        this.basePrintButton = basePrintButton;
    }

    protected void setBaseSorter(TableRowSorter baseSorter) {
        this.baseSorter = baseSorter;
    }

    /**
     * Enters NORMAL, lists the table's column names in the filter combo and selects the first row
     * if there is one.
     */
    protected void formLoad() {
        setFormState(FormState.NORMAL);

        if (baseTable != null) {
            baseTable.doLayout();
            if (baseFilterCombo != null) {
                for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
                    baseFilterCombo.addItem(baseTable.getColumnName(i));
                }
            }
            if (baseTable.getRowCount() > 0) {
                selectRow(0);
            }
        }
    }

    protected void refreshRow(JTable table) {
        selectRow(table, table.getSelectedRow());
    }

    protected void refreshRow() {
        selectRow(baseTable.getSelectedRow());
    }

    protected void selectRow(int row) {
        selectRow(baseTable, row);
    }

    /**
     * Ignores -1 and indexes past the last row. Clearing the selection first makes the new
     * selection fire events even when the same row is chosen again.
     */
    protected void selectRow(JTable table, int row) {
        if (table.getRowCount() > row && row != -1) {
            table.clearSelection();
            table.setRowSelectionInterval(row, row);
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
        }
    }

    /**
     * The sorter is rebuilt when none exists or when the table model has changed. For each column,
     * a case-insensitive filter checks whether the cell contains the text. The text is quoted, so
     * "a.b" matches only a literal "a.b". All the filters are ORed, so a match in any column keeps
     * the row. Empty text matches every row.
     */
    protected void performFilter(ActionEvent evt) {
        if (baseSorter == null || baseSorter.getModel() != baseTable.getModel()) {
            baseSorter = new TableRowSorter(baseTable.getModel());
        }
        // The capacity is the column count plus one, which leaves room for the extra first-column
        // filter.
        List<RowFilter<Object, Object>> filters = new ArrayList<RowFilter<Object, Object>>(baseTable.getColumnModel().getColumnCount() + 1);
        for (int i = 0; i < baseTable.getColumnModel().getColumnCount(); i++) {
            filters.add(RowFilter.<Object, Object>regexFilter("(?i)" + Pattern.quote(baseFilterField.getText()), i));
        }
        // rows without a value in the first column always stay visible
        filters.add(new RowFilter<Object, Object>() {
            @Override
            public boolean include(RowFilter.Entry<? extends Object, ? extends Object> entry) {
                if (entry.getValue(0) == null) {
                    return true;
                }
                return false;
            }
        });
        // Installing the sorter replaces any row sorter the table already had.
        baseSorter.setRowFilter(RowFilter.<Object, Object>orFilter(filters));
        baseTable.setRowSorter(baseSorter);
        if (baseTable.getRowCount() > 0) {
            selectRow(0);
        }
    }

    /**
     * Begins a transaction that stays open until Save or Cancel. It then creates and persists a
     * new entity, appends it to the list, enters ADD, selects the new row and focuses the first
     * editable component. On failure it rolls back if the transaction had begun and shows the
     * message. It returns the created instance, or null if creation did not get that far.
     */
    protected Object performAdd(ActionEvent evt) {
        BaseEntity o = null;
        boolean begun = false;
        try {
            baseEntityManager.getTransaction().begin();
            begun = true;
            // newInstance needs an accessible no-argument constructor on baseClass.
            o = (BaseEntity) baseClass.newInstance();
            baseEntityManager.persist(o);
            if (baseList != null && baseTable != null) {
                baseList.add(o);
                setFormState(FormState.ADD);
                // The appended entity is the last model item, and its view row can differ under a
                // sort.
                int row = baseTable.convertRowIndexToView(baseList.size() - 1);
                selectRow(row);
            }
            if (!baseEditableOnAdd.isEmpty()) {
                baseEditableOnAdd.get(0).requestFocusInWindow();
            } else if (!baseEditableAlways.isEmpty()) {
                baseEditableAlways.get(0).requestFocusInWindow();
            }
        } catch (Exception e) {
            if (begun) {
                baseEntityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
        return o;
    }

    /**
     * Merges the selected entity, reloads it from the database with a pessimistic read lock and
     * puts the managed instance back in the list. It needs an active transaction and passes any
     * failure to the caller.
     */
    protected Object refreshAndLockEntity() throws Exception {
        Object o = fetchEntityFromList();
        o = baseEntityManager.merge(o);
        baseEntityManager.refresh(o, LockModeType.PESSIMISTIC_READ);
        baseList.set(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()), o);
        return o;
    }

    /**
     * Begins a transaction and reloads the selected entity under a pessimistic read lock, so a
     * record locked by another user fails here. The list item is replaced by the instance managed
     * by entityManager, so edits made through the bound widgets go to a tracked entity.
     * Re-selecting the row then fires selection events for that instance.
     */
    protected boolean performEdit(EntityManager entityManager, JTable table, List list) {
        boolean begun = false;
        try {
            if (table.getSelectedRow() == -1) {
                JOptionPane.showMessageDialog(this, "No record selected for edit.");
                return false;
            }
            entityManager.getTransaction().begin();
            begun = true;
            BaseEntity entity = (BaseEntity) list.get(table.convertRowIndexToModel(table.getSelectedRow()));
            entityManager.refresh(entityManager.merge(entity), LockModeType.PESSIMISTIC_READ);
            entity = entityManager.merge(entity);
            list.set(table.convertRowIndexToModel(table.getSelectedRow()), entity);
            entity.addUpdateListener();
            refreshRow(table);
            return true;
        } catch (PessimisticLockException e) {
            JOptionPane.showMessageDialog(this, "This record is currently being edited by another user.");
            // The lock is taken after begin, so the transaction is active and can be rolled back
            // here without a check.
            entityManager.getTransaction().rollback();
            return false;
        } catch (Exception e) {
            if (begun) {
                entityManager.getTransaction().rollback();
            }
            JOptionPane.showMessageDialog(this, e.getMessage());
            return false;
        }
    }

    protected void performEdit(ActionEvent evt) {
        // EDIT is entered only when the record was loaded and locked.
        if (performEdit(baseEntityManager, baseTable, baseList)) {
            setFormState(FormState.EDIT);
        }
    }

    /**
     * Runs in its own short transaction. The order is begin, customDelete, remove, list removal
     * and commit. The entity is merged before the confirmation dialog, and answering No leaves the
     * data unchanged.
     */
    protected void performDelete(ActionEvent evt) {
        if (baseTable.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "No record selected to delete.");
        } else {
            if (canDelete()) {
                Object o = baseEntityManager.merge(baseList.get(baseTable.convertRowIndexToModel(baseTable.getSelectedRow())));
                int result = JOptionPane.showConfirmDialog(this, "Are you sure you want to delete this record?",
                        "Delete Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                if (result == JOptionPane.YES_OPTION) {
                    baseEntityManager.getTransaction().begin();
                    customDelete();
                    baseEntityManager.remove(o);
                    // Removing the item from the bound list also removes its table row.
                    baseList.remove(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()));
                    baseEntityManager.getTransaction().commit();
                    JOptionPane.showMessageDialog(this, "Record successfully deleted.");
                }
            }
        }
    }

    /**
     * Walks the component tree depth first and stops any active table cell editing, so values
     * typed into a cell reach the model before validation. Any exception shows a dialog and
     * returns false, which makes validation fail.
     */
    private boolean endEditComponent(Component component) {
        try {
            Component[] children;
            if (component instanceof Container) {
                children = ((Container) component).getComponents();
                for (int j = 0; j < children.length; j++) {
                    if (!endEditComponent(children[j])) {
                        return false;
                    }
                }
            }
            if (component instanceof JTable && ((JTable) component).isEditing()) {
                ((JTable) component).getCellEditor().stopCellEditing();
            }
            return true;
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, e.getStackTrace());
            return false;
        }
    }

    /**
     * Finishes pending cell edits throughout the frame and then asks the selected entity for its
     * save error. Any message other than msgNoError is shown and blocks the save.
     */
    protected boolean baseValidation() {
        Component[] components = this.getComponents();
        for (int i = 0; i < components.length; i++) {
            if (!endEditComponent(components[i])) {
                return false;
            }
        }
        BaseEntity baseEntity = (BaseEntity) fetchEntityFromList();
        String errorMsg = baseEntity.getSaveError();
        if (!errorMsg.equals(baseEntity.msgNoError())) {
            JOptionPane.showMessageDialog(this, errorMsg);
            return false;
        }
        return true;
    }

    /**
     * The order is beforeSave, validation, canSave, the duplicate-ID check in ADD, customSave,
     * commit, return to NORMAL and then afterSave. Any failure shows a message and leaves the form
     * in ADD or EDIT.
     */
    protected void performSave(ActionEvent evt) {
        beforeSave();
        if (baseValidation()) {
            if (canSave()) {
                if (formState == FormState.ADD) {
                    // Uses a separate manager so the check sees only stored rows, not the entity
                    // this form persisted.
                    if (fetchEntityFromDB() != null) {
                        JOptionPane.showMessageDialog(this, "There is already a previous record of same ID saved.");
                        return;
                    }
                }
                try {
                    customSave();
                    baseEntityManager.getTransaction().commit();
                    setFormState(FormState.NORMAL);
                    afterSave();
                } catch (Exception e) {
                    JOptionPane.showMessageDialog(this, e.getMessage());
                }
            }
        }
    }

    /**
     * Runs only after a successful commit, once the form is back in NORMAL.
     */
    protected void afterSave() {
    }

    /**
     * Rolls back any open transaction. In ADD it drops the last list item, which is the one
     * performAdd appended. In EDIT it reloads the selected entity. Either way the form returns to
     * NORMAL.
     */
    protected void performCancel(ActionEvent evt) {
        if (baseEntityManager.getTransaction().isActive()) {
            baseEntityManager.getTransaction().rollback();
        }
        if (formState == FormState.ADD) {
            baseList.remove(baseList.size() - 1);
            if (baseTable.getRowCount() > 0) {
                selectRow(0);
            }
        } else {
           // After the rollback, JPA detaches the managed entities, so find reloads the stored
           // values rather than the edited ones.
           baseList.set(baseTable.convertRowIndexToModel(baseTable.getSelectedRow()), 
           baseEntityManager.find(baseClass,((BaseEntity)fetchEntityFromList()).getPrimarykey()));
           refreshRow();
        }
        setFormState(FormState.NORMAL);
    }

    /**
     * @return the resultSet
     */
    public ResultSet getResultSet() {
        return resultSet;
    }

    /**
     * @param resultSet the resultSet to set
     */
    public void setResultSet(ResultSet resultSet) {
        this.resultSet = resultSet;
    }
}
