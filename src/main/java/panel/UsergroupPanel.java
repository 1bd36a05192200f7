/*
 * Edits one user group in a Swing form. The code, description and status fields are bound two-way
 * to the group held in an EntityContainer, and two lists split every active access code into the
 * codes the group holds and those it does not. The active codes are queried once, when the panel
 * is built. setEntity stores the group and sorts those codes between the two lists; the button
 * handlers cast the list models to DefaultListModel and read that group, so they depend on
 * setEntity having run with a group. The include and exclude buttons move the selected codes
 * between the lists and mark the group's Usergroupaccess rows 'A' or 'C', creating a row when none
 * exists; nothing in this panel persists those changes.
 */
package panel;

import common.Variables;

import entity.Access;
import entity.Usergroup;
import entity.Usergroupaccess;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;

public class UsergroupPanel extends BasePanel{

	/**
	 * Active access codes, filled once in initComponents; every later setEntity call partitions
	 * this same list.
	 */
	private List<String> accessList;
	private Query accessQuery;
	private EntityContainer entityContainer;
	/**
	 * Manager taken from Variables; it runs the access query and loads Access entities when a code
	 * is included for the first time.
	 */
	private EntityManager entityManager;
	private JButton excludeButton;
	private JList excludeList;
	private JTextField groupCodeField;
	private JTextField groupDescField;
	private JButton includeButton;
	private JList includeList;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel6;
	private JScrollPane jScrollPane1;
	private JScrollPane jScrollPane2;
	private JSeparator jSeparator1;
	private JComboBox statusField;
	private BindingGroup bindingGroup;

	public UsergroupPanel() {
		initComponents();

		// The code field is registered through a different BasePanel hook than the other four
		// controls; all five are created disabled in initComponents.
		addBaseEditableOnAdd(groupCodeField);
		addBaseEditableAlways(groupDescField);
		addBaseEditableAlways(statusField);
		addBaseEditableAlways(includeButton);
		addBaseEditableAlways(excludeButton);
	}

	@Override
	public Object getEntity() {
		// The READ_WRITE bindings have already written any edits to code, description and status
		// into this group.
		return entityContainer.getUsergroup();
	}

	@Override
	public void setEntity(Object o) {
		// The bindings resolve through the container's usergroup property, so the fields follow
		// this group; a null entity only clears the container and leaves both list models as they
		// were.
		entityContainer.setUsergroup((Usergroup) o);
		if(o != null) {
			// Only rows with status 'A' count as held; rows that the exclude button set to 'C'
			// stay in the group's list but are treated as not held.
			List<String> userAccessList = new ArrayList<String>();
			for(int i = 0; i < entityContainer.getUsergroup().getUsergroupaccessList().size(); i++) {
				if(entityContainer.getUsergroup().getUsergroupaccessList().get(i).getStatus() == 'A') {
					userAccessList.add(entityContainer.getUsergroup().getUsergroupaccessList().get(i).getAccessCode().getAccessCode());
				}
			}

			// New DefaultListModel instances replace the lists' models, which is the type the
			// button handlers cast getModel() to.
			DefaultListModel includeModel = new DefaultListModel();
			DefaultListModel excludeModel = new DefaultListModel();
			includeList.setModel(includeModel);
			excludeList.setModel(excludeModel);

			// Each active code goes to exactly one list, in query order. For example, with active
			// codes X, Y and Z and group rows X 'A' and Y 'C', include shows X and exclude shows Y
			// and Z. A code the group holds that the query did not return appears in neither list.
			for(int i = 0; i < accessList.size(); i++) {
				if(userAccessList.contains(accessList.get(i))) {
					includeModel.addElement(accessList.get(i));
				} else {
					excludeModel.addElement(accessList.get(i));
				}
			}

		}
	}

	private void initComponents() {

		bindingGroup = new BindingGroup();

		entityContainer = new EntityContainer();
		entityManager = Variables.getEntityManager();
		// Inside a GUI builder at design time the query is skipped and the list stays empty; at
		// run time the active codes are fetched here, during construction.
		accessQuery = Beans.isDesignTime() ? null : entityManager.createQuery("SELECT a.accessCode FROM Access a WHERE a.status = 'A'");
		accessList = Beans.isDesignTime() ? Collections.emptyList() : accessQuery.getResultList();
		statusField = new JComboBox();
		groupDescField = new JTextField();
		jLabel6 = new JLabel();
		jLabel2 = new JLabel();
		groupCodeField = new JTextField();
		jLabel1 = new JLabel();
		jScrollPane1 = new JScrollPane();
		excludeList = new JList();
		jSeparator1 = new JSeparator();
		jLabel3 = new JLabel();
		jLabel4 = new JLabel();
		jScrollPane2 = new JScrollPane();
		includeList = new JList();
		includeButton = new JButton();
		excludeButton = new JButton();

		// The inherited statusConverter supplies both the combo's items and the conversion used by
		// the status binding below.
		statusField.setModel(statusConverter.getModel());

        statusField.setEnabled(false);
        statusField.setName("statusField"); // NOI18N

        // READ_WRITE carries a combo selection back into usergroup.status through the converter;
        // when no group is set the source is null or unreadable and the combo shows a null
        // selection.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${usergroup.status}"), statusField, BeanProperty.create("selectedItem"), "statusFieldSelectedItem");
        binding.setSourceNullValue(null);
        binding.setSourceUnreadableValue(null);
        binding.setConverter(statusConverter);
        bindingGroup.addBinding(binding);

        groupDescField.setEnabled(false);
        groupDescField.setName("groupDescField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${usergroup.groupDesc}"), groupDescField, BeanProperty.create("text"), "groupDescFieldText");
        // With no group set, the text fields show an empty string instead of a null source value.
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel6.setText("Status :");
        jLabel6.setName("jLabel6"); // NOI18N

        jLabel2.setText("Description :");
        jLabel2.setName("jLabel2"); // NOI18N

        groupCodeField.setEnabled(false);
        groupCodeField.setName("groupCodeField"); // NOI18N

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                entityContainer, ELProperty.create("${usergroup.groupCode}"), groupCodeField, BeanProperty.create("text"), "groupCodeFieldText");
        binding.setSourceNullValue("");
        binding.setSourceUnreadableValue("");
        bindingGroup.addBinding(binding);

        jLabel1.setText("Code :");
        jLabel1.setName("jLabel1"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        excludeList.setName("excludeList"); // NOI18N
        jScrollPane1.setViewportView(excludeList);

        jSeparator1.setName("jSeparator1"); // NOI18N

        jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel3.setText("Exclude");
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel4.setHorizontalAlignment(SwingConstants.CENTER);
        jLabel4.setText("Include");
        jLabel4.setName("jLabel4"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        includeList.setName("includeList"); // NOI18N
        jScrollPane2.setViewportView(includeList);

        includeButton.setText("- >");
        includeButton.setEnabled(false);
        includeButton.setName("includeButton"); // NOI18N
        includeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                includeButtonActionPerformed(evt);
            }
        });

        excludeButton.setText("< -");
        excludeButton.setEnabled(false);
        excludeButton.setName("excludeButton"); // NOI18N
        excludeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                excludeButtonActionPerformed(evt);
            }
        });

        // Fields and labels stack at the top; below the separator the exclude list, the two
        // buttons and the include list sit side by side. The number arguments are preferred sizes.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSeparator1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 602, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(groupCodeField, GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE)
                            .addComponent(groupDescField, GroupLayout.DEFAULT_SIZE, 521, Short.MAX_VALUE)))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(34, 34, 34)
                        .addComponent(jLabel6)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(statusField, 0, 521, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                            .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(excludeButton)
                            .addComponent(includeButton))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                            .addComponent(jLabel4, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                            .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(groupCodeField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(groupDescField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(statusField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel6))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jLabel4))
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(includeButton, GroupLayout.DEFAULT_SIZE, 103, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(excludeButton, GroupLayout.DEFAULT_SIZE, 104, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Activates the three bindings added above; until setEntity supplies a group they show the
        // null and unreadable values set on each binding.
        bindingGroup.bind();
	}

	/**
	 * Moves every selected code from the exclude list to the include list and marks the group's
	 * row for that code 'A'.
	 */
	private void includeButtonActionPerformed(ActionEvent evt) {

		// the index stays at 0: removing a value from the model also drops it from the selection
		for(int i=0; i<excludeList.getSelectedValues().length; i--, i++) {

			// Each pass takes whatever is now first in the selection; with nothing selected the
			// loop body never runs.
			String value = excludeList.getSelectedValues()[i].toString();

			((DefaultListModel)includeList.getModel()).addElement(value);
			((DefaultListModel)excludeList.getModel()).removeElement(value);

			// an access excluded earlier is opened again rather than added twice
			Usergroupaccess u = null;
			// The scan does not stop at a match, so if several rows carry the same code the last
			// one is reused.
			for (Usergroupaccess a : entityContainer.getUsergroup().getUsergroupaccessList()) {
				if (a.getAccessCode().getAccessCode().equals(value)) {
					u = a;
				}
			}
			// With no earlier row, a new one is linked to this group and appended to the group's
			// own list.
			if (u == null) {
				u = new Usergroupaccess();
				u.setGroupCode(entityContainer.getUsergroup());
				// The code string is used as the key passed to find for Access.
				u.setAccessCode(entityManager.find(Access.class, value));
				entityContainer.getUsergroup().getUsergroupaccessList().add(u);
			}
			// Set for both a reused 'C' row and a new one, so a code that is excluded and then
			// included again ends up as a single row with status 'A'.
			u.setStatus('A');

		}

	}

	/**
	 * Moves every selected code from the include list back to the exclude list; rows are kept and
	 * marked 'C', which setEntity reads as not held and the include handler can turn back to 'A'.
	 */
	private void excludeButtonActionPerformed(ActionEvent evt) {

		// the index stays at 0: removing a value from the model also drops it from the selection
		for(int i=0; i<includeList.getSelectedValues().length; i--, i++) {

			String value = includeList.getSelectedValues()[i].toString();

			((DefaultListModel)excludeList.getModel()).addElement(value);
			((DefaultListModel)includeList.getModel()).removeElement(value);

	        // Unlike the include handler, this marks every row carrying the code, not only the
	        // last one.
	        for(int j=0; j<entityContainer.getUsergroup().getUsergroupaccessList().size(); j++) {

	        	if(entityContainer.getUsergroup().getUsergroupaccessList().get(j).getAccessCode().getAccessCode().equals(value)) {
	        		entityContainer.getUsergroup().getUsergroupaccessList().get(j).setStatus('C');
	        	}

	        }
		}

	}

}
