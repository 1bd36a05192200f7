/*
 * Provides the searchable record list that every lookup dialog subclass fills. A subclass
 * constructor appends SQL to query, adds values to parameters in placeholder order and sets
 * entityClass; the caller then runs loadData, which executes the query on the entity manager's
 * JDBC connection, fills the table, applies format and re-applies the text filter. Typing in the
 * text field filters rows as you type. Enter or a double-click records the first column as
 * primaryKey and the last column as value, Escape clears both, and each of these hides the dialog
 * so control returns to whoever showed it.
 */
package lookup;

import java.awt.Frame;
import java.awt.Robot;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.persistence.EntityManager;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

public class LookupDialog extends BaseDialog
{
    // <editor-fold defaultstate="collapsed" desc="Properties">
    
    private TableRowSorter sorter;
    
    /**
     * The primary key value of the record selected
     */
    private Object primaryKey;
    public Object getPrimaryKey()
    {
        return primaryKey;
    }
    
    /**
     * Taken from the last column of the chosen row, so each subclass controls it through its
     * SELECT column order.
     */
    private Object value;
    public Object getValue()
    {
        return value;
    }
    
    /**
     * If multiselect is used, each primary key of the selected record will be added to the list
     */
    private List<Object> primaryKeyList;
    public List<Object> getPrimaryKeyList()
    {
        return primaryKeyList;
    }
    
    private List<Object> valueList;
    public List<Object> getValueList()
    {
        return valueList;
    }
    
    /**
     * Subclass constructors append to this; loadData reads it whole, so it must be complete before
     * loadData runs.
     */
    protected StringBuilder query = new StringBuilder();
    
    /**
     * Values bound in order to the placeholders of the query
     */
    protected List<Object> parameters = new ArrayList<>();
    
    /**
     * The constructor of the query passes its entity class
     */
    protected Class entityClass;
    public Class getEntityClass()
    {
        return entityClass;
    }
    
    private EntityManager entityManager;
    private BaseLookup.LookupType lookupType;
    
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Methods">
    
    /** 
     * Creates new lookup form
     */
    public LookupDialog(Frame parent, EntityManager entityManager)
    {
        // The two-argument form passes a null lookupType on to the table.
        this(parent, entityManager, null);
    }
    
    /** 
     * Creates new lookup form
     */
    public LookupDialog(Frame parent, EntityManager entityManager, BaseLookup.LookupType lookupType)
    {
        super(parent, true);
        // Set before initComponents because initComponents passes it to the ResultSetTable
        // constructor.
        this.lookupType =  lookupType;
        
        initComponents();
        
        // Only loadData uses the entity manager, so assigning it after the components are built is
        // enough.
        this.entityManager = entityManager;
        
        // Set key listener for all controls
        addKeyListener(keyListener);
        // Field initializers have already run by now, so both listeners exist; one key listener
        // serves the dialog, the text field and the table, and keyReleased branches on the event
        // source.
        textField.addKeyListener(keyListener);
        table.addKeyListener(keyListener);
        table.addMouseListener(mouseListener);
    }

    KeyAdapter keyListener = new KeyAdapter()
    {
        @Override
        public void keyPressed(KeyEvent evt)
        {
            // The lists are replaced on every key press, whatever the key, so after typing or
            // Escape they are empty until Enter or a double-click fills them.
            primaryKeyList = new ArrayList<>();
            valueList = new ArrayList<>();
            
            // Enter commits only when a row is selected; with no selection it does nothing.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRow() != -1)
            {
                // getSelectedRow and getValueAt both use view indexes, so the values match the
                // filtered and sorted rows on screen.
                primaryKey = table.getValueAt(table.getSelectedRow(), 0);
                value = table.getValueAt(table.getSelectedRow(), table.getColumnCount() - 1); // Get last column as value
                
                // Each selected row adds its key and last-column value in view order; with one row
                // selected, the lists hold just primaryKey and value.
                for (int i = 0; i < table.getSelectedRows().length; i++)
                {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], 0));
                    valueList.add(table.getValueAt(table.getSelectedRows()[i], table.getColumnCount() - 1));
                }
                
                setVisible(false);
            }
            else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                // Escape nulls the single values, which is how BaseLookup detects a cancel.
                primaryKey = null;
                value = null;
                
                setVisible(false);
            }
        }
        
        public void keyReleased(KeyEvent evt)
        {
            // Filtering runs on release, when the text field already holds the new character.
            if (evt.getSource() instanceof JTextField)
            {
                if 
                (
                    evt.getKeyCode() == KeyEvent.VK_UP
                    || evt.getKeyCode() == KeyEvent.VK_DOWN
                    || evt.getKeyCode() == KeyEvent.VK_PAGE_UP
                    || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN
                )
                {
                    // Allows navigation when the text field has focus
                    try
                    {
                        // Arrow and page keys typed in the text field are passed to the table:
                        // focus moves there, then a Robot replays the key press. Any exception,
                        // such as Robot failing to start, is ignored, leaving only the focus
                        // change.
                        table.requestFocus();

                        Robot robot = new Robot();
                        robot.keyPress(evt.getKeyCode());
                        robot.keyRelease(evt.getKeyCode());
                    }
                    catch (Exception e) {}
                }
                else
                {
                    filter();
                }
            }
            else if (evt.getSource() instanceof JTable)
            {
                // Any other key released while the table has focus sends focus back to the text
                // field, so typing goes on extending the search.
                if 
                (
                    evt.getKeyCode() != KeyEvent.VK_UP
                    && evt.getKeyCode() != KeyEvent.VK_DOWN
                    && evt.getKeyCode() != KeyEvent.VK_PAGE_UP
                    && evt.getKeyCode() != KeyEvent.VK_PAGE_DOWN
                )
                {
                    textField.requestFocus();
                }
            }
        }
    };

    MouseAdapter mouseListener = new MouseAdapter()
    {
        @Override
        public void mousePressed(MouseEvent evt)
        {
            // Only the second press of a double-click commits, storing the choice the same way
            // Enter does.
            if (evt.getClickCount() == 2)
            {
                primaryKey = table.getValueAt(table.getSelectedRow(), 0);
                value = table.getValueAt(table.getSelectedRow(), table.getColumnCount() - 1); // Get last column as value
                
                primaryKeyList = new ArrayList<>();
                valueList = new ArrayList<>();
                
                for (int i = 0; i < table.getSelectedRows().length; i++)
                {
                    primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], 0));
                    valueList.add(table.getValueAt(table.getSelectedRows()[i], table.getColumnCount() - 1));
                }
                
                setVisible(false);
            }
        }
    };

    private void filter()
    {
        if (sorter == null)
        {
            sorter = new TableRowSorter(table.getModel());
        }
        
        // The text is split on '&'; each part must match in at least one column (OR across
        // columns, AND across parts), case-insensitively through (?i). regexFilter matches
        // anywhere in the cell, so "cash&10" keeps rows where some column contains cash in any
        // case and some column contains 10. An empty box gives one empty part, which matches every
        // row.
        String[] text = textField.getText().split("&");
        List<RowFilter<Object, Object>> andFilters = new ArrayList();
        List<RowFilter<Object, Object>> orFilters = new ArrayList();
        
        for (int i = 0; i < text.length; i ++)
        {
            for (int j = 0; j < table.getColumnModel().getColumnCount(); j++)
            {
                orFilters.add(RowFilter.regexFilter("(?i)" + Pattern.quote(text[i]), j));
            }
            
            andFilters.add(RowFilter.orFilter(orFilters));
            
            // RowFilter.orFilter copies its entries, so the list can be cleared and reused for the
            // next part.
            orFilters.clear();
        }
        
        sorter.setRowFilter(RowFilter.andFilter(andFilters));

        table.setRowSorter(sorter);

        // The top visible row is preselected so Enter right after typing picks it.
        if (table.getRowCount() > 0)
        {
            table.setRowSelectionInterval(0, 0);
        }
    }
    
    public void loadData()
    {
        boolean ownTransaction = false;
        
        // Starts a transaction only when none is active and later rolls back only that one,
        // leaving a caller's own transaction untouched.
        if (!entityManager.getTransaction().isActive())
        {
            entityManager.getTransaction().begin();
            ownTransaction = true;
        }
        
        Connection conn = entityManager.unwrap(Connection.class);
        
        // Closing the statement closes its result set, whose rows the table has copied.
        try (PreparedStatement stmt = conn.prepareStatement(query.toString()))
        {
            // Parameters are bound by position, the first list entry to the first '?' at index 1.
            for (int i = 0; i < parameters.size(); i++)
            {
                stmt.setObject(i + 1, parameters.get(i));
            }
            table.loadResultSet(stmt.executeQuery());
        }
        catch (Exception ex)
        {
            // On any failure the message is shown and the method carries on, so format and filter
            // run against whatever the table already holds.
            JOptionPane.showMessageDialog(this, ex.getMessage());
        }
        
        // Runs after loading because subclasses reach columns by index, and those exist only once
        // the result set is in the table.
        format();

        if (ownTransaction)
        {
            entityManager.getTransaction().rollback();
        }
        
        // Re-apply filter after load
        filter();
    }

    /**
     * Designed to contain column formatting functions
     */
    protected void format()
    {
    }

    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    @SuppressWarnings("unchecked")
    private void initComponents() {

        textField = new javax.swing.JTextField();
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new control.ResultSetTable(this.lookupType);

        // Closing the window disposes the dialog without setting primaryKey, so on a new dialog it
        // stays null, the same result as Escape.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setPreferredSize(new java.awt.Dimension(900, 500));

        textField.setName("textField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        table.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        table.setName("table"); // NOI18N
        table.setRowHeight(24);
        jScrollPane1.setViewportView(table);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 533, Short.MAX_VALUE)
                    .addComponent(textField, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 533, Short.MAX_VALUE))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * Protected so subclasses can reach the column model in format.
     */
    protected control.ResultSetTable table;
    private javax.swing.JTextField textField;
    // End of variables declaration//GEN-END:variables

}
