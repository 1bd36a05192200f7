/*
 * Provides a text-and-button control that lets a form pick one database record or open the current
 * one for viewing. On a button press it first walks up the container chain to find the enclosing
 * panel, form and main window, and it takes the form's entity manager if none was set. In select
 * mode it opens the LookupDialog subclass chosen by lookupType, loads the picked key as an entity
 * (optionally under a pessimistic read lock) and stores it through setEntity, which fires an
 * "entity" property change. In view mode it shows the current entity in the matching edit panel
 * inside a dialog. lookupType must be set before the first press.
 */
package lookup;

import entity.BaseEntity;

import form.BaseForm;
import form.MainMDI;

import java.awt.Container;
import java.awt.Point;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import panel.AccountPanel;
import panel.BasePanel;
import panel.HeadAccountPanel;
import panel.SeriesPanel;
import panel.SubaccountPanel;
import panel.SubsidiaryPanel;
import panel.SubsidiarytypePanel;
import panel.UserPanel;
import panel.UsergroupPanel;

public class BaseLookup extends javax.swing.JPanel 
{
    // <editor-fold defaultstate="collapsed" desc="Properties">
    
    public enum LookupType {Account, Bank, Batch, Course, Part, Driver, Enrollment, Headaccount, Loan, OffsetLoan, Person, Series, StudentCourse, Subaccount, Subsidiary, Subsidiarytype, User, Vehicle, Vehicletype, Usergroup};
    /**
     * Picks which list dialog and which edit panel the button opens; the switches below handle
     * Account, Series, Subsidiary, Subsidiarytype, User, Usergroup, Headaccount and Subaccount.
     */
    LookupType lookupType;

    public LookupType getLookupType() {
        return lookupType;
    }

    public void setLookupType(LookupType lookupType) {
        this.lookupType = lookupType;
    }
    
    /**
     * The actual value being viewed in the lookup
     */
    Object entity;
    
    /**
     * When set, the selected record is fetched with a pessimistic lock
     */
    boolean lockEntity = false;

    public boolean isLockEntity() {
        return lockEntity;
    }

    public void setLockEntity(boolean lockEntity) {
        this.lockEntity = lockEntity;
    }
    
    /**
     * Reference to the form where the lookup is being used
     */
    BaseForm baseForm = null;
    
    /**
     * Reference to the panel where the lookup is being used
     */
    BasePanel basePanel = null;

    /**
     * Reference to the MainMDI where the lookup is being used
     */
    MainMDI mainMDI = null;
    
    /**
     * Used both by the list dialog's query and by the entity fetch; if it is still null on a
     * press, it is taken from the enclosing BaseForm.
     */
    EntityManager entityManager;
    
    /**
     * Used to filter the result of the lookup dialog query
     */
    Object filter = null;
    /**
     * Every dialog constructor receives this cast to String, so any non-null value stored here
     * must be a String or the press throws ClassCastException.
     */
    public Object getFilter() {
        return filter;
    }

    public void setFilter(Object filter) {
        this.filter = filter;
    }
    
    /**
     * The actual lookup value displayed in the lookup
     */
    private JTextField textField;
    
    /**
     * Provides the lookup functionality of dialogs
     */
    JButton selectButton;
    
    // </editor-fold>
    // <editor-fold defaultstate="collapsed" desc="Methods">
    
    public EntityManager getEntityManager() {
        return entityManager;
    }
    
    public void setEntityManager(EntityManager entityManager) {
        this.entityManager = entityManager;
    }
    
    /**
     * Switches the button between selecting a record and viewing the current one
     * 
     * @param enabled true to select, false to view
     */
    @Override
    public void setEnabled(boolean enabled)
    {
        // Only the button changes here; super is not called, and the text field stays disabled as
        // set in initComponents, while the action command decides which branch
        // selectButtonActionPerformed takes.
        if (enabled)
        {
            selectButton.setText("Select");
            selectButton.setActionCommand("Select");
        }
        else
        {        
            selectButton.setText("View");
            selectButton.setActionCommand("View");
        }
    }
    
    /**
     * Sets focus to the control
     */
    @Override
    public void requestFocus()
    {
        // Focus goes to the button, the only enabled child, so Enter can then open the lookup.
        selectButton.requestFocus();
    }
    
    /**
     * Returns the selected value of the lookup
     */
    public Object getEntity()
    {
        return entity;
    }
    
    /**
     * Displays the selected value in the lookup
     */
    public void setEntity(Object entity)
    {
        // The shown text is the entity's toString, so what the user reads depends on each entity
        // class.
        if (entity == null)
            textField.setText("");
        else
            textField.setText(entity.toString());
        
        Object oldEntity = this.entity;
        this.entity = entity;

        // No event fires when old and new values are equal and non-null, so picking the same
        // record again notifies no listener.
        firePropertyChange("entity", oldEntity, entity);
    }
    
    /** 
     * Creates new form BaseLookup 
     */
    public BaseLookup()
    {
        initComponents();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        textField = new javax.swing.JTextField();
        selectButton = new javax.swing.JButton();

        setAlignmentX(0.0F);
        setAlignmentY(0.0F);
        setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        setPreferredSize(new java.awt.Dimension(200, 30));

        // Disabled so the value changes only through the button and setEntity, never by typing.
        textField.setEnabled(false);
        textField.setName("textField"); // NOI18N

        selectButton.setText("Select");
        selectButton.setAlignmentY(0.0F);
        selectButton.setName("selectButton"); // NOI18N
        selectButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectButtonActionPerformed(evt);
            }
        });
        // Enter on the focused button is turned into a click, so the keyboard reaches the same
        // handler as the mouse.
        selectButton.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                selectButtonKeyPressed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(textField, javax.swing.GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(selectButton))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(textField, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(selectButton, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents
    
    private void selectButtonActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_selectButtonActionPerformed
    {
        // The ancestor search repeats on every press until a BaseForm is found, after which the
        // cached references are reused.
        if (baseForm == null)
        {
            // Walks outward through every ancestor, so each later match overwrites the earlier
            // one: the outermost BasePanel wins, and a MainMDI ancestor replaces the window taken
            // from the form.
            for (Container container = getParent(); container != null; container = container.getParent())
            {
                if (container instanceof BasePanel)
                {
                    basePanel = (BasePanel) container;
                }

                if (container instanceof BaseForm)
                {
                    baseForm = (BaseForm) container;
                    
                    // An entity manager given through setEntityManager is kept; only a null one is
                    // replaced.
                    if (entityManager == null)
                        entityManager = baseForm.getBaseEntityManager();
                    
                    mainMDI = baseForm.getMainMDI();
                }

                if (container instanceof MainMDI)
                {
                    mainMDI = (MainMDI) container;
                }
            }
        }
        
        // The action command set by setEnabled picks the mode: Select lists records to choose
        // from, View shows the current entity in its edit panel.
        if (evt.getActionCommand().equals("Select"))
        {
            LookupDialog dialog = null;

            // Each dialog gets the main window as owner, the filter as a String and the shared
            // entity manager.
            switch (lookupType)
            {
                case Account:
                    dialog = new AccountDialog(mainMDI, (String) filter, entityManager);
                    break;

                case Series:
                    dialog = new SeriesDialog(mainMDI, (String) filter, entityManager);
                    break;

                case Subsidiary:
                    dialog = new SubsidiaryDialog(mainMDI, (String) filter, entityManager);
                    break;

                case Subsidiarytype:
                    dialog = new SubsidiaryTypeDialog(mainMDI, (String) filter, entityManager);
                    break;

                case User:
                    dialog = new UserDialog(mainMDI, (String) filter, entityManager);
                    break;

                case Usergroup:
                    dialog = new UsergroupDialog(mainMDI, (String) filter, entityManager);
                    break;
                case Headaccount:
                    dialog = new HeadaccountDialog(mainMDI, (String) filter, entityManager);
                    break;
                case Subaccount:
                    dialog = new SubaccountDialog(mainMDI, (String) filter, entityManager);
                    break;

                // As in View, a lookupType with no list does nothing.
                default:
                    return;
            }

            // Rows are queried before showing; the dialog is built with the modal flag set, so its
            // primary key is read below after the user picks or cancels.
            dialog.loadData();

            moveDialog(dialog);
            dialog.setVisible(true);

            BaseEntity returnedEntity = null;

            // A null key means Escape or a window close without a choice, which clears the lookup.
            if (dialog.getPrimaryKey() != null)
            {
                // With lockEntity the row is read under PESSIMISTIC_READ; if that find throws, a
                // message is shown, returnedEntity stays null and the lookup is cleared.
                if (lockEntity)
                {
                    try
                    {
                        // Set a pessimistic read lock
                        returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey(), LockModeType.PESSIMISTIC_READ);
                    }
                    catch (Exception e)
                    {
                        JOptionPane.showMessageDialog(baseForm, "This record is currently being used by another user. Please try again.");
                    }
                }
                else
                {
                    // The key is the first column's value and the class is whatever the dialog
                    // declared, so that column's type must match the entity's ID type.
                    returnedEntity = (BaseEntity) entityManager.find(dialog.getEntityClass(), dialog.getPrimaryKey());
                }

                setEntity(returnedEntity);
            }
            else
            {
                setEntity(null);
            }
        }
        else if (evt.getActionCommand().equals("View"))
        {
            // View mode runs no query; it only hands the current entity to a fresh panel.
            BaseDialog dialog = new BaseDialog(mainMDI, true);
            BasePanel panel = null;
            
            switch (lookupType)
            {
                case Account:
                    panel = new AccountPanel();
                    break;

                case Series:
                    panel = new SeriesPanel();
                    break;

                case Subsidiary:
                    panel = new SubsidiaryPanel();
                    break;

                case Subsidiarytype:
                    panel = new SubsidiarytypePanel();
                    break;
                    
                case User:
                    panel = new UserPanel();
                    break;

                case Usergroup:
                    panel = new UsergroupPanel();
                    break;
                case Headaccount:
                    panel = new HeadAccountPanel();
                    break;
                case Subaccount:
                    panel = new SubaccountPanel();
                    break;
            }

            // For a lookupType with no panel case, a View press does nothing.
            if (panel != null)
            {
                panel.setEntity(entity);

                dialog.getContentPane().add(panel);
                
                dialog.pack();
                
                moveDialog(dialog);

                dialog.setVisible(true);
                
                // A null background makes the button take its parent's background colour again.
                selectButton.setBackground(null);
            }
        }
    }//GEN-LAST:event_selectButtonActionPerformed

    private void selectButtonKeyPressed(java.awt.event.KeyEvent evt)//GEN-FIRST:event_selectButtonKeyPressed
    {//GEN-HEADEREND:event_selectButtonKeyPressed
        if (evt.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // doClick fires actionPerformed with the button's current action command, so Enter
            // follows Select or View like a mouse click.
            selectButton.doClick();
        }
    }//GEN-LAST:event_selectButtonKeyPressed

    // Moves dialog to a position relative to the lookup
    private void moveDialog(JDialog dialog)
    {
        // Starts at the lookup's top-left on screen and compares it with half the owner's size.
        // Example: owner 1000 by 800, lookup at (600, 500) sized 200 by 30, dialog 900 by 500
        // gives x = 600 - 900 + 200 - 5 = -105 and y = 500 - 500 - 5 = -5; the negative result
        // sends the dialog to the centre of the screen.
        Point p = getLocationOnScreen();

        // In the right half, the dialog's right edge lines up with the lookup's right edge, 5
        // pixels in.
        if (p.x > dialog.getOwner().getWidth() / 2)
        {
            p.move(p.x - dialog.getWidth() + this.getWidth() - 5, p.y);
        }
        
        // In the lower half the dialog opens 5 pixels above the lookup; otherwise it opens 5
        // pixels below it, e.g. a lookup at y 100 and 30 high puts the dialog at y 135.
        if (p.y > dialog.getOwner().getHeight() / 2)
        {
            p.move(p.x, p.y - dialog.getHeight() - 5);
        }
        else
        {
            p.move(p.x, p.y + this.getHeight() + 5);
        }
        
        dialog.setLocation(p);

        // setLocationRelativeTo(null) centres the dialog on the screen when it would start past
        // the top or left edge.
        if (p.x < 0 || p.y < 0)
        {
            dialog.setLocationRelativeTo(null);
        }
    }
    // </editor-fold>
}
